package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Help centre (screen 17). Mode 0 lists the help topics (AppResources.helpTexts, parallel to
 * mainMenuItems and mainMenuIds, so topic i is the help of screen mainMenuIds[i]);
 * mode 1 shows one topic's text. open(screenId) shows the topic of the screen that asked for help
 * (帮助 5011); the options menu (MenuRegistry.helpTopicMenu, 5080 帮助主题列表) goes to the list.
 * Back from a topic opened in the list returns to the list, otherwise it leaves the screen.
 */
public final class HelpScreen implements ScreenListener {
	private Eu169MIDlet midlet;
	private GameCanvas canvas;
	private int mode;
	private String title;
	private String[] topics;
	private ListView topicList;
	private TextPanel2 textView;
	private boolean fromList;
	// Set when navigate opened the screen (it calls setMode); back then rewinds with goBack.
	private boolean navigated;

	public HelpScreen(Eu169MIDlet midlet) {
		this.midlet = midlet;
		this.canvas = midlet.canvas;
		this.mode = 0;
		this.title = AppResources.helpCenterTitle;
		this.topics = AppResources.mainMenuItems;
	}

	/**
	 * Builds the topic list and shows it.
	 */
	public final void rebuild() {
		topicList = new ListView(canvas, 0, canvas.getSoftKeyBarHeight(), canvas.getWidth(),
				canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2);
		topicList.setItems(topics);
		topicList.reset();
		showList();
	}

	/**
	 * Called by navigate after rebuild; mode 0 (the only one callers pass) is the topic list.
	 */
	public final void setMode(int mode) {
		navigated = true;
		fromList = false;
		showList();
	}

	/**
	 * Shows the help of the given screen; a screen without its own topic gets the list.
	 */
	public final void open(int screenId) {
		fromList = false;
		for (int i = 0; i < AppResources.mainMenuIds.length && i < AppResources.helpTexts.length; i++) {
			if (AppResources.mainMenuIds[i] == screenId) {
				showTopic(i);
				return;
			}
		}
		if (topicList == null) {
			rebuild();
		} else {
			showList();
		}
	}

	private void showList() {
		if (topicList == null) {
			rebuild();
			return;
		}
		mode = 0;
		title = AppResources.helpCenterTitle;
		canvas.menu.items = null;
		canvas.commandBar.setCommands(midlet.menus.selectCommand, null, midlet.menus.backCommand);
		canvas.repaint();
	}

	private void showTopic(int index) {
		mode = 1;
		title = topics[index];
		String text = AppResources.helpTexts[index];
		// Some texts break their lines with <br/> instead of CR LF.
		text = StringUtil.replace(text, "<br/>", "\r\n");
		textView = new TextPanel2(canvas, 0, canvas.getSoftKeyBarHeight(), canvas.getWidth(),
				canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2);
		textView.setText(text);
		textView.layoutContent();
		canvas.menu.items = midlet.menus.helpTopicMenu;
		canvas.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);
		canvas.repaint();
	}

	private void back() {
		if (mode == 1 && fromList) {
			showList();
			return;
		}
		if (navigated) {
			midlet.goBack();
		} else {
			midlet.popScreen();
		}
	}

	public int handleCommand(int cmdId, Object[] params) {
		if (cmdId == 4007) {
			back();
		} else if (cmdId == 4003) {
			if (mode == 0 && topicList != null && topicList.selectedIndex >= 0
					&& topicList.selectedIndex < topics.length) {
				fromList = true;
				showTopic(topicList.selectedIndex);
			}
		} else if (cmdId == 5080) {
			fromList = false;
			showList();
		} else if (cmdId == 4655 || cmdId == 4656) {
			canvas.repaint();
		}
		return 0;
	}

	public void paint(Graphics g) {
		Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());
		Painter.drawTitleBar(g, title, canvas.getWidth(), canvas.getSoftKeyBarHeight());
		if (mode == 0) {
			if (topicList != null) {
				topicList.paint(g);
			}
		} else if (textView != null) {
			textView.paint(g);
		}
	}

	public void onKeyPressed(int k) {
		if (mode == 0) {
			if (topicList == null) {
				return;
			}
			int action = canvas.mapKeyCode(k);
			if (action == 8 || k == 53) {
				handleCommand(4003, null);
			} else {
				topicList.keyPressed(k);
			}
		} else if (textView != null) {
			textView.onKeyPressed(k);
		}
		canvas.repaint();
	}

	/**
	 * Key repeat: keeps scrolling; fire is not repeated.
	 */
	public void onKeyReleased(int k) {
		if (canvas.mapKeyCode(k) != 8 && k != 53) {
			onKeyPressed(k);
		}
	}

	public void onPointerReleased(int x, int y) {
		if (mode == 0) {
			if (topicList != null) {
				topicList.pointerReleased(x, y);
			}
		} else if (textView != null) {
			textView.onPointerReleased(x, y);
		}
		canvas.repaint();
	}

	public void onPointerDragged(int x, int y) {
		if (mode == 0) {
			if (topicList != null) {
				topicList.pointerDragged(x, y);
			}
		} else if (textView != null) {
			// TextPanel2 takes a drag as onPointerPressed.
			textView.onPointerPressed(x, y);
		}
		canvas.repaint();
	}

	public void onPointerPressed(int x, int y) {
		if (mode == 0) {
			if (topicList != null) {
				topicList.pointerPressed(x, y);
			}
		} else if (textView != null) {
			// TextPanel2 takes a press as onPointerDragged.
			textView.onPointerDragged(x, y);
		}
		canvas.repaint();
	}

	public void onDataReceived(InputStream is, int what) {
	}

	public void onDialogDismissed(int button, String date, int id) {
	}

	public void showMessage(int errorCode, String message, int window) {
	}

	/**
	 * The canvas size changed: the list and the text are laid out again for the new size.
	 */
	public void onPause(int transition) {
		int h = canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2;
		if (topicList != null) {
			topicList.setBounds(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), h);
		}
		if (textView != null) {
			textView.setBounds(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), h);
			textView.layoutContent();
		}
	}

	public void onHide() {
	}

	public int getScreenId() {
		return 17;
	}
}
