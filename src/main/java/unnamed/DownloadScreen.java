/*
 * Shows a downloadable selection list and hands the picked entries back to the previous screen.
 * load reads the caller's arguments from midlet.args, then requests the start address through
 * midlet.network with transport code 4650. onDataReceived pushes each fetched text onto history
 * and switches to mode 2, where the browser view shows it. In mode 2, confirming a row either
 * fetches its departure link one level deeper or adds the row to selection, and the back command
 * pops history. Leaving with a result puts {param, selection} into midlet.args before goBack,
 * while mode 1 shows a waiting or retry message instead of the list.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DownloadScreen implements ScreenListener {

	private GameCanvas canvas;
	private Eu169MIDlet midlet;
	private BrowserView listView;
	private String currentUrl;
	private String title;

	private String url;

	private String param;// 配置传参

	private String message = null;
	private String lastUrl;// 已选过的最后
	private int type;// 记住传进的是 1，单选 2，多选
	private int state;// 1.附言 2.
	/**
	 * Picked entries, each a StringPair whose key is the row's number and value its name; created
	 * on first pick by confirmSelection and handed back to the caller.
	 */
	private ElementList selection;
	private TreeItem items[];
	/**
	 * 1 shows the message markup and 2 shows the latest fetched text held in lastUrl; paint and
	 * the pointer handlers only touch the list in these two modes.
	 */
	private int mode;
	/**
	 * Index within selection of the highlighted row, or -1 when that row is not selected;
	 * recomputed by updateSelection.
	 */
	private int selectedIndex;

	private Vector history;// 访问过的url（单选，多选），包括下载的单选和多选

	public DownloadScreen(Eu169MIDlet midlet) {
		this.midlet = midlet;
		canvas = this.midlet.canvas;
	}

	public final void load() {
		// 参数：1，type（type==1,表示单选数据） 2，配置传参 3，state
		if (this.midlet.args != null && this.midlet.args.length >= 2) {
			this.type = Integer.parseInt((String) this.midlet.args[0]);
			this.param = (String) this.midlet.args[1];
		} else {
			this.type = 1;
		}
		// state comes from a third argument only when exactly three were passed, and a null third
		// argument leaves state unchanged; a state other than 1 or 2 leaves url as it was.
		// Example: args {"2","cfg","2"} give type 2, param "cfg" and url = setModelPath.
		if (this.midlet.args != null && this.midlet.args.length == 3) {
			String str=(String)this.midlet.args[2];
			if(str!=null){
				this.state = Integer
				.parseInt(str);
			}
			
		} else {
			this.state = 1;
		}
		if (state == 1) {
			this.url = AppResources.setLocationPath;
		} else if (state == 2) {
			this.url = AppResources.setModelPath;
		}
		// Consumes the arguments, so a later load without new ones falls back to type 1 and state
		// 1.
		this.midlet.args = null;
		// Fresh history, then a list view placed one pixel below the top soft-key bar, with the
		// canvas height minus two bar heights and two pixels, leaving a bar-high strip above for
		// the title and one below; e.g. height 320 and bar 30 give y 31 and height 258.
		history = new Vector();
		// 这里的height可能要注意
		listView = new BrowserView(this.canvas, 0, this.canvas
				.getSoftKeyBarHeight() + 1, this.canvas.getWidth(), this.canvas
				.getHeight()
				- this.canvas.getSoftKeyBarHeight() * 2 - 2);
		// Waiting text that setMode(1) would show; the reply to the request arrives later in
		// onDataReceived.
		this.message = "<xml><br/><br/><br/><br/>数据下载中，请稍候...</xml>";
		this.currentUrl = this.url;
		// 4650 tags this request; onDataReceived ignores replies carrying any other transport
		// code.
		this.midlet.network.request(this.currentUrl, 4650);

	}

	/**
	 * Empties and releases history; each caller runs it right before goBack.
	 */
	private void clearHistory() {
		if (history != null) {
			history.removeAllElements();
		}
		history = null;

	}

	public final void setMode(int mode) {
		// 3，切换标题
		// 4，切换左菜单以及中键的
		this.mode = mode;

		// Mode 1 feeds the message markup to the list view; mode 2 reloads the latest fetched text
		// and builds the title from the selected keys, e.g. keys A and B give "已选择：A、B".
		switch (mode) {
		case 1:

			title = "　列表选择";
			listView.setUrl(this.message);
			listView.load();
			break;
		case 2:
			// 1,selection是否有值
			if ((selection != null)
					&& (selection.size() > 0)) {
				title = "已选择：";
				// 2，弹出所见选择的内容，以”、”分开
				for (int i = 0; i < selection.size(); i++) {
					StringPair item = selection.get(i);
					title += item.key;
					if (i < selection.size() - 1) {
						title += "、";
					}
				}
			} else {
				// 3，没有值
				title = "请选择";
			}

			listView.setUrl(lastUrl);
			listView.load();
			break;
		default:
			break;
		}
		// 3
		refreshTitle();
		this.canvas.repaint();

	}

	/**
	 * 刷新标题
	 */
	private void refreshTitle() {
		// 1，左侧选择 菜单，第一项 根据mode来动态设置
		// 2，更改中健
		this.canvas.commandBar.setCommands(this.midlet.menus.optionsCommand, null,
				this.midlet.menus.backCommand);
		// Swaps the canvas menu to the recommend menu in mode 1 or the confirm menu in mode 2 and
		// sets the matching centre label; updateSelection runs last, so in mode 2 an already
		// selected row turns the label to "取消".
		switch (mode) {
		case 1:
			// 1，设置左侧菜单的root和当前节点
			items = null;
			items = this.midlet.menus.recommendMenu;
			this.canvas.menu.items = items;
			// 2，设置中键
			this.canvas.commandBar.setCenterLabel("打开");
			break;
		case 2:
			// 1，设置左侧菜单的root和当前节点
			items = null;
			items = this.midlet.menus.confirmMenu;
			this.canvas.menu.items = items;
			// 2，设置中键
			this.canvas.commandBar.setCenterLabel("选择");
			break;
		default:
			break;
		}
		updateSelection();
	}

	// 隐藏时
	public final void onHide() {
		// In mode 2 the confirm command 4720 is disabled and re-enabled only when selection holds
		// at least one entry.
		if (mode == 2) {
			this.canvas.menu.setDisabled(4720, true);
			if ((selection != null)
					&& (selection.size() > 0)) {
				this.canvas.menu
						.setDisabled(4720, false);
			}

		}

	}

	/**
	 * 接收指令
	 */
	public final int handleCommand(int cmd, Object[] param) {

		// 4007 (back) leaves for good when this screen and mode match midlet.screenId and
		// screenArg; otherwise, in mode 2, it drops the current history entry and shows the one
		// below it, and with one or no entry left it shows the retry link instead.
		switch (cmd) {

		// 返回
		case 4007:
			// 2，如果是home
			if ((this.getScreenId() == this.midlet.screenId)
					&& (mode == this.midlet.screenArg)) {
				// 2，清空history,
				clearHistory();
				// 3，返回首页
				this.midlet.args = null;
				midlet.goBack();
			} else {
				if (mode == 2) {
					
					// 3，判断history是否有值
					if (history.size() > 1) {
						// Example: history [A, B] becomes [A], lastUrl becomes A, and setMode(2)
						// redisplays it.
						history.removeElementAt(history.size() - 1);
						lastUrl = (String) history.elementAt(history.size() - 1);
						setMode(2);
					} else {
						// 4,弹出重新下载的链接
						history.removeAllElements();
						showRetryLink();
					}
				}
				System.gc();
			}
			break;
		// 重新下载当前列表
		case 4017:
			// 1，关闭当前所有数据操作
			this.midlet.network.cancel();
			// 3，如果是列表选择
			if (mode == 1) {
				// Mode 1 shows a link back to the start address; mode 2 only re-applies menus and
				// labels.
				showRetryLink();
				break;
			}
			// 4，如果是收藏列表，刷新当前
			else if (mode == 2) {
				// 5，刷新标题
				refreshTitle();
				break;
			}
			// 其他模式下继续执行帮助指令
		// 帮助
		case 5009:
			this.midlet
					.showText(this, AppResources.promotionText);
			break;
		// 确认选择列表
		case 4720:
			// Returns param together with the selection, which is still null if nothing was ever
			// picked, to the previous screen through midlet.args.
			Object param1[] = { this.param, selection };
			this.midlet.args = param1;
			clearHistory();
			this.midlet.goBack();
			break;
		default:
			break;

		}

		// Every command yields 0.
		return 0;
	}

	// 页面编号
	public final int getScreenId() {
		// Compared with midlet.screenId by the back command.
		return 25;
	}

	/*
	 * 按键事件
	 */
	public final void onKeyPressed(int keyCode) {

		// The list sees every key first, so FIRE or 5 acts on the row it has just highlighted;
		// updateSelection then refreshes the centre label for that row.
		if ((mode == 1)
				|| (mode == 2)) {
			// 左菜单，上下键在此地止
			listView.handleKey(keyCode);

		}
		int key = canvas.mapKeyCode(keyCode);
		
		// 中键确认
		if ((key == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
			confirmSelection();// 确定，下载详细数据
		}
		
		updateSelection();

	}

	// 更新选中。（是否选中）
	private void updateSelection() {
		// Finds the selection entry whose key and value both equal the highlighted row's number
		// and name, starting from -1 and the label "选择"; the label becomes "取消" only on a match.
		if (mode == 2) {
			this.selectedIndex = -1;
			this.canvas.commandBar
					.setCenterLabel("选择");
			TrainInfo2 currentTrain = this.listView
					.getSelectedItem();
			// No highlighted row or no selection yet leaves the index at -1.
			if ((currentTrain == null) || (selection == null)) {
				return;
			}

			String currentValue = currentTrain.name;
			String currentKey = currentTrain.number;
			for (int i = 0; i < selection.size(); i++) {
				StringPair item = selection.get(i);
				if ((currentValue != null) && currentValue.equals(item.value)
						&& (currentKey != null) && currentKey.equals(item.key)) {
					this.selectedIndex = i;
					break;
				}
			}
			if (this.selectedIndex >= 0) {
				this.canvas.commandBar
						.setCenterLabel("取消");
			}

		}
	}

	// 确定。
	private void confirmSelection() {

		// 1，首先判断选中的是叶子节点还是非叶子节点
		// 2，如果是叶子节点（下载具体的内容）
		if (mode == 1) {
			TrainInfo2 currentTrain = this.listView
					.getSelectedItem();
			if ((currentTrain != null) && (currentTrain.departure != null)
					&& (currentTrain.departure.length() > 0)) {

				// 下载详细数据
				currentUrl = currentTrain.departure;
				this.midlet.network.request(this.currentUrl,
						4650);
				return;
			}
		} else if (mode == 2) {
			TrainInfo2 currentTrain = this.listView
					.getSelectedItem();
			if (currentTrain == null) {
				return;
			}
			// A row with a link is a branch and is fetched rather than selected; only rows without
			// a link reach the selection.
			if ((currentTrain.departure != null)
					&& (currentTrain.departure.length() > 0)) {

				// 下载详细数据
				currentUrl = currentTrain.departure;
				this.midlet.network.request(this.currentUrl,
						4650);
				return;
			}
			if (selection == null) {
				selection = new ElementList();
			}
			StringPair item = new StringPair();
			item.key = currentTrain.number;
			item.value = currentTrain.name;
			// Multiple choice toggles the row: updateSelection finds its index, the entry is
			// removed if present or appended if not, and the title is rebuilt from the remaining
			// keys.
			if (type == 2) {
				updateSelection();

				if (selectedIndex >= 0) {
					selection.removeAt(selectedIndex);
				} else {
					selection.add(item);
				}
				// 判断当前选中是否有值
				if ((selection != null)
						&& (selection.size() > 0)) {
					title = "已选择：";
					// 2，弹出所见选择的内容，以”、”分开
					for (int i = 0; i < selection.size(); i++) {
						StringPair item1 = selection.get(i);
						title += item1.key;
						if (i < selection.size() - 1) {
							title += "、";
						}
					}
				} else {
					// 3，没有值
					title = "请选择";
				}
			} else {
				// Single choice replaces the selection with this one row and returns it at once,
				// as command 4720 does.
				selection.clear();
				selection.add(item);
				title = "已选择：";
				title += item.key;
				Object param1[] = { this.param, selection };
				this.midlet.args = param1;
				clearHistory();
				this.midlet.goBack();
			}

		}

	}

	// 弹出重新下载的链接
	private void showRetryLink() {
		// Replaces the message with markup linking to the start address, then shows it through
		// setMode(1).
		message = "<xml><br/><br/><br/><br/><a href=\""
				+ this.url
				+ "\">点击此处重新下载"
				+ "</a></xml>";
		setMode(1);
	}

	public final void showMessage(int cmd, String title, int msg) {

	}

	/*
	 * 下载数据
	 */
	public final void onDataReceived(InputStream is, int transport) {

		try {
			// Only replies tagged 4650 are used; a non-empty body is pushed onto history, becomes
			// lastUrl and is shown in mode 2, while an empty or null body changes nothing.
			if (transport == 4650) {
				// 判断下载类型
				String url = ResponseParser.readStreamText(is);

				if ((url != null) && (url.length() > 0)) {

					if (transport == 4650) {
						this.history.addElement(url);
						// 如果是选择页面
						lastUrl = url;
						setMode(2);
					}

				}
			}
		} catch (IOException ex) {
			// Read or parse failures fall back to the retry link.
			ex.printStackTrace();
			showRetryLink();
		} catch (WmlException ex) {
			ex.printStackTrace();
			showRetryLink();
		}

	}

	public final void onDialogDismissed(int cmd, String selectedItem, int index) {

	}

	public final void onKeyReleased(int arg0) {

	}

	public final void onPause(int arg0) {
		if (listView != null) {
			// Recomputes the list bounds from the current canvas size using the same formula as
			// load.
			listView.setBounds(0, this.canvas.getSoftKeyBarHeight()
					+ 1, this.canvas
					.getWidth(), this.canvas.getHeight()
					- this.canvas.getSoftKeyBarHeight() * 2
					- 2);
		}
	}

	public final void paint(Graphics g) {
		// Background first, then the title bar in the top soft-key-bar strip, then the list over
		// both.
		Painter.fillBackground(g, this.canvas.getWidth(),
				this.canvas.getHeight());
		Painter.drawTitleBar(g, title, this.canvas.getWidth(),
				this.canvas.getSoftKeyBarHeight());

		if ((mode == 1)
				|| (mode == 2)) {
			listView.paint(g);
		}

	}

	public final void onPointerDragged(int x, int y) {
		if ((mode == 1)
				|| (mode == 2)) {
			listView.pointerDragged(x, y);
		}
		this.canvas.repaint();

	}

	/*
	 * 点下
	 */
	public final void onPointerPressed(int x, int y) {
		if ((mode == 1)
				|| (mode == 2)) {
			listView.pointerPressed(x, y);
		}
		this.canvas.repaint();

	}

	public final void onPointerReleased(int x, int y) {
		if ((mode == 1)
				|| (mode == 2)) {
			// A release that the list reports as activating is treated like pressing key 5, so it
			// also passes through listView.handleKey and confirmSelection.
			if (listView.pointerReleased(x, y)) {
				this.onKeyPressed(Canvas.KEY_NUM5);
			}
		}

		this.canvas.repaint();

	}

}
