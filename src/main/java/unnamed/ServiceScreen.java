/*
 * Runs the customer-service screen, which switches by the mode field among a home page, three
 * guide pages, a gift list and a single gift's page, all drawn on one shared canvas. start builds
 * the three panels and must run before the other calls, since setMode, paint and the input
 * handlers use them. setMode records the mode, sets the title and may load content or send a
 * network request, then applyMode sets the soft keys and footer menu. Key, pointer and paint
 * events go to the panel the mode selects, and server replies return through onDataReceived under
 * the request code that was sent.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class ServiceScreen implements ScreenListener, MenuListener{
	/**
	 * Mode values; back handling compares mode with midlet.screenArg, so these must stay distinct
	 * from each other.
	 */
	private static final int MENU_EXCHANGE = 5;
	private static final int MENU_HOWTO = 6;
	private static final int MENU_HOME = 1;
	private static final int MENU_SCORE = 4;
	private static final int MENU_FAQ = 7;
	private static final int MENU_SOFT = 3;
	
	
	private Eu169MIDlet midlet;
	private GameCanvas canvas;
	private TreeItem[] items;
	private String title;
	/**
	 * Picks which panel paints and takes input: home uses homePanel, exchange uses exchangePanel,
	 * and the soft, score, how-to and faq modes use guidePanel.
	 */
	private int mode;
	private GameScreen homePanel;
	private ListView exchangePanel;
	private BrowserView guidePanel;
	/**
	 * Titles of the gifts in the same order as exchangeList, so exchangePanel.selectedIndex also
	 * indexes exchangeList when a gift is picked.
	 */
	private Vector exchangeItems;
	private ContactList exchangeList;
	/**
	 * Guide texts cached after the first successful read of their resource files; a null or empty
	 * value means the next selection reads the file again.
	 */
	private String howtoText, scoreText, faqText;
	
	public ServiceScreen(Eu169MIDlet midlet) {
		super();
		this.midlet = midlet;
		this.canvas = midlet.canvas;
	}

	public void start() {
		homePanel = new GameScreen(canvas, midlet, this);
		// The list and guide panels sit below a title bar one soft-key bar high and leave a bar's
		// height at the bottom; with a 240x320 canvas and 30-pixel bars they get y 30 and height
		// 260.
		guidePanel = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight(), canvas
				.getWidth(), canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2);
		exchangePanel = new ListView(canvas, 0, canvas.getSoftKeyBarHeight(), canvas
				.getWidth(), canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2);
		setMode(MENU_HOME, true);
	}
	/**
	 * Always empties the title vector, but refills it and hands it to exchangePanel only in
	 * exchange mode; with no list loaded yet, the panel is reset to an empty list.
	 */
	private void updateExchangeList(){
		if(exchangeItems != null){
			exchangeItems.removeAllElements();
		}
		if(exchangeItems == null){
			exchangeItems = new Vector();
		}
		if(mode == MENU_EXCHANGE){
			if(exchangeList != null){
				for(int i = 0; i < exchangeList.size(); i++) {
					String item = exchangeList.getContact(i).title;
					exchangeItems.addElement(item);
				}
			}
			
			exchangePanel.items = exchangeItems;
			exchangePanel.reset();
		}
		
	}
	/**
	 * With updateTitleOnly true, home reloads its template and exchange fetches or rebuilds the
	 * gift list; back navigation passes false, so the view already shown is kept.
	 */
	public void setMode(int mode, boolean updateTitleOnly) {
		this.mode = mode;
		switch (mode) {
		case MENU_HOME:
			title = "　" + AppResources.customerServiceTitle;
			if(updateTitleOnly){
				homePanel.loadContent("/res/template/service.xml");
			}
			break;

		case MENU_SOFT:
			title = "　　软件攻略";
			break;

		case MENU_EXCHANGE:
			title = "　　积分兑换";
			if(updateTitleOnly){
				// The s-exchange selection clears exchangeList, so this sends request 4302 and
				// shows an empty list; when the reply has gifts, onDataReceived calls setMode
				// again, the list is now non-null, and updateExchangeList fills the rows without a
				// second request.
				if(exchangeList == null){
				    String url = AppResources.selfServicePath + "?service=convertScore&action=list";
				    midlet.network.request(url, 4302);
				}
				updateExchangeList();
			}
			break;

		case MENU_SCORE:
			title = "　　积分攻略";
			break;
		case MENU_HOWTO:
			title = "　　积分兑换";
			break;

		case MENU_FAQ:
			title = "　　常见问题";
			break;
		}
		applyMode();
		canvas.repaint();
	}
	private void applyMode() {
		// Every mode keeps options and back on the side keys and uses the shared footer menu; only
		// the centre label differs.
		canvas.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);
		switch (mode) {
		case MENU_EXCHANGE:
			items = midlet.menus.footerMenu;
			canvas.menu.items=items;
			canvas.commandBar.setCenterLabel("查看详情");
			break;
		case MENU_HOWTO:
			items = midlet.menus.footerMenu;
			canvas.menu.items=items;
			canvas.commandBar.setCenterLabel("兑换");
			break;

		case MENU_HOME:
			items = null;
			items = midlet.menus.footerMenu;
			canvas.menu.items=items;
			break;

		case MENU_SCORE:
		case MENU_SOFT:
		case MENU_FAQ:
			items = midlet.menus.footerMenu;
			canvas.menu.items=items;
			canvas.commandBar.setCenterLabel((String)null);
			break;
		}
	}

	public void onHide() {
	}

	public int handleCommand(int command, Object[] params) {
		switch (command) {
		// back
		case 4007:
			// Returns to the caller only when this screen's id (getScreenId) and the current
			// mode both match what was saved. Otherwise back walks up: how-to to exchange, other
			// sub-modes to home, and home to the main menu.
			if (getScreenId() == midlet.screenId && mode == midlet.screenArg) {
				midlet.goBack();
			} else if (mode == MENU_HOME) {
				midlet.showMainMenu();
				System.gc();
			} else if (mode == MENU_SOFT || mode == MENU_SCORE || mode == MENU_EXCHANGE || mode == MENU_FAQ) {
				setMode(MENU_HOME, false);
			}
			else if (mode == MENU_HOWTO) {
				setMode(MENU_EXCHANGE, false);
			}
			break;
		// Returns from a form or dialog to this screen's canvas.
		case 4015:
			midlet.showCanvas(canvas);
			break;
		case 4017:
			midlet.network.cancel();
			break;
		// upgrade request: params are the message text and the contact number
		case 4300:
			midlet.showCanvas(canvas);
			// Params must be exactly two strings; an empty contact shows a prompt and sends
			// nothing, and other param shapes only redisplay the canvas.
			if (params != null && params.length == 2) {
				String content = (String) params[0];
				String contact = (String) params[1];
				if (contact != null && contact.length() > 0) {
					String url = AppResources.selfServicePath + "?service=upgradeUser&contact="
							+ StringUtil.encode(contact) + "&content=" + StringUtil.encode(content);
					// The reply comes back to onDataReceived under the same code 4300.
					midlet.network.request(url, 4300);
					break;
				}
				canvas.listPanel.showMessage(null, "请输入您的手机号！", 3);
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
		}
		// Every command returns 0, whether or not it is handled.
		return 0;
	}

	public int getScreenId() {
		// Compared with midlet.screenId when going back, and passed to openHelp.
		return 14;
	}

	public void onKeyPressed(int keyCode) {
		if(mode == this.MENU_HOME){
			homePanel.onKey(keyCode);
		}
		// 查看详情 (exchange mode) asks for the picked gift's details as 4304; 兑换 (how-to mode, the gift's page)
		// exchanges the same gift as 4306.
		else if((mode == MENU_EXCHANGE || mode == MENU_HOWTO) && (canvas.mapKeyCode(keyCode) == 8 || keyCode == 53)){
			// In how-to mode exchangeItems still holds the list from exchange mode, because
			// entering how-to does not rebuild it, so the same selected index names the gift whose
			// details are shown.
			if(exchangeItems.size() > 0){
				String url = AppResources.selfServicePath + "?service=convertScore&action=" + (mode == MENU_EXCHANGE ? "detail" : "exchange")
						+ "&id=" + exchangeList.getContact(exchangePanel.selectedIndex).id;
				midlet.network.request(url, mode == MENU_EXCHANGE ? 4304 : 4306);
			}
		}
		else if(mode == MENU_EXCHANGE){
			exchangePanel.keyPressed(keyCode);
		}

		else if(mode == MENU_SOFT || mode == MENU_SCORE || mode == MENU_HOWTO || mode == MENU_FAQ){
			if(guidePanel != null)
				guidePanel.handleKey(keyCode);
		}

	}

	public void onKeyReleased(int keyCode) {
	}

	public void onKeyRepeated(int keyCode) {
	}

	public void showMessage(int messageCode, String message, int dialogCode) {
	}

	private static void closeStream(InputStream in) {
		// Ignores a null stream and drops any failure while closing.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public void onDataReceived(InputStream data, int requestCode) {
		
		try {
			if (requestCode == 4300) {
				// Each request code answers the request sent with it: 4300 upgrade, 4302 gift
				// list, 4304 gift details, 4306 exchange.
				if (midlet.parser.parseResult(data)) {
					String result = midlet.parser.resultMessage;
					canvas.listPanel.showMessage(null, result, 3);
				}
			}
			else if(requestCode == 4302){
				if(midlet.parser.parseListPage(data)){
					exchangeList = midlet.parser.listPage;
					// An empty list or a failed parse both show the no-gifts message and leave the
					// mode unchanged.
					if(exchangeList != null && exchangeList.size() > 0){
						setMode(MENU_EXCHANGE, true);
					}
					else{
						canvas.listPanel.showMessage(null, "对不起，暂无兑换物品！", 3);
					}
				}
				else
					canvas.listPanel.showMessage(null, "对不起，暂无兑换物品！", 3);
			}
			else if(requestCode == 4304){
				if(midlet.parser.parseResult(data)){
					String result = midlet.parser.resultMessage;
					// The details stay on the gift's page (how-to mode), where 兑换 exchanges it.
					guidePanel.setUrl("<xml>" + result + "</xml>");
					guidePanel.load();
					setMode(MENU_HOWTO, false);
					canvas.listPanel.showMessage(null, result, 3);
				}
			}
			else if(requestCode == 4306){
				// The outcome of parseResult is not checked here, so whatever resultMessage the
				// parser holds is shown.
				midlet.parser.parseResult(data);
				String result = midlet.parser.resultMessage;
				canvas.listPanel.showMessage(null, result, 3);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WmlException e) {
			e.printStackTrace();
		}
		
	}

	public void onDialogDismissed(int messageCode, String message, int dialogCode) {
	}

	public void paint(Graphics g) {
		// The title bar is drawn before the active panel, which lies below it.
		Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());
		Painter.drawTitleBar(g, this.title, canvas.getWidth(), canvas.getSoftKeyBarHeight());
		if(mode == MENU_HOME){
			homePanel.paint(g);
		}
		else if(mode == MENU_SOFT || mode == MENU_SCORE || mode == MENU_HOWTO|| mode == MENU_FAQ){
			if(guidePanel != null)
				guidePanel.paint(g);
		}
		else if(mode == MENU_EXCHANGE && exchangePanel != null){
			exchangePanel.paint(g);
		}
	}

	public void onPause(int reason) {
		// Lays each panel out again for the canvas's current size, with the same bounds rule as
		// start.
		if(this.homePanel != null){
			homePanel.layout2();
			homePanel.computeLayout(homePanel.pageIndex);
		}
		if(exchangePanel != null){
			exchangePanel.setBounds(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), canvas
					.getHeight() - canvas.getSoftKeyBarHeight() * 2);
		}
		if(guidePanel != null){
			guidePanel.setBounds(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), canvas
					.getHeight() - canvas.getSoftKeyBarHeight() * 2);
		}
	}

	public void onPointerDragged(int x, int y) {
		// Each pointer event goes only to the panel of the current mode and is followed by a
		// repaint.
		if(mode == MENU_HOME){
			homePanel.onPointerDragged(x, y);
		}
		else if(mode == MENU_SOFT || mode == MENU_SCORE || mode == MENU_HOWTO || mode == MENU_FAQ){
			guidePanel.pointerDragged(x, y);
		}
		else if(mode == MENU_EXCHANGE && exchangePanel != null){
			exchangePanel.pointerDragged(x, y);
		}
		canvas.repaint();
	}

	public void onPointerPressed(int x, int y) {
		if(mode == MENU_HOME){
			homePanel.onPointerPressed(x, y); 
		}
		else if(mode == MENU_SOFT || mode == MENU_SCORE || mode == MENU_HOWTO || mode == MENU_FAQ){
			guidePanel.pointerPressed(x, y);
		}
		else if(mode == MENU_EXCHANGE && exchangePanel != null){
			exchangePanel.pointerPressed(x, y);
		}
		canvas.repaint();
	}

	public void onPointerReleased(int x, int y) {
		if(mode == MENU_HOME){
			homePanel.onPointerReleased(x, y);
		}
		else if(mode == MENU_SOFT || mode == MENU_SCORE || mode == MENU_HOWTO || mode == MENU_FAQ){
			guidePanel.pointerReleased(x, y);
		}
		else if(mode == MENU_EXCHANGE && exchangePanel != null){
			exchangePanel.pointerReleased(x,y);
		}
		canvas.repaint();
	}

	public void onPageChanged(int index) {
	}

	public void onItemSelected(ItemData item, int commandCode) {
		if(item == null)
			return;
		// Footer items are told apart by their title string; a title that matches none is ignored.
		if (item.title.equals("s-comment")) {
			ListItem it = new ListItem();
			it.basic = "http://www.service.example/leaveword/";
			Object[] params = new Object[3];
			params[0] = it;
			// s-comment and s-report both open screen 21 with a ListItem holding a base address
			// and a second argument of 3 or 4.
			params[1] = String.valueOf(3);
			params[2] = String.valueOf(0);
			midlet.navigate(this, 21, 0, params);
		} else if (item.title.equals("s-upgrade")) {
			ContactForm contactForm = new ContactForm("我要升级");
			midlet.showForm(contactForm, this, null);
		} else if (item.title.equals("s-password")) {
			String msg = "你的密码是：\r\n"+ midlet.user.password + "\r\n" + "请妥善保存！";
			// Shows the stored password in a dialog with code -1, unlike the 3 used for other
			// messages.
			canvas.listPanel.showMessage(null, msg, -1);
		} else if (item.title.equals("s-exchange")) {
			exchangeList = null;
			setMode(MENU_EXCHANGE, true);
		} else if (item.title.equals("s-incharge")) {
			String url = AppResources.payUrl;
			try {
				// platformRequest passes payUrl to the device, and a ConnectionNotFoundException
				// is only printed.
				midlet.platformRequest(url);
			} catch (ConnectionNotFoundException e1) {
				e1.printStackTrace();
			}
		} else if (item.title.equals("s-report")) {
			ListItem it = new ListItem();
			it.basic = "http://www.service.example/complain/";
			Object[] params = new Object[3];
			params[0] = it;
			params[1] = String.valueOf(4);
			params[2] = String.valueOf(0);
			midlet.navigate(this, 21, 0, params);
		} else if (item.title.equals("s-help")) {
			midlet.navigate(this, 17, 0, null);
		} 
		else if(item.title.equals("s-howto")){
			// The resource stream is opened on every selection but read only while the cache is
			// empty, and it is closed in both cases.
			InputStream in = getClass().getResourceAsStream("/res/softguide.xml");
			if(howtoText == null || howtoText.length() <= 0){
				
				try {
					howtoText = ResponseParser.readStreamText(in);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (WmlException e) {
					e.printStackTrace();
				}
			}
			closeStream(in);
			guidePanel.setUrl(howtoText);
			guidePanel.load();
			setMode(MENU_SOFT, true);
		}
		else if(item.title.equals("s-score")){
			InputStream in = getClass().getResourceAsStream("/res/scoreguide.xml");
			if(scoreText == null || scoreText.length() <= 0){
				
				try {
					scoreText = ResponseParser.readStreamText(in);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (WmlException e) {
					e.printStackTrace();
				}
			}
			closeStream(in);
			guidePanel.setUrl(scoreText);
			guidePanel.load();
			setMode(MENU_SCORE, true);
		}
		else if(item.title.equals("s-faq")){
			InputStream in = getClass().getResourceAsStream("/res/faq.xml");
			if(faqText == null || faqText.length() <= 0){
				
				try {
					faqText = ResponseParser.readStreamText(in);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (WmlException e) {
					e.printStackTrace();
				}
			}
			closeStream(in);
			guidePanel.setUrl(faqText);
			guidePanel.load();
			setMode(MENU_FAQ, true);
		}

	}

}
