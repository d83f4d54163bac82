package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public interface ScreenListener {
	/**
	 * Xử lý lệnh.
	 */
	int handleCommand(int cmdId, Object[] params);

	/**
	 * Vẽ.
	 */
	void paint(Graphics gc);

	/**
	 * Điều khiển.
	 */
	void onKeyPressed(int k);

	void onKeyReleased(int k);
	
	void onPointerReleased(int x, int y);

	void onPointerDragged(int x, int y);

	void onPointerPressed(int x, int y);

	/**
	 * Lấy dữ liệu
	 */
	void onDataReceived(InputStream is, int what);

	void onDialogDismissed(int button, String date, int id);

	/**
	 * Hiện thông báo lên màn hình.
	 */
	void showMessage(int errorCode, String message, int window);

	void onPause(int transition);

	void onHide();

	int getScreenId();
}
