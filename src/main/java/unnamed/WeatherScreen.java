/*
 * Runs a weather screen as a small state machine over the mode constants. The modes are a tabbed
 * panel built from a template, a paged city forecast, lists of news and of custom cities, and
 * markup detail views. Stored text under "myweather" and "weathernews" is parsed into panel tabs
 * only when a tab is first shown. City queries, custom city changes, hot data updates and news
 * text are requested through midlet.network, and onDataReceived handles each reply by its request
 * code, usually ending in setMode. setMode sets the title, fills the needed view and refreshes the
 * soft keys; key, pointer and paint calls are then sent by mode to the panel, the list, the detail
 * view or the forecast painters. init must run before any mode is shown because it creates the
 * views, and reset drops them again.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 天气界面：城市天气、定制城市与天气新闻.
 */
public final class WeatherScreen implements ScreenListener, MenuListener,
IntCallback, ScrollListener
{
	/**
	 * Taken from GameCanvas.defaultFont at construction; used for all forecast text and to measure
	 * labels when centring them.
	 */
	private Font font;
	/**
	 * Set in init from canvas.itemPadding; serves as the scroll bar's width and places it flush
	 * with the right edge.
	 */
	private int itemHeight;
	private Eu169MIDlet midlet;

	private GameCanvas canvas;
	private TreeItem[] commands;
	private String title;
	private String requestUrl;
	private Vector listItems;
	/**
	 * True when the canvas is at least 176 pixels wide. Wide screens get five forecast pages with
	 * day and night side by side; narrow screens get nine pages with day and night on separate
	 * pages.
	 */
	private boolean wideScreen;
	private ScrollBar2 scrollBar;
	private PageArrows indicator;
	
	/**
	 * Holds one of the mode constants below; every key, pointer, paint and back step is switched
	 * on it.
	 */
	private int mode; 
	/**
	 * The mode that opened WEATHER_DETAIL, either WEATHER from the panel or WEATHER_NEWS from the
	 * list, so that back returns to it.
	 */
	private int sourceMode;
	/**
	 * Text of the last 3113 reply; setMode wraps it in an <xml> root before the detail view loads
	 * it.
	 */
	private String detailXml;
	public RouteList newsList;
	
	/**
	 * Panel tab views taken from the template items. A null field means the tab has not been
	 * filled yet, which loadCachedData tests.
	 */
	private SelectList myWeatherView = null;
	private SelectList newsView = null;
	private SelectList favoriteView = null;
	private ItemListView hotSearchView = null;
	
	/**
	 * Result of the last 3100 reply; its first entry becomes currentCity.
	 */
	private Catalog cityResults;
	/**
	 * Parsed from the stored "myweather" text. Rows in myWeatherView and in the USER_CITY list are
	 * built in its order, so their indices address it directly.
	 */
	private Catalog customCityData;
	private UserProfile currentCity;
	/**
	 * Forecast page while in CITY: 0 is current conditions and the rest are forecast pages, 0..4
	 * on wide screens and 0..8 on narrow ones.
	 */
	private int selectedIndex;
	private GameScreen weatherPanel;
	private TrainInfo selectedNews;
	private BrowserView detailView;
	private ListView listView;

	/**
	 * Only stores references; the views are made in init because they need the canvas size.
	 */
	public WeatherScreen(Eu169MIDlet midlet)
	{
		font = GameCanvas.defaultFont;
		this.midlet = midlet;
		this.canvas = midlet.canvas;
	}

	/**
	 * Builds the page arrows, the scroll bar and the two content views, all sized to the area
	 * between the title bar and the soft key bar, then enters WEATHER with a first-time load.
	 */
	public final void init()
	{
		itemHeight = canvas.itemPadding;
		// For example, a 128-pixel canvas is narrow and a 240-pixel one is wide.
		if (canvas.getWidth() < 176) {
			wideScreen = false;
		} else {
			wideScreen = true;
		}
		// 页数：宽屏 5 页，窄屏 9 页
		if (wideScreen) {
			indicator = new PageArrows(this, canvas.getWidth() - 40,
					canvas.getSoftKeyBarHeight() / 2, 5);
		} else {
			indicator = new PageArrows(this, canvas.getWidth() - 40,
					canvas.getSoftKeyBarHeight() / 2, 9);
		}
		// The bar starts 2 pixels below the title bar, and its height leaves a 2-pixel margin at
		// each end. For a 320 high canvas with 30 pixel bars it is 320 - 60 - 4 = 256 high.
		scrollBar = new ScrollBar2(this, canvas.getWidth() - itemHeight,
				canvas.getSoftKeyBarHeight() + 2, itemHeight, canvas
						.getHeight()
						- canvas.getSoftKeyBarHeight() * 2 - 4);
		
		// Both views share one content rectangle; onPause resizes them to the same rectangle
		// later.
		detailView = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight(),
				canvas.getWidth(), canvas.getHeight()
						- canvas.getSoftKeyBarHeight() * 2);
		listView = new ListView(canvas, 0, canvas.getSoftKeyBarHeight(),
						canvas.getWidth(), canvas.getHeight()
								- canvas.getSoftKeyBarHeight() * 2);
		setMode(WEATHER, true);
		midlet.openProduct("weather");
	}

	/**
	 * Rebuilds customCityData from the stored text. If nothing is stored, encoding fails or
	 * parsing fails, the previous value is kept.
	 */
	private void restoreCustomCity()
	{
		String data = midlet.store.get("myweather");
		if (data == null || data.length() == 0) return;

		ByteArrayInputStream stream = null;
		try {
			stream = new ByteArrayInputStream(data.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			// The stream is null only when UTF-8 encoding failed. The parser's weatherResult is
			// read only after parseWeather reports success.
			if (stream != null && midlet.parser.parseWeather(stream)) {
				customCityData = midlet.parser.weatherResult;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WmlException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The existing list is emptied first, so missing stored text leaves an empty list rather than
	 * stale items.
	 */
	private void restoreNews()
	{
		if (newsList != null) newsList.clear();
		String mru = midlet.store.get("weathernews");
		if (mru == null) return;
		
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(mru.getBytes("UTF-8"));
			// newsList is replaced only on a successful parse; on IOException or WmlException the
			// cleared list stays.
			if (midlet.parser.parseRssFeed(stream)) {
				newsList = midlet.parser.rssFeed;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WmlException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills one tab of the weather panel from stored data: 0 is custom cities, 1 is news, 2 is
	 * hot cities, 3 is favourites. A view is filled only while its field is null, so callers null
	 * the field to force a reload. reset() clears all four.
	 */
	private void loadCachedData(int tabIndex)
	{
		ItemData item;
		// Both the null field and the tab index are tested, so each tab reads the store at most
		// once until its field is nulled again.
		if (myWeatherView == null && tabIndex == 0) {
			item = weatherPanel.findById("myweather");
			// Without a view owner on the template item the tab is skipped and its field stays
			// null, so a later page change retries.
			if (item != null && item.owner != null) {
				// The store is read again on every reload, which picks up the list written by the
				// 4642 and 4643 replies.
				restoreCustomCity();
				myWeatherView = (SelectList) item.owner;

				if (customCityData != null && customCityData.size() > 0) {
					String[] textItems = null;
					Vector texts = new Vector();
					Image[] images = new Image[customCityData.size()];
					for (int i = 0; i < customCityData.size(); i++) {
						UserProfile userData = customCityData.getItem(i);
						// Each row has two lines: the title, the condition and the temperature,
						// then the wind after the CRLF.
						texts.addElement(new StringBuffer().append(
								userData.header.title).append("　　").append(
								userData.settings.text).append("　　").append(
										userData.settings.temperature).append("℃")
							.append("\r\n").append(
										userData.settings.wind).toString());
						// An icon value of 0 or below leaves a null entry, so that row shows no
						// image.
						if (userData.settings.icon > 0) {
							images[i] = AppResources.loadImage(userData.settings.icon);
						}
					}
					myWeatherView.setTextItems(texts, 0);
					myWeatherView.setIcons(images, true);
					myWeatherView.layout();
					// Layout is recomputed after filling so that the panel measures the new row
					// heights.
					weatherPanel.computeLayout(tabIndex);
				} else {
					// An empty custom list still clears the view, so the row of a cancelled last
					// city disappears.
					myWeatherView.setTextItems(null, 0);
					myWeatherView.setIcons(null, true);
					myWeatherView.layout();
					weatherPanel.computeLayout(tabIndex);
				}
			}
		}
		
		if (newsView == null && tabIndex == 1) {
			item = weatherPanel.findById("weathernews");
			if (item != null && item.owner != null) {
				restoreNews();
				newsView = (SelectList) item.owner;
				
				// With no news the view is taken but left unfilled. Because newsView is then
				// non-null, the tab is not retried until reset or a 3371 update nulls it.
				if (newsList != null && newsList.size() > 0) {
					Vector texts = new Vector();
					for (int i = 0; i < newsList.size(); i++) {
						TrainInfo route = newsList.getRoute(i);
						// The headline is the toStation field, the same field WEATHER_DETAIL uses
						// as its heading.
						texts.addElement(route.toStation);
					}
					newsView.setItems(texts, 1, true);
					newsView.layout();
					weatherPanel.computeLayout(tabIndex);
				}
			}
		}
		
		// The hot search and favourite tabs pass a store key to their own view, which loads its
		// items itself. The 3371 update nulls hotSearchView but not favoriteView.
		if (hotSearchView == null && tabIndex == 2) {
			item = weatherPanel.findById("hotsearch");
			if (item != null && item.owner != null) {
				hotSearchView = (ItemListView) item.owner;
				hotSearchView.setItems("weatherkey");
				weatherPanel.computeLayout(tabIndex);
			}
		}
		
		if (favoriteView == null && tabIndex == 3) {
			item = weatherPanel.findById("myfavorite");
			if (item != null && item.owner != null) {
				favoriteView = (SelectList) item.owner;
				favoriteView.loadItems("weatherfav", 0, true);
				weatherPanel.computeLayout(3);
			}
		}
	}

	/**
	 * Mode values only need to differ; none is 0, so the default mode before the first setMode
	 * matches no branch.
	 */
	private static final int WEATHER = 1;
	private static final int CITY = 2;
	private static final int WEATHER_NEWS = 3;
	private static final int WEATHER_NEWS_DETAILS = 4;
	private static final int USER_CITY = 5;
	
	private static final int WEATHER_DETAIL = 6;

	/**
	 * firstTime separates a fresh entry, which loads data, from a step back, which keeps what is
	 * already built. Going back from WEATHER_NEWS to WEATHER passes false, so the panel is not
	 * reloaded.
	 */
	public final void setMode(int mode, boolean firstTime)
	{
		this.mode = mode;
		switch (mode) {
			case WEATHER:
				title = new StringBuffer("　").append(
						AppResources.travelAtmosphereTitle).toString();
				if (firstTime) {
					// The panel is built and parsed from the template once; later calls only
					// reload its current page.
					if (weatherPanel == null) {
						weatherPanel = new GameScreen(canvas, midlet, this);
						weatherPanel.loadContent("/res/template/tianqi.xml");
					}
					loadCachedData(weatherPanel.pageIndex);
				}
				break;
			// currentCity must already be set, either from a 3100 reply or from a "myweather" row.
			case CITY:
				title = new StringBuffer("城市:").append(
						currentCity.header.title).toString();
				// Every entry into a city starts on the current conditions page.
				selectedIndex = 0;
				break;
			case WEATHER_NEWS:
				title = "天气新闻列表";
				// The list is built from newsList as it is loaded now; coming back into this mode
				// with false keeps the old rows.
				if (firstTime) {
					refreshList();
				}
				break;
			case WEATHER_NEWS_DETAILS:
				title = "新闻详情";
				// The detail text gets a single <xml> root, so "abc" becomes "<xml>abc</xml>".
				String xml = new StringBuffer("<xml>").append(detailXml).append("</xml>").toString();
				detailView.setUrl(xml);
				detailView.load();
				break;
			case USER_CITY:
				title = "已经定制的城市";

				// The list is built only when custom data exists; command 5068 also checks that it
				// is not empty before entering.
				if (firstTime && customCityData != null) {
					refreshList();
				}
				break;
			case WEATHER_DETAIL:
				title = "天气新闻";
				// With no selected news item the detail view loads an empty string.
				String detail = "";
				if (selectedNews != null) {
					// The markup is the headline, startTime, a source line only when arriveTime is
					// non-empty, the summary from duration, the link from fromStation, and a rule,
					// closed by </xml>.
					detail = new StringBuffer("<xml>").append(selectedNews.toStation).append(
					"<br/>").append(selectedNews.startTime).toString();
					if (selectedNews.arriveTime != null && selectedNews.arriveTime.length() > 0) {
						detail = new StringBuffer().append(detail).append("【来源：").append(selectedNews.arriveTime).append("】<br/>").toString();
					}
					detail = new StringBuffer().append(detail).append(
					"  [摘要]：").append(selectedNews.duration).append("<br/>").append(
					"  原文链接：").append(selectedNews.fromStation).append("<br/>").append(
					"  ====================<br/>").append(
					"</xml>").toString();
				}
				detailView.setUrl(detail);
				detailView.load();
				break;
		}
		// Soft keys and repaint run for every mode, including back steps.
		updateSoftKeys();
		canvas.repaint();
	}
	
	/**
	 * Reuses one Vector and hands it to listView, then resets the view. The mode picks the source;
	 * other modes get an empty list.
	 */
	private void refreshList()
	{
		if (listItems != null) {
			listItems.removeAllElements();
		} else {
			listItems = new Vector();
		}
		UserProfile userData;
		if (mode == USER_CITY && customCityData != null) {
			for (int i = 0; i < customCityData.size(); i++) {
				userData = customCityData.getItem(i);
				listItems.addElement(userData.header.title);
			}
		} 
		if (mode == WEATHER_NEWS && newsList != null) {
			for (int i = 0; i < newsList.size(); i++) {
				TrainInfo route = newsList.getRoute(i);
				// Rows are numbered from 1, so the third item reads "(3)" followed by its
				// headline.
				listItems.addElement(new StringBuffer("(").append(i + 1).append(")").append(route.toStation).toString());
			}
		}
		// listView is given the same Vector, so removing elements from listItems later also
		// empties the view's items.
		listView.items = listItems;
		listView.reset();
	}
	
	/**
	 * Every mode keeps options on the left and back on the right; the switch then picks the menu
	 * and the centre label.
	 */
	private void updateSoftKeys()
	{
		canvas.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);

		switch (mode) {
			case WEATHER:
				commands = null;
				commands = midlet.menus.weatherMenu;
				canvas.menu.items = commands;
				// 启用分享命令
				canvas.menu.setDisabled(5066, false);
				canvas.commandBar.setCenterLabel((String) null);
				break;
			case CITY:
				commands = midlet.menus.weatherSmsMenu;
				canvas.menu.items = commands;
				canvas.commandBar.setCenterLabel((String) null);
				break;
			case WEATHER_NEWS:
				commands = midlet.menus.footerMenu;
				canvas.menu.items = commands;
				canvas.commandBar.setCenterLabel("查看摘要");
				break;
				
			case WEATHER_NEWS_DETAILS:
				commands = midlet.menus.footerMenu;
				canvas.menu.items = commands;
				canvas.commandBar.setCenterLabel((String) null);
				break;
				
			case USER_CITY:
				commands = midlet.menus.footerMenu;
				canvas.menu.items = commands;
				canvas.commandBar.setCenterLabel("取消定制");
				break;
				
			case WEATHER_DETAIL:
				commands = midlet.menus.footerMenu;
				canvas.menu.items = commands;
				canvas.commandBar.setCenterLabel("查看全文");
				break;
		}
	}

	public final void onHide()
	{
	}

	/**
	 * Drops views, data and caches so that they can be collected. scrollBar, indicator, detailView
	 * and listView become null, so init has to run again before any mode is shown or painted.
	 */
	private void reset()
	{
		commands = null;
		title = null;
		scrollBar = null;
		indicator = null;
		detailXml = null;
		newsList = null;
		myWeatherView = null;
		newsView = null;
		favoriteView = null;
		hotSearchView = null;
		currentCity = null;
		// The panel is cleared before it is dropped so that its contents are released too.
		if (weatherPanel != null) weatherPanel.clear();
		weatherPanel = null;
		selectedNews = null;
		detailView = null;
		listView = null;
		if (listItems != null) {
			listItems.removeAllElements();
			listItems = null;
		}
		if (cityResults != null) {
			cityResults.clear();
			cityResults = null;
		}
		if (customCityData != null) {
			customCityData.clear();
			customCityData = null;
		}
		System.gc();
	}

	/**
	 * Always returns 0. Several ids route straight to midlet navigation, help or network calls.
	 */
	public final int handleCommand(int actionId, Object[] data)
	{
		switch (actionId) {
			case 5066: // 分享
				shareWeather();
				break;
			case 5062: // 查询城市天气
				// 5062 and 5064 open screen 25 with a pair of values. The second value matches a
				// reqId that case 4655 checks when the selection comes back.
				Object[] params = {"1", "3100"};
				midlet.navigate(this, 25, 1, params);
				break;
			case 5064: // 定制城市
				params = new Object[] { "2", "4642" };
				midlet.navigate(this, 25, 1, params);
				break;
			case 5068: // 我的定制
				// loadCachedData(0) runs first so that customCityData is read from the store if
				// tab 0 has not been filled yet.
				loadCachedData(0);
				if (customCityData != null && customCityData.size() > 0) {
					setMode(USER_CITY, true);
				} else {
					canvas.listPanel.showMessage(null, "您还没有定制城市天气！！！", 3);
				}
				break;	
			case 5009:
				midlet.showText(this, AppResources.promotionText);
				break;
			case 5011:
				midlet.openHelp(this, getScreenId());
				break;
			case 5025:
				midlet.goBack();
				break;
			case 4007: // 返回
				// If the midlet's recorded screenId and screenArg equal this screen and the
				// current mode, the screen is left. Otherwise back steps inside it: news details
				// to detail, detail to sourceMode, list or city modes to WEATHER, and WEATHER to
				// the main menu.
				if (getScreenId() == midlet.screenId && mode == midlet.screenArg) {
					reset();
					midlet.goBack();
				} else if (mode == WEATHER) {
					// Leaving from WEATHER resets first, so this screen's data and views are
					// dropped before the main menu opens.
					reset();
					midlet.showMainMenu();
					System.gc();
				} else if (mode == WEATHER_NEWS 
						|| mode == CITY 
						|| mode == USER_CITY) {
					setMode(WEATHER, false);
				} else if (mode == WEATHER_DETAIL) {
					setMode(sourceMode, false);
				} else if (mode == WEATHER_NEWS_DETAILS) {
					setMode(WEATHER_DETAIL, false);
				}
				break;
			case 4015:
				midlet.showCanvas(canvas);
				break;
			case 6300: // 更新热门数据
				String hotPath = AppResources.updateHotPath;
				// The reply to this forced update request is handled as 3371.
				String url = hotPath + "?force=1&product=weather";
				midlet.network.request(url, 3371);
				break;
			case 4017:
				midlet.network.cancel();
				break;
			case 4655: // 城市选择返回
				// The args are expected as action, reqId and results; anything else ends the case
				// with no request.
				if (midlet.args == null) break;

				int action = Integer.parseInt(midlet.args[0].toString());
				if (action != 25) break;
				if (midlet.args.length < 3) break;
				int reqId = Integer.parseInt(midlet.args[1].toString());
				ElementList results = (ElementList) midlet.args[2];
				if (results == null || results.size() <= 0) break;

				if (reqId == 4642) {
					requestUrl = AppResources.customizeWeatherPath;
					// Selected values are URL-encoded and joined by commas. Values a and b give
					// "...?mode=0&id=a,b", the request whose reply reports 定制成功; openSelected
					// sends mode=1 for cancelling.
					requestUrl = new StringBuffer().append(requestUrl).append("?mode=0&id=").toString();
					for (int i = 0; i < results.size(); i++) {
						StringPair element = results.get(i);
						requestUrl = new StringBuffer().append(requestUrl).append(StringUtil.encode(element.value)).toString();
						if (i < results.size() - 1) {
							requestUrl = new StringBuffer().append(requestUrl).append(",").toString();
						}
					}
					midlet.network.request(requestUrl, 4642);
				} 
				
				// The same comma join is used for a plain city query without a mode parameter.
				if (reqId == 3100) {
					requestUrl = AppResources.retrieveWeatherPath;
					requestUrl = new StringBuffer().append(requestUrl).append("?id=").toString();
					for (int i = 0; i < results.size(); i++) {
						StringPair element = results.get(i);
						requestUrl = new StringBuffer().append(requestUrl).append(StringUtil.encode(element.value)).toString();
						if (i < results.size() - 1) {
							requestUrl = new StringBuffer().append(requestUrl).append(",").toString();
						}
					}
					midlet.network.request(requestUrl, 3100);
				} 
				break;
			default:
				break;
		}
		return 0;
	}

	/**
	 * Starts from the share header. In WEATHER and CITY it adds formatted city lines; in other
	 * modes only the header is shown.
	 */
	private void shareWeather()
	{
		String weather = new StringBuffer().append(AppResources.shareWeatherText).append("\n").toString();
		UserProfile userData;
		if (mode == WEATHER) {
			if (customCityData == null || customCityData.size() == 0) return;
			
			for (int i = 0; i < customCityData.size(); i++) {
				userData = customCityData.getItem(i);
				weather += formatDay(userData);
			}
			// The loop above is followed by the name of the first custom city, which exists
			// because the size was checked.
			weather += customCityData.getItem(0).name;
		} else if (mode == CITY) {
			weather += formatDay(currentCity);
			weather += currentCity.name;
		}
		midlet.showText(this, weather);
	}
	
	/**
	 * Needs at least four slots. It writes the title, then each slot's day name, weather and low
	 * to high range, with "；" after the first three and a newline at the end.
	 */
	private static String formatDay(UserProfile user)
	{
		String text = "";
		text += user.header.title + "：";
		for (int k = 0; k < 4; k++) {
			Slot slot = user.slots[k];
			if (k == 3) {
				String temperature = slot.lowTemp + "°C" + " ~ " + slot.highTemp + "°C";
				text += slot.dayName + "天气：" + slot.dayWeather + " " + temperature;
			} else {
				String temperature = slot.lowTemp + "°C" + " ~ " + slot.highTemp + "°C";
				text += slot.dayName + "天气：" + slot.dayWeather + " " + temperature + "；";
			}
		}
		return text += "\n";
	}

	/**
	 * Compared with midlet.screenId when going back and passed to help.
	 */
	public final int getScreenId()
	{
		return 12;
	}

	/**
	 * WEATHER hands every key to the panel. Other modes send the key to their view first and then
	 * check for select.
	 */
	public final void onKeyPressed(int keyCode)
	{
		if (mode == WEATHER) {
			weatherPanel.onKey(keyCode);
			return;
		}
		if (mode == WEATHER_DETAIL || mode == WEATHER_NEWS_DETAILS) {
			detailView.handleKey(keyCode);
		} else if (mode == WEATHER_NEWS || mode == USER_CITY) {
			listView.keyPressed(keyCode);
		} else if (mode == CITY) {
			int gameCode = canvas.mapKeyCode(keyCode);
			// Up or '2' and down or '8' wrap around: on a narrow screen page 0 up goes to 8 and
			// page 8 down to 0, and on a wide screen the ends are 0 and 4. scrollBy clamps
			// instead.
			if (gameCode == Canvas.UP || keyCode == '2') {
				selectedIndex--;
				if (selectedIndex == -1) {
					if (wideScreen) {
						selectedIndex = 4;
					} else {
						selectedIndex = 8;
					}
				}
			} else if (gameCode == Canvas.DOWN || keyCode == '8') { 
				selectedIndex++;
				if (wideScreen) {
					if (selectedIndex == 5) {
						selectedIndex = 0;
					}
				} else {
					if (selectedIndex == 9) {
						selectedIndex = 0;
					}
				}
			}
		}
		// Select reaches openSelected in every non-WEATHER mode, but only WEATHER_NEWS,
		// WEATHER_DETAIL and USER_CITY act on it.
		int gameCode = canvas.mapKeyCode(keyCode);
		if (gameCode == Canvas.FIRE || keyCode == '5') { 
			openSelected();
		}
	}

	private void openSelected()
	{
		if (mode == WEATHER_NEWS) {
			int index = listView.selectedIndex;
			// A news item opened from the list sets sourceMode so that back returns to the list.
			selectedNews = newsList.getRoute(index);
			sourceMode = WEATHER_NEWS;
			setMode(WEATHER_DETAIL, true);
		} else if (mode == WEATHER_DETAIL) {
			// trainNo is used directly as the request URL for the full text; the reply is handled
			// as 3113.
			midlet.network.request(selectedNews.trainNo, 3113);
		} else if (mode == USER_CITY) {
			int index = listView.selectedIndex;
			UserProfile userData = customCityData.getItem(index);
			// The row's subtitle is the city id sent with mode=1. The 4643 reply then rewrites the
			// stored list.
			String cityId = userData.header.subtitle;
			requestUrl = AppResources.customizeWeatherPath;
			requestUrl = new StringBuffer().append(requestUrl).append("?mode=1&id=").append(StringUtil.encode(cityId)).toString();
			midlet.network.request(requestUrl, 4643);
		}
	}

	/**
	 * contentType is the request code. Each branch parses the reply and usually changes mode. A
	 * WmlException shows the no-result message; an IOException is only printed.
	 */
	public final void onDataReceived(InputStream in, int contentType)
	{
		try {
			if (contentType == 3100) {
				if (midlet.parser.parseWeather(in)) {
					// Earlier results are cleared before they are replaced, and CITY is entered
					// only when at least one city came back.
					if (cityResults != null) cityResults.clear();
					cityResults = null;
					cityResults = midlet.parser.weatherResult;
					
					if (cityResults != null && cityResults.size() > 0) {
						currentCity = cityResults.getItem(0);
						setMode(CITY, true);
					}
				}
			} else if (contentType == 4642) {
				String xml = ResponseParser.readStreamText(in);
				if (xml != null) {
					// A reply starting with "<result" is a server message, which is shown while
					// the store is left unchanged. Any other text is the new custom city list and
					// is written to "myweather".
					if (xml.startsWith("<result")) {
						midlet.parser.parseResult(xml);
						canvas.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
					} else {
						midlet.store.write(xml, "myweather");
						canvas.listPanel.showMessage(null, "定制成功！！！", 3);
					}
					// Nulling myWeatherView forces tab 0 to reload from the store. setMode reloads
					// only the panel's current page, so if another tab is showing, the reload
					// happens when tab 0 is next shown.
					myWeatherView = null;
					setMode(WEATHER, true);
				}
			} else if (contentType == 4643) {
				String xml = ResponseParser.readStreamText(in);
				if (xml != null) {
					if (xml.startsWith("<result")) {
						midlet.parser.parseResult(xml);
						canvas.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
					} else {
						midlet.store.write(xml, "myweather");
						canvas.listPanel.showMessage(null, "取消定制成功！！！", 3);
					}
					// Same reload rule as for a new custom city, after a cancellation.
					myWeatherView = null;
					setMode(WEATHER, true);
				}
			} else if (contentType == 3371) {
				// The cached tabs are dropped so the updated data is reloaded.
				if (midlet.updater.update(in)) {
					// Only the tabs fed by updated data are nulled so that they reload.
					myWeatherView = null;
					newsView = null;
					hotSearchView = null;
					setMode(WEATHER, true);
					canvas.listPanel.showMessage(null, "更新成功！！！", 3);
				}
			} else if (contentType == 3113) {
				detailXml = null;
				detailXml = ResponseParser.readStreamText(in);
				// Null or empty text shows the no-result message instead of opening an empty
				// detail page.
				if (detailXml != null && detailXml.length() > 0) {
					setMode(WEATHER_NEWS_DETAILS, true);
					System.gc();
				} else {
					canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (WmlException wx) {
			canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
		}
	}

	public final void showMessage(int action, String message, int buttons)
	{

	}

	public final void onDialogDismissed(int action, String message, int buttons)
	{
	}

	public final void paint(Graphics g)
	{
		// Background and title are drawn in every mode. WEATHER returns after the panel because
		// the panel draws the rest of the screen.
		Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());
		Painter.drawTitleBar(g, title, canvas.getWidth(), canvas
				.getSoftKeyBarHeight());

		if (mode == WEATHER) {
			weatherPanel.paint(g);
			return;
		} else if (mode == WEATHER_NEWS || mode == USER_CITY) {
			listView.paint(g);
		} else if (mode == CITY) {
			// Wide screens show day and night side by side; narrow screens page through them.
			if (wideScreen) {
				paintCurrentWeather(g);
			} else {
				paintForecast(g);
			}
		} else if (mode == WEATHER_DETAIL || mode == WEATHER_NEWS_DETAILS) {
			detailView.paint(g);
		}
	}

	/**
	 * Wide layout with five pages: page 0 shows current conditions, and pages 1 to 4 show slots 0
	 * to 3 with day on the left and night on the right.
	 */
	private void paintCurrentWeather(Graphics g)
	{
		g.setFont(font);
		// Clipping to the content area keeps text off the bars. The full clip is restored at the
		// end before the arrows and scroll bar, which draw inside the bars.
		g.setClip(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), canvas
				.getHeight()
				- canvas.getSoftKeyBarHeight() * 2);
		if (currentCity == null) return;

		g.setColor(0x00489F);
		int y = canvas.getSoftKeyBarHeight() + 2;

		if (selectedIndex == 0) {
			g.drawString(currentCity.name, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xc0c0c0);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			g.drawLine(1, y, canvas.getWidth() - 2, y);
			// Two grey rules frame the heading row and the icon row.
			g.drawLine(1, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2, canvas.getWidth() - 2, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2);
			g.setColor(0x000000);
			g.drawString("当前时刻天气状况:", canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			if (currentCity.settings.icon > 0) {
				Image img = AppResources.loadImage(currentCity.settings.icon);
				if (img != null) {
					// The icon's left edge sits 9 pixels left of centre.
					g.drawImage(img, canvas.getWidth() / 2 - 9, y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawString("--", canvas.getWidth() / 2 - 9, y, Graphics.TOP | Graphics.LEFT);
			}
			y += GameCanvas.getDefaultSoftKeyBarHeight() + 2;
			// 剩余可显示的行数
			int num = (canvas.getHeight() - canvas.getSoftKeyBarHeight() - y - 2) / GameCanvas.getDefaultSoftKeyBarHeight();
			
			// Labels are right-aligned at labelWidth, six widths of one glyph, and values are
			// left-aligned from the same x.
			int labelWidth = font.stringWidth("好") * 6;
			g.drawString("天气：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.text, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("当前温度：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(new StringBuffer().append(currentCity.settings.temperature).append("°C").toString(), 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("风向/风力：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.wind, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		// The first three rows are always drawn; humidity, UV and visibility need num of at least
		// 4, 5 and 6. With a 320 high canvas and 30-pixel bars, y reaches 124 and num is
		// (320-30-124-2)/30 = 5, so visibility is left out.
		if (num >= 4) {
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("湿度：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.humidity, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		}		
		if (num >= 5) {
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("紫外线：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.uv, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		}	
		if (num >= 6) {
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("能见度：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.visibility, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		}	
			
		} else {
			// Forecast pages head with settings.date, not the slot's own date, which goes on the
			// next line.
			g.drawString(currentCity.settings.date, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xc0c0c0);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			g.drawLine(1, y, canvas.getWidth() - 2, y);
			g.drawLine(1, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2, canvas.getWidth() - 2, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2);
			// A vertical rule from below the second grey line to the soft key bar splits the day
			// column from the night column.
			g.drawLine(canvas.getWidth() / 2 - 1, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2, canvas.getWidth() / 2 - 1, canvas.getHeight() - canvas.getSoftKeyBarHeight() - 2);
			g.setColor(0x000000);
			// Pages 1 to 4 map to slots 0 to 3.
			Slot slot = currentCity.slots[selectedIndex - 1];
			g.drawString(slot.dayName + slot.date, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xff0000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString(new StringBuffer().append(slot.lowTemp).append("℃").append(" ~ ").append(slot.highTemp).append("℃").toString(), canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += GameCanvas.getDefaultSoftKeyBarHeight() + 2;
			// 剩余可显示的行数
			int num = (canvas.getHeight() - canvas.getSoftKeyBarHeight() - y - 2) / GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.setColor(0x000000);
			g.drawString("白天", 2, y, Graphics.TOP | Graphics.LEFT);
			g.drawString("夜晚", 2 + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
			
			// The icon column starts 6 pixels past the 白天 label; the night column uses the same
			// offset from its half.
			int x = font.stringWidth("白天") + 6;
			if (slot.dayIcon > 0) {
				Image img = AppResources.loadImage(slot.dayIcon);
				if (img != null) {
					g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawString("--", x, y, Graphics.TOP | Graphics.LEFT);
			}
			if (slot.nightIcon > 0) {
				Image img = AppResources.loadImage(slot.nightIcon);
				if (img != null) {
					g.drawImage(img, x + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawString("--", x + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
			}
			
			x = 0 + 2;
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			g.drawString(slot.dayWeather, x, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(slot.nightText, x + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);

			y += GameCanvas.getDefaultSoftKeyBarHeight();
			g.drawString(slot.dayWind, x, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(slot.nightWind, x + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);

			if (num >= 4) {
				y += GameCanvas.getDefaultSoftKeyBarHeight();
				g.drawString(new StringBuffer().append("湿度：").append(slot.dayHumidity).toString(), x, y, Graphics.TOP | Graphics.LEFT);
				g.drawString(new StringBuffer().append("湿度：").append(slot.nightHumidity).toString(), x + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
			}
			
			if (num >= 5) {
				y += GameCanvas.getDefaultSoftKeyBarHeight();
				g.drawString(new StringBuffer().append("降水概率：").append(slot.dayPrecip).toString(), x, y, Graphics.TOP | Graphics.LEFT);
				g.drawString(new StringBuffer().append("降水概率：").append(slot.nightPrecip).toString(), x + canvas.getWidth() / 2, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		// The arrows and scroll bar follow selectedIndex; page 3 sets position 4 of 5.
		indicator.index = selectedIndex;
		indicator.drawArrows(g);
		scrollBar.setRange(selectedIndex + 1, 5, 1);
		scrollBar.paint(g);
	}
	
	/**
	 * Narrow layout with nine pages: page 0 shows current conditions, then each slot gets a day
	 * page and a night page.
	 */
	private void paintForecast(Graphics g)
	{
		g.setFont(font);
		g.setClip(0, canvas.getSoftKeyBarHeight(), canvas.getWidth(), canvas
				.getHeight()
				- canvas.getSoftKeyBarHeight() * 2);
		if (currentCity == null) return;

		g.setColor(0x00489F);
		int y = canvas.getSoftKeyBarHeight() + 2;

		if (selectedIndex == 0) {
			g.drawString(currentCity.name, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xc0c0c0);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			g.drawLine(1, y, canvas.getWidth() - 2, y);
			g.drawLine(1, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2, canvas.getWidth() - 2, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2);
			g.setColor(0x000000);
			g.drawString("当前时刻天气状况:", canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			if (currentCity.settings.icon > 0) {
				Image img = AppResources.loadImage(currentCity.settings.icon);
				if (img != null) {
					g.drawImage(img, canvas.getWidth() / 2 - 9, y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawString("--", canvas.getWidth() / 2 - 9, y, Graphics.TOP | Graphics.LEFT);
			}
			y += GameCanvas.getDefaultSoftKeyBarHeight() + 2;
			// 剩余可显示的行数
			int num = (canvas.getHeight() - canvas.getSoftKeyBarHeight() - y - 2) / GameCanvas.getDefaultSoftKeyBarHeight();
			
			int labelWidth = font.stringWidth("好") * 6;
			g.drawString("天气：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.text, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("当前温度：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(new StringBuffer().append(currentCity.settings.temperature).append("°C").toString(), 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("风向/风力：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.wind, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		if (num >= 4) {
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("湿度：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.humidity, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		}		
		if (num >= 5) {
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("紫外线：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.uv, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		}	
		if (num >= 6) {
			g.setColor(0x000000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString("能见度：", labelWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.setColor(0xff0000);
			g.drawString(currentCity.settings.visibility, 0 + labelWidth, y, Graphics.TOP | Graphics.LEFT);
		}	
			
		} else {
			// 每天分白天、夜晚两页
			int index = (selectedIndex - 1) / 2;
			// Page 5 gives index 2 and mod 0, the day page of slot 2; page 6 gives the night page
			// of slot 2; pages 1 and 2 both use slot 0.
			int mod = (selectedIndex - 1) % 2;
			g.drawString(currentCity.settings.date, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xc0c0c0);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			g.drawLine(1, y, canvas.getWidth() - 2, y);
			g.drawLine(1, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2, canvas.getWidth() - 2, y + GameCanvas.getDefaultSoftKeyBarHeight() * 2);
			g.setColor(0x000000);
			Slot slot = currentCity.slots[index];
			g.drawString(slot.dayName + slot.date, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xff0000);
			y += GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.drawString(new StringBuffer().append(slot.lowTemp).append("℃").append(" ~ ").append(slot.highTemp).append("℃").toString(), canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += GameCanvas.getDefaultSoftKeyBarHeight() + 2;
			// 剩余可显示的行数
			int num = (canvas.getHeight() - canvas.getSoftKeyBarHeight() - y - 2) / GameCanvas.getDefaultSoftKeyBarHeight();
			
			g.setColor(0x000000);
			if (mod != 0) {
				// The label and icon row is centred with 18 pixels kept for the icon and a
				// 10-pixel margin. On a 128 wide canvas with a 24 wide label the label starts at
				// (128-10-18-24)/2 = 38 and the icon at 38+24+2 = 64; negative widths clamp to 0.
				int width = canvas.getWidth() - 10 - 18 - font.stringWidth("夜晚");
				width /= 2;
				width = width > 0 ? width : 0;
				int x = width + font.stringWidth("夜晚") + 2;
				g.drawString("夜晚", width, y, Graphics.TOP | Graphics.LEFT);
				if (slot.nightIcon > 0) {
					Image img = AppResources.loadImage(slot.nightIcon);
					if (img != null) {
						g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawString("--", x, y, Graphics.TOP | Graphics.LEFT);
				}
				y += GameCanvas.getDefaultSoftKeyBarHeight();
				// Each following line is centred the same way within width minus 10, clamped at 0
				// for long text.
				width = canvas.getWidth() - 10 - font.stringWidth(slot.nightText);
				width /= 2;
				width = width > 0 ? width : 0;
				g.drawString(slot.nightText, width, y, Graphics.TOP | Graphics.LEFT);
				
				y += GameCanvas.getDefaultSoftKeyBarHeight();
				width = canvas.getWidth() - 10 - font.stringWidth(slot.nightWind);
				width /= 2;
				width = width > 0 ? width : 0;
				g.drawString(slot.nightWind, width, y, Graphics.TOP | Graphics.LEFT);

				if (num >= 4) {
					y += GameCanvas.getDefaultSoftKeyBarHeight();
					width = canvas.getWidth() - 10 - font.stringWidth(new StringBuffer().append("湿度：").append(slot.nightHumidity).toString());
					width /= 2;
					width = width > 0 ? width : 0;
					g.drawString(new StringBuffer().append("湿度：").append(slot.nightHumidity).toString(), width, y, Graphics.TOP | Graphics.LEFT);
				}
				
				if (num >= 5) {
					y += GameCanvas.getDefaultSoftKeyBarHeight();
					width = canvas.getWidth() - 10 - font.stringWidth(new StringBuffer().append("降水概率：").append(slot.nightPrecip).toString());
					width /= 2;
					width = width > 0 ? width : 0;
					g.drawString(new StringBuffer().append("降水概率：").append(slot.nightPrecip).toString(), width, y, Graphics.TOP | Graphics.LEFT);
				}
			
			} else {
				int width = canvas.getWidth() - 10 - 18 - font.stringWidth("白天");
				width /= 2;
				width = width > 0 ? width : 0;
				int x = width + font.stringWidth("白天") + 2;
				g.drawString("白天", width, y, Graphics.TOP | Graphics.LEFT);
				if (slot.dayIcon > 0) {
					Image img = AppResources.loadImage(slot.dayIcon);
					if (img != null) {
						g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawString("--", x, y, Graphics.TOP | Graphics.LEFT);
				}
				y += GameCanvas.getDefaultSoftKeyBarHeight();
				width = canvas.getWidth() - 10 - font.stringWidth(slot.dayWeather);
				width /= 2;
				width = width > 0 ? width : 0;
				g.drawString(slot.dayWeather, width, y, Graphics.TOP | Graphics.LEFT);

				y += GameCanvas.getDefaultSoftKeyBarHeight();
				width = canvas.getWidth() - 10 - font.stringWidth(slot.dayWind);
				width /= 2;
				width = width > 0 ? width : 0;
				g.drawString(slot.dayWind, width, y, Graphics.TOP | Graphics.LEFT);

				if (num >= 4) {
					y += GameCanvas.getDefaultSoftKeyBarHeight();
					width = canvas.getWidth() - 10 - font.stringWidth(new StringBuffer().append("湿度：").append(slot.dayHumidity).toString());
					width /= 2;
					width = width > 0 ? width : 0;
					g.drawString(new StringBuffer().append("湿度：").append(slot.dayHumidity).toString(), width, y, Graphics.TOP | Graphics.LEFT);
				}
				
				if (num >= 5) {
					y += GameCanvas.getDefaultSoftKeyBarHeight();
					width = canvas.getWidth() - 10 - font.stringWidth(new StringBuffer().append("降水概率：").append(slot.dayPrecip).toString());
					width /= 2;
					width = width > 0 ? width : 0;
					g.drawString(new StringBuffer().append("降水概率：").append(slot.dayPrecip).toString(), width, y, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		indicator.index = selectedIndex;
		indicator.drawArrows(g);
		// The scroll bar range matches the page count: 9 narrow, 5 wide.
		if (wideScreen) {
			scrollBar.setRange(selectedIndex + 1, 5, 1);
		} else {
			scrollBar.setRange(selectedIndex + 1, 9, 1);
		}
		scrollBar.paint(g);
	}

	public final void onKeyReleased(int keyCode)
	{
	}

	public final void onPointerDragged(int x, int y)
	{
		if (mode == WEATHER) {
			weatherPanel.onPointerDragged(x, y);
			return;
		}
		
		if (mode == WEATHER_NEWS || mode == USER_CITY) {
			listView.pointerDragged(x, y);
		} else if (mode == CITY) {
			// In CITY, drags inside the title bar band are ignored; the rest move the scroll bar.
			if (y >= 0 && y <= canvas.getSoftKeyBarHeight()) {
				return;
			}
			scrollBar.onDrag(y);
		} else if (mode == WEATHER_DETAIL || mode == WEATHER_NEWS_DETAILS) {
			detailView.pointerDragged(x, y);
		}
	}

	public final void onPointerPressed(int x, int y)
	{
		if (mode == WEATHER) {
			weatherPanel.onPointerPressed(x, y);
			return;
		}
		
		if (mode == WEATHER_NEWS || mode == USER_CITY) {
			listView.pointerPressed(x, y);
		} else if (mode == CITY) {
			// Taps in the title bar band go to the page arrows drawn there; releases there go to
			// the arrows as well.
			if (y >= 0 && y <= canvas.getSoftKeyBarHeight()) {
				indicator.onTouch(x, y);
				return;
			}
			scrollBar.onPointerPressed(x, y);
		} else if (mode == WEATHER_DETAIL || mode == WEATHER_NEWS_DETAILS) {
			detailView.pointerPressed(x, y);
		}
	}

	public final void onPointerReleased(int x, int y)
	{
		if (mode == WEATHER) {
			weatherPanel.onPointerReleased(x, y);
			return;
		}
		
		if (mode == WEATHER_NEWS || mode == USER_CITY) {
			listView.pointerReleased(x, y);
		} else if (mode == CITY) {
			if (y >= 0 && y <= canvas.getSoftKeyBarHeight()) {
				indicator.release();
				return;
			}
			scrollBar.onPointerReleased();
		} else if (mode == WEATHER_DETAIL || mode == WEATHER_NEWS_DETAILS) {
			detailView.pointerReleased(x, y);
		}
	}

	/**
	 * Re-lays out the panel's current page and resizes both content views to the canvas's current
	 * size, using the same rectangle as init.
	 */
	public final void onPause(int index)
	{
		if (weatherPanel != null) {
			weatherPanel.layout2();
			weatherPanel.computeLayout(weatherPanel.pageIndex);
		}
		if (detailView != null) {
			detailView.setBounds(0, canvas.getSoftKeyBarHeight(), canvas
					.getWidth(), canvas.getHeight()
					- canvas.getSoftKeyBarHeight() * 2);
		}
		if (listView != null) {
			listView.setBounds(0, canvas.getSoftKeyBarHeight(), canvas
					.getWidth(), canvas.getHeight()
					- canvas.getSoftKeyBarHeight() * 2);
		}
	}

	public final void onPageChanged(int index)
	{
		// A tab is filled the first time it is shown.
		loadCachedData(index);
	}

	public final void onItemSelected(ItemData source, int index)
	{
		// source.title names the template item. An index of -1 means the item itself was chosen
		// rather than one of its rows.
		if (source == null) return;
		
		if (source.title.equals("myweather")) {
			if (index != -1) {
				// The row index addresses customCityData in the order loadCachedData built the
				// rows.
				currentCity = customCityData.getItem(index);
				setMode(CITY, true);
			}
		} else if (source.title.equals("weathernews")) {
			// Choosing the news item itself opens the full list; choosing a row opens its detail
			// with WEATHER as the back target.
			if (index == -1) {
				setMode(WEATHER_NEWS, true);
			} else {
				selectedNews = newsList.getRoute(index);
				sourceMode = WEATHER;
				setMode(WEATHER_DETAIL, true);
			}
		} else if (source.title.equals("search1") || source.title.equals("search2")) {
			handleCommand(5062, null);
		} else if (source.title.equals("hotsearch")) {
			// This local listView hides the field. The chosen hot city is requested by name, and
			// the 3100 reply is handled like a regular city query.
			ItemListView listView = (ItemListView) source.owner;
			String city = listView.getSelectedItem();
			if (city != null && city.length() > 0) {
				requestUrl = new StringBuffer().append(AppResources.weatherListPath).append("?city=").append(StringUtil.encode(city)).toString();
				midlet.network.request(requestUrl, 3100);
			}
		} else if (source.title.equals("customize1")) {
			handleCommand(5064, null);
		}
	}

	public final void onResult(int index)
	{
		// Non-zero values below 10000 are added to selectedIndex as a relative page step, followed
		// by a repaint.
		if (index != 0 && index < 10000) {
			selectedIndex += index;
		}
		canvas.repaint();
	}

	public final void scrollBy(int index)
	{
		// Positive values move one page forward and negative ones one page back, clamped to 0..4
		// wide or 0..8 narrow; 0 and values of 10000 or more only repaint.
		if (index >= 10000) {

		} else if (index == 0) {

		} else if (index > 0) {
			if (wideScreen) {
				if (selectedIndex < 4) {
					selectedIndex++;
				}
			} else {
				if (selectedIndex < 8) {
					selectedIndex++;
				}
			}
		} else {
			if (selectedIndex > 0) {
				selectedIndex--;
			}
		}
		canvas.repaint();
	}
}
