/*
 * Runs a login screen on a shared canvas. It reads the remember-password and auto-login flags from
 * app.store and builds a six-widget form shown through a MenuView. It turns key, pointer and
 * command input into form edits or network requests. handleCommand is the hub: form pages and
 * dialogs call back into it with command ids, and it builds query URLs with encoded parameters and
 * passes each to app.network with a reply id, which onDataReceived later dispatches on. The state
 * field picks what is drawn and handled: 0 is the editable form, and 1 is the waiting phase after
 * login, with a dot count cycled through accept. onShow must run before input or painting, since
 * it creates menu and, through switchState, form.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen implements ScreenListener, PointerListener, ValueListener 
{
	private Eu169MIDlet app;
	private GameCanvas canvas;
	/**
	 * 0 shows the editable form; 1 is the waiting phase entered by switchState(1, true) after a
	 * successful login reply.
	 */
	private int state;
	
	private Font font;
	private MenuView menu;
	private TreeItem[] items;
	private String url;
	
		
	/**
	 * Indexes into form, matching the order buildForm adds widgets: 0 and 2 are caption widgets, 1
	 * the username value, 3 the password value, 4 and 5 the two check widgets.
	 */
	private static int ITEM_USERNAME = 1;
	private static int ITEM_PASSWORD = 3;
	private static int ITEM_REMEMBER = 4;
	private static int ITEM_AUTOLOGIN = 5;
	private String title;
	private Vector pendingItems;
	/**
	 * Choices for the username widget: element 0 is the prompt that opens UsernameForm, and
	 * element 1, when present, is the stored user's name.
	 */
	private Vector userOptions;
	private SegmentList form;
	private UserInfo currentUser = null;
	/**
	 * Credentials sent by command 4002; set from the stored user in buildForm, from a username
	 * choice, or by the 4065 and 4066 callbacks of the entry forms.
	 */
	private String username;
	private String password;
	private boolean rememberPassword;
	private boolean autoLogin;
	private Image logo;
	/**
	 * Fixed in the constructor: logoY is the logo top or -1 when no logo row fits, contentY is the
	 * menu top, and layoutMode is positive only when a one-line greeting replaces the logo.
	 */
	private int logoY;
	private int contentY;
	private int layoutMode;
	private ScheduledRepeater loadingIndicator;
	/**
	 * Number of dots after the waiting text, cycling 0 to 5.
	 */
	private int dotCount;
	public LoginScreen(Eu169MIDlet app){
		this.app = app;
		canvas = app.canvas;
		font = GameCanvas.defaultFont;
		currentUser = app.user;
		// Chọn bố cục (logo hoặc dòng chào) theo chiều cao màn hình
		int Height = GameCanvas.getDefaultSoftKeyBarHeight() + 4;
		int LogoHeight;
		// Example with height 320 and both soft key heights 20: Height is 24 and LogoHeight is
		// 320-40-96-30 = 154, so logoY = 30+20 = 50 and contentY = 60+20+30 = 110. At height 165
		// the first test gives -1, the second gives 5, so layoutMode is 20 and contentY is 44.
		if((LogoHeight = ((Displayable) (canvas)).getHeight() - 2 * canvas.getSoftKeyBarHeight()- 4 * Height  - 30) > 0)
		{
			layoutMode = -1;
			logoY = (LogoHeight / 5 + canvas.getSoftKeyBarHeight());
			contentY = (LogoHeight / 5 * 2 + canvas.getSoftKeyBarHeight() + 30);
		}
		else
		{
			logoY = -1;
			LogoHeight = ((Displayable) (canvas)).getHeight() - 2 * canvas.getSoftKeyBarHeight() - 5 * Height;
			if(LogoHeight > 0)
			{
				layoutMode = canvas.getSoftKeyBarHeight();
				contentY = canvas.getSoftKeyBarHeight() + Height;
			}
			else
			{
				layoutMode = -1;
				contentY = canvas.getSoftKeyBarHeight();
			}
		}
	}
	
	/**
	 * Reloads the flags, the username choices, the menu and the logo, then rebuilds the form
	 * through switchState(0, true). With auto-login set it sends command 4002 at once, using the
	 * credentials buildForm loaded.
	 */
	public final void onShow() {
		String s;
		rememberPassword = false;
		// A missing remmberpass entry counts as on, and so does any stored value containing 1.
		if ((s = app.store.get("remmberpass")) == null)
		{
			rememberPassword = true;
		} else if (s != null && s.indexOf("1") >= 0)
		{
			rememberPassword = true;
		}
		autoLogin = false;
		if ((s = app.store.get("autologin")) != null && s.indexOf("1") >= 0)
		{
			autoLogin = true;
		}
		title = AppResources.appName;
		loadUserOptions();
		menu = new MenuView(canvas, 0, contentY, ((Displayable) (canvas)).getWidth(), ((Displayable) (canvas)).getHeight() - canvas.getSoftKeyBarHeight() * 2 - 4);
		try
		{
			// On IOException logo stays null and paint skips it.
			logo = Image.createImage("/res/login.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		switchState(0, true);
		if(autoLogin)
		{
			handleCommand(4002, null);
		}
	}
	
	/**
	 * Stops the dots timer and drops the form, logo and lists. Afterwards form is null, so the
	 * form-handling methods depend on onShow rebuilding it.
	 */
	private void releaseResources()
	{
		if(loadingIndicator != null) loadingIndicator.stop();
		if(pendingItems != null) pendingItems.removeAllElements();
		pendingItems = null;
		if(form != null) form.clear();
		form = null;
		logo = null;
		if(userOptions != null) userOptions.removeAllElements();
		userOptions = null;
		System.gc();
	}
	
	
	/**
	 * Leaves one or two entries: the prompt, plus the stored user's name when it is non-empty.
	 */
	private void loadUserOptions()
	{
		if(userOptions != null) {
			userOptions.removeAllElements();
		}
		userOptions = null;
		userOptions = new Vector();
		userOptions.addElement("输入用户名");
		UserInfo user;
		if((user = app.user) != null && user.username != null && user.username.length() > 0) {
			userOptions.addElement(user.username);
		}
	}
	
	/**
	 * Stacks widgets from y 6, with each row wh high and 4 pixels between rows. Each caption is
	 * followed by its value widget, and the two check rows are centred by their own width.
	 */
	private void buildForm()
	{
		Widget widget;
		String s;
		form = null;
		form = new SegmentList();
		int wy = 6;
        int wh = GameCanvas.getDefaultSoftKeyBarHeight();
        s = "用户名：";
        int wx = font.stringWidth(s) + 2;
        (widget = new Widget(8, wy, wx, wh)).setOffset(1776411, 1776411);
        widget.setLabel(1 + 1, s);
        form.add(widget);
        if(currentUser != null) {
        	username = currentUser.username;
        	s = username;
        }
        else
        {
        	s = "输入用户名";
        }
        (widget = new Widget(8 + wx, wy, ((Displayable) (canvas)).getWidth() - 12 - wx - 6, wh)).setOffset(1776411, 1776411);
        widget.setLabel(3 + 4, s);//7
        widget.setChildren(userOptions);
        form.add(widget);
        wy += wh + 4;
        s = "密   码：";
        (widget = new Widget(8, wy, font.stringWidth(s) + 2, wh)).setOffset(1776411, 1776411);
        widget.setLabel(1 + 1, s);
        form.add(widget);
        // The stored password is masked with one asterisk per character, only when a stored user
        // exists and remember-password is on.
        if(currentUser != null && rememberPassword) {
        	password = currentUser.password;
            s = "";
            for(int j = 0; j < password.length(); j++)
            {
            	s = (new StringBuffer(String.valueOf(s))).append("*").toString();
            }
        }
        else
        {
        	s = "输入密码";
        }
        (widget = new Widget(8 + wx, wy, ((Displayable) (canvas)).getWidth() - 12 - wx - 6, wh)).setOffset(1776411, 1776411);
        widget.setLabel(1 + 2, s);//3
        form.add(widget);
        wy += wh + 4;
        String s1;
        // Width is the text width plus the font height plus 6 pixels.
        wx = font.stringWidth(s1 = "记住密码") + 6 + font.getHeight();
        (widget = new Widget((((Displayable) (canvas)).getWidth() - 12 - wx) / 2, wy, wx, wh)).setOffset(1776411, 1776411);
        widget.setLabel(3 + 3, s1);//6
        // visible holds the checked state of the check widget; onItemSelected and its callers read
        // it back.
        widget.visible = rememberPassword;
        form.add(widget);
        wy += wh + 4;
        s1 = "自动登录";
        wx = font.stringWidth(s1) + 6 + font.getHeight();
        (widget = new Widget((((Displayable) (canvas)).getWidth() - 12 - wx) / 2, wy, wx, wh)).setOffset(1776411, 1776411);
        widget.setLabel(3 + 3, s1);//6
        widget.visible = autoLogin;
        form.add(widget);
	}
	
	/**
	 * Only in state 0, installs the options and login soft keys and the shared main menu items on
	 * the canvas menu.
	 */
	private void loadAccountItems()
	{
		if(state == 0)
		{
			canvas.commandBar.setCommands(app.menus.optionsCommand, null, app.menus.loginCommand);
			items = null;
			items = app.menus.mainMenu;
			canvas.menu.items = items;
		}
	}
	
	/**
	 * Sets state and repaints. A true flag does the heavy setup: rebuilding and laying out the
	 * form in state 0, or starting the dots timer and app.updater in state 1. A false flag only
	 * restores the soft keys after a cancel or a dialog.
	 */
	public final void switchState(int targetState, boolean flag) {
		if((state = targetState) == 0)
		{
			if(flag)
			{
				buildForm();
				menu.items = form;
				menu.layout();
			}
			loadAccountItems();
		} else if(targetState == 1)
		{
			canvas.commandBar.setCommands(null, null, app.menus.cancelCommand2);
			if(flag)
			{
				loadingIndicator = new ScheduledRepeater(this);
				loadingIndicator.start(10, 1);
				app.updater.start();
			}
		}
		((Canvas) (canvas)).repaint();
	}
	
	/**
	 * Every path returns 0, including the early exits. Each request passes a reply id that
	 * onDataReceived later receives.
	 */
	public final int handleCommand(int cmdId, Object[] params) {
		switch(cmdId)
		{
		
			default:
				break;
				
			case 4002:
				// Both credentials must be non-empty; the login reply comes back as 4056.
				if(username != null && username.length() > 0 && password != null && password.length() > 0)
				{
					url = AppResources.loginViewPath;
					url = (new StringBuffer(String.valueOf(url))).append("?user=").append(StringUtil.encode(username)).append("&pass=").append(StringUtil.encode(password)).toString();
					app.network.request(url, 4056);
				}
				else
				{
					canvas.listPanel.showMessage(null, "用户名和密码不能为空！！！", -1);
				}
				break;
				
			case 4015:
				app.showCanvas(canvas);
				break;
			
			// In the waiting state it abandons the request and leaves for the main menu. Otherwise
			// it cancels and returns to the form without rebuilding it.
			case 4017:
			if(state == 1)//Đã đăng nhập thành công, hiện menu chính
			{
				releaseResources();
				app.network.cancel();
				app.showMainMenu();
			}
			else
			{
				app.network.cancel();
				switchState(0, false);
			}
			break;
			
			// 4018 activates the selected item and then applies the selection logic; 4019 only
			// activates it.
			case 4018:
			menu.activateItem();
			onItemSelected();
			break;
			
			case 4019:
			menu.activateItem();
			break;
			
			case 4051:
				{
				app.showCanvas(canvas);
				// The user is read from params[0], the password from params[1] and the phone from
				// params[3]; the reply comes back as 4052.
				String s = (String) (params[0]);
				String s2 = (String) (params[1]);
				String s3 = (String) (params[3]);
				url = AppResources.menuRegisterPath;
				url = (new StringBuffer(String.valueOf(url))).append("?user=").append(StringUtil.encode(s)).append("&pass=")
							.append(StringUtil.encode(s2)).append("&phone=").append(StringUtil.encode(s3)).toString();
					app.network.request(url, 4052);
				}
			break;
				
			case 4053:
			{
				app.showCanvas(canvas);
				url = AppResources.autoRegisterPath;
				url = (new StringBuffer(String.valueOf(url))).append("?phone=").append(StringUtil.encode(params[0].toString())).toString();
				app.network.request(url, 4054);
			}
			break;
				
			case 4055:
			{
			app.showCanvas(canvas);
			// These locals shadow the fields, so this path leaves the form's credentials
			// untouched.
			String username = (String)params[0];
			String password = (String)params[1];
			if(password.length() == 0) {
					canvas.listPanel.showMessage(null, "请输入密码!", 3);
			}
			else {
					String url = (new StringBuffer(String.valueOf(AppResources.loginPath))).append("?user=").append(StringUtil.encode(username)).append("&pass=").append(StringUtil.encode(password)).toString();
					app.network.request(url, 4055);
			}
			}
			break;
				
			case 4059:
			{
			app.showCanvas(canvas);
			String s2 = (String)params[0];
			url = AppResources.findPassPath;
			url = (new StringBuffer(String.valueOf(url))).append("?key=").append(StringUtil.encode(s2)).toString();
			app.network.request(url, 4062);
			}
			break;
				
			case 4060:
				app.showCanvas(canvas);
				url = AppResources.findUserPath;
				app.network.request(url, 4061);
			break;
				
			// Reply from the username form: it updates both the shown label and the field sent by
			// 4002.
			case 4065:
				form.getSegment(ITEM_USERNAME).label = (String)params[0];
				username = (String)params[0];
				app.showCanvas(canvas);
				break;
			case 4066:
				{
				password = (String)params[0];
				String s3 = "";
				// Masks the new password; for example, a 6-character password shows as ******.
				for(int k = 0; k < password.length(); k++) {
					s3 = (new StringBuffer(String.valueOf(s3))).append("*").toString();
				}
				form.getSegment(ITEM_PASSWORD).label = s3;
				app.showCanvas(canvas);
				}
			break;
				
			case 4104:
				{
				app.showCanvas(canvas);
				String message = (String)params[0];
				canvas.listPanel.showMessage(null, message, 3);
				}
			break;
				
			// On return from navigate it first restores the soft keys. Then, when app.args[0] is
			// 25 and args[2] holds pairs, the first pair is saved as value:key under locid for
			// 4720 or modelid for 4721. A pair with a null value or key leaves without saving.
			case 4655:
			{
				switchState(state, false);
				if(app.args == null) {
					return 0;
				}
				int y = Integer.parseInt(app.args[0].toString());
				if(y == 25)
				{
					if(app.args.length < 3) {
						return 0;
					}
					int i = Integer.parseInt(app.args[1].toString());
					ElementList vector;
					if((vector = (ElementList)app.args[2]) != null && vector.size() > 0) {
						StringPair item;
						if(i == 4720) {
							if((item = vector.get(0)).value == null || item.key == null) {
								break;
							}
							app.location = item;
							app.store.write((new StringBuffer(String.valueOf(item.value))).append(":").append(item.key).toString(), "locid");
							canvas.listPanel.showMessage(null, "设置成功", 3);
						} else if(i == 4721) {
							if((item = vector.get(0)).value == null || item.key == null) {
								break;
							}
							app.phoneModel = item;
							app.store.write((new StringBuffer(String.valueOf(item.value))).append(":").append(item.key).toString(), "modelid");
							canvas.listPanel.showMessage(null, "设置成功", 3);
						}
					} else {
						return 0;
					}
				}
			}
			break;
				
			case 4656:
				releaseResources();
				app.showMainMenu();
			break;
				
			case 5002:
				app.showApnForm(this);
				break;
			
			case 5011:
				app.openHelp(this, getScreenId());
				break;
			
			case 5013:
				app.showIntro();
				break;
				
			case 5901:
					{
					RegisterForm registerForm = new RegisterForm(AppResources.autoRegisterLabel);
					app.showForm(registerForm, this, null);
					}
				break;
			
			case 5905:
				{
				RegisterForm2 manualForm = new RegisterForm2(AppResources.manualRegisterLabel);
				app.showForm(manualForm, this, null);
				}
			break;
				
			case 5909:
				{
				String s = AppResources.oldVersionNotice;
				// The last argument, 1, selects the branch of onPointer whose second argument is
				// 1.
				canvas.gridPanel.confirm(this, s, "继续", "返回", 1);
				}
			break;
			case 5910:
			{
			PhoneBindScreen phoneScreen = new PhoneBindScreen(AppResources.findPasswordLabel);
			app.showForm(phoneScreen, this, null);
			}
			break;
				
			case 5915:
				app.confirmExit();
			break;
				
			case 6023:
			{
			// The 4720 here and the 4721 in 6024 are the ids the 4655 branch checks in
			// app.args[1].
			Object args[] = {
				"1", "4720", "1"
			};
			app.navigate(this, 25, 1, args);
			}
			break;
			
			case 6024:
			{
			Object args[] = {
				"1", "4721", "2"
			};
			app.navigate(this, 25, 1, args);
			}
			break;
		}
		return 0;
	}

	/**
	 * The raw key reaches the menu only in state 0. Then mapped code 8 or raw code 53 (the 5 key)
	 * acts as select.
	 */
	public final void onKeyPressed(int i) {
		int j = canvas.mapKeyCode(i);
		if(state == 0) {
			menu.keyPressed(i);
		}
		if(j == 8 || i == 53) {
		 onItemSelected();
		}
		refreshSoftKeys();
		((Canvas) (canvas)).repaint();
	}
	
	/**
	 * Acts on the selected row, whose index matches the form order. Row 1 acts only while its
	 * widget is not focused: choice 0 opens UsernameForm, and a later choice fills that name and,
	 * if remember is checked, the masked stored password. Row 3 opens PasswordForm. Rows 4 and 5
	 * copy the widget's checked state into the flag and store 1 or 0.
	 */
	private void onItemSelected() {
		if(state != 0) {
			return;
		}
		int i = menu.selectedIndex;
		Widget widget = form.getSegment(i);
		canvas.commandBar.setCenterLabel((String)null);
		if(i == 1) {
		if(widget.children != null && widget.children.size() > 0 && !widget.focused) {
			if(widget.selectedIndex == 0) {
			UsernameForm usernameForm = new UsernameForm(AppResources.loginLabel);
			app.showForm(usernameForm, this, null);
			}
			else if(widget.selectedIndex > 0) {
			username = widget.children.elementAt(widget.selectedIndex).toString();
			widget.label = username;
				if(form.getSegment(ITEM_REMEMBER).visible) {
					password = app.user.password;
					String s2 = "";
					for(int j = 0; j < password.length(); j++) {
						s2 = (new StringBuffer(String.valueOf(s2))).append("*").toString();
					}
				form.getSegment(ITEM_PASSWORD).label = s2;
				}
			}
		}
		}       //----- VIẾT MẬT KHẨU
		else if(i == 3) {
			PasswordForm passwordForm = new PasswordForm(AppResources.loginLabel);
			app.showForm(passwordForm, this, null);
		} else if(i == ITEM_REMEMBER) {
			// Reads the checked state from the widget rather than toggling it here.
			rememberPassword = form.getSegment(ITEM_REMEMBER).visible;
			String s3 = null;
			if(rememberPassword) {
				s3 = "1";
				String s4 = "";
				// The password is refilled only when the chosen name is the stored user's.
				if(username != null && currentUser != null && currentUser.username.equals(username)) {
					password = currentUser.password;
					for(int k = 0; k < currentUser.password.length(); k++) {
						s4 = (new StringBuffer(String.valueOf(s4))).append("*").toString();
					}
				form.getSegment(ITEM_PASSWORD).label = s4;
				((Canvas) (canvas)).repaint();
				}
			} else {
				s3 = "0";
			}
			app.store.write(s3, "remmberpass");
		} else if(i == 5) {
			autoLogin = form.getSegment(ITEM_AUTOLOGIN).visible;
			String popup = null;
			if(autoLogin) {
				popup = "1";
			} else {
				popup = "0";
			}
			app.store.write(popup, "autologin");
		}
	}

	public final void showMessage(int i, String s, int j) {
		// Only error code -20 is shown; other codes are ignored.
		if(i == -20) {
			canvas.listPanel.showMessage(null, s, 3);
		}
	}

	/**
	 * Replies 4052, 4054, 4061 and 4062 (register, auto-register, find user, find password) save
	 * the returned user record under "user" and show it. Login reply 4056 saves it too, deletes
	 * all stores when the username differs from app.user's, and then enters the waiting state. A
	 * failed result shows the server message, and a WmlException shows a fixed message.
	 */
	public final void onDataReceived(InputStream inputstream, int i) {
		try {
		if(i == 4054 || i == 4052 || i == 4061 || i == 4062) {
			if(app.parser.parseResult(inputstream)) {
			String s;
			app.store.write(s = app.parser.resultMessage, "user");
			currentUser = app.parser.parseUser(s);
			app.user = currentUser;
			showRegisterResult(i);
			} else {
			String s1 = app.parser.resultMessage;
			canvas.listPanel.showMessage(null, s1, -1);
			return;
			}
		} else if(i == 4056) {
			if(app.parser.parseResult(inputstream)) {
				String s2 = app.parser.resultMessage;
				app.store.write(s2, "user");
				currentUser = app.parser.parseUser(s2);
				UserInfo user;
				if((user = app.user) != null && currentUser != null && !currentUser.username.equals(user.username)) {
					app.store.deleteAllStores();
				}
				app.user = currentUser;
				switchState(1, true);
			} else {
				String s3 = app.parser.resultMessage;
				canvas.listPanel.showMessage(null, s3, -1);
			}
		}
		return;
		} catch(IOException ioexception) {
		ioexception.printStackTrace();
		return;
		} catch(WmlException Xml) {
		Xml.printStackTrace();
		canvas.listPanel.showMessage(null, AppResources.xmlParseErrorMsg, 3);
		}
	}

	/**
	 * 4052 and 4054 get the registration headline, 4061 the lookup headline and 4062 none. The
	 * body always lists username, lianghao and password from app.user, and confirm id 0 routes the
	 * answer to onPointer's first branch.
	 */
	private void showRegisterResult(int i) {
		String s = "";
		if(i == 4054 || i == 4052) {
			s = (new StringBuffer(String.valueOf(s))).append("    恭喜你，注册成功！\r\n").toString();
		} else if(i == 4061) {
			s = (new StringBuffer(String.valueOf(s))).append("    查找成功！\r\n").toString();
		}
		s = (new StringBuffer(String.valueOf(s))).append("您的注册信息如下：\r\n").append("用户名：").append(app.user.username).append("\r\n").append("靓号：").append(app.user.lianghao).append("\r\n").append("密码：").append(app.user.password).append("\r\n").append("  您可以使用用户名或者靓号登录。").toString();
		canvas.gridPanel.confirm(this, s, "继续", "返回", 0);
	}

	public final void onDialogDismissed(int i, String s, int j) {}

	public final void paint(Graphics g) {
		Painter.fillBackground(g, ((Displayable) (canvas)).getWidth(), ((Displayable) (canvas)).getHeight());//Vẽ nền
		Painter.drawTitleBar(g, title, ((Displayable) (canvas)).getWidth(), (canvas.getSoftKeyBarHeight()));
		g.setFont(GameCanvas.defaultFont);
		if(state == 0) {
			// A positive layoutMode draws the greeting line; otherwise the logo is drawn if one
			// fits.
			if(layoutMode > 0) {
				String s1 = "欢迎使用旅游掌中宝！";
				g.drawString(s1, (((Displayable) (canvas)).getWidth() - GameCanvas.defaultFont.stringWidth(s1)) / 2, (canvas.getSoftKeyBarHeight()) + 1, 4 | 16);
			}
			else {
			int i;
			if(logoY > 0 && logo != null)
			{
				// Centres the 172-pixel logo on wider screens; otherwise crops equally from both
				// sides. Example: width 160 gives i = -12, so columns 6 to 165 are drawn at x 0.
				if((i = ((Displayable) (canvas)).getWidth() - 172) > 0) {
					g.drawImage(logo, i / 2, logoY, 4 | 16);
				} else {
					g.drawRegion(logo, -i / 2, 0, 172 + i, 30, 0, 0, logoY, 0);
				}	
			}
			}
		if(menu != null) {
			menu.paint(g);
		}
		} else if(state == 1) {
			String s = "正在更新数据请稍候";
			for(int i = 0; i < dotCount; i++) {
				s = (new StringBuffer(String.valueOf(s))).append(".").toString();
			}
			g.drawString(s, 4, ((Displayable) (canvas)).getHeight() / 2, 4 | 16);
		}
	}

	public final void onPointerDragged(int i, int j) {}

	public final void onPointerPressed(int i, int j) {
		if(state == 0) {
			menu.pointerPressed(i, j);
		}
	}

	public final void onPointerReleased(int i, int j) {
		if(state == 0) {
			menu.pointerReleased(i, j);
			refreshSoftKeys();
		}
	}

	public final void onPause(int i) {}
	
	/**
	 * j is the dialog id given to confirm (0 from showRegisterResult, 1 from 5909). For dialog 0,
	 * an i of 1 leaves for the main menu; for dialog 1 it starts the find-user request. Any other
	 * answer returns to the form.
	 */
	public final void onPointer(int i, int j) {
		if(j == 0) {
			if(i == 1) {
				app.showMainMenu();
				releaseResources();
				return;
			}
			switchState(0, false);
			return;
		}
		if(j == 1) {
			if(i == 1) {
				handleCommand(4060, null);
			} else {
				switchState(0, false);
			}
		}
	}

	/**
	 * On check rows, the centre soft key shows one label when the flag is set and another when it
	 * is clear; other rows clear it.
	 */
	private void refreshSoftKeys() {
		if(state == 0) {
		int i = menu.selectedIndex;
		if(ITEM_REMEMBER == i) {
			if(rememberPassword) {
				canvas.commandBar.setCenterLabel("取消");
			} else {
				canvas.commandBar.setCenterLabel("标记");
			}
		} else if(i == ITEM_AUTOLOGIN) {
			if(autoLogin) {
				canvas.commandBar.setCenterLabel("取消");
			} else {
				canvas.commandBar.setCenterLabel("标记");
			}
		} else {
			canvas.commandBar.setCenterLabel((String)null);
		}
		}
		((Canvas) (canvas)).repaint();
	}

	public final void onHide() {}

	public final int getScreenId() {
		return 19;
	}
	
	public final void onKeyReleased(int i) {}

	/**
	 * Each call with 1 advances the dots and wraps from 5 to 0.
	 */
	public final void accept(int i){
		if(i == 1){
			dotCount++;
			dotCount %= 6;
			((Canvas) (canvas)).repaint();
		}
	}
}
