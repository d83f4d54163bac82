/*
 * Runs a train timetable and ticket-exchange screen in which a single object keeps the state of
 * every view, and the int field mode decides what paint draws, where key and pointer events go and
 * which soft-key menu is shown. User actions come in through handleCommand (form results and menu
 * ids) and the two onItemSelected methods. These build query URLs and pass them to
 * midlet.network.request together with a numeric request id. The response returns through
 * onDataReceived, which branches on that same id, parses the stream with the shared
 * ResponseParser, stores the resulting list in a field and calls setMode. setMode fills the
 * matching view through fillList or collectTrainInfo and then rebuilds the soft keys, so the list
 * field for a mode must be set before that mode is entered. Back returns to modes remembered in
 * the savedMode fields, and releaseAll writes the search history to the store before the screen is
 * left.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/**
 * Implements both listener interfaces so that the canvas, the home tab bar and the menus all call
 * back into this one object; nearly every callback branches on mode.
 */
public final class TrainScreen implements ScreenListener, MenuListener {
    private Eu169MIDlet midlet;
    private GameCanvas screen;
    
    /**
     * Only setMode assigns this field. Values without a case in setMode, such as 1 or 9, fall to
     * the default branch of updateSoftkeys and get the footer menu.
     */
    private int mode = 0; // 0:首页 2:线路 3:车站 4:经停站 5:车票列表 6:车票详细 7:售票点列表 8:售票点详细 11:车次 22-26:我的列表 27:用户资料
	/**
	 * Taken from midlet.parser in the constructor, so it is the same parser that some branches
	 * reach as this.midlet.parser. Its listPage, trainResult and other result fields hold only the
	 * latest parse and are replaced by the next one, which is why each result is stored in a field
	 * of this screen right after parsing.
	 */
	private ResponseParser netClient;
	
	public ContactList history;
	
	/**
	 * Rows of the station-to-station result shown as the table in mode 2; set from the 3072
	 * response.
	 */
	public TrainTransferList trainTable;
	/**
	 * Trains stopping at one station, shown as the table in mode 3; set from the 3074 response.
	 */
	public StationList stationList;
    /**
     * Stops of selectedTrain, assigned when the train detail (mode 11) opens the stop table (mode
     * 4).
     */
    public ItemList6 stationItems;
	
	/**
	 * rowData holds the rows handed to the current list or table view; fillList empties and
	 * refills the same Vector for every mode except 4.
	 */
	private Vector rowData, rowData2,rowData3;
	/**
	 * requestUrl is rebuilt before each request, and requestExtra is set to "" on every path that
	 * sends it. title is drawn by paint in the title bar and is set by each setMode case that has
	 * one.
	 */
	private String requestUrl, requestExtra, title;
	private ListView listView = null;
	/**
	 * fromStation and toStation are kept after a 3072 query for the mode 2 title, the share text
	 * and to prefill the route form the next time it opens; stationName plays the same role for
	 * mode 3.
	 */
	private String fromStation, toStation, stationName;
	private TreeItem paneRows[]; // 当前菜单项
	private MenuRegistry theme;
	private BrowserView textView;
	private String ticketText;
	/**
	 * Ticket keyword, persisted under "ticketkeyword" and sent as the key parameter of the hot
	 * ticket request; kept as "" rather than null once loaded.
	 */
	private String keyword;
	/**
	 * ticketResults holds the current page of whichever personal list (modes 22 to 26) was
	 * requested last. ticketResultsOffice holds the list returned by a train-number query, which
	 * collectTrainInfo reads to fill mode 11.
	 */
	private ContactList ticketResults,ticketResultsOffice;
	/**
	 * hotTickets is cached in the store under "hotticket"; exchangeTickets backs mode 5 and
	 * sellTickets backs mode 7. Choosing "all" on the home tab makes exchangeTickets the same list
	 * object as hotTickets.
	 */
	private ContactList hotTickets,exchangeTickets,sellTickets,hotTicketsOffice;
	/**
	 * The basic field of these items is what setMode loads into textView for modes 6 and 8. For
	 * items fetched by request 3356 or 3357 it holds the response text itself.
	 */
	private ListItem selectedTicket, selectedOffice;
    /**
     * Newest entry first, at most visibleRows entries; stored under "trainhistory" by releaseAll
     * and read back by initScreen.
     */
    private ContactList searchHistory;
    /**
     * A null panel tells refreshLists to rebuild that home list the next time its page is shown;
     * addSearchHistory sets searchPanel to null for this reason.
     */
    private SelectList exchangePanel = null;
    private SelectList searchPanel = null;
    /**
     * One-based page number shared by every paged list (modes 5, 7 and 22 to 26); reset to 1 when
     * a new search starts and changed by the 5074 and 5076 commands.
     */
    private int pageIndex;
    private TableView resultPanel;
    private TreeListView detailPanel;
    private String defaultCity;
	/**
	 * Each savedMode field keeps the mode to return to when Back leaves a detail view: train
	 * detail (11), ticket detail (6), office detail (8) and user profile (27).
	 */
	private int savedModeTrain;
	private int savedModeTicket;
	private int savedModeOffice;
	private int savedModeUser;
	/**
	 * Base URLs of the paged searches, with page=1 already in them, so buildPageUrl can swap in
	 * another page number. buySearchUrl serves all five personal lists.
	 */
	private String ticketSearchUrl;
	private String sellSearchUrl;
	private String buySearchUrl;
    private TrainDetail selectedTrain;
    /**
     * Cursor row of the mode 2 or 3 table, restored when that mode is re-entered without reload.
     */
    private int selectedIndex;
    private TreeNode sellList;
    private TreeNode buyList;
    private UserInfo userProfile;
    /**
     * Home tab item whose form is open; when the query comes back through handleCommand, its label
     * is changed to the text that was entered.
     */
    private ItemData pendingMenuItem = null;
    private GameScreen tabBar;
    /**
     * Maximum length of searchHistory, computed in the constructor.
     */
    private int visibleRows = 5;
	
	
	public TrainScreen(Eu169MIDlet midlet) {
		super();
		this.midlet = midlet;
		this.screen = midlet.canvas;
		this.netClient = midlet.parser;
		this.history = null;
		this.trainTable = null;
		this.stationList = null;
		theme = this.midlet.menus;
        // Counts how many default soft-key bar heights fit on the screen, then keeps four fewer
        // when more than four fit. For example, a height of 320 with a bar height of 32 gives 10,
        // so 6 history rows are kept; a result of 4 or less is kept unchanged.
        visibleRows = this.screen.getHeight() / GameCanvas.getDefaultSoftKeyBarHeight();
        visibleRows = visibleRows > 4 ? visibleRows - 4 : visibleRows;
	}
	
	/**
	 * Must run before the screen is shown: it creates the three content views that setMode and
	 * paint use, builds the home tab through setMode(0, true) and loads the saved search history.
	 */
	public final void initScreen() {
		this.defaultCity = this.midlet.store.get("defaultcity");
		this.pageIndex = 1;
		// All three views share one rectangle: it starts 2 px below the title bar and leaves room
		// for the title bar, the command bar and 4 px. With a height of 320 and a bar height of
		// 30, that gives y = 32 and a height of 256.
		this.listView = new ListView(screen, 0, this.screen.getSoftKeyBarHeight()+2
                , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 4);
		this.textView = new BrowserView(screen, 0, this.screen.getSoftKeyBarHeight()+2
                , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 4);
        this.resultPanel = new TableView(this.screen, 0, this.screen.getSoftKeyBarHeight()+2
                , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 4);
        this.keyword = this.midlet.store.get("ticketkeyword");
        if(this.keyword == null){
        	this.keyword = "";
        }
        // The home tab is built before the history is parsed. The history list on tab page 3 is
        // filled by refreshLists only while searchPanel is null, so entries loaded below still
        // appear when that page is first shown.
        setMode(0, true);
        String strHis = this.midlet.store.get("trainhistory");
        if(strHis != null && strHis.length() > 0){
        	try {
				// A parse error is only printed, and searchHistory then stays null until
				// addSearchHistory creates it.
				if(this.midlet.parser.parse(strHis)){
					this.searchHistory = midlet.parser.listPage;
				}
			} catch (WmlException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
	}
	
    /**
     * Called only on the two paths that leave this screen, the Back command on the home mode (or
     * on the caller's return mode) and command 5025. It frees every list so that memory is
     * returned before the next screen.
     */
    private void releaseAll(){
    	if(this.searchHistory != null){
    		// The history is written to the store before it is cleared, so the next initScreen can
    		// restore it.
    		midlet.store.write(midlet.parser.serialize(this.searchHistory), "trainhistory");
    		this.searchHistory.clear();
    		this.searchHistory = null;
    	}
    	if(this.tabBar != null){
    		this.tabBar.clear();
    	}
    	if(this.history != null){
    		this.history.clear();
    	}
    	this.history = null;
    	if(this.trainTable != null){
	    	this.trainTable.clear();
    	}
    	this.trainTable = null;
    	if(this.stationList != null){
    		this.stationList.clear();
    	}
    	this.stationList = null;
		if(this.stationItems != null){
			this.stationItems.clear();
		}
		this.stationItems = null;
		
    	if(this.rowData != null){
    		this.rowData.removeAllElements();
    		this.rowData = null;
    	}
    	if(this.rowData2 != null){
    		this.rowData2.removeAllElements();
    		this.rowData2 = null;
    	}
    	if(this.rowData3 != null){
    		this.rowData3.removeAllElements();
    		this.rowData3 = null;
    	}
    	
    	if(this.ticketResults != null){
    		this.ticketResults.clear();
    		this.ticketResults = null;
    	}
    	if(this.ticketResultsOffice != null){
    		this.ticketResultsOffice.clear();
    		this.ticketResultsOffice = null;
    	}
    	if(this.hotTickets != null){
    		this.hotTickets.clear();
    		this.hotTickets = null;
    	}
    	if(this.exchangeTickets != null){
    		this.exchangeTickets.clear();
    		this.exchangeTickets = null;
    	}
    	if(this.sellTickets != null){
    		this.sellTickets.clear();
    		this.sellTickets = null;
    	}
    	if(this.hotTicketsOffice != null){
    		this.hotTicketsOffice.clear();
    		this.hotTicketsOffice = null;
    	}
    	if(this.searchHistory != null){
    		this.searchHistory.clear();
    		this.searchHistory = null;
    	}
    	// The parser reference is dropped, so this object is not meant to handle further responses
    	// after leaving.
    	this.netClient = null;
    	
    	System.gc();
    }
    
    /**
     * Returns url with its page parameter set to page, or "" when url is null or empty. For
     * example, page 5 turns "a?x=1&page=2&y=3" into "a?x=1&page=5&y=3".
     */
    private static String buildPageUrl(String url, int page){
    	String r = "";
    	if(url != null && url.length() > 0){
    		
        	// Replacing: the text before "page=" is kept, the new value is written and everything
        	// from the next "&" onward is appended. For example, "a?page=2" becomes "a?page=5".
        	int p = url.indexOf("page=");
        	if(p >= 0){
        		r += url.substring(0, p);
        		
        		String left = url.substring(p);
        		
        		r += "page=" + page;
    			int p2 = left.indexOf("&");
    			if(p2 >= 0){
    				r += left.substring(p2);
    			}
        	}else{
        		// Appending: "a?x=1" becomes "a?x=1&page=5", "a?" becomes "a?page=5", and a url
        		// without "?" such as "a" becomes "a?page=5".
        		int p1 = url.indexOf("?");
        		int p2 = url.indexOf("&");
        		if(p1 > 0){
        			if(p2 > 0){
        				r += url + "&page=" + page;
        			}else if(p1 != url.length() - 1){
        				r += url + "&page=" + page;
        			}else{
        				r += url + "page=" + page;
        			}
        		}else{
        			r += url + "?page=" + page;
        		}
        	}
    	}
    	return r;
    }

    /**
     * Fills hotTickets from the store cache when it is fresh and at least 10 characters long.
     * Otherwise it sends request 4400, whose handler parses and caches the reply and rebuilds the
     * home exchange list.
     */
    private void loadHotTickets(boolean forceRefresh){
    	//加载热车票
    	boolean download = forceRefresh;
    	if(!forceRefresh){
    		// 24 is the age limit passed to isStale for the "hotticket" entry; a stale entry
    		// forces a download even when a cached copy exists.
    		download = midlet.store.isStale("hotticket", 24);
    	}
		if(!forceRefresh && !download){
			String s = midlet.store.get("hotticket");
			// A missing or very short cached string counts as no cache; the !download test below
			// then keeps a null string from being parsed.
			if(s == null || s.length() < 10){
				download = true;
			}
			try {
				if(!download && midlet.parser.parse(s)){
					hotTickets = midlet.parser.listPage;
				}
			} catch (WmlException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(download){
			// The query carries the default city and the ticket keyword, both replaced by "" when
			// null so that the encoder never receives null.
			String url = AppResources.getHotPath + "?target=ticket";
			if(this.defaultCity == null){
				this.defaultCity = "";
			}
			url += "&position=" + StringUtil.encode(this.defaultCity);
			url += "&key=";
			if(this.keyword == null){
				this.keyword = "";
			}
			url += StringUtil.encode(this.keyword);
			url += "&ts=0";
			this.midlet.network.request(url, 4400);
		}
    }
	/**
	 * Switches to newMode and prepares its view. With reload true the view is rebuilt from the
	 * current data; with reload false (Back and onPause) lists keep their state and the table
	 * cursor is restored. It always ends by rebuilding the soft keys and repainting.
	 */
	public final void setMode(int newMode, boolean reload) {
		// mode is assigned first because fillList, updateSoftkeys and getScreenId-based reloads
		// all read the new value.
		mode = newMode;
		String s;
		
		switch (newMode) {
	    	case 0 : //首页
	    		if(reload){
	    			// The tab bar is created once from its XML template and reused on every later
	    			// return to mode 0.
	    			if(this.tabBar == null){
	    				this.tabBar = new GameScreen(this.screen, this.midlet, this);
	    				this.tabBar.loadContent("/res/template/train.xml");
	    			}
	    			refreshLists(tabBar.pageIndex, false);
	    		}
	        	this.title = "　"+AppResources.trainTimeTitle;	         
				break;
			case 2 :
    			// The table modes get 2 px more height than the list views made in initScreen,
    			// which subtract 4.
    			Rect newBounds = new Rect(0, this.screen.getSoftKeyBarHeight()+2
                        , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 2);
                this.resultPanel.bounds = newBounds;
                
				this.fillList();
				// When returning with reload false, the cursor goes back to the row that was
				// opened, which onItemSelected or command 5100 saved in selectedIndex.
				if(!reload){
					this.resultPanel.setCursorRow(this.selectedIndex);
				}
				this.title = this.fromStation + " 到 "+this.toStation+" 的车次";
				System.gc();
				break;
			case 3 :
    			Rect newRect = new Rect(0, this.screen.getSoftKeyBarHeight()+2
                        , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 2);
                this.resultPanel.bounds = newRect;
                
				this.fillList();
				if (!reload) {
					this.resultPanel.setCursorRow(this.selectedIndex);
				}
				this.title = "经过 " + this.stationName+" 的所有车次";
				break;
			case 4 :
				this.title = this.selectedTrain.trainNo + " 途经站点";
    			Rect newRect2 = new Rect(0, this.screen.getSoftKeyBarHeight()+2
                        , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 2);
                this.resultPanel.bounds = newRect2;
                // With reload false the stop table keeps its rows; fillList rebuilds it only on
                // first entry from mode 11.
                if(reload){
                    this.fillList();
                }
				break;
			case 5 :
				this.title = "车票列表";
				if(reload){
					this.fillList();
				}
				break;
			case 6 : //车票详细
				this.title = "车票详情";
				// The detail view shows selectedTicket.basic directly, which is either the text
				// fetched by request 3356 or a stored item's basic.
				textView.setUrl(this.selectedTicket.basic);				
				if(reload){
					textView.load();
					// History is skipped only when the ticket was opened from the home mode while
					// the tab bar is on page 3, the history page, so reopening a history entry
					// does not add it again.
					if (savedModeTicket != 0 || tabBar.pageIndex != 3) {
						addSearchHistory(this.selectedTicket, 1);
					}					
				}
				break;
			case 7 :
				this.title = "售票点列表";
				if(reload){
					this.fillList();
				}
				break;
			case 8 : //售票点详细
				title = this.selectedOffice.title;				
				textView.setUrl(this.selectedOffice.basic);
				if(reload){
					textView.load();
					if (savedModeOffice != 0 || tabBar.pageIndex != 3) {
						addSearchHistory(this.selectedOffice, 2);
					}
				}
				break;			
			case 11 :
				// Fills the one-row summary table and selectedTrain from the train-number response
				// before the title below reads selectedTrain.
				collectTrainInfo(this.ticketResultsOffice);
    			Rect newRect4 = new Rect(0, this.screen.getSoftKeyBarHeight()+2
                        	, this.screen.getWidth(), GameCanvas.getDefaultSoftKeyBarHeight() * 2 + this.screen.font.getHeight() + 4);
                this.resultPanel.bounds = newRect4;                
                if (this.detailPanel != null) {
					Rect detailRect = new Rect(0, newRect4.bottom + 2
                            , this.screen.getWidth(), this.screen.getHeight() - newRect4.bottom - this.screen.getSoftKeyBarHeight() - 2);
                    this.detailPanel.setBounds(detailRect);
                }
                this.resultPanel.relayout();					
				// On reload the summary table takes focus, which makes updateSoftkeys choose the
				// train result menu. The train number alone is stored in history, so the history
				// branch can query it again.
				if(reload){
					this.resultPanel.selected = true;
					ListItem item = new ListItem();
					item.title = this.selectedTrain.trainNo;
					if (savedModeTrain != 0 || tabBar.pageIndex != 3) {
						addSearchHistory(item, 0);
					}
					if (this.detailPanel != null) {
						this.detailPanel.initialize();
						this.detailPanel.touched = false;
					}
				}
				this.title = this.selectedTrain.trainNo + "详情";				
				break;
			case 22:
				this.title = "我发布的转让火车票";
				// The list's selectedIndex is shown as the current page and maxItems as the page
				// count; for example, page 2 of 5 gives "(2/5)页".
				this.title += "   (" + this.ticketResults.selectedIndex + "/" + Integer.toString(this.ticketResults.maxItems) + ")页";
				if (reload) {
					this.fillList();
				}
				break;
			case 23:
				this.title = "我发布的求购火车票";
				this.title += "   (" + this.ticketResults.selectedIndex + "/" + Integer.toString(this.ticketResults.maxItems) + ")页";
				if (reload) {
					this.fillList();
				}
				break;
			case 24:
				this.title = "我收藏的列车";
				this.title += "   (" + this.ticketResults.selectedIndex + "/" + Integer.toString(this.ticketResults.maxItems) + ")页";
				if (reload) {
					this.fillList();
				}
				break;
			case 25:
				this.title = "我收藏的火车票";
				this.title += "   (" + this.ticketResults.selectedIndex + "/" + Integer.toString(this.ticketResults.maxItems) + ")页";
				if (reload) {
					this.fillList();
				}
				break;
			case 26:
				this.title = "我收藏的售票点";
				this.title += "   (" + this.ticketResults.selectedIndex + "/" + Integer.toString(this.ticketResults.maxItems) + ")页";
				if (reload) {
					this.fillList();
				}
				break;
            case 27:
                this.title = this.userProfile.username + "的资料";

                // The profile is rendered as markup for the text view, with each user field
                // escaped so that characters such as "<" cannot break the tags. The user tag
                // carries action "1".
                s = "<xml>用户名：";
                s += "<user action=\"1\">" + StringUtil.escapeXml(this.userProfile.username) + "</user><br/>";
                s += "<text color=\"black\">靓号：" + StringUtil.escapeXml(this.userProfile.lianghao) + "</text><br/>";
                s += "<text color=\"black\">昵称：" + StringUtil.escapeXml(this.userProfile.nickname) + "</text><br/>";
                // The phone line is written only when a number is present.
                if (this.userProfile.mobile != null && this.userProfile.mobile.length() > 0) {
                    s += "<text color=\"black\">手机：" + StringUtil.escapeXml(userProfile.mobile) + "</text><br/>";
                }
                s += "<text color=\"black\">性别：" + StringUtil.escapeXml(this.userProfile.gender) + "</text><br/>";
                s += "<text color=\"black\">出生年月日：" + StringUtil.escapeXml(this.userProfile.birthday) + "</text><br/>";
                s += "<text color=\"black\">城市：" + StringUtil.escapeXml(this.userProfile.city) + "</text><br/>";
                s += "<text color=\"black\">Email：：" + StringUtil.escapeXml(this.userProfile.email) + "</text><br/>";
                s += "<text color=\"black\">个人说明：" + StringUtil.escapeXml(this.userProfile.note) + "</text><br/>";
                s += "</xml>";
                
                textView.setUrl(s);
                textView.load();
                break;
            
            default:
                break;
        }
		
		// The soft keys depend on the new mode and on the lists just filled, so they are rebuilt
		// after the switch.
		this.updateSoftkeys();
		
		this.screen.repaint();
		
	}

    /**
     * For each item titled "train", parses the detail linked by its basic field, sets
     * selectedTrain to the first parsed train and shows that train as one row in resultPanel. When
     * several items match, the last successful parse wins; when none match, the panel and
     * selectedTrain keep their previous values.
     */
    private void collectTrainInfo(ContactList ticketResults){
        for(int i=0;ticketResults != null && i < ticketResults.size();i++){
            ListItem item = ticketResults.getContact(i);
            if(item.title.equals("train")){
            	Vector title = new Vector();
    			title.addElement("车次");
    			title.addElement("始发站");
    			title.addElement("终点站");
    			title.addElement("发时");
    			title.addElement("到时");
    			title.addElement("列车类型");
    			title.addElement("里程");
    			title.addElement("历时");
    			title.addElement("硬座");
    			title.addElement("软座");
    			title.addElement("硬卧上/中/下");
    			title.addElement("软卧上/下");
    			// A local rowData, separate from the field, so the list rows used by other modes
    			// are not touched.
    			Vector rowData = new Vector();
    			
    			Vector vec = new Vector();
                // The panel first receives the header with no rows, so a failed parse leaves an
                // empty table instead of the previous train.
                this.resultPanel.setData(title, rowData, false);
                try {
					if(this.netClient.parseTrainDetail(item.basic)){
                        // The header above and the values below must stay in the same order,
                        // twelve columns each.
                        this.selectedTrain = (this.netClient.trainResult.get(0));
                        vec.addElement(this.selectedTrain.trainNo);
                        vec.addElement(this.selectedTrain.startStation);
                        vec.addElement(this.selectedTrain.endStation);
                        vec.addElement(this.selectedTrain.departTime);
                        vec.addElement(this.selectedTrain.arriveTime);
                        vec.addElement(this.selectedTrain.trainType);
                        vec.addElement(this.selectedTrain.distance);
                        vec.addElement(this.selectedTrain.duration);
                        vec.addElement(this.selectedTrain.hardSeat);
                        vec.addElement(this.selectedTrain.softSeat);
                        vec.addElement(this.selectedTrain.hardSleeper);
                        vec.addElement(this.selectedTrain.softSleeper);
                        
                        rowData.addElement(vec);
                    }
				} catch (IOException e) {
					e.printStackTrace();
				} catch (WmlException e) {
					e.printStackTrace();
				}
    			
                // Set again after the row is added; setData receives the same Vector, so the panel
                // sees the new row.
                this.resultPanel.setData(title, rowData, false);
            }
            
        }
    	System.gc();
    }
	/**
	 * Sets the options and back commands, then picks the options menu, the enabled items and the
	 * center label for the current mode.
	 */
	private void updateSoftkeys() {
		this.screen.commandBar.setCommands(this.theme.optionsCommand, null, this.theme.backCommand);
		
		switch(this.mode){
			case 0 :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.trainMenu;
				this.screen.menu.items = this.paneRows;
                this.screen.commandBar.setCenterLabel("打开");
				break;
			case 2 :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.trainResultMenu;
				this.screen.menu.items = this.paneRows;
                this.screen.commandBar.setCenterLabel("打开");
				break;
			case 3 :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.stationMenu;
				this.screen.menu.items = this.paneRows;
                this.screen.commandBar.setCenterLabel("打开");
				break;
			case 4 :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.stopStationMenu;
				this.screen.menu.items = this.paneRows;
                this.screen.commandBar.setCenterLabel("打开");
				break;
			case 5 :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.pageNavMenu;
				this.screen.menu.items = this.paneRows;
				// Next page (5074) and previous page (5076) start disabled and are enabled from
				// the list's page counters. On page 1 of 3, previous stays disabled and next is
				// enabled.
				this.screen.menu.setDisabled(5074, true);
				this.screen.menu.setDisabled(5076, true);
				if(this.exchangeTickets != null && this.exchangeTickets.size() > 0){
					this.screen.menu.setDisabled(5203, false);
					this.screen.menu.setDisabled(5204, false);
					if(this.exchangeTickets.selectedIndex > 1){
						this.screen.menu.setDisabled(5076, false);
					}
					if(this.exchangeTickets.selectedIndex < this.exchangeTickets.maxItems){
						this.screen.menu.setDisabled(5074, false);
					}
                    this.screen.commandBar.setCenterLabel("打开");
				}
                
				break;
			case 7 :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.pageNavMenu;
				this.screen.menu.items = this.paneRows;
				this.screen.menu.setDisabled(5074, true);
				this.screen.menu.setDisabled(5076, true);
				if(this.sellTickets != null && this.sellTickets.size() > 0){
					if(this.sellTickets.selectedIndex > 1){
						this.screen.menu.setDisabled(5076, false);
					}
					if(this.sellTickets.selectedIndex < this.sellTickets.maxItems){
						this.screen.menu.setDisabled(5074, false);
					}
                    this.screen.commandBar.setCenterLabel("打开");
				}
				break;
			case 11 :
                this.paneRows = null;
				// In the train detail the menu follows focus: the summary table gives the train
				// result menu, and a touched detail panel gives the mail menu on an item of group
				// 3 or the footer menu otherwise. With neither focused the menu is empty.
				if(this.resultPanel != null && this.resultPanel.selected){
					this.paneRows = this.midlet.menus.trainResultMenu;
                    this.screen.commandBar.setCenterLabel("打开");
				}else if(this.detailPanel != null && this.detailPanel.touched){
					if(this.detailPanel.groupIndex == 3 && this.detailPanel.itemIndex >= 0){
						this.paneRows = this.midlet.menus.mailMenu;
                        this.screen.commandBar.setCenterLabel("查看用户详情");
					}else{
						this.paneRows = this.midlet.menus.footerMenu;
                        this.screen.commandBar.setCenterLabel("打开");
					}
				}
				this.screen.menu.items = this.paneRows;
				break;
				
			case 22:
			case 23:					
			case 24:
			case 25:			
			case 26:
                this.paneRows = null;
				this.paneRows = this.midlet.menus.deleteItemMenu;
                this.screen.menu.items = this.paneRows;
				// Paging and both delete items (5203 single, 5204 all) start disabled, and only a
				// non-empty list enables them.
				this.screen.menu.setDisabled(5074, true);
				this.screen.menu.setDisabled(5076, true);
				this.screen.menu.setDisabled(5203, true);
				this.screen.menu.setDisabled(5204, true);
				if(this.ticketResults != null && this.ticketResults.size() > 0){
					this.screen.menu.setDisabled(5203, false);
					this.screen.menu.setDisabled(5204, false);
					if(this.ticketResults.selectedIndex > 1){
						this.screen.menu.setDisabled(5076, false);
					}
					if(this.ticketResults.selectedIndex < this.ticketResults.maxItems){
						this.screen.menu.setDisabled(5074, false);
					}
                    this.screen.commandBar.setCenterLabel("打开");
				}
				break;
            case 27:
                this.paneRows = null;
				this.paneRows = this.midlet.menus.mailMenu;
                this.screen.menu.items = this.paneRows;
                // A null center label leaves the middle soft key without text in the profile view.
                this.screen.commandBar.setCenterLabel(null);
                break;
			default :
                this.paneRows = null;
				this.paneRows = this.midlet.menus.footerMenu;
				this.screen.menu.items = this.paneRows;
				this.screen.commandBar.setCenterLabel(null);
				break;
		}
		// Run last so that the train detail's center label follows the detail panel focus,
		// overriding the label set above.
		this.updateSoftkeyLabel();
	}

	/**
	 * Handles each network response by the id given to network.request. List responses are parsed,
	 * stored in the field for their mode and shown through setMode; empty or unparsable results
	 * show the no-result message instead. Both parse exceptions also end in that message.
	 */
	public final void onDataReceived(InputStream is, int id) {
		try {
			// Train-number query: the list is searched for its first item titled "train", whose
			// basic is parsed as the train detail.
			if(id == 3070){
				//查询列车时刻表
				boolean isAdd = false;
				String ticketUrl = null;
				// The old list is cleared before it is replaced; the replacement is whatever
				// listPage the parser now holds.
				if(this.ticketResultsOffice != null){
					this.ticketResultsOffice.clear();
				}
				if(this.netClient.parseListPage(is)){
					this.ticketResultsOffice = this.netClient.listPage;
					if(this.ticketResultsOffice != null && this.ticketResultsOffice.size() > 0){
						for(int i=0;i<this.ticketResultsOffice.size();i++){
							ListItem li = this.ticketResultsOffice.getContact(i);
							if(li.title.equals("train")){
								ticketUrl = li.basic;
								if(this.netClient.parseTrainDetail(ticketUrl)
								&& this.netClient.trainResult.size() > 0 ){	
									isAdd = true;
									// The return mode is saved only when coming from another mode,
									// so opening a train from within the detail does not make Back
									// lead to the detail again.
									if(this.mode != 11){
										this.savedModeTrain = this.mode;
									}
				        			this.setMode(11, true);
								}
								// Only the first "train" item is tried, whether or not its parse
								// succeeded.
								break;
							}
						}
					}
				}
				// Reached both when no "train" item exists and when its detail held no trains.
				if(!isAdd){
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3072){
				//站站查询
				boolean isAdd = false;
				// Station-to-station query: the same first-"train"-item rule, but its basic is
				// parsed as a transfer table shown in mode 2.
				String ticketUrl = null;
				ContactList listPage = null;
				if(this.trainTable != null){
					this.trainTable.clear();
				}
				if(this.netClient.parseListPage(is)){
					listPage = this.netClient.listPage;
				}
				if(listPage != null && listPage.size() > 0){
					for(int i=0;i<listPage.size();i++){
						ListItem li = listPage.getContact(i);
						if(li.title.equals("train")){
							ticketUrl = li.basic;
							if(this.netClient.parseTrainTransfer(ticketUrl)){
								this.trainTable = this.netClient.trainTransferResult;
								if(this.trainTable != null && this.trainTable.size() > 0){
									isAdd = true;
									setMode(2, true);
								}
							}
							break;
						}
					}
				}
				if(!isAdd){
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3074){
				//经过该站查询车次
				boolean isAdd = false;
				// Station query: the first "train" item's basic is parsed as the list of trains
				// stopping at stationName, shown in mode 3.
				String ticketUrl = null;
				ContactList listPage = null;
				if(this.stationList != null){
					this.stationList.clear();
				}
				if(this.netClient.parseListPage(is)){
					listPage = this.netClient.listPage;
				}
				if(listPage != null && listPage.size() > 0){
					for(int i=0;i<listPage.size();i++){
						ListItem li = listPage.getContact(i);
						if(li.title.equals("train")){
							ticketUrl = li.basic;
							if(this.netClient.parseStationList(ticketUrl)){
								this.stationList = this.netClient.stationResult;
								if(this.stationList != null && this.stationList.size() > 0){
									isAdd = true;
									setMode(3, true);
								}
							}
							break;
						}
					}
				}
				if(!isAdd){
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 4400){
				//取得热门转售列表
				String s = ResponseParser.readStreamText(is);
				if(s != null && s.length() > 0){
					if(this.netClient.parse(s)){
						this.midlet.store.write(s, "hotticket");
						this.hotTickets = this.netClient.listPage;
						// divideCity true rebuilds the home exchange list even though it already
						// exists and keeps refreshLists from requesting hot tickets again.
						refreshLists(1, true);
						this.screen.repaint();
					}
				}				
			}else if(id == 4401){
				//取得热门售票点列表
				String s = ResponseParser.readStreamText(is);
				if(s != null && s.length() > 0){
					if(this.netClient.parse(s)){
						this.midlet.store.write(s, "hotticketoffice");
						this.hotTicketsOffice = this.netClient.listPage;
						setMode(0, true);
					}
				}
			}else if(id == 3084){
				//取得车票搜索列表  								
				if(this.netClient.parseListPage(is)){
					// Ticket search results become the mode 5 list; the same id is used for
					// paging, so each new page replaces the list.
					this.exchangeTickets = this.netClient.listPage;
					if(this.exchangeTickets != null && this.exchangeTickets.size() > 0){						
						setMode(5, true);
					}else{
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				}else{
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3080 || id == 3089 ){
				//发布车票信息
				 this.screen.listPanel.showMessage(null, this.netClient.parseResult(is) ? AppResources.publishSuccessMsg : this.netClient.resultMessage, 3);
			}else if(id == 3075 ){				
				//取得售票点列表
		        if(this.netClient.parseListPage(is)){
		        	// Office list results become the mode 7 list; paging reuses id 3075.
		        	this.sellTickets = this.netClient.listPage;
		        	if(this.sellTickets != null && this.sellTickets.size() > 0){
		        		setMode(7, true);
					}else{
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				}else{
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}				
			}else if(id == 4152){
                //添加收藏
                this.midlet.parser.parseResult(is);
                this.screen.listPanel.showMessage(null, this.midlet.parser.resultMessage, 3);
            }else if(id == 3351){
				//请求查询求购列表
				if (this.netClient.parseListPage(is)) {
					// The personal lists 3350 to 3354 all store their page in ticketResults and
					// differ only in the mode they open (22 to 26).
					this.ticketResults = this.netClient.listPage;
					if (this.ticketResults != null && this.ticketResults.size() > 0) {
						setMode(23, true);						
					} else {
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				} else {
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3350){
				//我发布的转售火车票
				if (this.netClient.parseListPage(is)) {
					this.ticketResults = this.netClient.listPage;
					if (this.ticketResults != null && this.ticketResults.size() > 0) {
						setMode(22, true);
					} else {
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				} else {
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3352){
				//收藏列车
				if (this.netClient.parseListPage(is)) {
					this.ticketResults = this.netClient.listPage;
					if (this.ticketResults != null && this.ticketResults.size() > 0) {
						setMode(24, true);
					} else {
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				} else {
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3353){
				//收藏火车票
				if (this.netClient.parseListPage(is)) {
					this.ticketResults = this.netClient.listPage;
					if (this.ticketResults != null && this.ticketResults.size() > 0) {
						setMode(25, true);
					} else {
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				} else {
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3354){
				//收藏售票点
				if (this.netClient.parseListPage(is)) {
					this.ticketResults = this.netClient.listPage;
					if (this.ticketResults != null && this.ticketResults.size() > 0) {
						setMode(26, true);
					} else {
						this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				} else {
					this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}else if(id == 3356){
				//车票信息详细请求
				String s = ResponseParser.readStreamText(is);
				// Ticket detail: the response text replaces basic of the item that onItemSelected
				// prepared, and the current list mode (25) becomes the return mode.
				if(s != null){
					this.selectedTicket.basic = s;
					this.savedModeTicket = this.mode;
					setMode(6, true);
				}
			}else if(id == 3357){
				//售票点信息详细请求
				String s = ResponseParser.readStreamText(is);
				if(s != null){
					// Office detail: the same steps as the ticket detail, with selectedOffice, and
					// mode 8.
					this.selectedOffice.basic = s;
					this.savedModeOffice = this.mode;
					setMode(8, true);
				}
			}else if(id == 3034){
                //删除项
                if (this.netClient.parseResult(is)) {
                	// The removed row is the list view's selection, which is the item that command
                	// 5203 deleted; setMode with the same mode then redraws the shorter list.
                	int selectedItem = listView.selectedIndex;
                	this.ticketResults.removeContact(selectedItem);
					setMode(this.mode,true);
                }
                String message = this.netClient.resultMessage;
                this.screen.listPanel.showMessage(null, message, 3);
            }else if(id == 3026){
                //删除所有
                if (this.midlet.parser.parseResult(is)) {
                    // After a successful delete-all the local page is emptied and redrawn; the
                    // server message is shown in both cases.
                    if(this.ticketResults != null){
                    	this.ticketResults.clear();
                    }
                    setMode(this.mode,true);
                }
                this.screen.listPanel.showMessage(null, this.midlet.parser.resultMessage, 3);
            }else if (id == 4088) {
                if(this.midlet.parser.parseResult(is)){
                    String s = this.midlet.parser.resultMessage;
                    // On success the result message is itself the user record, parsed into
                    // userProfile and shown as mode 27, with the current mode kept for Back.
                    this.userProfile = this.midlet.parser.parseUser(s);
                    savedModeUser = mode;
                    setMode(27, true);
                }else{
                    String message = this.midlet.parser.resultMessage;
                    this.screen.listPanel.showMessage(null, message, -1);
                }
            }
		} catch (IOException e) {
			
			// Read or parse failures of any response fall back to the no-result message.
			this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
		} catch (WmlException e) {
			
			this.screen.listPanel.showMessage(null, AppResources.noResultMsg, 3);
		}
	}

    /**
     * Puts a copy of item at the front of searchHistory. The entry keeps its title, basic and id,
     * and type is stored as text. Duplicates are not merged, so opening the same train twice adds
     * two entries.
     */
    private void addSearchHistory(ListItem item, int type) {
    	if (this.searchHistory == null) {
    		this.searchHistory = new ContactList();
    	}
    	ListItem p = new ListItem();
    	p.title = item.title;
    	p.basic = item.basic;
    	p.id = item.id;
    	// extend records the kind of entry: 0 train, 1 ticket, 2 ticket office; id keeps the
    	// objectId. The searchhistory branch of onItemSelected reads extend to reopen the entry.
    	p.extend = new StringBuffer().append(type).toString();
    	// When full, the oldest entry (last) is removed before inserting. With visibleRows 6 and
    	// six entries, the list stays at six.
    	if (this.searchHistory.size() >= this.visibleRows) {
    		this.searchHistory.removeContact(this.searchHistory.size() - 1);
    	}
    	this.searchHistory.insertContact(p, 0);
        // Forces the history list on tab page 3 to be rebuilt on its next refresh.
        this.searchPanel = null;
    }
	/**
	 * Runs a command: form results (3070 to 3089 and 3073), menu items (5000s and 6000s), Back
	 * (4007) and network control. Most query commands only send a request; the view changes later
	 * in onDataReceived. Always returns 0.
	 */
	public final int handleCommand(int command, Object[] params) {
		String s = null;
		switch(command){
			case 3070 : //按车次查询
				// params[0] is the train number from the train form; the reply id 3070 leads to
				// mode 11.
				this.requestUrl = AppResources.searchPath;
				this.requestExtra = "";
				this.requestUrl += "?product=train&mainType=train";
				this.requestUrl += "&train=" + StringUtil.encode((String) params[0]);
				this.midlet.network.request(this.requestUrl + this.requestExtra, 3070);
				this.midlet.showCanvas(this.screen);
				// The home item that opened the form now shows the last query.
				if (this.pendingMenuItem != null) {
					this.pendingMenuItem.label = (String) params[0];
				}
				break;
			case 3071 :
				this.midlet.showCanvas(this.screen);
				// The text is kept, with null stored as "".
				this.ticketText = (String) params[0];
				if (this.ticketText == null) {
					this.ticketText = "";
				}
				break;
			case 3072 : //站站查询
				this.requestUrl = AppResources.searchPath;
				this.requestExtra = "";
				this.requestUrl += "?product=train&mainType=s2s";
				this.requestUrl += "&from=" + StringUtil.encode((String) params[0]);
				this.requestUrl += "&to=" + StringUtil.encode((String) params[1]);
				this.fromStation = (String) params[0];
				this.toStation = (String) params[1];
				this.midlet.network.request(this.requestUrl + this.requestExtra, 3072);
				this.midlet.showCanvas(this.screen);
				if (this.pendingMenuItem != null) {
					this.pendingMenuItem.label = (String) params[0] + "--" + (String) params[1];
				}
				break;
			case 3073 : //设置车票关键字
				this.midlet.showCanvas(this.screen);
				this.keyword = params[0].toString();
				ItemData keywordItem = this.tabBar.findById("tag3");
				if (keywordItem != null) {
					if (this.keyword != null && this.keyword.length() > 0) {
						keywordItem.label = "车票关键字：" + this.keyword;
						// Only a non-empty keyword is written to the store; clearing it changes
						// the label and the in-memory value but leaves the stored keyword as it
						// was.
						this.midlet.store.write(this.keyword, "ticketkeyword");
					} else {
						keywordItem.label = "点击选项设置关注";
					}
				}
				this.screen.repaint();
				break;
			case 3074 : //车站查询
				this.requestUrl = AppResources.searchPath;
				this.requestExtra = "";
				this.requestUrl += "?product=train&mainType=station";
				this.requestUrl += "&station=" + StringUtil.encode((String) params[0]);
				this.stationName = (String) params[0];
				this.midlet.network.request(this.requestUrl + this.requestExtra, 3074);
				this.midlet.showCanvas(this.screen);
				if (this.pendingMenuItem != null) {
					this.pendingMenuItem.label = (String) params[0];
				}
				break;
			case 3080 : //发布车票信息
				this.midlet.showCanvas(this.screen);
				// Publishes an offer from the twelve form fields in params, in the fixed order of
				// the query string; the reply only shows a message.
				this.requestUrl = AppResources.publishTicketPath;
				this.requestExtra = "";
				this.requestUrl += "?tid=" + StringUtil.encode((String) params[0])
						+ "&start=" + StringUtil.encode((String) params[1])
						+ "&dest=" + StringUtil.encode((String) params[2])
						+ "&tnum=" + StringUtil.encode((String) params[3])
						+ "&tel=" + StringUtil.encode((String) params[4])
						+ "&des=" + StringUtil.encode((String) params[5])
						+ "&date=" + StringUtil.encode((String) params[6])
						+ "&type=" + StringUtil.encode((String) params[7])
						+ "&ttype=" + StringUtil.encode((String) params[8])
						+ "&tscop=" + StringUtil.encode((String) params[9])
						+ "&sub=" + StringUtil.encode((String) params[10])
						+ "&price=" + StringUtil.encode((String) params[11]);
				this.midlet.network.request(this.requestUrl + this.requestExtra, 3080);
				break;
			case 3084 : //车票搜索
				// A new search restarts at page 1, and the full URL is kept so the paging commands
				// can ask for other pages.
				this.pageIndex = 1;
				this.midlet.showCanvas(this.screen);
				this.ticketSearchUrl = AppResources.searchPath;
				this.ticketSearchUrl += "?product=train&mainType=ticket&from=" + StringUtil.encode((String) params[0])
						+ "&to=" + StringUtil.encode((String) params[1])
						+ "&train=" + StringUtil.encode((String) params[2])
						+ "&date=" + StringUtil.encode((String) params[3])
						+ "&type=" + StringUtil.encode((String) params[4])
						+ "&tscope=" + StringUtil.encode((String) params[5])
						+ "&page=" + this.pageIndex;
				this.midlet.network.request(this.ticketSearchUrl, 3084);
				break;
			case 3089 : //发布车票信息
				// Same publish request as 3080 but with nine fields: description, scope and price
				// are left out.
				this.requestUrl = AppResources.publishTicketPath;
				this.requestExtra = "";
				this.requestUrl += "?tid=" + StringUtil.encode((String) params[0])
						+ "&start=" + StringUtil.encode((String) params[1])
						+ "&dest=" + StringUtil.encode((String) params[2])
						+ "&tnum=" + StringUtil.encode((String) params[3])
						+ "&tel=" + StringUtil.encode((String) params[4])
						+ "&date=" + StringUtil.encode((String) params[5])
						+ "&type=" + StringUtil.encode((String) params[6])
						+ "&ttype=" + StringUtil.encode((String) params[7])
						+ "&sub=" + StringUtil.encode((String) params[8]);
				this.midlet.showCanvas(this.screen);
				this.midlet.network.request(this.requestUrl + this.requestExtra, 3089);
				break;
			case 4007 : // Back
				// The value returned by getScreenId (8) is compared with midlet.screenId. If
				// this screen and mode are where the caller asked to return, control goes back to
				// the caller instead of to the home tab.
				if (this.getScreenId() == this.midlet.screenId && this.mode == this.midlet.screenArg) {
					this.releaseAll();
					this.midlet.goBack();
					break;
				}
				// Back from the home mode leaves the screen; from list and table modes it returns
				// to home without rebuilding it.
				if(this.mode == 0){
					this.releaseAll();
                    this.midlet.showMainMenu();
				}else if(this.mode == 3 ||  this.mode == 2 || this.mode == 7 || this.mode == 5
	    				|| this.mode == 24 || this.mode == 23 || this.mode == 26 || this.mode == 22 || this.mode == 25
	    				){
					 setMode(0, false);
				}else if(this.mode == 6){
					// Detail views return to the mode saved when they were opened, with reload
					// false so lists keep their position.
					setMode(this.savedModeTicket, false);
				}else if(this.mode == 8){
					setMode(this.savedModeOffice, false);
				}else if(this.mode == 11){
					setMode(this.savedModeTrain, false);
				}else if(this.mode == 4){
					// The stop table always returns to the train detail it was opened from.
					setMode(11, false);
				}else if(this.mode == 27){
                    setMode(this.savedModeUser, false);
                }
				System.gc();
				break;
			case 4015 : 
				this.midlet.showCanvas(screen);
				break;
				
			case 4017:
				// Cancels the request in progress.
				this.midlet.network.cancel();
				break;
				
			case 5009: //共享
				this.midlet.showText(this,AppResources.promotionText);
				break;
			
			case 5011 : 
				this.midlet.openHelp(this, this.getScreenId());  
				break;
			// All three share items produce text for the current mode through showDetailText.
			case 5022 : //车次
			case 5024 : //经停站
			case 5026 : //站
				showDetailText();
				break;
			case 5025 : //我的收藏
                this.releaseAll();
                this.midlet.showMainMenu();
				break;
			case 5074 : //下一页
				// A page index of 0, left by a previous-page at page 1, is treated as page 1.
				if(pageIndex == 0){
					pageIndex = 1;
				}
				if(this.mode == 5){
					//转让列表
					if (this.exchangeTickets != null && pageIndex < this.exchangeTickets.maxItems) {
						// The page is advanced only while below the list's maxItems; for example,
						// page 2 of 3 asks for page 3, and page 3 of 3 sends nothing.
						pageIndex += 1;
						s = buildPageUrl(this.ticketSearchUrl, this.pageIndex);
						this.midlet.network.request(s, 3084);			
					}					
				}else if(this.mode == 7){
					//出售列表
					if (this.sellTickets != null && pageIndex < this.sellTickets.maxItems) {
						pageIndex += 1;
						s = buildPageUrl(this.sellSearchUrl, this.pageIndex);
						this.midlet.network.request(s, 3075);
					}
				}else if ((this.mode == 23 || this.mode == 22 || this.mode == 24 || this.mode == 25 || this.mode == 26)) {
					if (this.ticketResults != null && pageIndex < this.ticketResults.maxItems) {
						pageIndex += 1;
						// The personal lists share buySearchUrl; the reply id picks which mode the
						// answer opens.
						s = buildPageUrl(this.buySearchUrl, this.pageIndex);
						if (this.mode == 23) {
							this.midlet.network.request(s, 3351);
						}else if (this.mode == 22) {
							this.midlet.network.request(s, 3350);
						}else if (this.mode == 24) {
							this.midlet.network.request(s, 3352);
						}else if (this.mode == 25) {
							this.midlet.network.request(s, 3353);
						}else if (this.mode == 26) {
							this.midlet.network.request(s, 3354);
						}				
					}
				}
				break;
			case 5076 : //上一页
				if(this.pageIndex == 0){
					this.pageIndex = 1;
				}
				// The index is lowered before the check: from page 1 it becomes 0 and nothing is
				// sent, and from page 3 it becomes 2, which is then requested.
				this.pageIndex--;
				if(this.pageIndex < 1){
					break;
				}
				if(this.mode == 5){
					//转让列表
					s = buildPageUrl(this.ticketSearchUrl, this.pageIndex);
					this.midlet.network.request(s, 3084);
				}else if(this.mode == 7){
					//出售列表
					s = buildPageUrl(this.sellSearchUrl, this.pageIndex);
					this.midlet.network.request(s, 3075);
				}else if ((this.mode == 23 || this.mode == 22 || this.mode == 24 || this.mode == 25 || this.mode == 26)) {
					s = buildPageUrl(this.buySearchUrl, this.pageIndex);
					if (this.mode == 23) {
						this.midlet.network.request(s, 3351);
					}else if (this.mode == 22) {
						this.midlet.network.request(s, 3350);
					}else if (this.mode == 24) {
						this.midlet.network.request(s, 3352);
					}else if (this.mode == 25) {
						this.midlet.network.request(s, 3353);
					}else if (this.mode == 26) {
						this.midlet.network.request(s, 3354);
					}				
				}
				break;			
			case 5100 ://数据转发
				// Builds a share item for the train or station in view and passes it to screen 21
				// through navigate. Modes other than 11, 2, 3 and 4 send an empty item.
				ListItem it = new ListItem();
				if(this.mode == 11){
					s = this.selectedTrain.trainNo;
					it.title = s;
					it.basic = "http://www.ticket-portal.example/train/train/" + s;
					it.extend = "http://www.ticket-portal.example/train/train_list.html?train=" + s;
				}else if(this.mode == 2){
	    			// In the table modes the item comes from the cursor row, and selectedIndex is
	    			// also updated so Back restores this row.
	    			this.selectedIndex = this.resultPanel.cursorRow;
	    			s = this.trainTable.get(this.selectedIndex).trainNo;
					it.title = s;
					it.basic = "http://www.ticket-portal.example/train/train/" + s;
					it.extend = "http://www.ticket-portal.example/train/train_list.html?train=" + s;					
				}else if(this.mode == 3){
	    			this.selectedIndex = this.resultPanel.cursorRow;
	    			s = this.stationList.getStation(selectedIndex).trainNo;
					it.title = s;
					it.basic = "http://www.ticket-portal.example/train/train/" + s;
					it.extend = "http://www.ticket-portal.example/train/train_list.html?train=" + s;					
    			}else if(this.mode == 4){
	    			int index = this.resultPanel.cursorRow;
	    			s = this.stationItems.get(index).station;
					it.title = s;
					it.basic = "http://www.ticket-portal.example/train/station/" + s;
					it.extend = "http://www.ticket-portal.example/train/station.html?city=" + s;					
    			}
				Object[] args = new Object[3];
				args[0] = it;
				args[1] = String.valueOf(1);
				args[2] = String.valueOf(0);
				this.midlet.navigate(this,21,0,args);
				break;				
			case 5203 : //删除项
				// The item to delete is the list view's selection. Entries 22 and 23 are deleted
				// by id, and favourites (24 to 26) by their stored link in extend.
				int selectedItem = this.listView.selectedIndex;
				ListItem item = this.ticketResults.getContact(selectedItem);
				String url = "";
				if (this.mode == 23) {
					url = AppResources.deletePath + "?product=trainticket&type=2&objectId=" + item.id;
				}else if (this.mode == 22) {
					url = AppResources.deletePath + "?product=trainticket&type=1&objectId=" + item.id;
				}else if(this.mode == 24){
					url = AppResources.deleteFavPath + "?product=train";
					s = item.extend;
					try {
						// The link is percent-encoded byte by byte and then passed through
						// StringUtil.encode as the uri value. An encoding failure is only printed,
						// and the link is sent as it was.
						s = urlEncodeBytes(s.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url += "&uri=" + StringUtil.encode(s);
					
				}else if(this.mode == 25){
					url = AppResources.deleteFavPath + "?product=trainticket";
					s = item.extend;
					try {
						s = urlEncodeBytes(s.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url += "&uri=" + StringUtil.encode(s);
				}else if(this.mode == 26){
					url = AppResources.deleteFavPath + "?product=trainoffice";
					s = item.extend;
					try {
						s = urlEncodeBytes(s.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url += "&uri=" + StringUtil.encode(s);
				}
				this.midlet.network.request(url, 3034);
				
				break;
			case 5204 : //删除所有
				url = "";
				if (this.mode == 23) {
					url = AppResources.deleteAllPath + "?product=trainticket&type=2";
				}else if (this.mode == 22) {
					url = AppResources.deleteAllPath + "?product=trainticket&type=1";
				}else if(this.mode == 24){
					url = AppResources.clearFavPath + "?product=train";
				}else if(this.mode == 25){
					url = AppResources.clearFavPath + "?product=trainticket";
				}else if(this.mode == 26){
					url = AppResources.clearFavPath + "?product=trainoffice";
				}
				// With a mode other than 22 to 26 the url stays "" and is still requested.
				this.midlet.network.request(url, 3026);
				break;
			case 5800 : //添加至收藏
				s = null;
				String uri = null;
				// In the train detail the favourite is the selected train, with its number as both
				// title and uri.
				if (this.mode == 11) {
					s = this.selectedTrain.trainNo;
					uri = s;
					this.requestUrl = AppResources.addFavPath;
					this.requestUrl += "?product=train&title=" + StringUtil.encode(s);
		    		this.requestUrl += "&uri=" + StringUtil.encode(uri);
		    		this.midlet.network.request(this.requestUrl, 4152);
				}
				
				// In modes 2 and 3 the favourite is the train on the cursor row. Mode 3 also
				// percent-encodes the uri first, while modes 11 and 2 do not.
				if(this.mode == 2){
					s = this.trainTable.get(this.resultPanel.cursorRow).trainNo;
					uri = s;
					this.requestUrl = AppResources.addFavPath;
					this.requestUrl += "?product=train&title=" + StringUtil.encode(s);
		    		this.requestUrl += "&uri=" + StringUtil.encode(uri);
		    		this.midlet.network.request(this.requestUrl, 4152);
		    		break;
				}
				if(this.mode == 3){
					s = this.stationList.getStation(this.resultPanel.cursorRow).trainNo;
					uri = s;
					this.requestUrl = AppResources.addFavPath;
					this.requestUrl += "?product=train&title=" + StringUtil.encode(s);
					try {
						uri = urlEncodeBytes(uri.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		    		this.requestUrl += "&uri=" + StringUtil.encode(uri);
		    		this.midlet.network.request(this.requestUrl, 4152);
    			}    			
    			break;
			case 5930 : //取得用户信息
				s = null;
				// From the train detail the user name would come from the detail panel. Elsewhere
				// it is params[0], as passed by handleAction for a user link; the profile view
				// itself sends nothing.
				if(this.mode == 11){
					if(this.detailPanel != null && this.detailPanel.groupIndex == 3){
						int index = this.detailPanel.itemIndex;
						if(this.sellList.children != null && this.sellList.children.size() > 0){
							this.sellList.children.elementAt(index);
						}
					}			
				}else if(this.mode != 27 && params != null && params.length > 0){
					s = params[0].toString();
				}
				// The request is sent only when s holds a name.
				if(s != null){
					this.midlet.network.request(AppResources.getUserInfoPath + "?user=" + StringUtil.encode(s), 4088);
				}
				break;
			case 6301 : //更新热车票
                // Forces a download even when the cache is fresh.
                this.loadHotTickets(true);   
				break;
			case 6303 : //编辑关键字
				EditForm keyForm = new EditForm("输入关键字");
				String str5 = "关键字可以设置多个。如果您需要设置多个关键字请用\";\"隔开";
				if(this.keyword == null){
					this.keyword = "";
				}
				Object[] args6303 = new Object[3];
				args6303[0] = str5;
				args6303[1] = this.keyword;
				// The form receives the hint text, the current keyword and the string "3073", the
				// same number as the case above that stores the keyword.
				args6303[2] = "3073";
				this.midlet.showForm(keyForm, this, args6303);
				break;
		}
		return 0;
	}
	/**
	 * Percent-encodes a byte array. Bytes found in the allowed-character string are appended
	 * unchanged, and every other byte becomes "%" and two lowercase hex digits. For example, a
	 * space (0x20) becomes "%20", a newline (0x0A) becomes "%0a", and "http:" becomes "http%3a".
	 */
	private static String urlEncodeBytes(byte[] vals)
    {
        StringBuffer  sb = new StringBuffer();
        // The allowed characters are letters, digits and the listed punctuation; "/" and ":" are
        // not among them.
        byte[] bc = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!-_.()*;@+$[]!\\\'()~".getBytes();        
        for (int i = 0; i < vals.length; ++i)
        {
            // A byte above 0x7F is negative, and the cast sign-extends it. For example, 0xE4
            // becomes the char 0xFFE4, whose hex string "ffe4" is cut to "e4" below.
            char cc = (char)vals[i];
            int j = 0;
            for (j = 0; j < bc.length; ++j)
            {
                if ((byte)cc == bc[j])
                    break;
            }
            
            if (j < bc.length)
                sb.append(cc);
            else
            {
                sb.append("%");
                // Values up to 0x0F get a leading zero so that every escape has two digits.
                if (cc <= 0x0f)
                    sb.append("0");
                String s = Integer.toHexString(cc);
				if (s.length() > 2) {
					sb.append(s.substring(s.length() - 2)); // 负字节会产生更长的十六进制串，只取末两位
				} else {
					sb.append(s);
				}
            }
        }
        return sb.toString();
	}

    /**
     * Builds the share text for the train, transfer row, station row or stop list currently in
     * view and shows it through midlet.showText. In any other mode, or with an empty list, only
     * the heading line is shown.
     */
    private void showDetailText(){
    	String s = AppResources.shareTrainText + "\n";

        if(this.mode == 11){        	
        	s += "车次：" + this.selectedTrain.trainNo + "\n";
        	s += "起止站点：" + this.selectedTrain.startStation + ">>" + this.selectedTrain.endStation + "\n";
        	s += "运行时间：" + this.selectedTrain.departTime + ">>" + this.selectedTrain.arriveTime + "\n";
        	s += "全程：" + this.selectedTrain.distance + "\n";
        	 // Train numbers containing "D" label the two seat prices as first and second class;
        	 // other trains list the hard seat, soft seat and the two sleeper prices.
        	 if(this.selectedTrain.trainNo.indexOf("D") >= 0){
        		 s += "一等座:" + this.selectedTrain.hardSeat + " 二等座:" + this.selectedTrain.softSeat;
        	 }else{
        		 s += "硬座:" + this.selectedTrain.hardSeat + " 软座:" + this.selectedTrain.softSeat + " 硬卧下:" + this.selectedTrain.hardSleeper
        		 + " 软卧下:" + this.selectedTrain.softSleeper;
        	 }
  
        }else if(this.mode == 2){

        	if(this.trainTable != null && this.trainTable.size() > 0){
	        	int selectedItem = this.resultPanel.cursorRow;
				TrainTransfer trainItem = this.trainTable.get(selectedItem);
				s += "车次：" + trainItem.trainNo + "\n";
				s += "起止站点：" + trainItem.startStation + trainItem.endStation + "\n";
				s += "类型：" + trainItem.trainType + "\n";
				s += trainItem.departTime + " 离开 " + this.fromStation + "\n";
				s += trainItem.arriveTime + " 到达 " + this.toStation + "\n";
				s += "历时：" + trainItem.duration;
        	}
        }else if(this.mode == 3){
        	if(this.stationList != null && this.stationList.size() > 0){
	        	int selectedItem = this.resultPanel.cursorRow;
				TextRecord re = this.stationList.getStation(selectedItem);
				s += "车次：" + re.trainNo + "\n";
				s += "起止站点：" + re.startStation + re.endStation + "\n";
				s += "类型：" + re.trainType + "\n";
				s += "列车在 " +this.stationName + " 停靠时间 " + re.arriveTime + ">>" + re.departTime;
        	}
        }else if(this.mode == 4){
        	if(this.stationItems != null && this.stationItems.size() > 0){
        		s += selectedTrain.trainNo + "次所有途经站点：\n";
				
	        	// The stops are joined into one line: the first station with its departure time,
	        	// each later one after "-" with its arrival time. For example, stops A (dep 08:00)
	        	// and B (arr 09:10) give "A08:00-B09:10".
	        	for(int i=0;i<this.stationItems.size();i++){
	        		Entry item4 = this.stationItems.get(i);
	        		if(i == 0){
	        			s += item4.station + item4.departTime;
	        		}else{
	        			s += "-" + item4.station + item4.arriveTime;
	        		}
	        	}
        	}
        }
        this.midlet.showText(this, s);
    }
	/**
	 * Passes the key to the view of the current mode, then treats the mapped code 8 or the '5' key
	 * as selection. The home mode hands the key to the tab bar and returns at once, so none of the
	 * later steps run there.
	 */
	public final void onKeyPressed(int keyCode) {
        int sk = this.screen.mapKeyCode(keyCode);
        if(this.mode == 0){
            this.tabBar.onKey(keyCode);
			return;
		}
		if(this.mode == 7 || this.mode == 5 
				|| this.mode == 24 || this.mode == 23 || this.mode == 26
				|| this.mode == 22 || this.mode == 25){
			this.listView.keyPressed(keyCode);
			// In the paged lists, the mapped code 2 or the '4' key asks for the previous page, and
			// the mapped code 5 or the '6' key asks for the next.
			if(sk == 2 || keyCode == '4'){
				this.handleCommand(5076,null);
			}
			if(sk == 5 || keyCode == '6'){
				this.handleCommand(5074,null);
			}
		}else if(this.mode == 4 || this.mode == 3 || this.mode == 2){
			if(this.resultPanel != null){
				this.resultPanel.handleKey(keyCode);
			}
		}else if(this.mode == 11){
			this.resultPanel.handleKey(keyCode);
		}else if((this.mode == 8 || this.mode == 6 || this.mode == 27) && this.textView != null){
			this.textView.handleKey(keyCode);
		}
		if(sk == 8 || keyCode == '5'){
			this.onItemSelected();			
		}
		System.gc();
		this.updateSoftkeyLabel();
        this.screen.repaint();
	}
	/**
	 * Acts on the selected row of the current mode: opens a detail view straight away for local
	 * data, or sends a request whose reply in onDataReceived opens the next view. The return mode
	 * is saved before entering detail views.
	 */
	private void onItemSelected(){
    	ListItem item;
    	if(this.mode == 5){
	    	if(this.listView != null){
	    		int selectedItem = this.listView.selectedIndex;
				// The list view index is used directly as the index into the list whose labels
				// fillList built, so both must come from the same list.
				item = this.exchangeTickets.getContact(selectedItem);
				this.selectedTicket = item;
				this.savedModeTicket = 5;
				setMode(6, true);
    		}
	    }else if(this.mode == 7){
	    	if(this.listView != null){
	    		int selectedItem = this.listView.selectedIndex;
				item = this.sellTickets.getContact(selectedItem);
				this.selectedOffice = item;
				this.savedModeOffice = 7;
				setMode(8, true);
    		}

    	}else if(this.mode == 2){
    		
    		// The cursor row is kept so that Back from the train detail returns to it, and the
    		// train number is queried with id 3070.
    		this.selectedIndex = this.resultPanel.cursorRow;
			String s = this.trainTable.get(this.selectedIndex).trainNo;
	
			this.requestUrl = AppResources.searchPath;
			this.requestUrl += "?product=train&mainType=train";
	    	this.requestUrl += "&train=" + StringUtil.encode(s);
			this.requestExtra = "";
			this.midlet.network.request(this.requestUrl + this.requestExtra, 3070);
			
		}else if(this.mode == 3){
    		
    		this.selectedIndex = this.resultPanel.cursorRow;
			String s =  this.stationList.getStation(selectedIndex).trainNo;
	
			this.requestUrl = AppResources.searchPath;
			this.requestUrl += "?product=train&mainType=train";
	    	this.requestUrl += "&train=" + StringUtil.encode(s);
			this.requestExtra = "";
			this.midlet.network.request(this.requestUrl + this.requestExtra, 3070);
			
    	}else if(this.mode == 11){
    		// Only a focused summary table opens the stop table; a selection inside the detail
    		// panel does nothing here.
    		if(this.resultPanel.selected){
    			this.stationItems = this.selectedTrain.stops;
    			this.setMode(4, true);
    		}
    	}else if(this.mode == 4){
    		int selectedItem = this.resultPanel.cursorRow;
			// Stops are looked up by station name with id 3074, which replaces the mode 3 list.
			String s =  this.stationItems.get(selectedItem).station;
			this.stationName = s;
	
			this.requestUrl = AppResources.searchPath;
			this.requestExtra = "";
			this.requestUrl += "?product=train&mainType=station";
			this.requestExtra = "";
	    	this.requestUrl += "&station=" + StringUtil.encode(s);
			this.midlet.network.request(this.requestUrl + this.requestExtra, 3074);
			
    	}else if(this.mode == 6){
    		// Detail views act on the item selected in the text view; handleAction ignores a null
    		// item.
    		handleAction(this.textView.getSelectedItem(),this.selectedTicket,1);
    	}else if(this.mode == 8){
    		handleAction(this.textView.getSelectedItem(),this.selectedOffice,2);
    	}else if (this.mode == 23 || this.mode == 22) {
	    	if(this.listView != null){
	    		int selectedItem = this.listView.selectedIndex;
	    		// Published tickets open from the list item itself, whose basic is shown as the
	    		// detail text.
	    		this.selectedTicket = this.ticketResults.getContact(selectedItem);
	    		this.savedModeTicket = this.mode;
				setMode(6, true);
				return;
    		}
    	}else if (this.mode == 24) {//收藏列车
	    	if(this.listView != null){
	    		int selectedItem = this.listView.selectedIndex;
	    		item = this.ticketResults.getContact(selectedItem);
	    		
	    		//查询列车时刻表
				this.requestUrl = AppResources.searchPath;
				this.requestUrl += "?product=train&mainType=train";
		    	// A favourite train stores its number in extend, which is queried as a train
		    	// number.
		    	this.requestUrl += "&train=" + StringUtil.encode(item.extend);
				this.midlet.network.request(this.requestUrl, 3070);    				    				
    		}    		
    	}else if (this.mode == 25) {//收藏火车票
	    	if(this.listView != null){
	    		int selectedItem = this.listView.selectedIndex;
	    		item = this.ticketResults.getContact(selectedItem);
	    		String value = "";
	    		String s = item.extend;
	    		// 从链接中取出 objectId 的值
	    		if (s != null) {
					int p = 0;
					// Takes the objectId value out of the stored link. For example,
					// "...&objectId=123&x=1" gives "123". Without "objectId=", everything before
					// the first "&" is used.
					int p1 = s.indexOf("objectId=");
					if (p1 >= 0) {
						s = s.substring(p1 + 9);
					}
					// A "&" at position 0 is not treated as a separator, so the whole remaining
					// string becomes the id.
					int p2 = s.indexOf("&");
					if (p2 > 0) {
						value = s.substring(0, p2);
					} else {
						value = s;
					}
				}
	    		this.selectedTicket = null;
	    		this.selectedTicket = new ListItem();
	    		this.selectedTicket.title = item.title;    				
	    		this.selectedTicket.id = value;
	    		// The stored link itself is requested; its reply (3356) fills basic of this fresh
	    		// item and opens mode 6, with the id kept for comments and favourites.
	    		this.midlet.network.request(item.extend, 3356);
	    		
    		}
    		
    	}else if (this.mode == 26) {//收藏售票点
	    	if(this.listView != null){
	    		int selectedItem = this.listView.selectedIndex;
	    		item = this.ticketResults.getContact(selectedItem);
	    		
	    		String value = "";
	    		String s = item.extend;
	    		if (s != null) {
					int p = 0;
					int p1 = s.indexOf("objectId=");
					if (p1 >= 0) {
						s = s.substring(p1 + 9);
					}
					int p2 = s.indexOf("&");
					if (p2 > 0) {
						value = s.substring(0, p2);
					} else {
						value = s;
					}
				}
	    		this.selectedOffice = null;
	    		this.selectedOffice = new ListItem();
	    		this.selectedOffice.title = item.title;    				
	    		this.selectedOffice.id = value;
	    		this.midlet.network.request(item.extend, 3357);
	    		
    		}
    		
    	}
    }
    /**
     * Carries out the action of an item tapped in the ticket or office detail. title.arrival names
     * the action, item is the ticket or office shown, and type is 1 for a ticket and 2 for an
     * office.
     */
    private void handleAction(TrainInfo2 title, ListItem item, int type){
		if(title == null){
			return;
		}
		String s = null;
		// The action text is compared with the comment, all-comments and favourite values from
		// AppResources and with the literal "phone" and "user".
		String s2 = title.arrival;
		if(s2.equals(AppResources.commentType)){
			
			Object[] args = new Object[3];
            ListItem r = new ListItem();
			r.title = item.title; 
			if(type == 1){
				r.basic = "http://www.ticket-portal.example/train/ticket/" + item.id;
				r.extend = "http://www.ticket-portal.example/train/ticket_details.html?id=" + item.id;
			}else if(type == 2){
				r.basic = "http://www.ticket-portal.example/train/ticketoffice/" + item.id;
				r.extend = "http://www.ticket-portal.example/train/office_details.html?id=" + item.id;
			}
			
			args[0] = r;
			args[1] = String.valueOf(1);
			args[2] = String.valueOf(0);
			// The comment screens (screen 21) open only for items whose type is 1; the last
			// argument passed to navigate is 0 for comments and 1 for all comments.
			if(title.type == 1){
				this.midlet.navigate(this,21,0,args);
			}
		}else if(s2.equals(AppResources.allCommentType)){
			
			Object[] args = new Object[3];
			ListItem r = new ListItem();
			r.title = item.title;
			r.basic = item.extend;
			if(type == 1){
				r.basic = "http://www.ticket-portal.example/train/ticket/" + item.id;
				r.extend = "http://www.ticket-portal.example/train/ticket_details.html?id=" + item.id;
			}else if(type == 2){
				r.basic = "http://www.ticket-portal.example/train/ticketoffice/" + item.id;
				r.extend = "http://www.ticket-portal.example/train/office_details.html?id=" + item.id;
			}			
			args[0] = r;			
			args[1] = String.valueOf(1);
			args[2] = String.valueOf(1);
			if(title.type == 1){
				this.midlet.navigate(this,21,1,args);
			}
					
		}else if(s2.equals(AppResources.favType)){
			if(type == 1){
				this.requestUrl = AppResources.addFavPath;
				this.requestUrl += "?product=trainticket&title=" + StringUtil.encode(item.title);
				
				// The favourite's uri is a detail link on the mobile host carrying the product and
				// objectId, percent-encoded byte by byte and then encoded again as a parameter.
				s = "http://" + AppResources.mobileHost + AppResources.detailPath;

				s += "?product=trainticket&objectId=" + item.id;
				try {
					s = TrainScreen.urlEncodeBytes(s.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    		this.requestUrl += "&uri=" + StringUtil.encode(s);
	    		this.midlet.network.request(this.requestUrl, 4152);
			}else if(type == 2){
				this.requestUrl = AppResources.addFavPath;
				this.requestUrl += "?product=trainoffice&title=" + StringUtil.encode(item.title);
				s = "http://" + AppResources.mobileHost + AppResources.detailPath;
	    		s += "?product=trainoffice&objectId=" + item.id;
	    		try {
					s = urlEncodeBytes(s.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    		this.requestUrl += "&uri=" + StringUtil.encode(s);
	    		this.midlet.network.request(this.requestUrl, 4152);
			}
		}else if(s2.equals("phone")){
			s = title.number;
			if(s != null){
				// The number is cut after the first full-width colon and then after the first
				// ASCII colon. For example, "电话：123" gives "123", and "tel:123" also gives "123".
				int p1 = s.indexOf("：");
				if(p1 >= 0){
					s = s.substring(p1 + 1);
				}
				p1 = s.indexOf(":");
				if(p1 >= 0){
					s = s.substring(p1 + 1);
				}
			}
			// The number is handed to the platform as a tel: request. A failed request is only
			// printed.
			s = "tel:" + s;
			try {
				this.midlet.platformRequest(s);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}			
		}else if(s2.equals("user")){
            // User links fetch that user's profile through the 5930 command.
            this.handleCommand(5930, new Object[]{title.number});

		}
		
	}
	/**
	 * Rebuilds rowData for the current mode, reusing the same Vector except for the stop table (4), whose
	 * new Vector leaves the list it was opened from its items. Table modes (2, 3, 4) get a
	 * header Vector whose column order must match the order in which each row's fields are added.
	 * List modes get numbered strings starting from "(1)".
	 */
	private void fillList(){
		// The stop table gets a new Vector, so the rows of the table it was opened from are left
		// intact.
		if(this.rowData != null && this.mode != 4){
			this.rowData.removeAllElements();
		}else{
			this.rowData = new Vector();
		}
		Vector r = null;
		if(this.mode == 2){
			if(this.trainTable != null){
				for(int i=0;i<this.trainTable.size();i++){
					TrainTransfer re = this.trainTable.get(i);
					if(re != null){
						r = new Vector();
						r.addElement(re.trainNo);
						r.addElement(re.startStation);
						r.addElement(re.endStation);
						r.addElement(re.trainType);
						r.addElement(re.departStation);
						r.addElement(re.departTime);
						r.addElement(re.arriveStation);
						r.addElement(re.arriveTime);
						r.addElement(re.duration);
						r.addElement(re.hardSeat);
						r.addElement(re.softSeat);
						r.addElement(re.hardSleeper);
						r.addElement(re.softSleeper);
						this.rowData.addElement(r);
					}					
				}
			}
		}else if(this.mode == 3){
			if(this.stationList != null){
				for(int i=0;i<this.stationList.size();i++){
					TextRecord re = this.stationList.getStation(i);
					if(re != null){
						r = new Vector();
						r.addElement(re.trainNo);
						r.addElement(re.startStation);
						r.addElement(re.endStation);
						r.addElement(re.arriveTime);
						r.addElement(re.departTime);
						r.addElement(re.trainType);
						this.rowData.addElement(r);
					}					
				}
			}
		}else if(this.mode == 4){
			if(this.stationItems != null){
				for(int i=0;i<this.stationItems.size();i++){
					r = new Vector();
					Entry re = this.stationItems.get(i);
                    r.addElement(re.station);
					r.addElement(re.arriveTime);
					r.addElement(re.departTime);
					r.addElement(re.duration);
					r.addElement(re.distance);
					r.addElement(re.hardSeat);
					r.addElement(re.softSeat);
					r.addElement(re.hardSleeper);
					r.addElement(re.softSleeper);
					this.rowData.addElement(r);
				}
			}
		}else if(this.mode == 5){//车票列表
			if(this.exchangeTickets != null){
				for(int i=0;i<this.exchangeTickets.size();i++){
					// List rows are numbered from 1 in the order of the data list; for example,
					// the first ticket shows as "(1) " followed by its title.
					String newDescr = "(" + Integer.toString(i + 1) + ") " 
							+ this.exchangeTickets.getContact(i).title;
					this.rowData.addElement(newDescr);
				}
			}
		}else if(this.mode == 7){//售票点列表
			if(this.sellTickets != null){
				for(int i=0;i<this.sellTickets.size();i++){
					ListItem re = this.sellTickets.getContact(i);
					if(re != null){
						// Office rows add the extend text on a second line after "\r\n"; null
						// entries are skipped.
						String newDescr = "(" + Integer.toString(i + 1) + ") " 
						+ re.title + "\r\n" + re.extend;
						this.rowData.addElement(newDescr);
					}					
				}
			}
		}else if ((this.mode == 22 || this.mode == 23
                || this.mode == 24 || this.mode == 25
                || this.mode == 26)) {
			if(this.ticketResults != null){
				for(int i=0;i<this.ticketResults.size();i++){
					ListItem re = this.ticketResults.getContact(i);			
					String newDescr = "(" + Integer.toString(i + 1) + ") " 
					+ re.title;
					this.rowData.addElement(newDescr);
				}
			}		
		}
		if(this.mode == 4){
			Vector ss = new Vector();
			ss.addElement("车站");
			ss.addElement("到时");
			ss.addElement("发时");
			ss.addElement("历时");
			ss.addElement("里程");
			ss.addElement("硬座");
			ss.addElement("软座");
			ss.addElement("硬卧上/中/下");
			ss.addElement("软卧上/下");
			this.resultPanel.setData(ss, this.rowData, true);
			this.resultPanel.relayout();
			this.resultPanel.selected = true;
		}else{
			if(this.mode == 2){
				Vector ss = new Vector();
				ss.addElement("车次");
				ss.addElement("始发站");
				ss.addElement("终点站");
				ss.addElement("列车类型");
				ss.addElement("发站");
				ss.addElement("发时");
				ss.addElement("到站");
				ss.addElement("到时");
				ss.addElement("历时");
				ss.addElement("硬座");
				ss.addElement("软座");
				ss.addElement("硬卧上/中/下");
				ss.addElement("软卧上/下");
				this.resultPanel.setData(ss, this.rowData, false);
				this.resultPanel.relayout();
				this.resultPanel.selected = true;
			}else if(this.mode == 3){
				Vector ss = new Vector();
				ss.addElement("车次");
				ss.addElement("始发站");
				ss.addElement("终点站");
				ss.addElement("到时");
				ss.addElement("发时");
				ss.addElement("列车类型");
				this.resultPanel.setData(ss, this.rowData, false);
				this.resultPanel.relayout();
				this.resultPanel.selected = true;
			}else{
				// Every other mode shows the strings through the list view, which reload keys by
				// this screen's id.
				this.listView.items = this.rowData;
				this.listView.reload(this.getScreenId());
			}
		}
	}
	/**
	 * Only tag -20 shows a message; every other tag is ignored.
	 */
	public final void showMessage(int tag, String message, int dialogId) {
		switch (tag) {
			case -20 :
				this.screen.listPanel.showMessage(null, message, 3);
				break;
		}
	}
	/**
	 * Dialog results need no handling on this screen.
	 */
	public final void onDialogDismissed(int dialogResult, String message, int dialogId) {
	}

	/**
	 * Draws the background and title, then only the view that belongs to the current mode; modes
	 * with no view show just the title.
	 */
	public final void paint(Graphics g) {

		Painter.fillBackground(g, this.screen.getWidth(), this.screen.getHeight());
        Painter.drawTitleBar(g, title, this.screen.getWidth(), this.screen.getSoftKeyBarHeight());        
    	if(this.mode == 0){
            this.tabBar.paint(g);
    	}else if(this.mode == 7 || this.mode == 5
    			|| this.mode == 24 || this.mode == 23 || this.mode == 26
    			|| this.mode == 22 || this.mode == 25){
    		this.listView.paint(g);
    	}else if(this.mode == 8 || this.mode == 6 || this.mode == 27){
    		if(this.textView != null){
            	this.textView.paint(g);
            }
    	}else if(this.mode == 11){
			// The detail panel is drawn first, so the summary table is drawn over it where they
			// overlap.
			if (this.detailPanel != null) {
				this.detailPanel.paint(g);
			}
			this.resultPanel.paint(g);			
		}else if(this.mode == 4 || this.mode == 3 || this.mode == 2){
    		this.resultPanel.paint(g);
    	}
		
	}
	/**
	 * Sends the drag to the view of the current mode, as onPointerPressed does, so press, drag and
	 * release reach the same view.
	 */
	public final void onPointerDragged(int x, int y) {
		if(this.mode == 0){
            this.tabBar.onPointerDragged(x, y);
		} else if (this.mode == 5 || this.mode == 7
					|| this.mode == 22 || this.mode == 23
                    || this.mode == 24 || this.mode == 25
                    || this.mode == 26) {
			this.listView.pointerDragged(x, y);		
		} else if (this.mode == 8 ||this.mode == 6
						|| this.mode == 27) {
			if (this.textView != null) {
				this.textView.pointerDragged(x, y);
			}
		}else if(this.mode == 11){
			if(this.resultPanel != null){
				this.resultPanel.handleDrag(x, y);
			}
			if(this.detailPanel != null){
				this.detailPanel.onDrag(x, y);
			}
		}else if(this.mode == 4 || this.mode == 3 || this.mode == 2){
			if(this.resultPanel != null){
				this.resultPanel.handleDrag(x, y);
			}
    	}
		this.screen.repaint();
	}
	/**
	 * Routes the press to the view of the current mode, then updates the center label because a
	 * press in mode 11 can move focus.
	 */
	public final void onPointerPressed(int x, int y) {
		if(this.mode == 0){
            this.tabBar.onPointerPressed(x, y);
		} else if (this.mode == 5 || this.mode == 7
						|| this.mode == 22 || this.mode == 23
                        || this.mode == 24 || this.mode == 25
                        || this.mode == 26) {
			this.listView.pointerPressed(x, y);					
		} else if (this.mode == 8 ||this.mode == 6
						|| this.mode == 27) {
			if (this.textView != null) {
				this.textView.pointerPressed(x, y);
			}
		}else if(this.mode == 11){
			// Both focus flags are cleared before the press is passed on; updateSoftkeyLabel then
			// reads detailPanel.touched to choose the center label.
			if(this.resultPanel != null){
				this.resultPanel.selected = false;
			}
			if(this.detailPanel != null){
				this.detailPanel.touched = false;
			}
			if(this.resultPanel != null){
				this.resultPanel.handlePress(x, y);
			}
			if(this.detailPanel != null){
				this.detailPanel.onPointerPressed(x, y);
			}
			
		}else if(this.mode == 4 || this.mode == 3 || this.mode == 2){
			if(this.resultPanel != null){
				this.resultPanel.handlePress(x, y);
			}
    	}
		this.updateSoftkeyLabel();
		this.screen.repaint();
	}
	public final void onPointerReleased(int x, int y) {
		if(this.mode == 0){
            this.tabBar.onPointerReleased(x, y);
		} else if (this.mode == 5 || this.mode == 7
						|| this.mode == 22 || this.mode == 23
                        || this.mode == 24 || this.mode == 25
                        || this.mode == 26) {
			this.listView.pointerReleased(x, y);
		} else if (this.mode == 8 ||this.mode == 6
						|| this.mode == 27) {
			// In text views a release that the view reports as true triggers the same selection as
			// the center key.
			if (this.textView != null && this.textView.pointerReleased(x, y)) {
				this.onItemSelected();
			}
		}else if(this.mode == 11){
			if(this.resultPanel != null){
				this.resultPanel.handleRelease(x, y);
			}
			if(this.detailPanel != null){
				this.detailPanel.onPointerReleased(x, y);
			}
			
		}else if(this.mode == 4 || this.mode == 3 || this.mode == 2){
			if(this.resultPanel != null){
				this.resultPanel.handleRelease(x, y);
			}
    	}
		this.screen.repaint();
	}
	
	/**
	 * Re-lays out the home tab and the list and text views from the current screen size, so a
	 * change of size is picked up on return.
	 */
	public final void onPause(int transType) {
		if(this.tabBar != null){
            this.tabBar.layout2();
            this.tabBar.computeLayout(this.tabBar.pageIndex);
        }
		if(this.listView != null){
			this.listView.setBounds(0, this.screen.getSoftKeyBarHeight()+2
                    , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 4);
		}
        if(this.textView != null){
			this.textView.setBounds(0, this.screen.getSoftKeyBarHeight()+2
                    , this.screen.getWidth(), this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - 4);
		}
        
		// The table modes recompute their bounds in setMode; reload false keeps their rows and
		// cursor and does not add the train to history again.
		if(this.mode == 2 || this.mode == 3
				|| this.mode == 11 || this.mode == 4){
        	setMode(this.mode, false);
        }
	}
	/**
	 * 8 identifies this screen to the midlet, to help and to the list view.
	 */
	public final int getScreenId() {
		return 8;
	}
	public final void onHide() {
		// When the list view focus is on its header, only the share item of the table mode is
		// disabled; otherwise the menu is hidden and the soft keys are rebuilt.
		if( listView != null && listView.focusOnHeader == 1){
			switch (mode) {
			case 2:
				this.screen.menu.setDisabled(5022, true);
				break;
			case 3:
				this.screen.menu.setDisabled(5026, true);	
				break;
			case 4:
				this.screen.menu.setDisabled(5024, true);
				break;
			}
		}else{
			this.screen.menu.setVisible(false);
			this.updateSoftkeys();
		}
	}
    
    /**
     * Only mode 11 changes the label: "查看用户详情" for a touched item in detail group 3, and "打开"
     * otherwise.
     */
    private void updateSoftkeyLabel() {
        if (this.mode == 11) {
            if (this.detailPanel != null && this.detailPanel.touched) {
                if (this.detailPanel.groupIndex == 3 && this.detailPanel.itemIndex >= 0) {
                    this.screen.commandBar.setCenterLabel("查看用户详情");
                } else {
                    this.screen.commandBar.setCenterLabel("打开");
                }
            } else {
                this.screen.commandBar.setCenterLabel("打开");
            }
        }
    }
	
	/**
	 * Called by a list with a level and its new index. Level 0 opens a ticket, 2 opens an office,
	 * 3 fetches a user's profile and 4 queries a train. An oldIndex of -1 is ignored, and level 1
	 * does nothing.
	 */
	public final void onListSelect(int level, int newIndex, int oldIndex) {		
    	
    	if(level == 0){
    		if(oldIndex != -1){
    			this.selectedTicket = this.exchangeTickets.getContact(newIndex);
				this.savedModeTicket = this.mode;
				setMode(6, true);
    		}

    	}else if(level == 1){
    		
    	}else if(level == 2){
    		if(oldIndex != -1){
    			this.selectedOffice = this.sellTickets.getContact(newIndex);
				this.savedModeOffice = this.mode;
				setMode(8, true);
    		}
    		
    	}else if(level == 3){
    		if(oldIndex != -1){
	    		// Levels 3 and 4 read the node labels of sellList and buyList as the user name and
	    		// the train number.
	    		TreeNode r = (TreeNode) this.sellList.children.elementAt(newIndex);
	    		this.requestUrl = AppResources.getUserInfoPath;
	    		this.requestUrl += "?user=" + StringUtil.encode(r.label);
	    		this.midlet.network.request(this.requestUrl, 4088);
    		}
    	}else if(level == 4){
    		if(oldIndex != -1){
	    		TreeNode r = (TreeNode) this.buyList.children.elementAt(newIndex);
	    		this.requestUrl = AppResources.searchPath;
	    		this.requestUrl += "?product=train&mainType=train";
	    		this.requestUrl += "&train=" + StringUtil.encode(r.label);
	    		this.midlet.network.request(this.requestUrl, 3070);			
    		}
    	}
	}
	public final void onKeyReleased(int keyCode) {
	}
    
    /**
     * Fills a home tab list. Page 1 holds the hot tickets and the keyword label, and page 3 holds
     * the search history. Each list is built only when its panel is still null or when divideCity
     * is true.
     */
    private void refreshLists(int pageIndex, boolean divideCity){
        SelectList newPane = null;
    	if (pageIndex == 1 && (this.exchangePanel == null || divideCity)) {
    		Vector strList = new Vector();
            //加载热车票
        	if((this.hotTickets == null || this.hotTickets.size() <= 0) && !divideCity){
        		this.loadHotTickets(false);
            }
        	if(this.hotTickets != null
                    && this.hotTickets.size() > 0){
        		for(int i=0;i<this.hotTickets.size();i++){
        			strList.addElement(this.hotTickets.getContact(i).title);
        		}
        	}    		
            
        	ItemData item6305 = this.tabBar.findById("exchange");   
        	if(item6305 != null){
        		// The SelectList that owns the item is remembered, so later calls skip the
        		// rebuild; the page layout is computed again for the new item count.
        		this.exchangePanel = (SelectList) item6305.owner;
        		((SelectList) item6305.owner).setItems(strList, 5, true);
	        	((SelectList) item6305.owner).layout();
	        	tabBar.computeLayout(1);
        	}
	        	ItemData item6303 = this.tabBar.findById("tag3");	        	
	        	if(item6303 != null){
	        		if(this.keyword != null && this.keyword.length() > 0){
	        			item6303.label  = "车票关键字：" + this.keyword;
	        		}else{
	        			item6303.label = "点击选项设置关注";
	        		}
	        	}
        	
    	}else if(pageIndex == 3 && (this.searchPanel == null || divideCity)){
    		// History rows show entry titles, newest first.
    		Vector strList = new Vector();
        	if(this.searchHistory != null
                    && this.searchHistory.size() > 0){
        		for(int i=0;i<this.searchHistory.size();i++){
        			strList.addElement(this.searchHistory.getContact(i).title);
        		}
        	}
        	ItemData item6305 = this.tabBar.findById("searchhistory");
            if (item6305 != null) {
                this.searchPanel = (SelectList) item6305.owner;
                ((SelectList) item6305.owner).setItems(strList, 0, true);
                ((SelectList) item6305.owner).layout();
                this.tabBar.computeLayout(3);
            }
    	}
	}
    /**
     * Called when the tab bar changes page; panels already built stay as they are.
     */
    public final void onPageChanged(int page) {
        this.refreshLists(page, false);
	}
    
    /**
     * Handles a tap on a home tab item, chosen by item.title. Query items open a form, list items
     * open detail views, and the personal lists send paged requests. A null item is ignored.
     */
    public final void onItemSelected(ItemData item, int index) {
        if (item == null) {
            return;
        }
    	String s;
    	Object[] args;
    	s = item.title;
    	if(s.equals("train")){

    		s = item.label;
    		// The placeholder label is replaced by "" so the form starts empty; a label from an
    		// earlier query is passed as the preset value.
    		if(s.equals("输入车次")){
    			s = "";
    		}
    		args = new Object[1];
    		args[0] = s;
    		TrainNumberForm form = new TrainNumberForm(AppResources.appName);
    		this.midlet.showForm(form, this, args);
    		// Remembered so that handleCommand can write the entered query back into this label.
    		this.pendingMenuItem = item;

    	}else if(s.equals("s2s")){

    		args = new Object[2];
    		// The route form is prefilled with the last stations used.
    		args[0] = this.fromStation;
    		args[1] = this.toStation;
    		RouteQueryForm form = new RouteQueryForm(AppResources.appName);
    		this.midlet.showForm(form, this, args);
    		this.pendingMenuItem = item;
    	}else if(s.equals("ss")){

    		s = item.label;
    		if(s.equals("输入车站")){
    			s = "";
    		}
    		args = new Object[1];
    		args[0] = s;
    		StationNameForm form = new StationNameForm(AppResources.appName);
    		this.midlet.showForm(form, this, args);
    		this.pendingMenuItem = item;
    	}else if(s.equals("search")){
    		TrainSearchForm form = new TrainSearchForm(AppResources.ticketMenuItems[0]);
    		this.midlet.showForm(form, this, null);
    		
    	}else if(s.equals("sell")){
    		TicketTransferForm form = new TicketTransferForm(AppResources.ticketMenuItems[1]);
    		this.midlet.showForm(form, this, null);
    	}else if(s.equals("buy")){
    		TicketOrderForm form = new TicketOrderForm(AppResources.ticketMenuItems[2]);
    		this.midlet.showForm(form, this, null);
    	}else if(s.equals("exchange")){
    		if(index == -1){
    			//点击全部
    			this.exchangeTickets = this.hotTickets;
    			// Index -1 means "all": the hot tickets open as the full mode 5 list.
    			setMode(5, true);
    		}else{
    			// A single hot ticket opens its detail, with the home mode as the return mode.
    			this.selectedTicket = this.hotTickets.getContact(index);
    			this.savedModeTicket = 0;
				setMode(6, true);
    		}
    	}else if(s.equals("searchhistory")){
    		if(index == -1){
    			return;
    		}

    		ListItem it2;
    		it2 = this.searchHistory.getContact(index);
    		// The extend set by addSearchHistory chooses how the entry reopens. Trains are queried
    		// again, while tickets and offices reuse the stored item.
    		if (it2.extend.equals("0")) {//车次
    			String value2 = it2.title;
    			//查询列车时刻表
    			this.requestUrl = AppResources.searchPath;
    			this.requestExtra = "";
    			this.requestUrl += "?product=train&mainType=train";
    			this.requestUrl += "&train=" + StringUtil.encode(value2);
    			this.midlet.network.request(this.requestUrl + this.requestExtra, 3070);
    			return;
			}else if(it2.extend.equals("1")){ //车票

				this.selectedTicket = it2;
				this.savedModeTicket = 0;
				setMode(6, true);
				
			}else if(it2.extend.equals("2")){ //售票点

				this.selectedOffice = it2;
				this.savedModeOffice = 0;
				setMode(8, true);
			}

    	}else if(s.equals("mybuy")){
    		// The personal lists start at page 1 and keep their URL in buySearchUrl for the paging
    		// commands; the reply ids 3351 and 3350 lead to modes 23 and 22.
    		this.pageIndex = 1;
    		this.buySearchUrl = AppResources.getOrderPath;
    		this.buySearchUrl += "?user=" + StringUtil.encode(this.midlet.user.username);
    		this.buySearchUrl += "&product=trainticket&type=2";
    		this.buySearchUrl += "&page=" + this.pageIndex;
    		this.midlet.network.request(this.buySearchUrl, 3351);
    		
    	}else if(s.equals("mysell")){
    		this.pageIndex = 1;
    		this.buySearchUrl = AppResources.getOrderPath;
    		this.buySearchUrl += "?user=" + StringUtil.encode(this.midlet.user.username);
    		this.buySearchUrl += "&product=trainticket&type=1";
    		this.buySearchUrl += "&page=" + this.pageIndex;
    		this.midlet.network.request(this.buySearchUrl, 3350);
    		
    	}else if(s.equals("mycommont")){

			ListItem it2;
			it2 = new ListItem();
			it2.basic = "http://www.ticket-portal.example/train/";
			args = new Object[3];
			args[0] = it2;
			args[1] = String.valueOf(1);
			args[2] = String.valueOf(2);
			// Comments open in screen 21 with the train section as the item's basic.
			this.midlet.navigate(this,21,1,args);
			
    	}else if(s.equals("mytraintable")){
    		this.pageIndex = 1;
    		// Favourite trains (3352 to mode 24) and favourite tickets (3353 to mode 25) use the
    		// favourites list path, with the product chosen in the query.
    		this.buySearchUrl = AppResources.getFavListPath;
    		this.buySearchUrl += "?product=train&page=" + this.pageIndex;
    		this.midlet.network.request(this.buySearchUrl, 3352);
    		
    	}else if(s.equals("mycollect")){
    		this.pageIndex = 1;
    		this.buySearchUrl = AppResources.getFavListPath;
    		this.buySearchUrl += "?product=trainticket&page=" + this.pageIndex;
    		this.midlet.network.request(this.buySearchUrl, 3353);
    		
    	}
    }
}
