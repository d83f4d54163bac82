/*
 * Shows the signed-in user's profile as generated markup in a BrowserView placed inside a
 * GameScreen page. It turns keys, pointer events, menu picks and form results into network
 * requests or navigation. start creates the GameScreen and must run before the key, pointer and
 * paint handlers, which use pageView without a null check. handleCommand is the central dispatch
 * point, and link selections reuse it. Profile and password edits become part of midlet.user and
 * the stored "user" record only when onDataReceived parses a success result; a failed profile save
 * reloads the stored record instead.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 个人中心页面.
 */
public final class ProfilePage implements ScreenListener, MenuListener {

	/**
	 * Owning MIDlet, which holds the shared user, store, parser, network client and menus used
	 * throughout this page.
	 */
	private Eu169MIDlet midlet;

	/**
	 * Canvas taken from midlet.canvas; all drawing, messages and repaints for this page go through
	 * it.
	 */
	private GameCanvas display;
	
	/* 菜单项 */
	private TreeItem[] menuItems;

	/**
	 * Set by enterState and drawn in the title bar by paint.
	 */
	private String title;

	/**
	 * Only state 1 is handled; every event handler checks for it first.
	 */
	private int state;
	
	/**
	 * 个人资料页面.
	 */
	private GameScreen pageView;
	
	/**
	 * Built by buildProfileView. onDataReceived sets it to null after a successful profile save so
	 * that enterState builds it again.
	 */
	private BrowserView richText;
	
	/**
	 * Off-screen image holding the level caption and stars. It is allocated once and reused until
	 * a successful save clears it.
	 */
	private Image levelImage;

	/**
	 * Copy of the midlet.user reference taken in the constructor. Later assignments to midlet.user
	 * are only seen here where this class assigns user again.
	 */
	private UserInfo user;
	
	/**
	 * Edited user sent with request 4100. It replaces the current user only when the reply reports
	 * success.
	 */
	private UserInfo pendingUser;
	
	/**
	 * Kept between the change-password request and its reply, and applied to user only on success.
	 */
	private String newPassword;

	/**
	 * 个人中心构造函数.
	 * @param midlet
	 */
	public ProfilePage(Eu169MIDlet midlet) {
		this.midlet = midlet;
		this.display = midlet.canvas;
		this.user = midlet.user;
	}

	/**
	 * Creates the page container, then enters state 1 with init true so the template is loaded and
	 * the profile view is built.
	 */
	public void start() {
		pageView = new GameScreen(display, midlet, this);
		enterState(1, true);
	}

	/**
	 * Stores the state. For state 1 with init true, it loads the template and builds the view only
	 * if none exists. It then always resets the soft keys and menu and repaints.
	 */
	public void enterState(int newState, boolean init) {
		state = newState;

		switch (state) {
		case 1:
			title = "\u3000" + AppResources.personalCenterTitle;
			if (init) {
				pageView.loadContent("/res/template/person.xml");
				// An existing view is kept when the state is entered again. Clearing richText is
				// how a rebuild with fresh data is forced.
				if (richText == null) {
					buildProfileView();
				}
			}
			break;
		}

		refreshData();
		display.repaint();
	}
	
	/**
	 * 构造个人资料.
	 */
	private void buildProfileView() {
		// Location and model are treated as set only when their key is non-empty; otherwise their
		// row shows the unset link instead of a value.
		String location = null;
		String model = null;
		if (midlet.location != null && midlet.location.key != null
				&& midlet.location.key.length() > 0) {
			location = midlet.location.key;
		}
		if (midlet.phoneModel != null && midlet.phoneModel.key != null
				&& midlet.phoneModel.key.length() > 0) {
			model = midlet.phoneModel.key;
		}
		
		// The view runs from the viewport's left edge to the canvas's right edge. For example, a
		// 240-pixel canvas with viewport.x of 4 gives a width of 236.
		Rect viewport = pageView.viewport;
		richText = new BrowserView(display, viewport.x, viewport.y,
				display.getWidth() - viewport.x, viewport.height);
		// The leading empty img tag becomes the first image item, which later receives levelImage.
		// The tag names of the action links (update, location, phonemodel, charge, change, info)
		// are what handleSelection matches by suffix.
		String xml = "<xml><img /><br/><update action=\"1\">请求升级</update><br/>";
		if (location != null && location.length() > 0) {
			xml += "<text color=\"0x505050\">位置："+location+"</text> [<location action=\"1\">修改</location>]<br/>";
		} else {
			xml += "<text color=\"0x505050\">位置：</text> [<location action=\"1\">未设置</location>]<br/>";
		}
		if (model != null && model.length() > 0) {
			xml += "<text color=\"0x505050\">机型："+model+"</text> [<phonemodel action=\"1\">修改</phonemodel>]<br/>";
		} else {
			xml += "<text color=\"0x505050\">机型：</text> [<phonemodel action=\"1\">未设置</phonemodel>]<br/>";
		}
		// User-entered text fields pass through StringUtil.escapeXml before they are embedded in
		// the markup string.
		xml += "<text color=\"0x505050\">用户总积分：" 
					+ midlet.user.score + "</text>" 
				   + "<charge action=\"1\">充值</charge>|<change action=\"1\">兑换</change><br/>" 
				+ "<text color=\"0x505050\">用户忠诚度：" 
					+ midlet.user.faith + "</text><br/>" 
				+ "<text color=\"0x505050\">资料完整度：" 
					+ midlet.user.complete + "</text><br/>"
				+ "<text color=\"black\">帐号信息</text>("
					+"<info action=\"1\">" 
					+ "修改个人资料</info>)<hr/>"
				+ "<text color=\"0x505050\">用户：" 
					+ StringUtil.escapeXml(midlet.user.username)
				   + "</text><br/>"
				+ "<text color=\"0x505050\">靓号：" 
					+ StringUtil.escapeXml(midlet.user.lianghao)
					+ "</text><br/><br/>"
				+ "<text color=\"black\">基本信息</text><hr/>"
				+ "<text color=\"0x505050\">昵称：" 
					+ StringUtil.escapeXml(midlet.user.nickname) + "</text><br/>"
				+ "<text color=\"0x505050\">手机：" 
					+ StringUtil.escapeXml(midlet.user.mobile) + "</text><br/>" 
				+ "<text color=\"0x505050\">性别："
					+ StringUtil.escapeXml(midlet.user.gender) + "</text><br/>"
				+ "<text color=\"0x505050\">出生：" 
					+ StringUtil.escapeXml(midlet.user.birthday) + "</text><br/>"
				+ "<text color=\"0x505050\">城市："
					+ StringUtil.escapeXml(midlet.user.city) + "</text><br/><br/>"
				+ "<text color=\"black\">其他信息</text><hr/>"
				+ "<text color=\"0x505050\">电子邮箱："
					+ StringUtil.escapeXml(midlet.user.email) + "</text><br/>" 
				+ "<text color=\"0x505050\">个人说明：" 
					+ StringUtil.escapeXml(midlet.user.note) + "</text><br/>"
			+ "</xml>";
		// setUrl receives the markup string itself, and load parses it into items. The star image
		// must be drawn before it is attached to image item 0.
		richText.setUrl(xml);
		richText.load();
		drawLevelStars();
		TrainInfo2 item = richText.getImageItem(0);
		item.icon = levelImage;
	}

	/**
	 * Draws a caption line, then five stars in a row below it. The image height is two font lines
	 * plus ten pixels of padding.
	 */
	private void drawLevelStars() {
		// The image is allocated only on the first call and drawn over on later rebuilds.
		if (levelImage == null) {
			levelImage = Image.createImage(display.getWidth(),
				GameCanvas.defaultFont.getHeight() * 2 + 5 + 5);
		}
		Graphics g = levelImage.getGraphics();
		g.setFont(GameCanvas.defaultFont);
		int x = 2, y = 2;
		g.drawString("用户等级", x, y, Graphics.TOP | Graphics.LEFT);
		y += GameCanvas.defaultFont.getHeight() + 2;
		Image gold = null;
		Image silver = null;
		try {
			gold = Image.createImage("/res/star1.png");
			silver = Image.createImage("/res/star2.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String level = midlet.user.level;
		int intLevel = 0;
		if (level != null && level.length() > 0) {
			// The level is a numeric string, and null or empty counts as zero. For example, "3"
			// draws three star1 images followed by two star2 images. A value above five still
			// draws only five stars, because the loop stops there.
			intLevel = Integer.parseInt(level.trim());
		}
		for (int i = 0; i < 5; i++) {
			if (i < intLevel) {
				g.drawImage(gold, x, y, Graphics.TOP | Graphics.LEFT);
				// Each star moves x right by its own width plus a one-pixel gap.
				x += gold.getWidth() + 1;
			} else {
				g.drawImage(silver, x, y, Graphics.TOP | Graphics.LEFT);
				x += silver.getWidth() + 1;
			}
		}
	}

	/**
	 * Installs the options and back soft keys. For state 1 it points the shared canvas menu at the
	 * profile menu array.
	 */
	private void refreshData() {
		display.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);
		switch (state) {
		case 1:
			menuItems = null;
			menuItems = midlet.menus.profileMenu;
			display.menu.items = menuItems;
			break;
		}
	}

	/**
	 * Re-parses the stored "user" record and replaces both midlet.user and the local copy,
	 * dropping edits held in memory. If parsing throws, the error is only printed and both
	 * references stay as they were.
	 */
	private void restoreUser() {
		try {
			midlet.user = user = midlet.parser.parseUser(midlet.store.get("user"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onHide() {
	}

	/**
	 * Dispatches soft keys, form results and navigation replies by command code. The return value
	 * is 0 on every path.
	 */
	public int handleCommand(int command, Object[] args) {
		switch (command) {
		case 4007:
			// If the midlet's recorded screenId and screenArg equal this page's id 16 and current
			// state, back calls goBack. Otherwise, from state 1 it shows the main menu and
			// requests garbage collection.
			if (getScreenId() == midlet.screenId && state == midlet.screenArg) {
				midlet.goBack();
			} else {
				if (state == 1) {
					midlet.showMainMenu();
					System.gc();
				}
			}
			break;
		case 4015:
			midlet.showCanvas(display);
			break;
		case 4017:
			// Cancels the pending request, then reloads the saved user so that unsaved edits in
			// midlet.user are dropped.
			midlet.network.cancel();
			restoreUser();
			break;
		case 4100:
			midlet.showCanvas(display);
			// args[0] is the edited UserInfo. It waits in pendingUser until onDataReceived sees
			// the reply. No request is sent if userToXml returns null.
			pendingUser = (UserInfo) args[0];
			String data = ResponseParser.userToXml(pendingUser);
			if (data != null) {
				midlet.network.request(AppResources.setUserInfoPath, 4100, data);
			}
			break;
		case 4101:
			midlet.showCanvas(display);
			newPassword = (String) args[0];
			String confirmPass = (String) args[1];
			// The password must have at least three characters and must equal the confirmation.
			// For example, "ab" fails the length rule before the two entries are compared.
			if (newPassword == null || newPassword.length() < 3) {
				display.listPanel.showMessage(null, AppResources.passwordRuleMsg, 3);
			} else if (!newPassword.equals(confirmPass)) {
				display.listPanel.showMessage(null, AppResources.passwordMismatchMsg, 3);
			} else {
				// The new password is passed through StringUtil.encode into the query string. The
				// reply is handled under the same code, 4101.
				data = AppResources.changePassPath + "?pass=" + StringUtil.encode(newPassword);
				midlet.network.request(data, 4101);
			}
			break;
		case 4300:
			midlet.showCanvas(display);
			// args holds the request text followed by the contact phone. A missing or empty phone
			// shows a prompt instead of sending the request.
			if (args != null && args.length == 2) {
				data = (String) args[0];
				String phone = (String) args[1];
				if (phone != null && phone.length() > 0) {
					String path = AppResources.selfServicePath
						+ "?service=upgradeUser"
						+ "&contact=" + StringUtil.encode(phone)
						+ "&content=" + StringUtil.encode(data);
					midlet.network.request(path, 4300);
				} else {
					display.listPanel.showMessage(null, "请输入您的手机号！", 3);
				}
			}
			break;
		case 5009:
			midlet.showText(this, AppResources.promotionText);
			break;
		case 5011:
			midlet.openHelp(this, getScreenId());
			break;
		case 5025:
			midlet.showMainMenu();
			break;
		case 6020:
			if (pendingUser == null) {
				pendingUser = new UserInfo();
			}
			// pendingUser is made the same object as midlet.user and is passed to the form as its
			// only argument.
			pendingUser = midlet.user;
			Object[] params = new Object[] { pendingUser };
			ProfileForm profileForm = new ProfileForm("个人资料修改");
			midlet.showForm(profileForm, this, params);
			break;
		case 6021:
			ChangePasswordForm changeForm = new ChangePasswordForm("修改密码");
			midlet.showForm(changeForm, this, null);
			break;
		case 6023:
			// Opens screen 25 with action id 4720. The chosen value returns through case 4655,
			// which matches the same id; 4721 below does the same for the phone model.
			Object[] locationParams = new Object[] { "1", "4720", "1" };
			midlet.navigate(this, 25, 1, locationParams);
			break;
		case 6024:
			Object[] modelParams = new Object[] { "1", "4721", "2" };
			midlet.navigate(this, 25, 1, modelParams);
			break;
		// Handles a navigation result in midlet.args. args[0] must parse to 25, args[1] is the
		// action id and args[2] the chosen ElementList; only its first element is used.
		case 4655:
			if (midlet.args == null) {
				return 0;
			}
			int callType = Integer.parseInt(midlet.args[0].toString()); 
			if (callType == 25) {
				if (midlet.args.length < 3) {
					return 0;
				}
				int actionId = Integer.parseInt(midlet.args[1].toString());
				ElementList list = (ElementList) midlet.args[2];
				if (list != null && list.size() > 0) {
					if (actionId == 4720) {
						StringPair province = list.get(0);
						if (province.value != null && province.key != null) {
							midlet.location = province;
							// Saved as value, a colon, then key under "locid". For example, value
							// 11 and key Beijing are written as "11:Beijing".
							midlet.store.write(province.value+":"+province.key, "locid");
							display.listPanel.showMessage(null, "设置成功", 3);
						}
						buildProfileView();
						display.repaint();
					} else if (actionId == 4721) {
						StringPair model = list.get(0);
						if (model.value != null && model.key != null) {
							midlet.phoneModel = model;
							midlet.store.write(model.value+":"+model.key, "modelid");
							display.listPanel.showMessage(null, "设置成功", 3);
							buildProfileView();
							display.repaint();
						}
					}
				}
			}
			break;
		}
		return 0;
	}

	/**
	 * Constant screen id that the back handling compares with midlet.screenId.
	 */
	public int getScreenId() {
		return 16;
	}

	/**
	 * On page 0, pageView.enabled decides whether keys go to the rich text or to the GameScreen.
	 * In the text, fire or '5' runs the selected link and is then also passed to the text. Down or
	 * '8' calls setPressed(false) and hands keys back to the text. Other pages forward every key
	 * to the GameScreen.
	 */
	public void onKeyPressed(int keyCode) {
		int action = display.mapKeyCode(keyCode);
		if (state == 1) {
			if (pageView.pageIndex == 0) {
				if (!pageView.enabled) {
					if (action == Canvas.FIRE || keyCode == '5') {
						handleSelection();
					}
					// This reads as (not up and not '2') or not at the top. For example, down at
					// the top still goes to the text, while up at the top calls setPressed(true)
					// and clears the text selection.
					if (action != Canvas.UP && keyCode != '2' || !richText.isAtTop()) {
						this.richText.handleKey(keyCode);
					} else {
						pageView.setPressed(true);
						richText.selected = -1;
					}
				} else {
					if (action == Canvas.DOWN || keyCode == '8') {
						if (pageView.enabled) {
							pageView.setPressed(false);
						}
					} else {
						pageView.onKey(keyCode);
					}
				}
			} else {
				pageView.onKey(keyCode);
			}
		}
	}

	/**
	 * Acts only on page 0 of state 1 while the GameScreen is not enabled. It matches the selected
	 * link item, which is type 1, by the ending of its arrival string.
	 */
	private void handleSelection() {
		if (state != 1 || pageView.pageIndex != 0 || pageView.enabled) {
			return;
		}
		TrainInfo2 item = richText.getSelectedItem();
		if (item != null && item.type == 1
				&& item.arrival.endsWith("location")) {
			handleCommand(6023, null);
		} else if (item != null && item.type == 1
				&& item.arrival.endsWith("phonemodel")) {
			handleCommand(6024, null);
		} else if (item != null && item.type == 1
				&& item.arrival.endsWith("info")) {
			handleCommand(6020, null);
		} else if (item != null && item.type == 1
				&& item.arrival.endsWith("update")) {
			ContactForm pageform = new ContactForm("我要升级");
			midlet.showForm(pageform, this, null);
		} else if (item != null && item.type == 1
				&& item.arrival.endsWith("charge")) {
			// Hands the pay URL to the platform; if the request fails, the
			// ConnectionNotFoundException is only printed.
			String url = AppResources.payUrl;
			try {
				midlet.platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		} else if (item != null && item.type == 1
				&& item.arrival.endsWith("change")) {
			Object[] args = null;
			midlet.navigate(this, 14, 5, args);
		}
	}

	public void onKeyReleased(int keyCode) {
	}

	/**
	 * Points strictly between the viewport's top and bottom go to the rich text, and points
	 * outside that band go to the GameScreen. setPressed tells the container which of the two owns
	 * the gesture. The canvas is repainted on every event.
	 */
	public void onPointerDragged(int x, int y) {
		if (state == 1) {
			if (pageView.pageIndex == 0) {
				Rect rect = pageView.viewport;
				if (y > rect.y && y < rect.bottom) {
					pageView.setPressed(false);
					richText.pointerDragged(x, y);
				} else {
					pageView.setPressed(true);
					pageView.onPointerDragged(x, y);
				}
			} else {
				pageView.onPointerDragged(x, y);
			}
		}
		display.repaint();
	}

	public void onPointerPressed(int x, int y) {
		if (state == 1) {
			if (pageView.pageIndex == 0) {
				Rect rect = pageView.viewport;
				if (y > rect.y && y < rect.bottom) {
					pageView.setPressed(false);
					richText.pointerPressed(x, y);
				} else {
					pageView.setPressed(true);
					pageView.onPointerPressed(x, y);
				}
			} else {
				pageView.onPointerPressed(x, y);
			}
		}
		display.repaint();
	}

	public void onPointerReleased(int x, int y) {
		if (state == 1) {
			if (pageView.pageIndex == 0) {
				Rect rect = pageView.viewport;
				if (y > rect.y && y < rect.bottom) {
					pageView.setPressed(false);
					// When pointerReleased returns true, the same handleSelection path as the fire
					// key runs.
					boolean selected = richText.pointerReleased(x, y);
					if (selected) {
						handleSelection();
					}
				} else {
					pageView.setPressed(true);
					pageView.onPointerReleased(x, y);
				}
			} else {
				pageView.onPointerReleased(x, y);
			}
		}
		display.repaint();
	}

	/**
	 * Recomputes the GameScreen layout for its current page and resizes the text to the new
	 * viewport, keeping its right edge at the canvas edge. richText is only built after pageView
	 * exists, so the second block can use it.
	 */
	public void onPause(int pauseType) {
		if (pageView != null) {
			pageView.layout2();
			pageView.computeLayout(pageView.pageIndex);
		}
		if (richText != null) {
			Rect rect = pageView.viewport;
			richText.setBounds(rect.x, rect.y, display.getWidth() - rect.x,
					rect.height);
		}
	}

	public void onPageChanged(int visible) {
	}

	/**
	 * Menu picks are matched by exact item.title. Each pick opens another screen through navigate
	 * with a screen id, a mode and arguments. The four feedback entries share screen 21 and differ
	 * in the type code, 1 to 4. Titles that match none of the entries do nothing.
	 */
	public void onItemSelected(ItemData item, int command) {
		if (item == null) {
			return;
		} else if (item.title.equals("pe-youji")) {
			Object[] args = new Object[] { "my" };
			midlet.navigate(this, 6, 3, args);
			return;
		} else if (item.title.equals("pe-blog")) {
			Object[] args = new Object[] { "my" };
			midlet.navigate(this, 15, 3, args);
			return;
		} else if (item.title.equals("pe-comment")) { // 点评
			ListItem source = new ListItem();
			source.basic = "http://www.travel.example/";
			Object[] args = new Object[] { source, String.valueOf(1),
					String.valueOf(2) };
			midlet.navigate(this, 21, 1, args);
			return;
		} else if (item.title.equals("pe-leaveword")) {// 留言
			ListItem source = new ListItem();
			source.basic = "http://www.travel.example/leaveword/";
			Object[] args = new Object[] { source, String.valueOf(3),
					String.valueOf(2) };
			midlet.navigate(this, 21, 1, args);
			return;
		} else if (item.title.equals("pe-consult")) {
			ListItem source = new ListItem();
			source.basic = "http://www.travel.example/";
			Object[] args = new Object[] { source, String.valueOf(2),
					String.valueOf(2) };
			midlet.navigate(this, 21, 1, args);
		} else if (item.title.equals("pe-complaint")) { // 投诉
			ListItem source = new ListItem();
			source.basic = "http://www.travel.example/complain/";
			Object[] args = new Object[] { source, String.valueOf(4),
					String.valueOf(2) };
			midlet.navigate(this, 21, 1, args);
		} else if (item.title.equals("pe-hotelorder")) {// 宾馆订单
			Object[] args = new Object[] { "hotel" };
			midlet.navigate(this, 22, 2, args);
		} else if (item.title.equals("pe-lineorder")) { // 线路订单
			Object[] args = new Object[] { "line" };
			midlet.navigate(this, 22, 2, args);
		} else if (item.title.equals("pe-bookhotel")) {
			Object[] args = null;
			midlet.navigate(this, 11, 15, args);
		} else if (item.title.equals("pe-bookline")) {
			Object[] args = null;
			midlet.navigate(this, 20, 14, args);
		} else if (item.title.equals("pe-message")) { // 消息
			Object[] args = null;
			midlet.navigate(this, 15, 13, args);
		} else if (item.title.equals("pe-favor")) { // 收藏
			Object[] args = null;
			midlet.navigate(this, 26, 3, args);
		}
	}
	
	/**
	 * HTTP请求回调.
	 */
	public void onDataReceived(InputStream in, int command) {
		try {
			// A successful 4100 reply makes pendingUser the current user in both places and saves
			// it under "user".
			if (command == 4100) {
				boolean result = midlet.parser.parseResult(in);
				if (result) {
					midlet.user = pendingUser;
					String data = ResponseParser.userToXml(pendingUser);
					this.user = pendingUser;
					midlet.store.write(data, "user");
					// Clearing both fields makes enterState allocate a fresh star image and
					// rebuild the markup from the saved user.
					levelImage = null;
					richText = null;
					enterState(1, true);
				} else {
					// ProfileForm edited the user in place: a refused edit goes back to the saved one
					midlet.user = user = midlet.parser.parseUser(midlet.store.get("user"));
				}
				String msg = midlet.parser.resultMessage;
				display.listPanel.showMessage(null, msg, 3);
			} else if (command == 4101) {
				boolean ok = midlet.parser.parseResult(in);
				if (ok) {
					user.password = newPassword;
					// The token is an MD5 of the username, the new password, lianghao and a
					// constant suffix. It is recomputed here before the user is saved.
					user.token = MD5.md5(user.username + user.password
							+ user.lianghao + "YOUR_SALT_HERE");
					midlet.user = user;
					String data = ResponseParser.userToXml(user);
					midlet.store.write(data, "user");
				}
				String msg = midlet.parser.resultMessage;
				display.listPanel.showMessage(null, msg, 3);
			} else if (command == 4300) {
				boolean ok = midlet.parser.parseResult(in);
				// A failed 4300 result returns without showing any message.
				if (!ok) {
					return;
				}
				String msg = midlet.parser.resultMessage;
				display.listPanel.showMessage(null, msg, 3);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Read or parse failures on a profile save reload the stored user before the no-result
			// message is shown.
			if (command == 4100) {
				restoreUser();
			}
			display.listPanel.showMessage(null, AppResources.noResultMsg, 3);
		} catch (WmlException e) {
			e.printStackTrace();
			if (command == 4100) {
				restoreUser();
			}
			display.listPanel.showMessage(null, AppResources.noResultMsg, 3);
		}
	}
	
	/**
	 * Draws the background and title bar, then the GameScreen. Only on its first page is the rich
	 * text painted, on top of it.
	 */
	public void paint(Graphics g) {
		Painter.fillBackground(g, display.getWidth(), display.getHeight());

		int barHeight = display.getSoftKeyBarHeight();
		Painter.drawTitleBar(g, title, display.getWidth(), barHeight);// 绘制title
		if (state == 1) {
			pageView.paint(g);
			if (pageView.pageIndex == 0) {
				richText.paint(g);
			}
		}
	}

	public void onDialogDismissed(int command, String data, int action) {
	}
	
	public void showMessage(int type, String msg, int msgType) {
		// Messages tagged 4100 reload the stored user, discarding edits held in midlet.user.
		if (msgType == 4100) {
			restoreUser();
		}
	}
	
}
