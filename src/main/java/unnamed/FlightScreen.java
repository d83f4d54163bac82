/*
 * Drives a flight ticket search screen on a MIDP canvas and switches between several views held in
 * `state`: a home page with tabs (search form, hot lowest fares, personal data, browsing history),
 * a table of all flights, search results under a card scroller, a recent-lowest-price list, a
 * ticket detail page and a paged favorites list. Keys, pointer events and numbered menu commands
 * in handleCommand build request URLs and send them tagged with a filter id. onDataReceived routes
 * each parsed response by that id into showPage. showPage sets the view and title, rebuilds the
 * view's widgets when asked, then calls updateMenu to set the soft keys and menu. init must run
 * before any view is shown, because it creates the option bar, table and detail widgets. Browsing
 * history is read from the record store in init and written back only in release.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 机票查询屏幕
 */
public final class FlightScreen implements ScreenListener, FormListener
{
	/**
	 * View ids stored in `state` and dispatched by showPage. CATEGORY_SELECTION is also the value
	 * of detailSource when a detail page was opened from a home tab.
	 */
	private static final int CATEGORY_SELECTION = 0;
	private static final int ALL_FLIGHT_RESULT_VIEW = 1;
	
	/**
	 * Value of viewId meaning focus is inside the current tab's content rather than on the option
	 * bar. With it, keys go to the tab's widget, and openSelected acts on the selected row.
	 */
	private static final int VIEW_OPTIONS = 999;
	
	/** 搜索结果页 */
	private static final int SEARCH_RESULT_VIEW = 3;
	
	/** 近期最低价页 */
	private static final int RECENT_LOWEST_PRICE_VIEW = 4;
	
	/** 机票详情页 */
	private static final int FLIGHT_TICKET_DETAIL = 5;
	
	/** 我收藏的机票 */
	private static final int COLLCETING_FLIGHT_TICKET = 9;
	
	/** 航班查询 */
	private static final int TAB_SEARCH = 0;
	/** 热点机票 */
	private static final int TAB_LOWEST_PRICE = 100;
	/** 个人数据 */
	private static final int TAB_PERSONAL = 1;
	/** 浏览历史 */
	private static final int TAB_HISTORY = 2;
	
	/** 应用程序 */
	private Eu169MIDlet midlet;
	/** 主屏幕 */
	private GameCanvas canvas;
	
	/** xml解析器 */
	private ResponseParser parser;
	
	/** 航班列表 */
	public MenuModel flightList;
	
	/**
	 * URL built for the last search, favorite or return-trip request. It is rebuilt before every
	 * such request, so it never carries parameters from an earlier one.
	 */
	private String requestUrl;
	
	/** 列表文字 */
	private Vector listLabels;
	
	private Vector scratchA;
	
	private Vector scratchB;
	
	/** 当前屏幕 */
	private int state = CATEGORY_SELECTION;
	
	/** 查询条件列表 */
	private SegmentList segmentList;
	
	/** 菜单控件 */
	private MenuView menuView;
	
	/** 标题 */
	private String title;
	
	/** 默认字体 */
	private Font font;
	
	/** ListItem of history or favorities */
	private ListView historyList = null;
	
	/** 菜单选项 */
	private TreeItem[] menuDef;
	
	/** 出发城市名称 */
	private String departCity;
	
	/** 到达城市名称 */
	private String arriveCity;
	
	/** 出发日期 */
	private String departDate;
	
	/** 返回日期 */
	private String returnDate;
	
	/** 航程类型 0：为单程，1：为往返 */
	private int tripType;
	
	/**
	 * Values of tripType. They equal the indices of the "单程" and "往返" choices in the trip-type
	 * widget built by layoutFields, so openSelected can copy the widget's selectedIndex straight
	 * into tripType.
	 */
	private static final int TRIP_ONE_WAY = 0;
	private static final int TRIP_ROUND_TRIP = 1;
	
	/** MenuRegistry */
	private MenuRegistry registry;
	
	/** Keyword */
	private String keyword;
	
	/** Keyword hint */
	private String keywordHint;
	
	/** OptionBar */
	private OptionBar optionBar;
	
	/** 选项控件Labels */
	private Vector optionLabels;
	
	/**
	 * Set only by handleEvent from the option bar's parameters. It decides whether the home page's
	 * keys go to the option bar or to the tab content.
	 */
	private int viewId;
	/**
	 * Current home tab. It selects which widget layoutTab builds and which one paint, key and
	 * pointer handlers use while `state` is CATEGORY_SELECTION.
	 */
	private int tab;
	
	/** 近期最低价机票 */
	private MenuModel lowestFareList;
	
	/** 我收藏的班机信息 */
	private ContactList favorites;
	
	/** 浏览历史 */
	private ContactList history;
	
	/**
	 * Largest number of entries addHistory keeps. It is derived in the constructor from how many
	 * default soft-key-bar heights fit on the screen.
	 */
	private int maxHistory;
	
	/**
	 * One-entry strip above the table in SEARCH_RESULT_VIEW. Selecting it opens
	 * RECENT_LOWEST_PRICE_VIEW. It is created once in init, and later inits keep it.
	 */
	private CardScroller cardScroller;
	/**
	 * Flight shown by FLIGHT_TICKET_DETAIL. It is taken from a result row or a lowest-fare row, or
	 * it is a bare Choice whose content is a history entry's stored body.
	 */
	private Choice selectedFlight;
	/**
	 * View that opened the detail page. Back (4007) returns there. When it is CATEGORY_SELECTION
	 * while tab is TAB_HISTORY, the detail page shows stored content instead of building it from
	 * flight fields.
	 */
	private int detailSource;
	
	/** 搜索结果来自我收藏的机票 */
	private boolean fromFavorites;
	/**
	 * Current page of the favorites list, counted from 1. Both paging commands first turn 0 into
	 * 1.
	 */
	private int pageNo;
	/**
	 * URL of the favorites page last requested. buildPagedUrl rewrites its page parameter for next
	 * and previous.
	 */
	private String pageUrl;
	/**
	 * List widget shared by the lowest-fare and history tabs. layoutTab creates it on first use
	 * and afterwards only moves it, because the two tabs place it at different heights.
	 */
	private ListView resultList;
	/**
	 * Two-group list of the personal tab. Group index 0 opens favorites and index 1 opens comments
	 * in openSelected.
	 */
	private ItemList2 groupedList;
	/**
	 * Table used by ALL_FLIGHT_RESULT_VIEW and SEARCH_RESULT_VIEW. Its cursorRow indexes
	 * flightList directly, because refreshList adds one row per item in list order.
	 */
	private TableView tableView;
	/**
	 * Renders the markup string built for FLIGHT_TICKET_DETAIL. The link selected in it is passed
	 * to handleLink.
	 */
	private BrowserView detailView;
	
	/** 返程查询标志 */
	private boolean searchPending = false;
	

	/**
	 * 	构造方法
	 */
	public FlightScreen(Eu169MIDlet eu169MIDlet) 
	{
		// Widgets are not created here: init must be called before showPage, paint or any input
		// handler, since they read optionBar, tableView and detailView.
		this.midlet = eu169MIDlet;
		
		this.canvas = midlet.canvas;
		this.parser = midlet.parser;
		this.flightList = null;
		this.state = CATEGORY_SELECTION;
		this.font = GameCanvas.defaultFont;
		this.registry = midlet.menus;
		
		// Example: a 320 px screen with 20 px default bars gives 16 rows, which is more than 4, so
		// 12 history entries are kept. A quotient of 4 or less is kept unchanged.
		maxHistory = canvas.getHeight()/GameCanvas.getDefaultSoftKeyBarHeight();
		maxHistory = maxHistory > 4? maxHistory-4 : maxHistory;
	}

	/**
	 * Init screen.
	 */
	public final void init() 
	{
		// Only the card scroller survives a repeated init. The option bar, lists, table and detail
		// view below are recreated each time.
		if (cardScroller == null)
		{
			cardScroller = new CardScroller(canvas, 4, canvas.getSoftKeyBarHeight(),
					canvas.getWidth()-8, GameCanvas.getDefaultSoftKeyBarHeight());
		}
		
		// The option bar fills the area between the title bar and the bottom soft key bar, which
		// is the full height minus two bar heights. Listener id 1 is the flag that handleEvent and
		// setFlag react to.
		optionBar = new OptionBar(canvas, 
				0, canvas.getSoftKeyBarHeight(), 
				canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2);
		optionBar.setListener(1, this);
		optionLabels = new Vector();
		// Label order gives index 0 search, 1 personal, 2 history, matching the TAB_ constants
		// those tabs use. showPage picks the title from this vector by the option bar's selected
		// index.
		optionLabels.addElement("航班查询");
		optionLabels.addElement("个人数据");
		optionLabels.addElement("浏览历史");
		optionBar.items = optionLabels;
		historyList = new ListView(canvas,
				0, canvas.getSoftKeyBarHeight(),
				canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2);
		// The table and detail view start 2 px below the title bar and lose 4 px in total, leaving
		// a gap above and below.
		tableView = new TableView(canvas, 
				0, canvas.getSoftKeyBarHeight()+2, 
				canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2-4);
		detailView = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight()+2, 
				canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2-4);
		// This must come after optionBar and optionLabels are assigned, because the home page
		// reads both. With refresh set, it also lays out the current tab through layoutTab.
		showPage(CATEGORY_SELECTION, true);
		
		// Read the history
		String histXml = midlet.store.get("flighthistory");
		if (histXml != null && histXml.length() > 0)
		{
			try
			{
				if (midlet.parser.parse(histXml))
				{
					history = midlet.parser.listPage;
				}
			}
			catch (WmlException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// A missing stored keyword becomes empty, so the URL built in fetchLowestFares never
		// encodes null.
		keyword = midlet.store.get("flghtticketkeyword");
		if (keyword == null)
		{
			keyword = "";
		}
	}
	
	/**
	 * 	释放内存资源
	 */
	private void release()
	{
		// History is written to the store here and nowhere else, so entries added during a visit
		// are kept only if the screen leaves through release: back from the home page, back to the
		// previous screen, or command 5025.
		if (history != null)
		{
			midlet.store.write(midlet.parser.serialize(history), "flighthistory");
			history.clear();
			history = null;
		}
		// parser and registry are assigned only in the constructor. After release, updateMenu and
		// the parsing branches of onDataReceived have nothing to read, so a released instance is
		// not meant to be shown again.
		parser = null;
		if (flightList != null)
		{
			flightList.clearItems();
		}
		flightList = null;
		menuView = null;
		historyList = null;
		registry = null;
		
		if (listLabels != null)
		{
			listLabels.removeAllElements();
			listLabels = null;
		}
		if (scratchA != null)
		{
			scratchA.removeAllElements();
			scratchA = null;
		}
		if (scratchB != null)
		{
			scratchB.removeAllElements();
			scratchB = null;
		}
		// 释放查询条件列表
		if (segmentList != null)
		{
			segmentList.clear();
			segmentList = null;
		}
		flightList = null;
		optionBar = null;
		if (optionLabels != null)
		{
			optionLabels.removeAllElements();
			optionLabels = null;
		}
		
		if (lowestFareList != null)
		{
			lowestFareList.clearItems();
			lowestFareList = null;
		}
		if (favorites != null)
		{
			favorites.clear();
			favorites = null;
		}
		if (history != null)
		{
			history.clear();
			history = null;
		}
		
		cardScroller = null;
		selectedFlight = null;
		resultList = null;
		groupedList = null;
		tableView = null;
		detailView = null;
		
		// Requests a collection after dropping the references, since the released widgets and
		// lists hold most of this screen's memory.
		System.gc();
	}
	
	/**
	 * Loads hot lowest fares from the store's cached XML unless a reload is forced or the cache is
	 * stale. It falls back to a network request tagged 4400 otherwise.
	 */
	private void fetchLowestFares(boolean refresh)
	{
		boolean refind = refresh;
		// refind receives isStale's result only when refresh is false. Example: refresh false and
		// a fresh cache give refind false, so the cache is parsed. A refresh of true skips the
		// cache entirely.
		if (!refresh && !(refind = midlet.store.isStale("hotfightticket", 24)))
		{
			String xml = midlet.store.get("hotfightticket");
			// Cached text shorter than 10 characters counts as missing, so the guarded parse below
			// is skipped and a request is sent instead.
			if (xml == null 
					|| xml.length() < 10)
			{
				refind = true;
			}
			try
			{
				if (!refind && midlet.parser.parseFlightListXml(xml))
				{
					lowestFareList = midlet.parser.flightResult;
					if (lowestFareList != null 
							&& lowestFareList.getItemCount() > 0)
					{
						// Showing the home page again rebuilds the current tab, so the lowest-fare
						// list picks up the parsed fares.
						showPage(CATEGORY_SELECTION, true);
					}
				}
			}
			catch (WmlException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if (refind)
		{
			// The request asks for tickets matching the URL-encoded keyword, which is empty when
			// none was set.
			String url = AppResources.getHotPath+"?target=ticket";
			url += "&key=";
			
			// Attach the keyword
			if (keyword == null)
			{
				keyword = "";
			}
			url += StringUtil.encode(keyword)+"&ts=0";
			
			midlet.network.request(url, 4400);
		}
	}
	
	/**
	 * Show the data view of the current screen.
	 * @param viewId one of the ids defined in the beginning,
	 * @param refresh should reload data or not.
	 */
	public final void showPage(int viewId, boolean refresh) 
	{
		// state is set before the switch because refreshList and updateMenu both branch on it and
		// must see the new view.
		this.state = viewId;
			
		switch (viewId)
		{
		case CATEGORY_SELECTION:
		{
			searchPending = false;
			// The title is first the selected tab's label. It becomes the full booking title when
			// that fits the canvas width. Otherwise the label is indented with two ideographic
			// spaces.
			int sel = optionBar.selected;
			this.title = (String) optionLabels.elementAt(sel);
			String fullTitle = "\u3000"+AppResources.flightBookingTitle;
			if (font.stringWidth(fullTitle) <= canvas.getWidth())
			{
				this.title = fullTitle;
			}
			else
			{
				this.title = "\u3000\u3000"+this.title;
			}
			// Without refresh, as when stepping back, the option bar keeps its focus and the tab
			// keeps its widgets and scroll position.
			if (refresh)
			{
				optionBar.init();
				optionBar.focused = true;
				layoutTab();
			}
		}
		break;
			
		case ALL_FLIGHT_RESULT_VIEW:
		{
			this.title = "";
			if (this.flightList != null)
			{
				title = flightList.name+"->"+flightList.caption;
			}
			// The table's full-height bounds are restored here because SEARCH_RESULT_VIEW shrinks
			// it to sit below the card scroller.
			Rect rect = new Rect(0, canvas.getSoftKeyBarHeight()+2,
					canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2-4);
			tableView.bounds = rect;
			if (refresh)
			{
				refreshList();
			}
		} 
		break;
			
		case SEARCH_RESULT_VIEW:
		{
			this.title = "";
			if (flightList != null)
			{
				this.title = flightList.name+"->"+flightList.caption;
				if (cardScroller != null)
				{
					if (refresh)
					{
						// The scroller gets one entry, and the table is placed 2 px under the
						// scroller's bottom edge, down to the soft key bar. Example: with bottom
						// 40, height 320 and a 20 px bar, the table starts at y 42 and is 258 px
						// tall.
						Vector v = new Vector();
						v.addElement("查看一周内最低价");
						cardScroller.items = v;
						cardScroller.start();
						
						Rect rect = cardScroller.bounds;
						rect = new Rect(0, rect.bottom+2,
								canvas.getWidth(), canvas.getHeight()-rect.bottom-canvas.getSoftKeyBarHeight()-2);
						tableView.bounds = rect;
					}
				}
			}
			if (refresh)
			{
				refreshList();
			}
			System.gc();
		}
		break;
			
		case RECENT_LOWEST_PRICE_VIEW:
		{
			this.title = "近日最低价";
			if (refresh)
			{
				refreshList();
			}
		} 
		break;
			
		case FLIGHT_TICKET_DETAIL:
		{
			this.title = "机票详情";
			String content = null;
			String body = "";
			StringBuffer buffer;
			// A detail reopened from history uses the stored body as it is; that bare Choice
			// carries no other fields to build from.
			if (detailSource == CATEGORY_SELECTION && tab == TAB_HISTORY)
			{
				content = selectedFlight.content;
			}
			else
			{
				// The action bar's links (comment, all comments, favorite) are what handleLink
				// receives when one is selected on this page.
				String cmtBar = "<comment action=\"1\" href=\"\">评论</comment>|"
								+ "<allcomment action=\"1\" href=\"\">所有评论</allcomment>|"
								+ "<fav action=\"1\" href=\"\">收藏</fav><hr/></br>";
				buffer = new StringBuffer("<text>起飞：");
				buffer.append(selectedFlight.departTime);
				buffer.append("  ");
				buffer.append(selectedFlight.departAirport);
				buffer.append("</text><br/>");
				
				// To airport
				buffer.append("<text>到达：");
				buffer.append(selectedFlight.arriveTime);
				buffer.append("  ");
				buffer.append(selectedFlight.arriveAirport);
				buffer.append("</text><br/>");
				
				buffer.append("<text>");
				buffer.append(selectedFlight.airline);
				buffer.append("  ");
				buffer.append(selectedFlight.flightNo);
				buffer.append("</text><br/>");
				
				// Kind of aircraft
				buffer.append("<text>机型：");
				buffer.append(selectedFlight.aircraft);
				buffer.append("</text><br/>");
				
				// Price and tax
				buffer.append("<text>价格：");
				buffer.append(selectedFlight.price);
				buffer.append("  ");
				buffer.append("税：");
				buffer.append(selectedFlight.tax);
				buffer.append("</text><br/>");
				
				// Period of validity
				buffer.append("<text>班期：");
				buffer.append(selectedFlight.schedule);
				buffer.append("</text><hr/><br/>");
				
				// body holds only the flight lines plus the flight's content. That body, without
				// the action bar, is what goes into history, so reopening from history shows no
				// action links.
				body = buffer.toString();
				body += selectedFlight.content;
				content = cmtBar + body;
			}
			detailView.setUrl(content);
			detailView.load();
			// A history entry is added only when the page was not itself opened from history, so
			// reopening an entry does not duplicate it. Type 1 becomes id "1", the only id
			// openSelected reopens.
			if (refresh)
			{
				if (detailSource != CATEGORY_SELECTION 
						|| tab != TAB_HISTORY)
				{
					ListItem item = new ListItem();
					item.title = selectedFlight.flightNo;
					item.basic = body;
					addHistory(item, 1);
				}
			}
		} 
		break;
			
		case COLLCETING_FLIGHT_TICKET:
		{
			this.title = "我收藏的机票";
			String t = this.title;
			// favorites.selectedIndex and maxItems act as current page and page count, the same
			// pair updateMenu uses to enable the paging commands.
			this.title = t+"   ("+favorites.selectedIndex+
					"/"+Integer.toString(favorites.maxItems)+")页";
			if (refresh)
			{
				refreshList();
			}
		} 
		break;
		
		default:
		break;
		}
		
		// Every view change ends by rebuilding the menu for the new state and repainting.
		updateMenu();
		canvas.repaint();
	}
	
	private void updateMenu()
	{
		// Show the soft keys
		canvas.commandBar.setCommands(registry.optionsCommand, null, registry.backCommand);
		menuDef = null;
		switch (state)
		{
		case CATEGORY_SELECTION:
		{
			menuDef = midlet.menus.flightMenu;
			canvas.menu.items = menuDef;
			canvas.commandBar.setCenterLabel("打开");
		}
		break;
		case ALL_FLIGHT_RESULT_VIEW:
		{
			menuDef = midlet.menus.flightResultMenu;
			canvas.menu.items = menuDef;
			canvas.commandBar.setCenterLabel("查看相关机票");
		}
		break;
		case SEARCH_RESULT_VIEW:
		{
			menuDef = midlet.menus.ticketResultMenu;
			// Return-trip search (6507) is disabled first and enabled only for a round trip. After
			// the return results arrive, tripType is one way, so the command stays off there.
			canvas.menu.setDisabled(6507, true);
			if (this.tripType == TRIP_ROUND_TRIP)
			{
				canvas.menu.setDisabled(6507, false);
			}
			canvas.menu.items = menuDef;
			canvas.commandBar.setCenterLabel("查看机票详情");
		}
		break;
		case COLLCETING_FLIGHT_TICKET:
		{
			menuDef = null;
			menuDef = midlet.menus.deleteItemMenu;
			canvas.menu.items = menuDef;
			// All four favorites commands start disabled. Delete (5203) and clear (5204) need a
			// non-empty page, previous (5076) needs page above 1, and next (5074) needs page below
			// the count. Example: page 1 of 3 enables next but not previous.
			canvas.menu.setDisabled(5074, true);
			canvas.menu.setDisabled(5076, true);
			canvas.menu.setDisabled(5203, true);
			canvas.menu.setDisabled(5204, true);
			if (favorites != null)
			{
				if (favorites.size() > 0)
				{
					canvas.menu.setDisabled(5203, false);
					canvas.menu.setDisabled(5204, false);
					if (favorites.selectedIndex > 1)
					{
						canvas.menu.setDisabled(5076, false);
					}
					if (favorites.selectedIndex < favorites.maxItems)
					{
						canvas.menu.setDisabled(5074, false);
					}
					canvas.commandBar.setCenterLabel("打开");
				}
			}
		}
		break;
			
		// Reached by RECENT_LOWEST_PRICE_VIEW and FLIGHT_TICKET_DETAIL. They get the footer menu
		// and no center label.
		default:
		{
			menuDef = midlet.menus.footerMenu;
			canvas.menu.items = menuDef;
			canvas.commandBar.setCenterLabel((String) null);
		}
		break;
			
		}
		// updateSoftLabel sets the center label again for the all-flights view.
		updateSoftLabel();
	}
  
  /**
   * 处理HTTP请求数据
   */
  public final void onDataReceived(InputStream is, int filterId)
  {
  	try
  	{
  		// Filter ids match the ids passed to network.request, so each branch handles one kind of
  		// request. The previous flight list is cleared before the newly parsed one replaces it.
  		if (filterId == 3040)
  		{
  			if (parser.parseFlightList(is))
  			{
  				if (flightList != null)
  				{
  					flightList.clearItems();
  				}
  				flightList = parser.flightResult;
  				
  				if (flightList != null 
  						&& flightList.getItemCount() > 0)
  				{
  					showPage(ALL_FLIGHT_RESULT_VIEW, true);
  				}
  				else
  				{
  					// An empty result leaves the current view and the previous state in place and
  					// only shows the no-result message.
  					canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
  				}
  			}
  		}
  		else if (filterId == 3043)
  		{
  			if (parser.parseFlightList(is))
  			{
  				if (flightList != null)
  				{
  					flightList.clearItems();
  				}
  				flightList = parser.flightResult;
  				if (flightList != null 
  						&& flightList.getItemCount() > 0)
  				{
  					// A pending return-trip search ends with its results shown as a one-way list.
  					if (searchPending)
  					{
  						this.tripType = TRIP_ONE_WAY;
  					}
  					// A search sent from 我收藏的机票 returns there on back.
  					fromFavorites = state == COLLCETING_FLIGHT_TICKET;
  					showPage(SEARCH_RESULT_VIEW, true);
  				}
  				else
  				{
  					canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
  				}
  			}
  		}
  		else if (filterId == 4400)
  		{
  			
  		}
  		else if (filterId == 4152)
  		{
  			// Result of adding a favorite, from command 5800 or a favorite link. The server's
  			// message is shown whether or not it succeeded.
  			midlet.parser.parseResult(is);
    		canvas.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
  		}
  		else if (filterId == 3353)
  		{
  			// One page of favorites, requested from the personal tab or by the paging commands. An
  			// empty page keeps the current view and shows the no-result message.
  			if (parser.parseListPage(is))
  			{
  				this.favorites = parser.listPage;
  				if (favorites != null
  						&& favorites.size() > 0)
  				{
  					showPage(COLLCETING_FLIGHT_TICKET, true);
  				}
  				else
  				{
  					canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
  				}
  			}
  			else
  			{
  				canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
  			}
  		}
  		else if (filterId == 3034)
  		{
  			// A successful delete removes the row at the list's selected index, the same index
  			// command 5203 used to build the request, and then rebuilds the labels. The server
  			// message is shown either way.
  			if (parser.parseResult(is))
  			{
  				int idx = historyList.selectedIndex;
  				favorites.removeContact(idx);
  				showPage(state, true);
  			}
  			String msg = parser.resultMessage;
  			canvas.listPanel.showMessage(null, msg, 3);
  		}
  		else if (filterId == 3026)
  		{
  			// A successful clear-all empties the local list before redrawing. The message is shown
  			// either way.
  			if (midlet.parser.parseResult(is))
  			{
  				if (favorites != null)
  				{
  					favorites.clear();
  				}
  				showPage(state, true);
  			}
  			canvas.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
  		}
  	}
  	catch (IOException ioex)
  	{
  		ioex.printStackTrace();
  		canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
  	}
  	catch (WmlException e)
  	{
  		canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
  	}
  	
  }

  /**
   * Copies the entry into a new item whose id is the type as text, and inserts it at the front so
   * the newest comes first. When the list is full, the last, oldest entry is dropped first.
   * Example: with 12 of 12 entries, index 11 is removed and the count stays 12.
   */
  private void addHistory(ListItem item, int type)
  {
  	if (history == null)
  	{
  		history = new ContactList();
  	}
  	ListItem hisItem = new ListItem();
  	hisItem.title = item.title;
  	hisItem.basic = item.basic;
  	hisItem.extend = item.extend;
  	hisItem.id = type+"";
  	if (history.size() >= maxHistory)
  	{
  		history.removeContact(history.size()-1);
  	}
  	history.insertContact(hisItem, 0);
  }
  
  /**
   * Dispatches menu and form commands by numeric id and always returns 0. Ids 3041 to 3045 and
   * 3073 come back from the edit forms, which openSelected and command 6303 open with those ids as
   * their third parameter.
   */
  public final int handleCommand(int id, Object[] params)
  {
  	switch (id)
  	{
  	case 3041:
  	{
  		midlet.showCanvas(this.canvas);
  		// The segment indices used in these cases follow the order in which layoutFields adds
  		// widgets. Segments 3, 5, 7 and 9 are the value widgets for depart city, arrive city,
  		// depart date and return date.
  		departCity = (String) params[0];
  		if (departCity == null)
  		{
  			departCity = "";
  		}
  		segmentList.getSegment(3).label = departCity;
  		break;
  	}
  	case 3042:
  	{
  		midlet.showCanvas(this.canvas);
  		arriveCity = (String) params[0];
  		if (arriveCity == null)
  		{
  			arriveCity = "";
  		}
  		segmentList.getSegment(5).label = arriveCity;
  		break;
  	}
  	case 3044:
  	{
  		midlet.showCanvas(this.canvas);
  		String s = (String) params[0];
  		// A null date from the form keeps the previous date, while a null city becomes empty.
  		if (s != null)
  		{
  			departDate = s;
  		}
  		segmentList.getSegment(7).label = departDate;
  		break;
  	}
  	case 3045:
  	{
  		midlet.showCanvas(this.canvas);
  		String s = (String) params[0];
  		if (s != null)
  		{
  			returnDate = s;
  		}
  		segmentList.getSegment(9).label = this.returnDate;
  		break;
  	}
  	case 6501: 
  	{
  		// Sort commands 6501 to 6506 pass 1 for departure, 2 for arrival or 3 for price, with
  		// ascending or descending order. The list is reordered in place, and then the table is
  		// rebuilt.
  		sortFlights(flightList, 1, true);
  		showPage(state, true);
  	} 
  	break;
  	case 3073:
  	{
  		midlet.showCanvas(this.canvas);
  		this.keyword = params[0].toString();
  		// Only a non-empty keyword is saved to the store. Either way the hint drawn on the
  		// lowest-fare tab is updated.
  		if (keyword != null && keyword.length() > 0)
  		{
  			keywordHint = "机票关键字："+keyword;
  			midlet.store.write(this.keyword, "flghtticketkeyword");
  		}
  		else
  		{
  			keywordHint = "点击选项设置关注";
  		}
  		canvas.repaint();
  		break;
  	}
  	// The order of checks matters. First comes return to the previous screen, then the home page
  	// going to the main menu, then search results opened from favorites going back to favorites.
  	// Result and favorites views go to the home page without refresh. The lowest-price list
  	// returns to search results, and the detail page returns to whichever view opened it.
  	case 4007: 
  	{
  		// getScreenId() always returns 7, and that value is compared with midlet.screenId.
  		if (getScreenId() == midlet.screenId
  				&& state == midlet.screenArg)
  		{
  			release();
  			midlet.goBack();
  		}
  		else if (state == CATEGORY_SELECTION)  //主页面
  		{
  			release();
  			midlet.showMainMenu();
  		}
  		else if (state == SEARCH_RESULT_VIEW
  				&& fromFavorites)
  		{
  			showPage(COLLCETING_FLIGHT_TICKET, true);
  		}
  		else if (state == ALL_FLIGHT_RESULT_VIEW 
  				|| state == SEARCH_RESULT_VIEW 
  				|| state == COLLCETING_FLIGHT_TICKET)   //搜索到的机票
  		{
  			showPage(CATEGORY_SELECTION, false);
  		}
  		else if (state == RECENT_LOWEST_PRICE_VIEW)
  		{
  			showPage(SEARCH_RESULT_VIEW, false);
  		}
  		else if (state == FLIGHT_TICKET_DETAIL)
  		{
  			showPage(detailSource, false);
  		}
  	} 
  	break;
  	case 4015:
  	{
  		midlet.showCanvas(canvas);
  	} 
  	break;
  	case 4017: 
  	{
  		midlet.network.cancel();
  	} 
  	break;
  	case 4018: 
  	{
  		menuView.activateItem();
  		openSelected();
  	} 
  	break;
  	case 4019:
  	{
  		menuView.activateItem();
  	} 
  	break;
  	case 5009: 
  	{
  		midlet.showText(this, AppResources.promotionText);
  	} 
  	break;
  	case 5011: 
  	{
  		midlet.openHelp(this, getScreenId());
  	} 
  	break;
  	case 5025: 
  	{
  		release();
  		midlet.showMainMenu();
  	} 
  	break;
  	case 5040: 
  	{
  		share();
  	} 
  	break;
  	case 5074: 
  	{
  		// pageNo 0 means no page yet and is treated as page 1. A new request is made only while
  		// pageNo is below the page count. Example: page 2 of 3 becomes 3 and the rewritten URL is
  		// requested.
  		if (pageNo == 0)
  		{
  			pageNo = 1;
  		}
  		if (this.state == COLLCETING_FLIGHT_TICKET)
  		{
  			if (favorites != null)
  			{
  				if (pageNo < favorites.maxItems)
  				{
  					pageNo++;
  					pageUrl = buildPagedUrl(pageUrl, pageNo);
  					if (this.state == COLLCETING_FLIGHT_TICKET)
  					{
  						midlet.network.request(pageUrl, 3353);
  					}
  				}
  			}
  		}
  	} 
  	break;
  	case 5076: 
  	{
  		// The page is decremented first and the command stops if it falls below 1. Example: from
  		// page 1 it becomes 0 and no request is made, and the next press treats 0 as 1 again.
  		if (pageNo == 0)
  		{
  			pageNo = 1;
  		}
  		pageNo--;
  		if (pageNo < 1)
  		{
  			break;
  		}
  		if (this.state == COLLCETING_FLIGHT_TICKET)
  		{
  			pageUrl = buildPagedUrl(pageUrl, pageNo);
  			if (this.state == COLLCETING_FLIGHT_TICKET)
  			{
  				midlet.network.request(pageUrl, 3353);
  			}
  		}
  	} 
  	break;
  	case 5100: 
  	{
  		// Builds an item describing the flight under the table cursor and passes it to screen 21.
  		// Its title format differs by view: all flights show route, number and times, while search
  		// results lead with the price.
  		ListItem item = new ListItem();
  		if (this.state == ALL_FLIGHT_RESULT_VIEW)
  		{
  			if (flightList == null 
  					|| flightList.getItemCount() <= 0)
  			{
  				break;
  			}
  			int idx = tableView.cursorRow;
  			Choice flt = flightList.getItem(idx);
  			item.title = flt.fromCity+"-"+flt.toCity+" "+
  					flt.flightNo+" "+
  					flt.departTime+"-"+flt.arriveTime;
  			item.basic = "http://www.travel-portal.example/flight/flight/"+flt.flightNo;
  			item.extend = "http://www.travel-portal.example/flight/flight_detail.html?flight="+flt.flightNo;
  		}
  		else if (this.state == SEARCH_RESULT_VIEW)
  		{
  			if (flightList == null 
  					|| flightList.getItemCount() <= 0)
  			{
  				break;
  			}
  			int idx = tableView.cursorRow;
  			Choice flt = flightList.getItem(idx);
  			item.title = flt.price+" "+
  					flt.fromCity+"-"+flt.toCity+" "+
  					flt.flightNo;
  			item.basic = "http://www.travel-portal.example/flight/flightticket/"+flt.flightNo;
  			item.extend = "http://www.travel-portal.example/flight/flight_ticket.html?flight="+flt.flightNo;
  		}
  		Object[] ps = new Object[]{item, String.valueOf(1), String.valueOf(0)};
  		midlet.navigate(this, 21, 0, ps);
  	} 
  	break;
  	case 5203: 
  	{
  		// Deletes the favorite at the list's selected index. Its stored extend value is
  		// URL-encoded twice before being added, and the reply is handled by filter 3034.
  		int idx = historyList.selectedIndex;
  		ListItem item = favorites.getContact(idx);
  		String uri = "";
  		if (this.state == COLLCETING_FLIGHT_TICKET)
  		{
  			uri = AppResources.deleteFavPath;
  			uri += "?product=flightticket";
  			uri += "&uri="+StringUtil.encode(StringUtil.encode(item.extend));
  		}
  		midlet.network.request(uri, 3034);
  	} 
  	break;
  	case 5204: 
  	{
  		// Clears all flight-ticket favorites. The reply is handled by filter 3026.
  		String uri = "";
  		if (this.state == COLLCETING_FLIGHT_TICKET)
  		{
  			uri = AppResources.clearFavPath;
  			uri += "?product=flightticket";
  		}
  		midlet.network.request(uri, 3026);
  	} 
  	break;
  	case 5800:
  	{
  		// Adds the flight under the table cursor to favorites. The product is "flight" from the
  		// all-flights table and "flightticket" from search results, with titles built as in
  		// command 5100. The reply is handled by 4152.
  		if (this.state == ALL_FLIGHT_RESULT_VIEW)
  		{
  			if (flightList == null 
  					|| flightList.getItemCount() <= 0)
  			{
  				break;
  			}
  			int idx = tableView.cursorRow;
  			Choice flt = flightList.getItem(idx);
  			String uri = flt.flightNo;
  			requestUrl = AppResources.addFavPath;
  			
  			String title = flt.fromCity+"-"+flt.toCity+" "+
  					flt.flightNo+" "+
  					flt.departTime+"-"+flt.arriveTime;
  			requestUrl += "?product=flight&title="+StringUtil.encode(title);
  			requestUrl += "&uri="+uri;
  			midlet.network.request(requestUrl, 4152);
  		}
  		else if (this.state == SEARCH_RESULT_VIEW)
  		{
  			if (flightList == null 
  					|| flightList.getItemCount() <= 0)
  			{
  				break;
  			}
  			int idx = tableView.cursorRow;
  			Choice flt = flightList.getItem(idx);
  			String uri = flt.flightNo;
  			requestUrl = AppResources.addFavPath;
  			
  			String title = flt.price+" "+
  					flt.fromCity+"-"+flt.toCity+" "+
  					flt.flightNo;
  			requestUrl += "?product=flightticket&title="+StringUtil.encode(title);
  			requestUrl += "&uri="+uri;
  			midlet.network.request(requestUrl, 4152);
  		}
  	}
  	break; 
  	case 6300:
  	{
  		// Forces a reload of the hot lowest fares, bypassing the store cache.
  		fetchLowestFares(true);
  	}
  	break;
  	case 6303:
  	{
  		// Opens a keyword form prefilled with the current keyword. Its reply comes back as command
  		// 3073.
  		EditForm form = new EditForm("输入关键字");
  		String hint = "关键字可以设置多个。如果您需要设置多个关键字请用\";\"隔开";
  		if (keyword == null)
  		{
  			keyword = "";
  		}
  		Object[] ps = new Object[] {hint, keyword, "3073"};
  		midlet.showForm(form, this, ps);
  	}
  	break;
  	case 6502: 
  	{
  		sortFlights(flightList, 1, false);
  		showPage(state, true);
  	} 
  	break;
  	case 6503: 
  	{
  		sortFlights(flightList, 2, true);
  		showPage(state, true);
  	} 
  	break;
  	case 6504: 
  	{
  		sortFlights(flightList, 2, false);
  		showPage(state, true);
  	} 
  	break;
  	case 6505: 
  	{
  		sortFlights(flightList, 3, true);
  		showPage(state, true);
  	} 
  	break;
  	case 6506: 
  	{
  		sortFlights(flightList, 3, false);
  		showPage(state, true);
  	} 
  	break;
  	case 6507: 
  	{
  		// Search the return trip
  		searchPending = true;
  		// The return trip is searched as a one-way trip, with the cities swapped and the return
  		// date as the start date. searchPending, set above, tells the 3043 handler to reset
  		// tripType.
  		requestUrl = AppResources.searchPath+"?product=flight&mainType=flightticket";
  		requestUrl += "&from="+StringUtil.encode(arriveCity)+
  				"&to="+StringUtil.encode(departCity)+
  				"&startdate="+this.returnDate+
  				"&type=0";
  		midlet.network.request(requestUrl, 3043);
  	} 
  	break;
  	case 6508: 
  	{
  		// The related tickets of the selected flight, searched by its number
  		Choice flt = flightList.getItem(tableView.cursorRow);
  		requestUrl = AppResources.searchPath+"?product=flight&mainType=flightticket";
  		requestUrl += "&flight="+StringUtil.encode(flt.flightNo);
  		midlet.network.request(requestUrl, 3043);
  	} 
  	break;
  	default:
  	break;
  	}
  	return 0;
  }
  
  /**
   * Returns searchUrl with its page parameter set to pageNo. An existing "page=" value is
   * replaced, keeping what follows from the next "&"; for example "a?x=1&page=2&y=3" with 5 gives
   * "a?x=1&page=5&y=3". Otherwise "&page=n" is appended when a query exists, "page=n" directly
   * after a trailing "?", and "?page=n" when there is no "?". A null or empty input gives "".
   */
  private static String buildPagedUrl(String searchUrl, int pageNo)
  {
  	String url = "";
  	if (searchUrl == null 
  			|| searchUrl.length() <= 0)
  	{
  		return url;
  	}
  	int index = searchUrl.indexOf("page=");
  	if (index >= 0)
  	{
  		url += searchUrl.substring(0, index);
  		String temp = searchUrl.substring(index);
  		url += "page="+pageNo;
  		index = temp.indexOf("&");
  		if (index >= 0)
  		{
  			url += temp.substring(index);
  		}
  	}
  	else
  	{
  		int indf = searchUrl.indexOf("?");
  		index = searchUrl.indexOf("&");
  		// A "?" at index 0 fails this test and is handled like a URL with no query.
  		if (indf > 0)
  		{
  			if (index > 0)
  			{
  				url += searchUrl+"&page="+pageNo;
  			}
  			else if (indf == searchUrl.length()-1)
  			{
  				url += searchUrl+"page="+pageNo;
  			}
  			else
  			{
  				url += searchUrl+"&page="+pageNo;
  			}
  		}
  		else
  		{
  			url += searchUrl+"?page="+pageNo;
  		}
  	}
  	return url;
  }
  
  /**
   * 	分享
   */
  private void share()
  {
  	// Nothing is shown for an empty list. Only the all-flights view adds the cursor row's details;
  	// other views share just the header text.
  	if (this.flightList == null 
  			|| flightList.getItemCount() == 0)
  	{
  		return;
  	}
  	String fcus = AppResources.shareFlightText+"\n";
  	if (state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		int idx = tableView.cursorRow;
  		Choice flt = flightList.getItem(idx);
  		fcus += "全价："+flt.price+"\n";
  		fcus += "航班："+flt.airline+" "+flt.flightNo+"\n";
  		fcus += "起飞："+flt.departTime+"　"+flt.departAirport+"\n";
  		fcus += "到达："+flt.arriveTime+"　"+flt.arriveAirport+"\n";
  		fcus += flt.flightNo+"　"+flt.airline+"\n";
  		fcus += "机型："+flt.aircraft+"\n";
  		fcus += "税费："+flt.tax;
  	}
  	midlet.showText(this, fcus);
  }
  
  /**
   * 按键事件处理
   */
  public final void onKeyPressed(int keyCode)
  {
  	// Both the UP game action and the numeric key 2 count as up, which the checks below rely on.
  	int key = canvas.mapKeyCode(keyCode);
  	if (state == CATEGORY_SELECTION) //系统首页
  	{
  		if (viewId == VIEW_OPTIONS)
  		{
  			// Up on the first row of the tab content hands focus back to the option bar. On the
  			// search form this happens only when the current field is not in its focused state, so
  			// a focused choice field still receives the key.
  			if (tab == TAB_SEARCH)
  			{
  				Widget f = segmentList.getSegment(menuView.selectedIndex);
  				if (key == Canvas.UP 
  						|| keyCode == Canvas.KEY_NUM2)
  				{
  					if (menuView.isAtTop() && !f.focused)
  					{
  						optionBar.onSelect();
  					}
  					else
  					{
  						menuView.keyPressed(keyCode);
  					}
  				}
  				else
  				{
  					menuView.keyPressed(keyCode);
  				}
  			}
  			else if (tab == TAB_LOWEST_PRICE)
  			{
  				if (key == Canvas.UP 
  						|| keyCode == Canvas.KEY_NUM2)
  				{
  					if (this.resultList.selectedIndex == 0)
  					{
  						optionBar.onSelect();
  					}
  					else
  					{
  						this.resultList.keyPressed(keyCode);
  					}
  				}
  				else
  				{
  					this.resultList.keyPressed(keyCode);
  				}
  			}
  			else if (tab == TAB_PERSONAL)
  			{
  				if (key == Canvas.UP 
  						|| keyCode == Canvas.KEY_NUM2)
  				{
  					if (this.groupedList.selectedIndex == 0)
  					{
  						optionBar.onSelect();
  					}
  					else
  					{
  						this.groupedList.handleKey(keyCode);
  					}
  				}
  				else
  				{
  					this.groupedList.handleKey(keyCode);
  				}
  			}
  			else if (tab == TAB_HISTORY)
  			{
  				if (key == Canvas.UP 
  						|| keyCode == Canvas.KEY_NUM2)
  				{
  					if (this.resultList.selectedIndex == 0)
  					{
  						optionBar.onSelect();
  					}
  					else
  					{
  						this.resultList.keyPressed(keyCode);
  					}
  				}
  				else
  				{
  					this.resultList.keyPressed(keyCode);
  				}
  			}
  		}
  		else
  		{
  			// While the option bar has focus it takes the keys. If the key changed the tab, the
  			// method returns before FIRE handling, so switching tabs opens nothing.
  			optionBar.onKeyPressed(keyCode);
  			if (optionBar.changed)
  			{
  				System.gc();
  				canvas.repaint();
  				return;
  			}
  		}
  		
  	}
  	else if (state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		tableView.handleKey(keyCode);
  	}
  	else if (state == SEARCH_RESULT_VIEW)
  	{
  		// Focus moves between the card scroller and the table. Down leaves the scroller, and up on
  		// table row 0 returns to it; all other keys go to whichever part is selected.
  		if (cardScroller.selected)
  		{
  			if (key == Canvas.DOWN 
  					|| keyCode == Canvas.KEY_NUM8)
  			{
  				if (this.tableView != null)
  				{
  					cardScroller.selected = false;
  					tableView.selected = true;
  				}
  			}
  			else
  			{
  				cardScroller.handleKey(keyCode);
  			}
  		}
  		else if (tableView.selected)
  		{
  			if (tableView.cursorRow == 0
  					&& (key == Canvas.UP 
  							|| keyCode == Canvas.KEY_NUM2))
  			{
  				if (cardScroller != null)
  				{
  					cardScroller.selected = true;
  					tableView.selected = false;
  				}
  			}
  			else
  			{
  				tableView.handleKey(keyCode);
  			}
  		}
  	}
  	else if (state == RECENT_LOWEST_PRICE_VIEW 
  			|| state == COLLCETING_FLIGHT_TICKET) //历史栈,收藏夹
  	{
  		historyList.keyPressed(keyCode);
  	}
  	else if (state == FLIGHT_TICKET_DETAIL)
  	{
  		detailView.handleKey(keyCode);
  	}

  	// FIRE or key 5 opens the selection after the view has handled the key. openSelected decides
  	// what opening means for the current view and tab.
  	if (key == Canvas.FIRE 
  			|| keyCode == Canvas.KEY_NUM5)
  	{
  		openSelected();
  	}
  	updateSoftLabel();
  	canvas.repaint();
  }
  
  /**
   * Performs the action for the selected element of the current view: opening a form, sending a
   * search, showing a detail page or following a link.
   */
  private void openSelected()
  {
  	// 打开所选菜单
  	if (state == CATEGORY_SELECTION)
  	{
  		if (viewId == VIEW_OPTIONS)
  		{
  			if (tab == TAB_SEARCH)	
  			{
  				int idx;
  				// Index 1 is the trip-type choice. When it is not being edited and its selection
  				// differs from tripType, the form is laid out again, which adds or removes the
  				// return-date rows.
  				if ((idx = menuView.selectedIndex) == 1)
  				{
  					Widget aField = segmentList.getSegment(idx);
  					int selected = aField.selectedIndex;
  					if (!aField.focused 
  							&& selected != tripType)
  					{
  						tripType = selected;
  						layoutTab();
  					}
  				}
  				else if (idx == 3)
  				{
  					if (departCity == null)
  					{
  						departCity = "";
  					}
  					EditForm form = new EditForm("输入出发城市");
  					Object[] ps = new Object[] {"请输入城市名", departCity, "3041"};
  					midlet.showForm(form, this, ps);
  				}
  				else if (idx == 5)
  				{
  					if (arriveCity == null)
  					{
  						arriveCity = "";
  					}
  					EditForm form = new EditForm("输入到达城市");
  					Object[] ps = new Object[] {"请输入城市名", arriveCity, "3042"};
  					midlet.showForm(form, this, ps);
  				}
  				else if (idx == 7)
  				{
  					if (departDate == null)
  					{
  						departDate = "";
  					}
  					EditForm form = new EditForm("输入出发日期");
  					Object[] ps = new Object[] {"请输入日期:(例2008-07-24)", departDate, "3044"};
  					midlet.showForm(form, this, ps);
  				}
  				else if (tripType == TRIP_ONE_WAY)
  				{
  					if (idx == 8)
  					{
  						requestUrl = AppResources.searchPath+"?product=flight&mainType=flightticket";
  						requestUrl += "&from="+StringUtil.encode(departCity)+
  								"&to="+StringUtil.encode(arriveCity)+
  								"&startdate="+departDate+
  								"&type="+tripType;
  						midlet.network.request(requestUrl, 3043);
  					}
  				}
  				else if (tripType == TRIP_ROUND_TRIP)
  				{
  					if (idx == 9)
  					{
  						if (returnDate == null)
  						{
  							returnDate = "";
  						}
  						EditForm form = new EditForm("输入返回日期");
  						Object[] ps = new Object[] {"请输入日期:(例2008-07-24)", returnDate, "3045"};
  						midlet.showForm(form, this, ps);
  					}
  					else if (idx == 10)
  					{
  						requestUrl = AppResources.searchPath+"?product=flight&mainType=flightticket";
  						requestUrl += "&from="+StringUtil.encode(departCity)+
  								"&to="+StringUtil.encode(arriveCity)+
  								"&startdate="+departDate+
  								"&backdate="+returnDate+
  								"&type="+tripType;
  						midlet.network.request(requestUrl, 3043);
  					}
  				}
  			}
  			else if (tab == TAB_LOWEST_PRICE) // 查看最低价
  			{
  				// focusOnHeader 0 means a list row is selected rather than the header. Row indices
  				// match lowestFareList because layoutTab builds one label per fare in list order.
  				if ((resultList != null)
  						&& resultList.focusOnHeader == 0)
  				{
  					int idx = resultList.selectedIndex;
  					this.selectedFlight = this.lowestFareList.getItem(idx);
  					detailSource = CATEGORY_SELECTION;
  					showPage(FLIGHT_TICKET_DETAIL, true);		
  				}
  			}
  			else if (tab == TAB_PERSONAL)
  			{
  				int idx = groupedList.selectedIndex;
  				if (idx == 0)	
  				{
  					// Favorites always open at page 1; the paging commands then rewrite this URL.
  					pageNo = 1;
  					pageUrl = AppResources.getFavListPath;
  					pageUrl = pageUrl+"?product=flightticket"+"&page="+pageNo;
  					midlet.network.request(pageUrl, 3353);
  				}
  				if (idx == 1)
  				{
  					ListItem item = new ListItem();
  					item.basic = "http://www.travel-portal.example/flight/";
  					Object[] ps = new Object[]{item, String.valueOf(1), String.valueOf(2)};
  					midlet.navigate(this, 21, 1, ps);
  				}
  			}
  			else if (tab == TAB_HISTORY)  //历史栈
  			{
  				if (resultList != null && history != null)
  				{
  					int idx = resultList.selectedIndex;
  					ListItem item = this.history.getContact(idx);
  					// Only entries added with type 1 (flight tickets) reopen. Their basic field
  					// holds the stored detail body.
  					if (item.id.equals("1"))
  					{
  						selectedFlight = new Choice();
  						selectedFlight.content = item.basic;
  						detailSource = CATEGORY_SELECTION;
  						showPage(FLIGHT_TICKET_DETAIL, true);
  					}
  				}
  			}
  		}
  	}
  	else if (state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		// Selecting a row in the all-flights table searches the tickets for that flight, the same
  		// as menu command 6508.
  		handleCommand(6508, null);
  	}
  	else if (state == SEARCH_RESULT_VIEW)
  	{
  		if (cardScroller.selected)
  		{
  			// Load more info
  			showPage(RECENT_LOWEST_PRICE_VIEW, true);
  		}
  		else if (tableView.selected)
  		{
  			int idx = tableView.cursorRow;
  			selectedFlight = this.flightList.getItem(idx);
  			detailSource = state;
  			showPage(FLIGHT_TICKET_DETAIL, true);
  		}
  	}
  	else if (state == RECENT_LOWEST_PRICE_VIEW)
  	{
  		// Rows come from flightList.footer split on "#" in refreshList. The selected row is split
  		// on "|" and its first part is used as the start date of a one-way search with the current
  		// cities. Example: row "A|B" searches with start date "A".
  		if (flightList.footer == null 
  				|| flightList.footer.length() == 0)
  		{
  			return;
  		}
  		int idx = historyList.selectedIndex;
  		String item = historyList.items.elementAt(idx).toString();
  		if (item == null 
  				|| item.length() == 0)
  		{
  			return;
  		}
  		Vector tt = StringUtil.split(item, "|");
  		if (tt == null
  				|| tt.size() <= 0)
  		{
  			return;
  		}
  		// Do search
  		this.tripType = TRIP_ONE_WAY;
  		String dt = tt.elementAt(0).toString();
  		requestUrl = AppResources.searchPath+"?product=flight&mainType=flightticket";
  		requestUrl += "&from="+StringUtil.encode(departCity)+
  				"&to="+StringUtil.encode(arriveCity)+
  				"&startdate="+dt+
  				"&type="+tripType;
  		midlet.network.request(requestUrl, 3043);
  	}
  	else if (state == COLLCETING_FLIGHT_TICKET
  			&& favorites.size() > 0)
  	{
  		// A saved ticket carries its flight number in extend: the flight is searched by that number,
  		// as the train screen reopens a saved train.
  		ListItem item = favorites.getContact(historyList.selectedIndex);
  		requestUrl = AppResources.searchPath+"?product=flight&mainType=flightticket";
  		requestUrl += "&flight="+StringUtil.encode(item.extend);
  		midlet.network.request(requestUrl, 3043);
  	}
  	else if (state == FLIGHT_TICKET_DETAIL)
  	{
  		// Process the link
  		TrainInfo2 item = detailView.getSelectedItem();
  		Object[] mem = new Object[1];
  		mem[0] = selectedFlight;
  		handleLink(item, mem, 1);
  	}
  }
  
  /**
   * 处理详情页中的链接，listType 1：机票，2：机票代售点
   */
  private void handleLink(TrainInfo2 item, Object[] member, int listType)
  {
  	// Dispatches a detail-page link by the type string in item.arrival. Comment and all-comment
  	// links navigate to screen 21 only when item.type is 1, the favorite link sends an
  	// add-favorite request answered by 4152, and "phone" starts a call.
  	if (item == null)
  	{
  		return;
  	}
  	String t = item.arrival;
  	if (t.equals(AppResources.commentType))
  	{
  		ListItem pItem = new ListItem();
  		// For list type 1 the target is described by the flight's price, route and number. For
  		// list type 2 it is described by the given item's title and id.
  		if (listType == 1)
  		{
  			if (member == null
  					|| member.length <= 0)
  			{
  				return;
  			}
  			Choice f = (Choice) member[0];
  			pItem.title = f.price+" "+
  					f.fromCity+"-"+f.toCity+" "+
  					f.flightNo;
  			pItem.basic = "http://www.travel-portal.example/flight/flightticket/"+f.flightNo;
  			pItem.extend = "http://www.travel-portal.example/flight/flight_ticket.html?flight="+f.flightNo;
  		}
  		else if (listType == 2)
  		{
  			if (member == null
  					|| member.length <= 0)
  			{
  				return;
  			}
  			ListItem src = (ListItem) member[0];
  			pItem.title = src.title;
  			pItem.basic = "http://www.travel-portal.example/flight/flightoffice/"+src.id;
  			pItem.extend = "http://www.travel-portal.example/flight/office_details.html?id="+src.id;
  		}
  		if (item.type == 1)
  		{
  			// The comment link opens screen 21 with mode 0 and last parameter "0", while the
  			// all-comments link below uses 1 and "1".
  			Object[] ps = new Object[]{pItem, String.valueOf(1), String.valueOf(0)};
  			midlet.navigate(this, 21, 0, ps);
  		}
  	}
  	else if (t.equals(AppResources.allCommentType))
  	{
  		ListItem pItem = new ListItem();
  		if (listType == 1)
  		{
  			if (member == null
  					|| member.length <= 0)
  			{
  				return;
  			}
  			Choice f = (Choice) member[0];
  			pItem.title = f.price+" "+
  					f.fromCity+"-"+f.toCity+" "+
  					f.flightNo;
  			pItem.basic = "http://www.travel-portal.example/flight/flightticket/"+f.flightNo;
  			pItem.extend = "http://www.travel-portal.example/flight/flight_ticket.html?flight="+f.flightNo;
  		}
  		else if (listType == 2)
  		{
  			if (member == null
  					|| member.length <= 0)
  			{
  				return;
  			}
  			ListItem src = (ListItem) member[0];
  			pItem.title = src.title;
  			pItem.basic = "http://www.travel-portal.example/flight/flightoffice/"+src.id;
  			pItem.extend = "http://www.travel-portal.example/flight/office_details.html?id="+src.id;
  		}
  		if (item.type == 1)
  		{
  			Object[] ps = new Object[]{pItem, String.valueOf(1), String.valueOf(1)};
  			midlet.navigate(this, 21, 1, ps);
  		}
  	}
  	else if (t.equals(AppResources.favType))
  	{
  		// Collection
  		if (listType == 1)
  		{
  			if (member == null
  					|| member.length <= 0)
  			{
  				return;
  			}
  			Choice f = (Choice) member[0];
  			String uri = f.flightNo;
  			requestUrl = AppResources.addFavPath;
  			String title = f.price+" "+
  					f.fromCity+"-"+f.toCity+" "+
  					f.flightNo;
  			requestUrl += "?product=flightticket&title="+StringUtil.encode(title);
  			requestUrl += "&uri="+uri;
  			midlet.network.request(requestUrl, 4152);
  		}
  		else if (listType == 2)
  		{
  			if (member == null
  					|| member.length <= 0)
  			{
  				return;
  			}
  			ListItem pItem = (ListItem) member[0];
  			
  			// For list type 2 the favorite's uri is a detail URL built from the mobile host,
  			// URL-encoded once before being appended.
  			String host = "http://"+AppResources.mobileHost+AppResources.detailPath;
  			String detailUri = host+"?product=flightoffice&objectId="+pItem.id;
  			detailUri = StringUtil.encode(detailUri);
  			
  			requestUrl = AppResources.addFavPath;
  			requestUrl += "?product=flightticket&title="+StringUtil.encode(pItem.title);
  			requestUrl += "&uri="+detailUri;
  			midlet.network.request(requestUrl, 4152);
  		}
  	}
  	else if (t.equals("phone"))
  	{
  		// Process call
  		String phoneNo = item.number;
  		if (phoneNo != null)
  		{
  			// Everything up to a full-width colon, and then up to an ASCII colon, is dropped so
  			// only the number remains. Example: "电话：12345" becomes "12345".
  			int index = phoneNo.indexOf("：");
  			if (index >= 0)
  			{
  				phoneNo = phoneNo.substring(index+1);
  			}
  			index = phoneNo.indexOf(":");
  			if (index >= 0)
  			{
  				phoneNo = phoneNo.substring(index+1);
  			}
  		}
  		phoneNo = "tel:"+phoneNo;
  		try 
  		{
  			// platformRequest is the MIDlet call that hands the tel: URI to the device. A failure
  			// is only printed.
  			midlet.platformRequest(phoneNo);
  		} 
  		catch (ConnectionNotFoundException ex) 
  		{
  			ex.printStackTrace();
  		}
  	}
  }
  
  /**
   * Rebuilds the data of the current view's list or table from the model. listLabels is replaced
   * by a new vector on every call.
   */
  private void refreshList()
  {
  	if (this.listLabels != null)
  	{
  		listLabels.removeAllElements();
  		listLabels = null;
  	}
  	listLabels = new Vector();
  	if (this.state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		// Each row vector must list its values in the same order as colNames. Adding a column
  		// means changing both.
  		Vector cusosrs = null;
  		if (flightList != null)
  		{
  			cusosrs = new Vector();
  			Vector line;
  			for (int i = 0; i < flightList.getItemCount(); i++)
  			{
  				line = new Vector();
  				Choice f = flightList.getItem(i);
  				line.addElement(f.flightNo);
  				line.addElement(f.departTime);
  				line.addElement(f.arriveTime);
  				line.addElement(f.airline);
  				line.addElement(f.aircraft);
  				line.addElement(f.departAirport);
  				line.addElement(f.arriveAirport);
  				line.addElement(f.schedule);
  				cusosrs.addElement(line);
  			}
  		}
  		Vector colNames = new Vector();
  		colNames.addElement("航班号");
  		colNames.addElement("起飞");
  		colNames.addElement("到达");
  		colNames.addElement("航空公司");
  		colNames.addElement("机型");
  		colNames.addElement("出发机场");
  		colNames.addElement("到达机场");
  		colNames.addElement("班期");
  		tableView.setData(colNames, cusosrs, false);
  		tableView.relayout();
  		tableView.selected = true;
  	}
  	else if (this.state == SEARCH_RESULT_VIEW)
  	{
  		// Search results use nine columns with the price first, and add the tax but not the
  		// schedule.
  		Vector cusosrs = null;
  		if (flightList != null)
  		{
  			cusosrs = new Vector();
  			Vector line;
  			for (int i = 0; i < flightList.getItemCount(); i++)
  			{
  				line = new Vector();
  				Choice f = flightList.getItem(i);
  				line.addElement(f.price);
  				line.addElement(f.flightNo);
  				line.addElement(f.departTime);
  				line.addElement(f.arriveTime);
  				line.addElement(f.airline);
  				line.addElement(f.aircraft);
  				line.addElement(f.departAirport);
  				line.addElement(f.arriveAirport);
  				line.addElement(f.tax);
  				cusosrs.addElement(line);
  			}
  		}
  		Vector colNames = new Vector();
  		colNames.addElement("价格");
  		colNames.addElement("航班号");
  		colNames.addElement("起飞");
  		colNames.addElement("到达");
  		colNames.addElement("航空公司");
  		colNames.addElement("机型");
  		colNames.addElement("出发机场");
  		colNames.addElement("到达机场");
  		colNames.addElement("税");
  		tableView.setData(colNames, cusosrs, false);
  		tableView.relayout();
  		tableView.selected = true;
  	}
  	else if (this.state == RECENT_LOWEST_PRICE_VIEW)
  	{
  		if (flightList != null)
  		{
  			// Each "#"-separated part of the footer becomes one row, which openSelected later
  			// splits on "|".
  			listLabels = StringUtil.split(flightList.footer, "#");
  		}
  		this.historyList.items = listLabels;
  		historyList.reset();
  	}
  	else if (this.state == COLLCETING_FLIGHT_TICKET)
  	{
  		if (favorites != null)
  		{
  			ListItem item = null;
  			String temp = null;
  			for (int i = 0; i < favorites.size(); i++)
  			{
  				item = favorites.getContact(i);
  				temp = "";
  				// Labels are numbered from (1) on every page, since i restarts for each page that
  				// is loaded.
  				temp += "("+Integer.toString(i+1)+") ";
  				temp += item.title;
  				listLabels.addElement(temp);
  			}
  		}
  		this.historyList.items = listLabels;
  		historyList.reset();
  	}
  }
  
  
  public final void showMessage(int code, String message, int dialogType)
  {
  	// Only code -20 is shown, as a dialog with the given text.
  	if (code == -20)
  	{
  		canvas.listPanel.showMessage(null, message, 3);
  	}
  }
  
  public final void onDialogDismissed(int code, String message, int dialogType) 
  {
  	
  }
  
  /**
   * 绘制关键字提示
   */
  private void drawHint(Graphics g)
  {
  	// Draws the keyword hint in a strip one default bar high at the top of the option bar's clip
  	// area, then two lines as a separator at the strip's bottom. On the lowest-fare tab, layoutTab
  	// places the list below this strip.
  	g.setFont(font);
  	String hint = "点击选项设置热点关键字";
  	if (keywordHint != null 
  			&& keywordHint.length() > 0)
  	{
  		hint = keywordHint;
  	}
  	Rect rect = optionBar.getClipArea();
  	int width = canvas.getWidth();
  	int iHalfStringWidth = font.stringWidth(hint);
  	int x = 0;
  	int iMaxValue;
  	iMaxValue = canvas.getWidth();
  	// The hint is centered when it fits and drawn 2 px from the edge otherwise. Example: a 240 px
  	// canvas, clip x 0 and 100 px of text give x 70.
  	if (iMaxValue - rect.x > font.stringWidth(hint))
  	{
  		x = (iMaxValue - rect.x - font.stringWidth(hint)) / 2;
  	}
  	else
  	{
  		x = 2;
  	}
  	int y = GameCanvas.getDefaultSoftKeyBarHeight()/2-font.getHeight()/2;
  	g.drawString(hint, rect.x+x, rect.y+y, 
  			Graphics.LEFT | Graphics.TOP);
  	g.setColor(0x9999ff);
  	g.drawLine(rect.x, rect.y+GameCanvas.getDefaultSoftKeyBarHeight()-1,
  			rect.right, rect.y+GameCanvas.getDefaultSoftKeyBarHeight()-1);
  	g.setColor(0xffffff);
  	g.drawLine(rect.x, rect.y+GameCanvas.getDefaultSoftKeyBarHeight(),
  			rect.right, rect.y+GameCanvas.getDefaultSoftKeyBarHeight());
  	g.setColor(0);
  }
  
  public final void paint(Graphics g)
  {
  	// The background and title are drawn first, then only the widgets of the current view, and on
  	// the home page only those of the current tab.
  	Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());
  	Painter.drawTitleBar(g, title, canvas.getWidth(), canvas.getSoftKeyBarHeight());
  	if (state == CATEGORY_SELECTION)
  	{
  		optionBar.paint(g);
  		if (tab == TAB_SEARCH)
  		{
  			menuView.paint(g);
  		}
  		else if (tab == TAB_LOWEST_PRICE)
  		{
  			drawHint(g);
  			resultList.paint(g);
  		}
  		else if (tab == TAB_PERSONAL)
  		{
  			groupedList.paint(g);
  		}
  		else if (tab == TAB_HISTORY)
  		{
  			resultList.paint(g);
  		}
  	}
  	else if (state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		tableView.paint(g);
  	}
  	else if (state == SEARCH_RESULT_VIEW)
  	{
  		cardScroller.paint(g);
  		tableView.paint(g);
  	}
  	else if (state == RECENT_LOWEST_PRICE_VIEW 
  			|| state == COLLCETING_FLIGHT_TICKET)
  	{
  		historyList.paint(g);
  	}
  	else if (state == FLIGHT_TICKET_DETAIL)
  	{
  		detailView.paint(g);
  	}
  }
  
  /**
   * Drags go to the current view's scrollable widget. The search tab and the option bar get none.
   */
  public final void onPointerDragged(int x, int y)
  {
  	if (state == CATEGORY_SELECTION)
  	{
  		if (tab == TAB_LOWEST_PRICE)
  		{
  			this.resultList.pointerDragged(x, y);
  		}
  		else if (tab == TAB_PERSONAL)
  		{
  			groupedList.onPointerDragged(x, y);
  		}
  		else if (tab == TAB_HISTORY)
  		{
  			this.resultList.pointerDragged(x, y);
  		}
  	}
  	else if (state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		tableView.handleDrag(x, y);
  	}
  	else if (state == SEARCH_RESULT_VIEW)
  	{
  		tableView.handleDrag(x, y);
  	}
  	else if (state == RECENT_LOWEST_PRICE_VIEW 
  			|| state == COLLCETING_FLIGHT_TICKET)
  	{
  		historyList.pointerDragged(x, y);
  	}
  	else if (state == FLIGHT_TICKET_DETAIL)
  	{
  		detailView.pointerDragged(x, y);
  	}
  }
  
  public final void onPointerPressed(int x, int y)
  {
  	if (state == CATEGORY_SELECTION) //机票查询首页
  	{
  		// On the home page the option bar sees every press, even one inside the tab content.
  		optionBar.onPointerPressed(x, y);
  		if (tab == TAB_SEARCH)	
  		{
  			menuView.pointerPressed(x, y);
  		}
  		else if (tab == TAB_LOWEST_PRICE)
  		{
  			this.resultList.pointerPressed(x, y);
  		}
  		else if (tab == TAB_PERSONAL)
  		{
  			groupedList.onPointerPressed(x, y);
  		}
  		else if (tab == TAB_HISTORY)
  		{
  			this.resultList.pointerPressed(x, y);
  		}
  	}
  	else if (state == ALL_FLIGHT_RESULT_VIEW) //所有机票
  	{
  		tableView.handlePress(x, y);
  	}
  	else if (state == SEARCH_RESULT_VIEW) //搜索到的机票
  	{
  		// Set the card scroller focus status
  		Rect rect = cardScroller.bounds;
  		if (x >= rect.x
  				&& x <= rect.right
  				&& y >= rect.y
  				&& y <= rect.bottom)
  		{
  			cardScroller.handlePointer(x, y);
  			tableView.selected = false;
  		}
  		else
  		{
  			cardScroller.selected = false;
  			tableView.handlePress(x, y);
  		}
  		if (!cardScroller.selected && !tableView.selected)
  		{
  			tableView.selected = true;
  		}
  	}
  	else if (state == RECENT_LOWEST_PRICE_VIEW 
  			|| state == COLLCETING_FLIGHT_TICKET)  //历史纪录
  	{
  		historyList.pointerPressed(x, y);
  	}
  	else if (state == FLIGHT_TICKET_DETAIL)  //机票详情
  	{
  		detailView.pointerPressed(x, y);
  	}
  	updateSoftLabel();
  	canvas.repaint();
  }
  
  public final void onPointerReleased(int x, int y)
  {
  	if (state == CATEGORY_SELECTION)
  	{
  		optionBar.onPointerReleased();
  		if (tab == TAB_SEARCH)	
  		{
  			menuView.pointerReleased(x, y);
  		}
  		else if (tab == TAB_LOWEST_PRICE)
  		{
  			this.resultList.pointerReleased(x, y);
  		}
  		else if (tab == TAB_PERSONAL)
  		{
  			groupedList.onPointerReleased(x, y);
  		}
  		else if (tab == TAB_HISTORY)
  		{
  			this.resultList.pointerReleased(x, y);
  		}
  	}
  	else if (state == ALL_FLIGHT_RESULT_VIEW)
  	{
  		tableView.handleRelease(x, y);
  	}
  	else if (state == SEARCH_RESULT_VIEW)
  	{
  		cardScroller.release();
  		tableView.handleRelease(x, y);
  	}
  	else if (state == RECENT_LOWEST_PRICE_VIEW 
  			|| state == COLLCETING_FLIGHT_TICKET)  //历史纪录
  	{
  		historyList.pointerReleased(x, y);
  	}
  	else if (state == FLIGHT_TICKET_DETAIL)
  	{
  		// A release that lands on a link in the detail view opens it, as FIRE would.
  		if (detailView.pointerReleased(x, y))
  		{
  			openSelected();
  		}
  	}
  	canvas.repaint();
  }
  
  /**
   * Reapplies bounds from the canvas's current size to every widget that exists, using the same
   * formulas as init, showPage and layoutTab. The scroller is reset before the table's position is
   * derived from its bottom edge.
   */
  public final void onPause(int viewId)
  {
  	if (cardScroller != null)
  	{
  		Rect rect = new Rect(4, canvas.getSoftKeyBarHeight(), canvas.getWidth()-8, GameCanvas.getDefaultSoftKeyBarHeight());
  		cardScroller.bounds = rect;
  	}
  	if (optionBar != null)
  	{
  		optionBar.setBounds(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2);
  	}
  	if (resultList != null)
  	{
  		resultList.setBounds(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2);
  	}
  	if (groupedList != null)
  	{
  		Rect rect = optionBar.getClipArea();
  		groupedList.setBounds(rect.x, rect.y, rect.width-2, rect.height);
  	}
  	if ((state == ALL_FLIGHT_RESULT_VIEW))
  	{
  		Rect rect = new Rect(0, canvas.getSoftKeyBarHeight()+2, canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2-4);
  		tableView.bounds = rect;
  	}
  	if ((state == SEARCH_RESULT_VIEW))
  	{
  		Rect rect = cardScroller.bounds;
  		rect = new Rect(0, rect.bottom+2,
  				canvas.getWidth(), canvas.getHeight()-rect.bottom-canvas.getSoftKeyBarHeight()-2);
  		tableView.bounds = rect;
  	}
  	if (detailView != null)
  	{
  		detailView.setBounds(0, canvas.getSoftKeyBarHeight()+2, canvas.getWidth(), canvas.getHeight()-canvas.getSoftKeyBarHeight()*2-4);
  	}
  }

  public final void onHide()
  {
  	// While the list header has focus, the menu is left as it is; in the all-flights view,
  	// favorite and share are disabled. Otherwise the menu is hidden and rebuilt for the current
  	// state.
  	if (historyList != null
  			&& historyList.focusOnHeader == 1)
  	{
  		switch (state)
  		{
  		case ALL_FLIGHT_RESULT_VIEW: canvas.menu.setDisabled(5800, true);
  			                         canvas.menu.setDisabled(5040, true);
  		break;
  		default:break;
  		}
  		return;
  	}
  	
  	canvas.menu.setVisible(false);
  	updateMenu();
  }

  public final int getScreenId()
  {
  	// Fixed id of this screen, passed to openHelp and compared with midlet.screenId when going
  	// back.
  	return 7;
  }
  
  /**
   * Update the left soft key label.
   */
  private void updateSoftLabel()
  {
  	// Only the all-flights view has a center label to restore here. Other views keep the label
  	// that updateMenu set.
  	switch (this.state)
  	{
  	case ALL_FLIGHT_RESULT_VIEW: canvas.commandBar.setCenterLabel("查看相关机票");
  	break;
  	default:
  	break;
  	}
  }
  
  public final void setFlag(int flag, boolean value)
  {
  	// Only setting flag 1 has an effect: it gives the option bar focus again.
  	if (value)
  	{
  		if (flag == 1)
  		{
  			optionBar.focused = true;
  		}
  	}
  	
  }

  public final void handleEvent(int flag, Object[] ps)
  {
  	// Flag 1 is the option bar's event. ps holds the view id and tab as text. Without exactly two
  	// entries, tab falls back to 0 and viewId is left unchanged.
  	if (flag == 1)
  	{
  		// This local tab shadows the field. It is compared with this.tab before being stored, so
  		// the tab's widgets are rebuilt only on a real change.
  		int tab = 0;
  		if (ps != null && ps.length == 2)
  		{
  			this.viewId = Integer.parseInt((String) ps[0]);
  			tab = Integer.parseInt((String) ps[1]);
  		}
  		if (tab != this.tab)
  		{
  			this.tab = tab;
  			// The lowest-fare tab loads its fares only when none are held yet, from the cache if
  			// fresh or else from the network.
  			if (this.tab == TAB_LOWEST_PRICE
  					&& (lowestFareList == null
  							|| lowestFareList.getItemCount() <= 0))
  			{
  				this.fetchLowestFares(false);
  			}
  			layoutTab();
  		}
  		if (state == CATEGORY_SELECTION) //系统首页
  		{
  			this.title = (String) optionLabels.elementAt(this.tab);
  			String fullTitle = "\u3000\u3000机票>>"+title;
  			if (font.stringWidth(fullTitle) <= canvas.getWidth())
  			{
  				this.title = fullTitle;
  			}
  			else
  			{
  				this.title = "\u3000\u3000"+this.title;
  			}
  		}
  		// With focus in the content, the tab's widget is activated; otherwise every content widget
  		// is deactivated so that the option bar alone responds.
  		if (viewId == VIEW_OPTIONS)
  		{
  			if (this.tab == TAB_SEARCH)	//查询条件
  			{
  				menuView.highlightEnabled = true;
  			}
  			else if (this.tab == TAB_LOWEST_PRICE) // 查看最低价
  			{
  				this.resultList.active = true;
  			}
  			else if (this.tab == TAB_PERSONAL)
  			{
  				groupedList.focused = true;
  			}
  			else if (this.tab == TAB_HISTORY)  //历史栈
  			{
  				this.resultList.active = true;
  			}
  		}
  		else
  		{
  			if (menuView != null)
  			{
  				menuView.highlightEnabled = false;
  			}
  			if (this.resultList != null)
  			{
  				resultList.active = false;
  			}
  			if (this.groupedList != null)
  			{
  				groupedList.focused = false;
  			}
  		}
  	}
  	
	// The menu and the screen are refreshed for any flag, not just flag 1.
	updateMenu();
  	canvas.repaint();
  }
  
	/**
	 * 	布局当前选项页
	 */
	private void layoutTab()
	{
		// Builds the widgets of the current home tab inside the option bar's clip area, which each
		// tab fills.
		System.gc();
		Rect rect = optionBar.getClipArea();
		if (this.tab == TAB_SEARCH)
		{
			menuView = null;
			// The search form gets a new MenuView and a newly filled segment list each time, so
			// any change to tripType or the field values shows on the next layout.
			menuView = new MenuView(canvas, 
					rect.x, 
					rect.y+2, 
					rect.width-2, rect.height-2);
			layoutFields(rect.x, rect.width);
			menuView.items = segmentList;
			menuView.layout();
			if (this.viewId != VIEW_OPTIONS)
			{
				menuView.highlightEnabled = false;
			}
		}
		else if (tab == TAB_LOWEST_PRICE)
		{
			if (listLabels != null)
			{
				listLabels.removeAllElements();
			}
			else
			{
				listLabels = new Vector();
			}
			if (this.lowestFareList != null
					&& lowestFareList.getItemCount() > 0)
			{
				String temp = null;
				Choice choice = null;
				for (int i = 0; i < lowestFareList.getItemCount(); i++)
				{
					choice = lowestFareList.getItem(i);
					temp = choice.flightNo;
					listLabels.addElement(temp);
				}
			}
			if (resultList == null)
			{
				// The list starts one default bar height lower than on the history tab, leaving
				// room for the keyword hint that drawHint paints above it.
				resultList = new ListView(canvas, listLabels, rect.x+2, rect.y+GameCanvas.getDefaultSoftKeyBarHeight()+2,
						rect.width-2, rect.height-GameCanvas.getDefaultSoftKeyBarHeight()-2, 1, true);
			}
			else
			{
				resultList.setBounds(rect.x+2, rect.y+GameCanvas.getDefaultSoftKeyBarHeight()+2, rect.width-2, rect.height-GameCanvas.getDefaultSoftKeyBarHeight()-2);
			}
			resultList.reset();
		}
		else if (tab == TAB_PERSONAL)
		{
			if (groupedList == null)
			{
				groupedList = new ItemList2(canvas, 
						rect.x, rect.y, rect.width-2, rect.height);
			}
			// Each group holds one entry. Their order gives the indices 0 (favorites) and 1
			// (comments) that openSelected acts on.
			Vector v = new Vector();
			Vector g1 = new Vector();
			Vector g2 = new Vector();
			g1.addElement("我收藏的机票");
			g2.addElement("我发表的评论");
			v.addElement(g1);
			v.addElement(g2);
			groupedList.items = v;
			groupedList.initLayout();
		}
		else if (tab == TAB_HISTORY)
		{
			if (listLabels != null)
			{
				listLabels.removeAllElements();
			}
			else
			{
				listLabels = new Vector();
			}
			// History labels are entry titles in stored order, newest first, so a list index is
			// also a history index.
			if (this.history != null
					&& history.size() > 0)
			{
				String temp = null;
				for (int i = 0; i < history.size(); i++)
				{
					temp = history.getContact(i).title;
					listLabels.addElement(temp);
				}
			}
			if (resultList == null)
			{
				resultList = new ListView(canvas, listLabels, rect.x+2, rect.y+1,
						rect.width-2, rect.height, 1, true);
			}
			else
			{
				resultList.setBounds(rect.x+2, rect.y+1, rect.width-2, rect.height);
			}
			resultList.reset();
		}
	}
	
	/**
	 * 	布局查询条件
	 */
	private void layoutFields(int offset, int horSpan)
	{
		// Fills segmentList with pairs of label and value widgets, one row per field, each row
		// cellHeight + 4 px below the last. The add order fixes the indices used elsewhere: 0 and
		// 1 trip type, 2 and 3 depart city, 4 and 5 arrive city, 6 and 7 depart date, then 8 and 9
		// return date for a round trip, with the search button last.
		if (segmentList != null)
		{
			segmentList.clear();
		}
		else
		{
			segmentList = new SegmentList();
		}
		int cellHeight = GameCanvas.getDefaultSoftKeyBarHeight();
		int y = 4;
		String s1 = "航班类型：";
		int labelWidth = font.stringWidth(s1)+2;
		Widget field = null;
		
		field = new Widget(offset+2, 4, labelWidth, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(2, s1);
		segmentList.add(field);
		
		String si;
		// Any tripType other than round trip is reset to one way here, so the field and the choice
		// index agree.
		if (tripType == TRIP_ROUND_TRIP)
		{
			si = "往返";
		}
		else
		{
			tripType = TRIP_ONE_WAY;
			si = "单程";
		}
		// A value widget spans what is left of the row after its label, less 6 px.
		field = new Widget(offset+labelWidth+2, 4, horSpan-labelWidth-6, cellHeight);
		field.setOffset(0xa14b4b, 0xa14b4b);
		field.setLabel(7, si);
		Vector choices = new Vector();
		choices.addElement("单程");
		choices.addElement("往返");
		field.setChildren(choices);
		segmentList.add(field);
		
		y += cellHeight+4;
		
		String s2 = "出发城市：";
		int labelWidth2 = font.stringWidth(s2)+2;
		field = new Widget(offset+2, y, labelWidth2, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(2, s2);
		segmentList.add(field);
		si = "输入城市";
		if (departCity != null 
				&& departCity.length() > 0)
		{
			si = departCity;
		}
		field = new Widget(offset+2+labelWidth2, y, horSpan-labelWidth2-6, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(3, si);
		segmentList.add(field);
		
		y += cellHeight+4;
		
		String s3 = "到达城市：";
		int labelWidth3 = font.stringWidth(s3)+2;
		field = new Widget(offset+2, y, labelWidth3, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(2, s3);
		segmentList.add(field);
		si = "输入城市";
		if (this.arriveCity != null && arriveCity.length() > 0)
		{
			si = arriveCity;
		}
		field = new Widget(offset+2+labelWidth3, y, horSpan-labelWidth3-6, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(3, si);
		segmentList.add(field);
		
		y += cellHeight+4;
		
		String s4 = "出发日期：";
		int labelWidth4 = font.stringWidth(s4)+2;
		field = new Widget(offset+2, y, labelWidth4, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(2, s4);
		segmentList.add(field);
		// An empty depart date is filled with today's date from formatDate, so a search always has
		// a start date. The return date gets the same default below.
		if (departDate != null && departDate.length() > 0)
		{
			si = departDate;
		}
		else
		{
			departDate = StringUtil.formatDate(new Date(), "-");
			si = departDate;
		}
		field = new Widget(offset+2+labelWidth4, y, horSpan-labelWidth4-6, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(3, si);
		segmentList.add(field);
		
		y += cellHeight+4;
		if (tripType == TRIP_ROUND_TRIP)
		{
			String s5 = "返回日期：";
			int labelWidth5 = font.stringWidth(s5)+2;
			field = new Widget(offset+2, y, labelWidth5, cellHeight);
			field.setOffset(0x1b1b1b, 0x1b1b1b);
			field.setLabel(2, s5);
			segmentList.add(field);
			if (returnDate != null && returnDate.length() > 0)
			{
				si = returnDate;
			}
			else
			{
				this.returnDate = StringUtil.formatDate(new Date(), "-");
				si = returnDate;
			}
			field = new Widget(offset+2+labelWidth5, y, horSpan-labelWidth5-6, cellHeight);
			field.setOffset(0x1b1b1b, 0x1b1b1b);
			field.setLabel(3, si);
			segmentList.add(field);
			
			y += cellHeight+4;
		}
		// The search button is centered in the row. Example: a 240 px span and a 62 px button give
		// an x offset of 89.
		int searchWidth = font.stringWidth("实时票价")+2;
		int tempX = 0;
		if (horSpan >= searchWidth)
		{
			tempX = (horSpan-searchWidth)/2;
		}
		field = new Widget(offset+tempX, y, searchWidth, cellHeight);
		field.setOffset(0x1b1b1b, 0x1b1b1b);
		field.setLabel(1, "实时票价");
		segmentList.add(field);
		
	}
	
  /***
   * Sort the flights
   */
  private void sortFlights(MenuModel list, int sortBy, boolean asc)
  {
  	// Sorts the list in place. For each position i, every later item that belongs before the item
  	// now at i is moved to i. Example: ascending by departure, 9:00, 7:30, 8:00 becomes 7:30,
  	// 9:00, 8:00, and then 7:30, 8:00, 9:00.
  	if (list == null 
  			|| list.getItemCount() <= 1)
  	{
  		return;
  	}
  	
  	int compareFlag = 0;
  	boolean change = false;
  	Choice c1, c2;
  	for (int i = 0; i < list.getItemCount()-1; i++)
  	{
  		for (int j = i+1; j < list.getItemCount(); j++)
  		{
  			change = false;
  			// c1 is read again on each pass over j because a move just placed a different item at
  			// i.
  			c1 = list.getItem(i);
  			c2 = list.getItem(j);
  			if (sortBy == 1)
  			{
  				compareFlag = compareValues(c1.departTime, c2.departTime);
  				if ((asc && compareFlag == 1)
  						|| (!asc && compareFlag == -1))
  				{
  					change = true;
  				}
  			}
  			else if (sortBy == 2)
  			{
  				compareFlag = compareValues(c1.arriveTime, c2.arriveTime);
  				if ((asc && compareFlag == 1) 
  						|| (!asc && compareFlag == -1))
  				{
  					change = true;
  				}
  			}
  			else if (sortBy == 3)
  			{
  				String p1 = c1.price;
  				String p2 = c2.price;
  				// Items whose price is null are never moved by a price sort. Prices are parsed
  				// with StringUtil.parseInt before being compared as numbers.
  				if (p1 != null && p2 != null)
  				{
  					int i1 = StringUtil.parseInt(p1);
  					int i2 = StringUtil.parseInt(p2);
  					if ((asc && i2 < i1) || (!asc && i2 > i1))
  					{
  						change = true;
  					}
  				}
  			}
  			if (change)
  			{
  				// Move c2 before c1
  				list.removeItem(j);
  				list.insertItem(c2, i);
  			}
  		}
  	}
  }
  
  /**
   * 	时间格式字符串的比较函数。如：1:23,2:30等
   *
   *  @param a
   *  @param b
   *  @return 0：相等,1，第一个值较大,-1,第二个值较大
   */
  private static int compareValues(String a, String b)
  {
  	// Compares "h:mm" strings numerically, so "10:05" is after "9:59". A null counts as larger
  	// than any time, which places nulls last in an ascending sort.
  	if (a == null && b == null)
  	{
  		return 0;
  	}
  	else if (b == null)
  	{
  		return -1;
  	}
  	else if (a == null)
  	{
  		return 1;
  	}
  	
  	int hourA = 0;
  	int minA = 0;
  	int hourB = 0;
  	int minB = 0;
  	int compareFlag = 0;
  	int index = 0;
  	// A string without a colon after its first character counts as 0:00. Example: "1:23" against
  	// "2:30" compares hour 1 with hour 2 and gives -1.
  	if ((index = a.indexOf(":")) > 0)
  	{
  		hourA = StringUtil.parseInt(a.substring(0, index));
  		minA = StringUtil.parseInt(a.substring(index+1));
  		
  	}
  	if ((index = b.indexOf(":")) > 0)
  	{
  		hourB = StringUtil.parseInt(b.substring(0, index));
  		minB = StringUtil.parseInt(b.substring(index+1));
  	}
  	if (hourA > hourB)
  	{
  		compareFlag = 1;
  	}
  	else if (hourA == hourB)
  	{
  		if (minA > minB)
  		{
  			compareFlag = 1;
  		}
  		else if (minA < minB)
  		{
  			compareFlag = -1;
  		}
  	}
  	else
  	{
  		compareFlag = -1;
  	}
  	return compareFlag;
  }

  public final void onKeyReleased(int viewId)
  {
  }
}
