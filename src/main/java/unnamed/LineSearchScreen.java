/*
 * Drives a travel screen for tour lines and travel agencies as a state machine whose current page
 * is held in state: 1 is the tabbed home, 2 and 7 are line and agency result lists, 3 to 6 are
 * line and agency detail pages, 9 and 10 are favorite lists, 11 is an order result, and 14 and 15
 * are the line and agency search forms. showPage sets the state, title and content for a page,
 * then refreshes the soft keys and repaints. Key, pointer and paint calls go to the tab screen,
 * list view, detail view or form view chosen by that state. User actions build request URLs and
 * send them through the midlet's network with a response id; onDataReceived matches that id,
 * stores the parsed list or text, and calls showPage. The *State fields record which page a list
 * or detail was entered from, and Back returns there, while viewing history and a text log of
 * views are restored from the store in init and written back in release.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Implements both listener interfaces: the canvas and tab screen call the key, pointer, paint and
 * item callbacks, and the network delivers replies to onDataReceived.
 */
public final class LineSearchScreen implements ScreenListener, MenuListener {
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    private TreeItem[] menuItems;
    private SegmentList formSegments;
    private MenuView menuView;
    public Font font;

    private String title;
    /**
     * Current page number. Every callback switches on it, and showPage is the only place that
     * assigns it.
     */
    private int state;
    /**
     * Page the line list (state 2) was entered from, used as its Back target, e.g. 1 from the hot
     * tab, 14 from a search, or 5 or 6 for an agency's lines. onDataReceived sets it only when a
     * reply arrives outside state 2, so paging keeps it.
     */
    private int lineListState;
    /**
     * This and the next five fields are Back targets for line info, line detail, agency list,
     * agency info, agency detail and order result. Each is set just before its page is shown.
     */
    private int lineInfoState;
    private int lineDetailState;
    private int agencyListState;
    private int agencyInfoState;
    private int agencyDetailState;
    private int orderResultState;

    /**
     * Current page of line results. Its selectedIndex and maxItems are read as the current page
     * number and the page count, both for titles and for paging.
     */
    private ContactList linePages;
    private ContactList agencyPages;
    /**
     * Favorites page shared by states 9 and 10. It holds lines or agencies, depending on which
     * list was fetched last.
     */
    private ContactList favorites;
    /**
     * Log of viewed items with one "||"-separated record per line. addHistory appends to it, keeps
     * it under 204800 characters, and release saves it under "linepostdata".
     */
    private String postData;

    private ListItem selectedLine;
    private ListItem selectedAgency;
    private String lineDetailText;
    /**
     * URL of the last list request. Paging rewrites only its page parameter through
     * withPageNumber, so every new search or favorites fetch must set it first.
     */
    private String currentUrl;
    /**
     * Page number last requested for the list in view. Both paging commands treat 0 as 1.
     */
    private int currentPage;
    private GameScreen tabs;
    private ListView listView;
    private BrowserView detailView;
    private SelectList hotLineList = null;
    private SelectList hotAggList = null;
    private ItemListView hotSearchLine = null;
    private ItemListView hotSearchAgg = null;
    private SelectList myHistoryList = null;

    /**
     * Up to five recently viewed lines and agencies, oldest first. Each entry's basic is "line" or
     * "agency" and its id is the item id.
     */
    private ContactList history = null;
    private Vector listItems;
    /**
     * Full saved line-search entries read from "hotlinekey". Their positions match the rows of the
     * hot-search tab, so a row index picks its entry.
     */
    private Vector hotLines;

    private int categoryId;
    private String category;
    private String startProvince;
    private String startCity;
    private String destProvince;
    private String destCity;
    private String days;
    private String lineKeyword;
    private String agencyProvince;
    private String agencyCity;
    private String agencyKeyword;

    public LineSearchScreen(Eu169MIDlet midlet) {
        this.midlet = midlet;
        this.canvas = midlet.canvas;
        this.font = GameCanvas.defaultFont;
    }

    public final void init() {
        this.title = "";
        // All three views share one rectangle: full width, starting below the top bar and leaving
        // room for a bar at the bottom. For example, a 240x320 canvas with 30-pixel bars gives an
        // area 240 by 260 at y 30.
        this.detailView = new BrowserView(this.canvas, 0, this.canvas.getSoftKeyBarHeight(), this.canvas.getWidth(), this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight() * 2);
        this.listView = new ListView(this.canvas, 0, this.canvas.getSoftKeyBarHeight(), this.canvas.getWidth(), this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight() * 2);
        this.menuView = new MenuView(this.canvas, 0, this.canvas.getSoftKeyBarHeight(), this.canvas.getWidth(), this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight() * 2);
        String historyXml;
        // Restores the viewing history saved by release. A parse failure leaves history null, and
        // addHistory creates a fresh list on first use.
        if ((historyXml = this.midlet.store.get("linehistory")) != null && historyXml.length() > 0) {
            try {
                if (this.midlet.parser.parse(historyXml)) {
                    this.history = this.midlet.parser.listPage;
                }
            } catch (WmlException ParserE) {
				ParserE.printStackTrace();
            } catch (IOException ioE) {
				ioE.printStackTrace();
            }
        }

        this.postData = this.midlet.store.get("linepostdata");
        if (this.postData == null) {
            this.postData = "";
        }
        // When the midlet has not finished its own start-up, this screen opens straight on the
        // tabbed home page.
        if (!this.midlet.initialized) {
            this.showPage(1, true);
            this.midlet.openProduct("line");
        }
    }

    /**
     * Frees every list and view this screen holds and saves the history and the log so init can
     * restore them. Afterwards tabs, detailView and listView are null, so the screen must go
     * through init and showPage again before it is painted or given keys.
     */
    private void release() {
        this.hotLineList = null;
        this.hotAggList = null;
        this.hotSearchLine = null;
        this.hotSearchAgg = null;
        this.myHistoryList = null;
        if (this.hotLines != null) {
            this.hotLines.removeAllElements();
            this.hotLines = null;
        }
        if (this.agencyPages != null) {
            this.agencyPages.clear();
            this.agencyPages = null;
        }
        this.selectedLine = null;
        if (this.history != null) {
            // Serializes history with the same parser that init uses to read it back under
            // "linehistory".
            this.midlet.store.write(this.midlet.parser.serialize(this.history), "linehistory");
        }
        if (this.postData != null) {
            this.midlet.store.write(this.postData, "linepostdata");
        }
        if (this.favorites != null) {
            this.favorites.clear();
            this.favorites = null;
        }
        if (this.linePages != null) {
            this.linePages.clear();
            this.linePages = null;
        }
        if (this.agencyPages != null) {
            this.agencyPages.clear();
            this.agencyPages = null;
        }
        if (this.listItems != null) {
            this.listItems.removeAllElements();
            this.listItems = null;
        }
        if (this.tabs != null) {
            this.tabs.clear();
        }
        this.tabs = null;
        this.detailView = null;
        this.listView = null;
        System.gc();
    }

    /**
     * Fills a tab's content the first time that tab is shown, or again when eventUpdate is true. A
     * cached widget field that is non-null stops a reload, which is why other methods set those
     * fields to null to force one. Tab 0 holds hot lines, 1 hot agencies, 2 saved line searches, 3
     * saved agency searches and 5 the viewing history; other indices do nothing.
     */
    private void loadHotTab(int tabIndex, boolean eventUpdate) {
        ItemData itemData;
        if ((this.hotLineList == null || eventUpdate) && tabIndex == 0) {
            if (((itemData = this.tabs.findById("hotline")) != null) && (itemData.owner != null)) {
                this.hotLineList = (SelectList) itemData.owner;
                this.hotLineList.loadItems("hotline", 1, true);
            }
            // Tab 0's layout is recomputed even when its "hotline" item is missing; the other tabs
            // recompute only inside their found branch.
            this.tabs.computeLayout(tabIndex);
        }
        
		if ((this.hotAggList == null || eventUpdate) && tabIndex == 1) {
			if (((itemData = this.tabs.findById("hotagg")) != null) && (itemData.owner != null)) {
				this.hotAggList = (SelectList) itemData.owner;
				this.hotAggList.loadItems("hotagg", 1, true);
				this.tabs.computeLayout(tabIndex);
			}
		}

	    if ((this.hotSearchLine == null || eventUpdate) && tabIndex == 2) {
			if (((itemData = this.tabs.findById("hotsearch-line")) != null) && (itemData.owner != null)) {
				this.hotSearchLine = (ItemListView) itemData.owner;
				String listStr;
				// Saved line searches are stored as one "|"-separated setting. Each full entry is
				// kept in hotLines so onItemSelected can parse it later.
				if ((listStr = this.midlet.store.get("hotlinekey")) != null && listStr.length() > 0) {
					this.hotLines = StringUtil.split(listStr, "|");
				}

				// lines stays null when nothing was saved, so the hot-search view is then given a
				// null item list.
				Vector lines = null;
				if (this.hotLines != null) {
					lines = new Vector<String>();
				}

				// Rows show each entry without its first two characters. For an entry whose
				// leading category number has one digit, that drops the number and its "-", e.g.
				// "1-A-B" shows as "A-B".
				for (int i = 0; this.hotLines != null && i < this.hotLines.size(); i++) {
					String line = (String) this.hotLines.elementAt(i);
					lines.addElement(line.substring(2));
				}

				this.hotSearchLine.items = lines;
				this.hotSearchLine.layout();
				this.tabs.computeLayout(tabIndex);
			}
		}

		if ((this.hotSearchAgg == null || eventUpdate) && tabIndex == 3) {
			if (((itemData = this.tabs.findById("hotsearch-agg")) != null) && (itemData.owner != null)) {
				this.hotSearchAgg = (ItemListView) itemData.owner;
				this.hotSearchAgg.setItems("hotaggkey");
				this.tabs.computeLayout(tabIndex);
			}
		}

		if ((this.myHistoryList == null || eventUpdate) && tabIndex == 5) {
			if (((itemData = this.tabs.findById("myhistory")) != null) && (itemData.owner != null)) {
				this.myHistoryList = (SelectList) itemData.owner;
				// With no history yet, the list widget keeps whatever items it had and only the
				// tab layout is recomputed.
				if (this.history != null) {
					Vector historyItems = new Vector<String>();
					for (int i = 0; i < this.history.size(); i++) {
						ListItem historyItem = this.history.getContact(i);
						historyItems.addElement(historyItem.title);
					}

					this.myHistoryList.setItems(historyItems, 0, true);
					this.myHistoryList.layout();
				}

				this.tabs.computeLayout(tabIndex);
			}
		}
	}

	/**
	 * Switches to page; when createContent is true it also rebuilds that page's content. With
	 * false it only resets the title and soft keys, which Back navigation and redisplays after a
	 * reply rely on. Detail pages 3 to 6 reload the detail view either way, but pages 3 and 5 add
	 * to history only when createContent is true.
	 */
	public final void showPage(int page, boolean createContent) {
		this.state = page;
		String url;
		switch (page) {
		case 14:
			this.title = "线路搜索";
			if (createContent) {
				int x = 0;
				int y = this.canvas.getSoftKeyBarHeight();
				int color = this.canvas.getWidth();
				int height = this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight();
				// Rebuilding the whole form is how choices take effect: the form reads the current
				// category, place and days fields to pick its labels and option lists.
				this.buildLineSearchForm(x, color);
				this.menuView.items = this.formSegments;
				this.menuView.layout();
			}
			break;
		case 15:
			this.title = "旅行社搜索";
			if (createContent) {
				int x = 0;
				int y = this.canvas.getSoftKeyBarHeight();
				int color = this.canvas.getWidth();
				int height = this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight();
				this.buildAgencySearchForm(x, color);
				this.menuView.items = this.formSegments;
				this.menuView.layout();
			}
			break;
		case 5:
			this.title = "    旅行社基本信息";
			// For lines and agencies, the ListItem basic field holds the page content passed to the
			// detail view.
			this.detailView.setUrl(this.selectedAgency.basic);
			// Reloads on every visit, including Back navigation, so the page always reflects
			// selectedAgency at that moment.
			this.detailView.load();
			if (createContent) {
				this.addHistory(this.selectedAgency, 1);
			}
			break;
		case 6:
			this.title = "　　旅行社详细信息";
			// Uses the same basic field as state 5. The 4156 and 4164 replies replace
			// selectedAgency before this page is shown.
			this.detailView.setUrl(this.selectedAgency.basic);
			this.detailView.load();
			break;
		case 3:
			this.title = "    线路基本信息";
			this.detailView.setUrl(this.selectedLine.basic);
			this.detailView.load();
			if (createContent) {
				this.addHistory(this.selectedLine, 0);
			}
			break;
		case 4:
			this.title = "    线路详情";
			// Shows the raw text stored from the 4154 reply rather than a field of the selected
			// item.
			this.detailView.setUrl(this.lineDetailText);
			this.detailView.load();
			break;
		case 7:
			if (this.agencyListState == 1) {
				this.title = "    热点旅行社";
			} else if (this.agencyListState == 15) {
				this.title = "    旅行社搜索结果";
			}

			// Appends the page counter; page 2 of 5 gives "  (2/5)页". When agencyListState is
			// neither 1 nor 15, the title keeps its previous text and still gains the counter.
			if (this.agencyPages != null) {
				int page1 = this.agencyPages.selectedIndex;
				int maxPage = this.agencyPages.maxItems;
				this.title = this.title + "  (" + page1 + "/" + Integer.toString(maxPage) + ")页";
			}

			if (createContent) {
				this.fillListItems();
			}
			break;
		case 9:
			if (this.favorites != null && this.favorites.size() > 0) {
				int page1 = this.favorites.selectedIndex;
				int maxPage = this.favorites.maxItems;
				this.title = "　　收藏的线路 (" + page1 + "/" + Integer.toString(maxPage) + ")页";
			} else {
				this.title = "　　收藏的线路";
			}

			if (createContent) {
				// When no favorites are held yet, page 1 is requested and the list is filled with
				// what is held now, which is nothing. The 4158 reply then stores favorites and
				// shows this page again with content.
				if (this.favorites == null || this.favorites.size() <= 0) {
                    this.currentPage = 1;
                    url = AppResources.getFavListPath + "?product=line" + "&page=" + this.currentPage;
                    this.currentUrl = url;
                    this.midlet.network.request(this.currentUrl, 4158);
				}
				this.fillListItems();
			}
			break;
		case 10:
			// As in state 9, the list is requested only when content is created: a list emptied by a
			// delete is not asked for again over the message that tells of it.
			if (createContent && (this.favorites == null || this.favorites.size() <= 0)) {
                this.currentPage = 1;
              url = AppResources.getFavListPath + "?product=agency" + "&page=" + this.currentPage;
                this.currentUrl = url;
                this.midlet.network.request(this.currentUrl, 4159);
			}

			if (this.favorites != null && this.favorites.size() > 0) {
				int page1 = this.favorites.selectedIndex;
				int maxPage = this.favorites.maxItems;
				this.title = "　　收藏的旅行社 (" + page1 + "/" + Integer.toString(maxPage) + ")页";
			} else {
				this.title = "　　收藏的旅行社";
			}

			if (createContent) {
				this.fillListItems();
			}
			break;
		case 2:
			if (this.lineListState == 1) {
				this.title = "    热点线路";
			} else if (this.lineListState == 14) {
				this.title = "    线路搜索结果";
			} else if (this.lineListState == 5 || this.lineListState == 6) {
				this.title = "    该旅行社线路";
			}

			if (this.linePages != null) {
				int page1 = this.linePages.selectedIndex;
				int maxPage = this.linePages.maxItems;
				this.title = this.title + "  (" + page1 + "/" + Integer.toString(maxPage) + ")页";
			}

			System.gc();
			if (createContent) {
				this.fillListItems();
			}
			break;
		case 11:
			this.title = "　　订单结果";
			// The text shown comes from the 4073 reply, which onDataReceived passes to setUrl
			// before calling this.
			this.detailView.load();
			break;
		case 1:
			this.title = "　" + AppResources.travelGuideTitle;
			if (createContent) {
				// The tab screen is built from its template once and kept across visits. Only the
				// visible tab is loaded here; other tabs load through onPageChanged.
				if (this.tabs == null) {
					this.tabs = new GameScreen(this.canvas, this.midlet, this);
					this.tabs.loadContent("/res/template/you.xml");
				}

				this.loadHotTab(this.tabs.pageIndex, false);
			}
			break;
		}

		// Runs for every page, so each branch must leave its state-specific fields set before this
		// point.
		this.updateSoftKeys();
		this.canvas.repaint();
	}

	/**
	 * Builds the line search form as 13 widgets in a fixed order that onSelectionChanged and
	 * handleCommand address by index: 0 type caption, 1 category, 2 to 4 start caption, province
	 * and city, 5 to 7 destination caption, province or continent, and city or country, 8 and 9
	 * days, 10 and 11 keyword, 12 the search button. Each row steps down by the bar height plus 4
	 * pixels.
	 */
	private void buildLineSearchForm(int x, int width) {
		this.formSegments = null;
		this.formSegments = new SegmentList();
		int editHeight = GameCanvas.getDefaultSoftKeyBarHeight();
		// The button is four CJK characters wide plus 6 pixels, centered: with 12-pixel characters
		// and a 240-pixel width it is 54 wide at x 93.
		int buttonWidth = this.font.stringWidth("测") * 4 + 6;
		int buttonX = (width - buttonWidth) / 2;
		int labelY = 0;
		int labelWidth = 0;
		int editX = 0;
		int editWidth = 0;
		int padding = 4;
		
		int y = 5;
		String nameLabel = "类型：";
		labelWidth = this.font.stringWidth(nameLabel) + 2;
		Widget segment = new Widget(x + 2, y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		// The first setLabel argument is 2 on every caption, 7 on every chooser given children, 3
		// on the keyword field and 1 on the button.
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);
		
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		// An unset category defaults to the first choice with id 1. This matches
		// onSelectionChanged, where the id is the chosen index plus 1.
		if (this.category == null || !(this.category.length() > 0)) {
			this.category = "国内";
			this.categoryId = 1;
			this.startProvince = "";
		}
		
		String rightLabel = this.category;
		segment = new Widget(editX, y, editWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(7, rightLabel);
		Vector strings;
		(strings = new Vector()).addElement("国内");
		strings.addElement( "出境");
		strings.addElement("周边");
		segment.setChildren(strings);
		this.formSegments.add(segment);
		
		nameLabel = "出发地";
		labelWidth = this.font.stringWidth(nameLabel) + 2;
		y += editHeight + padding;
		segment = new Widget(x + 2, y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);

		labelY = y;
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		// An empty start province also clears the start city, so a city is never kept without its
		// province.
		if (this.startProvince != null && startProvince.length() > 0) {
        	rightLabel = startProvince;
        } else {
        	this.startProvince = "";
        	this.startCity = "";
            rightLabel = "不限省份";
        }
                        
        segment = new Widget(editX, labelY, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(7, rightLabel);
        // Province entries carry begin and end offsets into the city file. The same list is reused
        // below for the destination provinces.
        strings = this.readDataFile("/res/province.dat", -1, -1);
        Vector values = new Vector();
        for (int i = 0; i < strings.size(); i++) {
        	RegionEntry region = (RegionEntry) strings.elementAt(i);
            values.addElement(region.name);
        }
        
        segment.setChildren(values);
        values.insertElementAt("不限省份", 0);
        this.formSegments.add(segment);
        
        labelY = y + editHeight + padding;
        if (this.startCity != null && this.startCity.length() > 0) {
        	rightLabel = startCity;
        } else {
        	this.startCity = "";
           rightLabel = "不限地区";
        }
                        
        segment = new Widget(editX, labelY, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(7, rightLabel);
        // The city list is the slice of the city file given by the chosen province's offsets. With
        // no province chosen, or one not found in the file, the chooser holds only the "no limit"
        // entry.
        values = new Vector();
        for (int i = 0; i < strings.size(); i++) {
            RegionEntry region = (RegionEntry) strings.elementAt(i);
            if ((this.startProvince != null) && (this.startProvince.equals(region.name))) {
	            values = this.readDataFile("/res/city.dat", region.begin, region.end);
            }
        }
        values.insertElementAt("不限地区", 0);
        segment.setChildren(values);
        this.formSegments.add(segment);

		nameLabel = "目的地";
		labelWidth = this.font.stringWidth(nameLabel) + 2;
		y = labelY + editHeight + padding;
		segment = new Widget(x + 2, y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);
		
		labelY = y;
        editX = x + 2 + labelWidth + 2;
        editWidth = this.canvas.getWidth() - x - labelWidth - 14;
        // Category id 2 is the second choice. For it, the destination uses continents and
        // countries instead of provinces and cities, read the same way from their own files.
        if (this.categoryId != 2) {
	        if (this.destProvince != null && this.destProvince.length() > 0) {
	        	rightLabel = this.destProvince;
	        } else {
	        	this.destProvince = "";
	        	this.destCity = "";
	            rightLabel = "不限省份";
	        }
	                        
	        segment = new Widget(editX, labelY, editWidth, editHeight);
	        segment.setOffset(1776411, 1776411);
	        segment.setLabel(7, rightLabel);
	        values = new Vector();
	        for (int i = 0; i < strings.size(); i++) {
	            RegionEntry region = (RegionEntry) strings.elementAt(i);
	            values.addElement(region.name);
	        }
	       
	        values.insertElementAt("不限省份", 0);
	        segment.setChildren(values);
	        this.formSegments.add(segment);
	        
	        labelY = y + editHeight + padding;
	        if (this.destCity != null && this.destCity.length() > 0) {
	        	rightLabel = this.destCity;
	        } else {
	        	this.destCity = "";
	            rightLabel = "不限地区";
	        }
	                        
	        segment = new Widget(editX, labelY, editWidth, editHeight);
	        segment.setOffset(1776411, 1776411);
	        segment.setLabel(7, rightLabel);
	        values = new Vector();
	        for (int i = 0; i < strings.size(); i++) {
	            RegionEntry region = (RegionEntry) strings.elementAt(i);
	           String name = region.name;
                if ((this.destProvince != null) && (this.destProvince.equals(name))) {
		            values = this.readDataFile("/res/city.dat", region.begin, region.end);
                }
	        }
	        
	        values.insertElementAt("不限地区", 0);
	        segment.setChildren(values);
	        this.formSegments.add(segment);
        } else {
	        if (this.destProvince != null && this.destProvince.length() > 0) {
	        	rightLabel = this.destProvince;
	        } else {
	        	this.destProvince = "";
	        	this.destCity = "";
	            rightLabel = "不限大洲";
	        }
	                        
	        segment = new Widget(editX, labelY, editWidth, editHeight);
	        segment.setOffset(1776411, 1776411);
	        segment.setLabel(7, rightLabel);
	        // strings now holds continents, and the country loop below looks up the chosen
	        // continent's offsets in it.
	        strings = this.readDataFile("/res/continent.dat", -1, -1);
	        values = new Vector();
	        for (int i = 0; i < strings.size(); i++) {
	            RegionEntry region = (RegionEntry) strings.elementAt(i);
	            values.addElement(region.name);
	        }
	        
	        values.insertElementAt("不限大洲", 0);
	        segment.setChildren(values);
	        this.formSegments.add(segment);
	        
	        labelY = y + editHeight + padding;
	        if (this.destCity != null && this.destCity.length() > 0) {
	        	rightLabel = this.destCity;
	        } else {
	        	this.destCity = "";
	            rightLabel = "不限国家";
	        }
	                        
	        segment = new Widget(editX, labelY, editWidth, editHeight);
	        segment.setOffset(1776411, 1776411);
	        segment.setLabel(7, rightLabel);
	        values = new Vector();
	        for (int i = 0; i < strings.size(); i++) {
	            RegionEntry region = (RegionEntry) strings.elementAt(i);
	           String name = region.name;
	            if ((this.destProvince != null) && (this.destProvince.equals(name))) {
		            values = this.readDataFile("/res/country.dat", region.begin, region.end);
	            }
	        }
	        
	        values.insertElementAt("不限国家", 0);
	        segment.setChildren(values);
	        this.formSegments.add(segment);
        }

        nameLabel = "天数：";
        labelWidth = this.font.stringWidth(nameLabel) + 2;
        y = labelY + editHeight + padding;
		segment = new Widget(x + 2,y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);		
        
		labelY = y;
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		// days holds the chosen text itself, e.g. "3到5天", and the search URL sends it as is.
		if (this.days != null && this.days.length() > 0) {
        	rightLabel = this.days;
        } else {
        	this.days = "";
            rightLabel = "不限天数";
        }
                        
        segment = new Widget(editX, labelY, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(7, rightLabel);
        strings = new Vector();
        strings.addElement("不限天数");
        strings.addElement("1天");
        strings.addElement("2天");
        strings.addElement("3到5天");
        strings.addElement("6到10天");
        strings.addElement("11天以上");
        segment.setChildren(strings);
        this.formSegments.add(segment);
                
        nameLabel = "关键字";
        labelWidth = this.font.stringWidth(nameLabel) + 2;
        y = labelY + editHeight + padding;
		segment = new Widget(x + 2,y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);	 
        
		labelY = y;
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		// Unlike the other fields, an empty keyword is not reset here; onSelectionChanged turns
		// null into "" before searching.
		if (this.lineKeyword != null && this.lineKeyword.length() > 0) {
        	rightLabel = this.lineKeyword;
        } else {
            rightLabel = "点击输入";
        }
                        
        segment = new Widget(editX, labelY, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(3, rightLabel);
        this.formSegments.add(segment);
        
        y = labelY + editHeight + padding;
		nameLabel = "搜索";
		segment = new Widget(x + buttonX, y, buttonWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(1, nameLabel);
		this.formSegments.add(segment);	 
	}
	
	/**
	 * Builds the agency search form as 7 widgets in the order onSelectionChanged uses: 0 and 1
	 * province caption and chooser, 2 and 3 region caption and city chooser, 4 and 5 keyword
	 * caption and field, 6 the search button. Layout rules match the line form.
	 */
	private void buildAgencySearchForm(int x, int width) {
		this.formSegments = null;
		this.formSegments = new SegmentList();
		int editHeight = GameCanvas.getDefaultSoftKeyBarHeight();
		int buttonWidth = this.font.stringWidth("测") * 4 + 6;
		int buttonX = (width - buttonWidth) / 2;
		int labelY = 0;
		int labelWidth = 0;
		int editX = 0;
		int editWidth = 0;
		int padding = 4;
		
		int y = 5;
		String nameLabel = "省份：";
		labelWidth = this.font.stringWidth(nameLabel) + 2;
		Widget segment = new Widget(x + 2, y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);
		
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		String rightLabel;
		if (this.agencyProvince == null || !(this.agencyProvince.length() > 0)) {
        	this.agencyProvince = "";
            rightLabel = "不限省份";
        } else {
        	rightLabel = this.agencyProvince;
        }
                        
        segment = new Widget(editX, y, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(7, rightLabel);
        Vector strings = this.readDataFile("/res/province.dat", -1, -1);
        Vector values = new Vector();
        for (int i = 0; i < strings.size(); i++) {
        	RegionEntry region = (RegionEntry) strings.elementAt(i);
            values.addElement(region.name);
        }
        
        values.insertElementAt("不限省份", 0);
        segment.setChildren(values);
        this.formSegments.add(segment);
        
		nameLabel = "地区：";
		labelWidth = this.font.stringWidth(nameLabel) + 2;
		y += editHeight + padding;
		segment = new Widget(x + 2, y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);
		
		labelY = y;
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		if (this.agencyCity == null || !(this.agencyCity.length() > 0)) {
        	this.agencyCity = "";
            rightLabel = "不限地区";
        } else {
        	rightLabel = this.agencyCity;
        }
                        
        segment = new Widget(editX, labelY, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(7, rightLabel);
        // The city chooser lists the chosen province's slice of the city file, or only the "no
        // limit" entry when no province is set.
        values = new Vector();
        for (int i = 0; i < strings.size(); i++) {
            RegionEntry region = (RegionEntry) strings.elementAt(i);
           String name = region.name;
            if ((this.agencyProvince != null) && (this.agencyProvince.equals(name))) {
	            values = this.readDataFile("/res/city.dat", region.begin, region.end);
            }
        }
        
        values.insertElementAt("不限地区", 0);
        segment.setChildren(values);
        this.formSegments.add(segment);   
        
        nameLabel = "关键字";
        labelWidth = this.font.stringWidth(nameLabel) + 2;
        y = labelY + editHeight + padding;
		segment = new Widget(x + 2,y, labelWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(2, nameLabel);
		this.formSegments.add(segment);	 
        
		labelY = y;
		editX = x + 2 + labelWidth + 2;
		editWidth = this.canvas.getWidth() - x - labelWidth - 14;
		if (this.agencyKeyword != null && this.agencyKeyword.length() > 0) {
        	rightLabel = this.agencyKeyword;
        } else {
        	this.agencyKeyword = "";
        	rightLabel = "点击输入";
        }
                        
        segment = new Widget(editX, labelY, editWidth, editHeight);
        segment.setOffset(1776411, 1776411);
        segment.setLabel(3, rightLabel);
        this.formSegments.add(segment);
        
        y = labelY + editHeight + padding;
		nameLabel = "搜索";
		segment = new Widget(x + buttonX, y, buttonWidth, editHeight);
		segment.setOffset(1776411, 1776411);
		segment.setLabel(1, nameLabel);
		this.formSegments.add(segment);	 
	}
    
	// Entries are separated by '#'; "name|begin|end" entries become RegionEntry objects, others stay strings.
	private Vector readDataFile(String fileName, int begin, int end) {
		Vector items = new Vector();
		InputStream stream = this.getClass().getResourceAsStream(fileName);
		String text = "";
		try {
			// A non-negative begin and end read just that range of the resource; this is how city
			// and country lists come from a province's or continent's offsets. Passing -1 reads
			// the whole file.
			if (begin >= 0 && end >= 0) {
				text = ResponseParser.readStreamRange(stream, begin, end);
			} else {
				text = ResponseParser.readStreamText(stream);
			}
		} catch (IOException ioE) {
			ioE.printStackTrace();
		} catch (WmlException e) {
			e.printStackTrace();
		}
		try { if (stream != null) stream.close(); } catch (IOException e) { }

		Vector strs = StringUtil.split(text, "#");
		for (int i = 0; i < strs.size(); i++) {
			RegionEntry region = new RegionEntry();
			String line = (String) strs.elementAt(i);
			// An entry whose first '|' is at position 0 is kept as a plain string. For
			// "Name|10|20" the name is "Name", begin 10 and end 20; an entry with only one '|'
			// gets a name but keeps the default offsets.
			if (line.indexOf("|") > 0) {
				int pos = 0;
				if ((pos = line.indexOf("|")) >= 0) {
					region.name = line.substring(0, pos);
				}

				if ((pos = (line = line.substring(pos + 1)).indexOf("|")) >= 0) {
					region.begin = Integer.parseInt(line.substring(0, pos));
					region.end = Integer.parseInt(line.substring(pos + 1));
				}
				items.addElement(region);
			} else {
				items.addElement(line);
			}
		}

		return items;
	}

	/**
	 * Records a viewed line (type 0) or agency (type 1) in two places: as an entry in the
	 * five-item history shown on tab 5 and saved by release, and as a text record appended to
	 * postData.
	 */
	private void addHistory(ListItem item, int type) {
		if (this.history == null) {
			this.history = new ContactList();
		}

		ListItem newItem = new ListItem();
		newItem.title = item.title;
		if (type == 0) {
			newItem.basic = "line";
		} else if (type == 1) {
			newItem.basic = "agency";
		}

		newItem.id = item.id;
		// Keeps at most five entries by dropping the oldest, at index 0, before adding. Viewing
		// the same item twice stores it twice.
		if (this.history.size() >= 5) {
			this.history.removeContact(0);
		}

		this.history.addContact(newItem);
		Date date = new Date();
		Calendar cal;
		(cal = Calendar.getInstance()).setTime(date);
		// Despite the variable names, the Calendar fields read are YEAR, MONTH plus one,
		// DAY_OF_MONTH, HOUR_OF_DAY and MINUTE. Each except the year is padded to two digits, so
		// month 3, day 7 at 9:05 gives "/03/07 09:05".
		String day = Integer.toString(cal.get(1));
		String month = null;
		int i;
		if ((i = cal.get(2) + 1) < 10) {
			month = "0" + Integer.toString(i);
		} else {
			month = Integer.toString(i);
		}

		String hour = null;
		if ((i = cal.get(5)) < 10) {
			hour = "0" + Integer.toString(i);
		} else {
			hour = Integer.toString(i);
		}

		String minute = null;
		if ((i = cal.get(11)) < 10) {
			minute = "0" + Integer.toString(i);
		} else {
			minute = Integer.toString(i);
		}

		String second = null;
		if ((i = cal.get(12)) < 10) {
			second = "0" + Integer.toString(i);
		} else {
			second = Integer.toString(i);
		}

		second = minute + ":" + second;
		String buf = "";
		// Record layout: the stamp, username, item id, type and title, separated by "||" and ended
		// by CRLF.
		buf = buf + day + "/" + month + "/" + hour + " " + second + "||"
				+ this.midlet.user.username + "||" + item.id + "||" + Integer.toString(type) + "||"
				+ item.title + "\r\n";
		if (this.postData == null) {
			this.postData = "";
		}

		// A record that would bring the log to 204800 characters or more is dropped, not
		// truncated; older records are kept.
		if ((this.postData + buf).length() < 204800) {
			this.postData = this.postData + buf;
		}
		// Clearing the cached widget makes loadHotTab reload the history tab the next time it is
		// shown.
		this.myHistoryList = null;
	}

	/**
	 * Rebuilds the shared listItems vector from the list for the current state and hands it to the
	 * list view, numbering rows from 1, e.g. "(1)title". States other than 2, 7, 9 and 10 leave
	 * the view untouched, so state must already be set, which showPage does first.
	 */
	private void fillListItems() {
		if (this.listItems != null) {
			this.listItems.removeAllElements();
		} else {
			this.listItems = new Vector();
		}

		ListItem item = null;
		if (this.state == 2) {
			if (this.linePages != null) {
				for (int i = 0; i < this.linePages.size(); i++) {
					ListItem lineItem = this.linePages.getContact(i);
					String title = "(" + Integer.toString(i + 1) + ")" + lineItem.title;
					this.listItems.addElement(title);
				}
			}

            this.listView.items = this.listItems;
            this.listView.reset();
		} else if (this.state == 7) {
			if (this.agencyPages != null) {
				for (int i = 0; i < this.agencyPages.size(); i++) {
					ListItem agencyItem = this.agencyPages.getContact(i);
					String title = "(" + Integer.toString(i + 1) + ")" + agencyItem.title;
					this.listItems.addElement(title);
				}
			}

            this.listView.items = this.listItems;
            this.listView.reset();
		} else if (this.state == 9 || this.state == 10) {
			if (this.favorites != null) {
				for (int i = 0; i < this.favorites.size(); i++) {
					item = this.favorites.getContact(i);
					String title = "(" + Integer.toString(i + 1) + ")" + item.title;
					this.listItems.addElement(title);
				}
			}

            this.listView.items = this.listItems;
            this.listView.reset();
		}
	}

	/**
	 * Sets Options and Back and picks the menu for the current state. In paged lists both page
	 * items, 5074 for next and 5076 for previous, start disabled and are enabled from the list's
	 * page counter. On page 1 of 3 only next is enabled; on page 3 of 3 only previous.
	 */
	private void updateSoftKeys() {
        this.canvas.commandBar.setCommands(this.midlet.menus.optionsCommand, null, this.midlet.menus.backCommand);
        this.menuItems = null;
        switch (this.state) {
        case 1:
            this.menuItems = this.midlet.menus.hotspotSimpleMenu;
            this.canvas.menu.items = this.menuItems;
            this.canvas.commandBar.setCenterLabel("打开");
            return;
        case 2:
            this.menuItems = this.midlet.menus.pageNavMenu;
            this.canvas.menu.items = this.menuItems;
            this.canvas.menu.setDisabled(5074, true);
            this.canvas.menu.setDisabled(5076, true);
            if (this.linePages != null) {
                // An empty line list keeps both page items disabled and returns before the center
                // key is labelled.
                if (this.linePages.size() <= 0) {
                    return;
                }

                if (this.linePages.selectedIndex > 1) {
                    this.canvas.menu.setDisabled(5076, false);
                }

                if (this.linePages.selectedIndex < this.linePages.maxItems) {
                    this.canvas.menu.setDisabled(5074, false);
                }

                this.canvas.commandBar.setCenterLabel("打开");
            }
            break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 11:
        case 12:
        case 13:
            this.menuItems = this.midlet.menus.footerMenu;
            this.canvas.menu.items = this.menuItems;
            this.canvas.commandBar.setCenterLabel((String) null);
            return;
        case 7:
            this.menuItems = this.midlet.menus.pageNavMenu;
            this.canvas.menu.items = this.menuItems;
            this.canvas.commandBar.setCenterLabel("打开");
            this.canvas.menu.setDisabled(5074, true);
            this.canvas.menu.setDisabled(5076, true);
            if (this.agencyPages != null) {
                if (this.agencyPages.size() <= 0) {
                    return;
                }

                if (this.agencyPages.selectedIndex > 1) {
                    this.canvas.menu.setDisabled(5076, false);
                }

                if (this.agencyPages.selectedIndex < this.agencyPages.maxItems) {
                    this.canvas.menu.setDisabled(5074, false);
                }
            }
            break;
        default:
            break;
        case 9:
        case 10:
            this.menuItems = this.midlet.menus.deleteItemMenu;
            this.canvas.menu.items = this.menuItems;
            this.canvas.commandBar.setCenterLabel("查看详情");
            // 5203 deletes the selected favorite and 5204 clears all favorites of the product.
            // Both stay disabled until at least one favorite is held.
            this.canvas.menu.setDisabled(5203, true);
            this.canvas.menu.setDisabled(5204, true);
            this.canvas.menu.setDisabled(5074, true);
            this.canvas.menu.setDisabled(5076, true);
            if (this.favorites != null) {
                if (this.favorites.size() <= 0) {
                    return;
                }

                this.canvas.menu.setDisabled(5203, false);
                this.canvas.menu.setDisabled(5204, false);
                if (this.favorites != null) {
                    if (this.favorites.size() <= 0) {
                        return;
                    }

                    this.canvas.menu.setDisabled(5203, false);
                    this.canvas.menu.setDisabled(5204, false);
                    if (this.favorites.selectedIndex > 1) {
                        this.canvas.menu.setDisabled(5076, false);
                    }

                    if (this.favorites.selectedIndex < this.favorites.maxItems) {
                        this.canvas.menu.setDisabled(5074, false);
                    }
                }
            }
        }

	}

    public final void onHide() {
    }

    /**
     * Carries out menu, soft key and form commands by id and always returns 0. Paging and favorite
     * commands act on the list picked by state, and replies come back to onDataReceived under the
     * request id passed here.
     */
    public final int handleCommand(int command, Object[] params) {
        String url;
        switch(command) {
        case 4007:
            // When the midlet's recorded screen id and argument match this screen and its current
            // page, Back releases the screen and leaves through goBack instead of stepping back
            // inside it.
            if (this.getScreenId() == this.midlet.screenId && this.state == this.midlet.screenArg) {
                this.release();
                this.midlet.goBack();
            } else if (this.state == 1) {
                this.release();
                this.midlet.showMainMenu();
                System.gc();
            } else if (this.state != 9 && this.state != 10 && this.state != 14 && this.state != 15) {
                if (this.state == 7) {
                    this.showPage(this.agencyListState, false);
                } else if (this.state == 2) {
                    this.showPage(this.lineListState, false);
                } else if (this.state == 4) {
                    this.showPage(this.lineDetailState, false);
                } else if (this.state == 3) {
                    this.showPage(this.lineInfoState, false);
                } else if (this.state == 5) {
                    this.showPage(this.agencyInfoState, false);
                } else if (this.state == 6) {
                    // A 4156 or 4164 reply replaced selectedAgency with the detail page's item. So
                    // when the detail was opened from agency info, the agency is picked again from
                    // the list it came from: the hot tab when info came from state 1, the list
                    // view when it came from state 7.
                    if (this.agencyDetailState == 5) {
                        int index;
                        if (this.agencyInfoState == 1) {
                            index = this.hotAggList.getSelectedIndex();
                            this.selectedAgency = this.agencyPages.getContact(index);
                        } else if (this.agencyInfoState == 7) {
                            index = this.listView.selectedIndex;
                            this.selectedAgency = this.agencyPages.getContact(index);
                        }
                    }

                    this.showPage(this.agencyDetailState, false);
                } else if (this.state == 11) {
                    this.showPage(this.orderResultState, false);
                } else if (this.state == 13) {
                    // Pages 12 and 13 have no case in showPage, so stepping back between them only
                    // changes state and soft keys.
                    this.showPage(12, false);
                } else if (this.state == 12) {
                    this.showPage(1, false);
                }
            } else {
                this.showPage(1, false);
            }
            break;
        case 4015:
            this.midlet.showCanvas(this.canvas);
            break;
        case 4017:
            // Cancels the pending request; on the home page the soft keys are also refreshed.
            this.midlet.network.cancel();
            if (this.state == 1) {
                this.updateSoftKeys();
            }
            break;
        case 4018:
            // 4018 activates the focused form item and then acts on it as a selection; 4019 only
            // activates it.
            this.menuView.activateItem();
            this.onSelectionChanged();
            break;
        case 4019:
            this.menuView.activateItem();
            break;
        case 4070:
            this.midlet.showCanvas(this.canvas);
            // Keyword from the edit form that onSelectionChanged opened with "4070". Widget 11 is
            // the line form's keyword field, so its label then shows the typed text.
            this.lineKeyword = (String) params[0];
            this.formSegments.getSegment(11).label = (String) params[0];
            break;
        case 4071:
            this.midlet.showCanvas(this.canvas);
            // Same for the agency form, whose keyword field is widget 5.
            this.agencyKeyword = (String) params[0];
            this.formSegments.getSegment(5).label = (String) params[0];
            break;
        case 4073:
            this.midlet.showCanvas(this.canvas);
            // Order values arrive as adult count, child count, contact name, phone and remark.
            // Name and phone must both be non-empty; otherwise only a message is shown.
            String adult = params[0].toString(); 
            String child = params[1].toString();
           String contactName = params[2].toString();
            String contactPhone = params[3].toString();
            String remark = params[4].toString();
            if (contactName != null && contactName.length() > 0 && contactPhone != null && contactPhone.length() > 0) {
                // The order is posted as a small XML body carrying the selected line's id and the
                // five values. The 4073 reply is shown as the order result page.
                String v = "<xml><uri>" + this.selectedLine.id + "</uri>";
                v = v + "<adult>" + adult + "</adult>";
                v = v + "<child>" + child + "</child>";
                v = v + "<name>" + contactName + "</name>";
                v = v + "<phone>" + contactPhone + "</phone>";
                if (remark == null) {
                    remark = "";
                }

                v = v + "<special>" + remark + "</special></xml>";
                url = AppResources.orderPath + "?product=line&user=" + StringUtil.encode(this.midlet.user.username);
                this.midlet.network.request(url, 4073, v);
            } else {
                this.canvas.listPanel.showMessage((String) null, "联系人姓名和手机号不能为空！", 3);
            }
            break;
        case 4655:
            // Redisplays the current page without rebuilding its content.
            this.showPage(this.state, false);
            if (this.midlet.currentScreen == null) {
                return 0;
            }
            break;
        case 5009:
            this.midlet.showText(this, AppResources.promotionText);
            break;
        case 5011:
            this.midlet.openHelp(this, this.getScreenId());
            break;
        case 5025:
            this.release();
            this.midlet.showMainMenu();
            break;
        case 5074:
            // The next page is requested only while currentPage is below the page count; on page 2
            // of 3, page 3 is requested. The reply id matches the list in view, so onDataReceived
            // redisplays the same list.
            if (this.currentPage == 0) {
                this.currentPage = 1;
            }

            if (this.state == 2) {
                if (this.linePages != null && this.currentPage < this.linePages.maxItems) {
                    ++this.currentPage;
                    url = withPageNumber(this.currentUrl, this.currentPage);
                    this.midlet.network.request(url, 4151);
                }
            } else if (this.state == 9) {
                if (this.favorites != null && this.currentPage < this.favorites.maxItems) {
                    ++this.currentPage;
                    url = withPageNumber(this.currentUrl, this.currentPage);
                    this.midlet.network.request(url, 4158);
                }
            } else if (this.state == 7) {
                if (this.agencyPages != null && this.currentPage < this.agencyPages.maxItems) {
                    ++this.currentPage;
                    url = withPageNumber(this.currentUrl, this.currentPage);
                    this.midlet.network.request(url, 4160);
                }
            } else if (this.state == 10 && this.favorites != null && this.currentPage < this.favorites.maxItems) {
					++this.currentPage;
					url = withPageNumber(this.currentUrl, this.currentPage);
					this.midlet.network.request(url, 4159);
				}
            break;
        case 5076:
            // The previous-page command applies only to the four paged lists.
            if (this.state != 2 && this.state != 7 && this.state != 9 && this.state != 10) {
                return 0;
            }

            if (this.currentPage == 0) {
                this.currentPage = 1;
            }

            // The decrement comes before the check, so on page 1 currentPage becomes 0 and nothing
            // is requested. A later next-page command treats 0 as 1 and asks for page 2.
            if ((--this.currentPage) < 1) {
                return 0;
            }

            if (this.state == 2) {
                url = withPageNumber(this.currentUrl, this.currentPage);
                this.midlet.network.request(url, 4151);
            } else if (state == 9) {
                url = withPageNumber(this.currentUrl, this.currentPage);
                this.midlet.network.request(url, 4158);
            } else if (this.state == 7) {
                url = withPageNumber(this.currentUrl, this.currentPage);
                this.midlet.network.request(url, 4160);
            } else if (this.state == 10) {
                url = withPageNumber(this.currentUrl, this.currentPage);
                this.midlet.network.request(url, 4159);
            }
            break;
        case 5203:
            // Deletes the favorite under the cursor by its encoded id; the 3034 reply removes it
            // locally.
            int i = this.listView.selectedIndex;
            url = "?";
            if (this.state == 9) {
                url = url + "product=line&uri=" + StringUtil.encode(this.favorites.getContact(i).id);
            } else if (this.state == 10) {
                url = url + "product=agency&uri=" + StringUtil.encode(this.favorites.getContact(i).id);
            }

            url = AppResources.deleteFavPath + url;
            this.midlet.network.request(url, 3034);
            break;
        case 5204:
            // Clears all favorites of the list's product, but only when the view holds rows; the
            // reply id is 3026.
            if (this.listView != null && this.listView.items.size() > 0) {
				url = AppResources.clearFavPath;
                url = url + "?user=" + StringUtil.encode(this.midlet.user.username) + "&product=";
                if (this.state == 9) {
                    url = url + "line";
                } else if (this.state == 10) {
                    url = url + "agency";
                }

                this.midlet.network.request(url, 3026);
            }
            break;
        case 6300:
            // Forces a refresh of the hot content; the 3371 reply is handed to the midlet's
            // updater.
            url = AppResources.updateHotPath + "?force=1&product=line";
            this.midlet.network.request(url, 3371);
        }

        return 0;
    }
	
    // Replaces the page parameter of the URL, or appends one if it has none.
    private static String withPageNumber(String url, int page) {
        String newUrl = "";
        if (url != null && url.length() > 0) {
            int index;
            int qindex;
            // For "a?x=1&page=3&y=2" and page 4, the text before "page=" is kept, "page=4" is
            // written, and the rest from the next "&" is appended, giving "a?x=1&page=4&y=2".
            // Without a later "&", the URL ends at the new number.
            if ((index = url.indexOf("page=")) >= 0) {
            	String formerText = url.substring(0, index);
                newUrl = newUrl + formerText;
                String latterText = url.substring(index);
                newUrl = newUrl + "page=" + page;
                if ((qindex = latterText.indexOf("&")) >= 0) {
                    String subText = latterText.substring(qindex);
                    newUrl = newUrl + subText;
                }
            } else {
                // Without a page parameter, "a?x=1" gives "a?x=1&page=4", "a?" gives "a?page=4"
                // and "a" gives "a?page=4". A null or empty URL gives "".
                index = url.indexOf("?");
                qindex = url.indexOf("&");
                if (index > 0) {
                    if (qindex > 0) {
                        newUrl = newUrl + url + "&page=" + page;
                    } else if (index != url.length() - 1) {
                        newUrl = newUrl + url + "&page=" + page;
                    } else {
                        newUrl = newUrl + url + "page=" + page;
                    }
                } else {
                    newUrl = newUrl + url + "?page=" + page;
                }
            }
        }

        return newUrl;
    }
						
    /**
     * This id is compared with the midlet's in the Back command and passed to openHelp.
     */
    public final int getScreenId() {
        return 20;
    }

    /**
     * Passes the key to the view for the current state. It then treats fire or key 5 as a
     * selection, left or key 4 as previous page, and right or key 6 as next page. On the home page
     * keys go only to the tab screen.
     */
    public final void onKeyPressed(int keyCode) {
        if (this.state == 1) {
            this.tabs.onKey(keyCode);
            return;
        }

        if (this.state != 2 && this.state != 7 && this.state != 9 && this.state != 10 && this.state != 12 && this.state != 13) {
            if (this.state == 3 || this.state == 4 || this.state == 5 || this.state == 6 || this.state == 11) {
                this.detailView.handleKey(keyCode);
            } else if (this.state == 14 || this.state == 15) {
                this.menuView.keyPressed(keyCode);
            }
        } else {
            this.listView.keyPressed(keyCode);
        }

        int gameKeyCode;
        // Codes 8, 2 and 5 equal the MIDP Canvas values for FIRE, LEFT and RIGHT, and 53, 52 and
        // 54 are the key codes of the digits 5, 4 and 6. Paging commands are sent from every
        // state, but handleCommand requests pages only in the paged lists.
        if ((gameKeyCode = this.canvas.mapKeyCode(keyCode)) != 8 && keyCode != 53) {
            if (gameKeyCode != 2 && keyCode != 52) {
                if (gameKeyCode == 5 || keyCode == 54) {
                    this.handleCommand(5074, (Object[]) null);
                }
            } else {
                this.handleCommand(5076, (Object[]) null);
            }
        } else {
            this.onSelectionChanged();
        }

        System.gc();
        this.canvas.repaint();
    }

    /**
     * Acts on the item under the cursor. On the search forms it applies a chooser's value or
     * starts the search; in lists it opens an item; on detail pages it runs the action under the
     * cursor. The form branches act only when the widget is not focused.
     */
    private void onSelectionChanged() {
        int rightName;
        Widget segment;
        if (this.state == 14) {
            rightName = this.menuView.selectedIndex;
            segment = this.formSegments.getSegment(rightName);
            if (rightName == 1 && !segment.focused) {
            	// The category id is the chosen index plus 1. Changing it clears both provinces,
            	// because the destination options differ by category, and the form is rebuilt.
            	this.category = segment.children.elementAt(segment.selectedIndex).toString();
            	if ((segment.getSelectedIndex() + 1) != this.categoryId) {
            		this.startProvince = "";
            		this.destProvince = "";
            	}
            	this.categoryId = segment.getSelectedIndex() + 1;
                this.showPage(14, true);
                // The rebuild replaces the view's items, so the cursor is put back on the same
                // widget.
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 3 && !segment.focused) {
            	// Index 0 is the "no limit" entry and is stored as "", which the search sends as
            	// an empty parameter. Picking a different province clears the city, and the
            	// rebuild loads the new province's cities.
            	if (segment.selectedIndex > 0) {
            		String right = segment.children.elementAt(segment.selectedIndex).toString();
            		if (!right.equals(this.startProvince)) {
            			this.startCity = "";
            		}
            		this.startProvince = right;
            	} else {
            		this.startProvince = "";
            	}
                this.showPage(14, true);
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 4 && !segment.focused) {
            	if (segment.selectedIndex > 0) {
            		this.startCity = segment.children.elementAt(segment.selectedIndex).toString();
            	} else {
            		this.startCity = "";
            	}
            	// Start city, destination city and days change only their own label, so no rebuild
            	// is needed.
            	segment.label =  this.startCity;
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 6 && !segment.focused) {
            	if (segment.selectedIndex > 0) {
            		String right = segment.children.elementAt(segment.selectedIndex).toString();
            		if (!right.equals(this.destProvince)) {
            			this.destCity = "";
            		}
            		this.destProvince = right;
            	} else {
            		this.destProvince = "";
            	}
                this.showPage(14, true);
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 7 && !segment.focused) {
            	if (segment.selectedIndex > 0) {
            		this.destCity = segment.children.elementAt(segment.selectedIndex).toString();
            	} else {
            		this.destCity = "";
            	}
            	segment.label =  this.destCity;
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 9 && !segment.focused) {
            	if (segment.selectedIndex > 0) {
            		this.days = segment.children.elementAt(segment.selectedIndex).toString();
            	} else {
            		this.days = "";
            	}
            	segment.label =  this.days;
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 11 && !segment.focused) {
                EditForm form = new EditForm("输入关键字");
                Object[] params = new Object[3];
                params[0] = "请输入关键字";
                params[1] = "";
				params[2] = "4070";
                this.midlet.showForm(form, this, params);
            } else if (rightName == 12 && !segment.focused) {
            	// Category 0 means none was ever set, and it is sent as 1.
            	if (this.categoryId == 0) {
            		this.categoryId = 1;
            	}
            	
            	String product = "line";
            	if (this.lineKeyword == null) {
            		this.lineKeyword = "";
            	}
            	
            	this.currentPage = 1;
            	// Every parameter is URL-encoded and empty fields are sent empty, e.g.
            	// "&startCity=". currentUrl keeps the URL so paging can change only its page, and
            	// reply 4151 shows the line list.
            	String url = AppResources.searchPath + "?product=" + product 
            				+ "&page=" +  this.currentPage + "&cate=" + this.categoryId;
            	url += "&startProvince=" + StringUtil.encode(this.startProvince)
            		+ "&startCity=" + StringUtil.encode(this.startCity)
            		+ "&destProvince=" + StringUtil.encode(this.destProvince)
            		+ "&destCity=" + StringUtil.encode(this.destCity)
            		+ "&day=" + StringUtil.encode(this.days)
            		+ "&key=" +  StringUtil.encode(this.lineKeyword);
            	
            	this.currentUrl = url;
            	this.midlet.network.request(url, 4151);
            }
        } else if (this.state == 15) {
        	rightName = this.menuView.selectedIndex;
           segment = this.formSegments.getSegment(rightName);
            if (rightName == 1 && !segment.focused) {
            	// Agency province works like the start province of the line form: a new province
            	// clears the city, and the form is rebuilt.
            	if (segment.selectedIndex > 0) {
            		String right = segment.children.elementAt(segment.selectedIndex).toString();
            		if (!right.equals(this.agencyProvince)) {
            			this.agencyCity = "";
            		}
            		this.agencyProvince = right;
            	} else {
            		this.agencyProvince = "";
            	}
                this.showPage(15, true);
                this.menuView.selectedIndex = rightName;
            } else if (rightName == 3 && !segment.focused) {
            	if (segment.selectedIndex > 0) {
            		this.agencyCity = segment.children.elementAt(segment.selectedIndex).toString();
            	} else {
            		this.agencyCity = "";
            	}
            	segment.label =  this.agencyCity;
            } else if (rightName == 5 && !segment.focused) {
                EditForm form = new EditForm("输入关键字");
                Object[] params = new Object[3];
                params[0] = "请输入关键字";
                params[1] = "";
				params[2] = "4071";
                this.midlet.showForm(form, this, params);
            } else if (rightName == 6 && !segment.focused) {
            	String product = "agency";
            	this.currentPage = 1;
            	if (this.agencyKeyword == null) {
            		this.agencyKeyword = "";
            	}
            	
            	// Agency searches also send the encoded username; reply 4160 shows the agency
            	// list.
            	String url = AppResources.searchPath + "?user=" + StringUtil.encode(this.midlet.user.username) + "&product=" + product 
            				+ "&page=" +  this.currentPage + "&province=" + StringUtil.encode(this.agencyProvince)
            				+ "&city=" + StringUtil.encode(this.agencyCity)  
            				+ "&key=" +  StringUtil.encode(this.agencyKeyword);
            	this.currentUrl = url;
            	this.midlet.network.request(url, 4160);
            }
        } else if (this.state == 2) {
            if (this.listView != null && this.listView.items.size() > 0) {
                rightName = this.listView.selectedIndex;
                // Opening a line from the results records 2 as the info page's Back target, and
                // showPage(3, true) also adds it to history.
                this.selectedLine = (ListItem) this.linePages.getContact(rightName);
                this.lineInfoState = 2;
                this.showPage(3, true);
            }
        } else if (this.state == 3) {
            if (this.detailView != null) {
                // Detail actions pass product type 1 for lines and 2 for agencies to
                // dispatchAction.
                this.dispatchAction(this.detailView.getSelectedItem(), this.selectedLine, 1);
            }
        } else if (this.state == 4) {
            this.dispatchAction(this.detailView.getSelectedItem(), this.selectedLine, 1);
        } else if (this.state == 7) {
            rightName = this.listView.selectedIndex;
            // agencyInfoState becomes 7 here, and Back from agency detail uses that to pick the
            // agency again from listView.
            this.selectedAgency = (ListItem) this.agencyPages.getContact(rightName);
            this.agencyInfoState = this.state;
            this.showPage(5, true);
        } else if (this.state == 5) {
            this.dispatchAction(this.detailView.getSelectedItem(), this.selectedAgency, 2);
        } else if (this.state == 6) {
            this.dispatchAction(this.detailView.getSelectedItem(), this.selectedAgency, 2);
        } else {
            String url;
            if (this.state == 9) {
                // A favorite opens by fetching its detail: 4154 shows line detail text, and 4156
                // loads the agency item for the detail page.
                if (this.listView != null && this.listView.items.size() > 0) {
                    rightName = this.listView.selectedIndex;
                    ListItem item = this.favorites.getContact(rightName);
                    url = this.buildDetailUrl(item.id, "line");
                    this.midlet.network.request(url, 4154);
                }
            } else if (this.state == 10 && this.listView != null && this.listView.items.size() > 0) {
				rightName = this.listView.selectedIndex;
				ListItem item = this.favorites.getContact(rightName);
				url = this.buildDetailUrl(item.id, "agency");
				this.midlet.network.request(url, 4156);
			}
        }

	}

	/**
	 * Maps a detail-page action code to a request or screen. For comment and consult actions, a
	 * copy is made whose basic holds the original id and whose extend holds the built page path.
	 * params[1] is 1 for comments and 2 for consultations; params[2] is 0 for one item and 1 for
	 * all.
	 */
	private void dispatchAction(TrainInfo2 action, ListItem selectedItem, int productType) {
		String code = null;
		if (action == null) {
			return;
		} else if ((code = action.arrival).equals(AppResources.commentType)) {
			ListItem item = new ListItem();
			item.title = selectedItem.title;
			item.basic = selectedItem.id;
			if (productType == 1) {
				item.extend = buildHtmlPath(item.basic, "line");
			} else if (productType == 2) {
				item.extend = buildHtmlPath(item.basic, "agency");
			}

			if (action.type == 1) {
				Object[] params = new Object[3];
				params[0] = item;
				params[1] = String.valueOf(1);
				params[2] = String.valueOf(0);
				this.midlet.navigate(this, 21, 0, params);
			}
		} else if (code.equals(AppResources.consultType)) {
			ListItem item = new ListItem();
			item.title = selectedItem.title;
			item.basic = selectedItem.id;
			if (productType == 1) {
				item.extend = buildHtmlPath(item.basic, "line");
			} else if (productType == 2) {
				item.extend = buildHtmlPath(item.basic, "agency");
			}

			if (action.type == 1) {
				Object[] params = new Object[3];
				params[0] = item;
				params[1] = String.valueOf(2);
				params[2] = String.valueOf(0);
				this.midlet.navigate(this, 21, 0, params);
			}
		} else if (code.equals(AppResources.allCommentType)) {
			ListItem item = new ListItem();
			item.title = selectedItem.title;
			item.basic = selectedItem.id;
			if (productType == 1) {
				item.extend = buildHtmlPath(item.basic, "line");
			} else if (productType == 2) {
				item.extend = buildHtmlPath(item.basic, "agency");
			}

			if (action.type == 1) {
				Object[] params = new Object[3];
				params[0] = item;
				params[1] = String.valueOf(1);
				params[2] = String.valueOf(1);
				this.midlet.navigate(this, 21, 1, params);
			}
		} else if (code.equals(AppResources.allConsultType)) {
			ListItem item = new ListItem();
			item.title = selectedItem.title;
			item.basic = selectedItem.id;
			if (productType == 1) {
				item.extend = buildHtmlPath(item.basic, "line");
			} else if (productType == 2) {
				item.extend = buildHtmlPath(item.basic, "agency");
			}

			if (action.type == 1) {
				Object[] params = new Object[3];
				params[0] = item;
				params[1] = String.valueOf(2);
				params[2] = String.valueOf(1);
				this.midlet.navigate(this, 21, 1, params);
			}
		} else {
			String url;
			if (code.equals(AppResources.favType)) {
				// Favorites are added by a form post of title, product and uri to addFavPath; the
				// 4152 reply only shows its message.
				url = "title=" + StringUtil.encode(selectedItem.title) + "&product=";
				if (productType == 1) {
					url = url + "line";
					url = url + "&uri=" + StringUtil.encode(selectedItem.id);
					this.midlet.network.startFormRequest(AppResources.addFavPath, 4152, url);
				} else if (productType == 2) {
					url = url + "agency";
					url = url + "&uri=" + StringUtil.encode(selectedItem.id);
					this.midlet.network.startFormRequest(AppResources.addFavPath, 4152, url);
				}
			} else if (code.equals(AppResources.bookType)) {
				if (action.type == 1) {
					GuestForm form = new GuestForm("预订");
					this.midlet.showForm(form, this, null);
				}
			} else if (code.equals(AppResources.agencyType)) {
				if (action.type == 1) {
					// Opens the agency of a line; reply 4164 shows it on the agency detail page
					// with the current page as Back target.
					this.midlet.network.request(action.departure, 4164);
				}
			} else if (code.equals(AppResources.detailType)) {
				if (action.type == 1) {
					if (productType == 1) {
						this.midlet.network.request(action.departure, 4154);
					} else if (productType == 2) {
						this.midlet.network.request(action.departure, 4156);
					}
				}
			} else if (code.equals(AppResources.lineType)) {
				if (action.type == 1) {
					// Keeps the URL so the agency's line list can be paged. The 4151 reply records
					// the current detail page as lineListState, which gives the list its title for
					// an agency's lines.
					this.currentUrl = action.departure;
					this.midlet.network.request(action.departure, 4151);
				}
			}
		}

	}

	public final void showMessage(int type, String message, int imageId) {
	}

	/**
	 * Handles each reply by the id it was requested with. Parse failures and read errors are
	 * printed, and the page stays as it was.
	 */
	public final void onDataReceived(InputStream stream, int responseId) {
		try {
			if (responseId == 4151) {
				if (this.midlet.parser.parseListPage(stream)) {
					// Paging within the results arrives in state 2 and must not overwrite the Back
					// target.
					if (this.state != 2) {
					    this.lineListState = this.state;
					}

					this.linePages = this.midlet.parser.listPage;
					this.showPage(2, true);
				}
			} else if (responseId == 4160) {
				if (this.midlet.parser.parseListPage(stream)) {
					if (this.state != 7) {
						this.agencyListState = this.state;
					}

					this.agencyPages = this.midlet.parser.listPage;
					this.showPage(7, true);
				}
			} else if (responseId == 4073) {
				this.midlet.parser.parseResult(stream);
				// The parser's result message becomes the detail view's content, shown on the
				// order result page.
				this.detailView.setUrl(this.midlet.parser.resultMessage);
				this.orderResultState = this.state;
				this.showPage(11, true);
			} else if (responseId == 4152) {
				if (this.midlet.parser.parseResult(stream)) {
					this.canvas.listPanel.showMessage((String) null, this.midlet.parser.resultMessage, 3);
				} else {
					this.canvas.listPanel.showMessage((String) null, this.midlet.parser.resultMessage, 3);
				}
			} else {
				int index;
				if (responseId == 4154) {
					// Line detail is kept as text and shown by page 4. From the favorites list,
					// the selected favorite becomes selectedLine so booking and favorite actions
					// on the detail use it. lineDetailState ends up as the current state in both
					// cases.
					this.lineDetailText = ResponseParser.readStreamText(stream);
					if (this.state == 9) {
						this.lineDetailState = 9;
						index = this.listView.selectedIndex;
						Object item = this.favorites.getContact(index);
						this.selectedLine = (ListItem) item;
					}

					this.lineDetailState = this.state;
					this.showPage(4, true);
				} else if (responseId == 4156) {
					if (this.midlet.parser.parseListPage(stream)) {
						// The first item of the parsed page becomes the agency shown on page 6. If
						// parsing fails, the previous selectedAgency is shown.
						this.selectedAgency = this.midlet.parser.listPage.getContact(0);
					}

					this.agencyDetailState = this.state;
					this.showPage(6, true);
				} else if (responseId == 4164) {
					if (this.midlet.parser.parseListPage(stream)) {
						this.selectedAgency = this.midlet.parser.listPage.getContact(0);
					}

					this.agencyDetailState = this.state;
					this.showPage(6, true);
				} else if (responseId == 4158) {
					if (this.midlet.parser.parseListPage(stream)) {
						this.favorites = this.midlet.parser.listPage;
						// An empty favorites page shows a message on the home page, or redisplays
						// the favorites page without content in state 9, and then returns without
						// showing the list.
						if (this.favorites == null || this.favorites.size() <= 0) {
							if (this.state == 1) {
								this.canvas.listPanel.showMessage((String) null, "暂无收藏信息！", 3);
							} else if (this.state == 9) {
								this.showPage(9, false);
							}
							return;
						}

						this.showPage(9, true);
					} else if (this.state == 1) {
						this.canvas.listPanel.showMessage((String) null, "暂无收藏信息！", 3);
					} else if (this.state == 9) {
						this.showPage(9, false);
					}
				} else if (responseId == 4159) {
					if (this.midlet.parser.parseListPage(stream)) {
						this.favorites = this.midlet.parser.listPage;
						// For agency favorites, an empty reply only shows the message on the home
						// page.
						if (this.favorites == null || this.favorites.size() <= 0) {
							if (this.state == 1) {
								this.canvas.listPanel.showMessage((String) null, "暂无收藏信息！", 3);
							}

							return;
						}

						this.showPage(10, true);
					} else if (this.state == 1) {
						this.canvas.listPanel.showMessage((String) null, "暂无收藏信息！", 3);
					}
				} else if (responseId == 3034) {
					if (this.midlet.parser.parseResult(stream)) {
						this.canvas.listPanel.showMessage((String) null, this.midlet.parser.resultMessage, 3);
						Object item = null;
						// After the server confirms, the entry under the cursor is removed locally
						// and the rows are rebuilt from the remaining titles, without "(n)"
						// numbers. showPage with false keeps these rows.
						index = this.listView.selectedIndex;
						this.favorites.removeContact(index);
						if (this.favorites != null) {
							if (this.listItems == null) {
								this.listItems = new Vector();
							}

							if (this.listItems != null && this.listItems.size() > 0) {
								this.listItems.removeAllElements();
							}

							for (int i = 0; i < this.favorites.size(); i++) {
								item = this.favorites.getContact(i);
								String name = ((ListItem) item).title;
								this.listItems.addElement(name);
							}
						}
                        this.listView.items = this.listItems;
                        this.listView.reset();
						this.showPage(state, false);
					} else {
						this.canvas.listPanel.showMessage((String) null, this.midlet.parser.resultMessage, 3);
					}
				} else if (responseId != 3026) {
					if (responseId == 3371) {
						// A successful update drops the cached hot tab widgets so the rebuilt home
						// page reloads them.
						if (this.midlet.updater.update(stream)) {
							this.hotLineList = null;
							this.hotAggList = null;
							this.hotSearchLine = null;
							this.hotSearchAgg = null;
							this.showPage(1, true);
							this.canvas.listPanel.showMessage((String) null, "更新成功！！！", 3);
						}
					}
				} else if (this.midlet.parser.parseResult(stream)) {
					this.canvas.listPanel.showMessage((String) null, this.midlet.parser.resultMessage, 3);
					this.favorites.clear();
					if (this.listItems == null) {
						this.listItems = new Vector();
					}

					if (this.listItems != null && this.listItems.size() > 0) {
						this.listItems.removeAllElements();
					}
                    this.listView.items = this.listItems;
                    this.listView.reset();
					this.showPage(state, false);
				} else {
					this.canvas.listPanel.showMessage((String) null, this.midlet.parser.resultMessage, 3);
				}
			}
		} catch (IOException ioE) {
			ioE.printStackTrace();
		} catch (WmlException wmlE) {
			wmlE.printStackTrace();
		}
	}

    public final void onDialogDismissed(int responseId, String param, int userInput) {
    }

	/**
	 * Draws the background and title, then the one view for the state: tabs on the home page, the
	 * form view on 14 and 15, the detail view on 3 to 6 and 11, and the list view on 2, 7, 9, 10,
	 * 12 and 13.
	 */
	public final void paint(Graphics g) {
        Painter.fillBackground(g, this.canvas.getWidth(), this.canvas.getHeight());
        Painter.drawTitleBar(g, this.title, this.canvas.getWidth(), this.canvas.getSoftKeyBarHeight());
        if (this.state == 1) {
            this.tabs.paint(g);
        } else if (this.state != 2 && this.state != 7 && this.state != 9 && this.state != 10 && this.state != 12 && this.state != 13) {
            if (this.state == 14 || this.state == 15) {
                this.menuView.paint(g);
                return;
            }

            if ((this.state == 3 || this.state == 4 || this.state == 5 || this.state == 6 || this.state == 11) && this.detailView != null) {
                this.detailView.paint(g);
                return;
            }
        } else if (this.listView != null) {
            this.listView.paint(g);
            return;
        }
	}
	
    /**
     * Routes drags by the same state groups as paint; the search forms take no drags.
     */
    public final void onPointerDragged(int x, int y) {
        if (this.state == 1) {
            this.tabs.onPointerDragged(x, y);
        } else if (this.state != 3 && this.state != 4 && this.state != 5 && this.state != 6 && this.state != 11) {
            if (this.state == 2 || this.state == 7 || this.state == 9 || this.state == 10 || this.state == 12 || this.state == 13) {
                if (this.listView != null) {
                    this.listView.pointerDragged(x, y);
                }
            }
        } else if (this.detailView != null) {
            this.detailView.pointerDragged(x, y);
        }

        this.canvas.repaint();
    }

    /**
     * Routes presses by the same state groups as paint, including the search forms.
     */
    public final void onPointerPressed(int x, int y) {
        if (this.state == 1) {
            this.tabs.onPointerPressed(x, y);
        } else if (this.state != 3 && this.state != 4 && this.state != 5 && this.state != 6 && this.state != 11) {
            if (this.state != 2 && this.state != 7 && this.state != 9 && this.state != 10 && this.state != 12 && this.state != 13) {
                if (this.state == 14 || this.state == 15) {
                    this.menuView.pointerPressed(x, y);
                }
            } else if (this.listView != null) {
                this.listView.pointerPressed(x, y);
            }
        } else if (this.detailView != null) {
            this.detailView.pointerPressed(x, y);
        }

        this.canvas.repaint();
    }

    public final void onPointerReleased(int x, int y) {
		if (this.state == 1) {
			this.tabs.onPointerReleased(x, y);
		} else if (this.state != 3 && this.state != 4 && this.state != 5 && this.state != 6 && this.state != 11) {
			if (this.state != 2 && this.state != 7 && this.state != 9 && this.state != 10 && this.state != 12 && this.state != 13) {
				if (this.state == 14 || this.state == 15) {
					this.menuView.pointerReleased(x, y);
				}
			} else if (this.listView != null) {
                this.listView.pointerReleased(x, y);
			}
		} else if ((this.detailView != null) && this.detailView.pointerReleased(x, y)) {
            this.onSelectionChanged();
        }

        this.canvas.repaint();
	}
	
 	/**
 	 * Reapplies the bounds from init against the current canvas size and re-lays out the tabs, so
 	 * the views follow a changed canvas.
 	 */
 	public final void onPause(int fromState) {
		if (this.tabs != null) {
			this.tabs.layout2();
			this.tabs.computeLayout(this.tabs.pageIndex);
		}
		if (this.listView != null) {
			this.listView.setBounds(0, this.canvas.getSoftKeyBarHeight(), this.canvas.getWidth(), this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight() * 2);
		}
		if (this.detailView != null) {
			this.detailView.setBounds(0, this.canvas.getSoftKeyBarHeight(), this.canvas.getWidth(), this.canvas.getHeight() - this.canvas.getSoftKeyBarHeight() * 2);
		}
	}

	/**
	 * Switching tabs loads the new tab's content on its first visit.
	 */
	public final void onPageChanged(int tabIndex) {
		this.loadHotTab(tabIndex, false);
	}
	
	/**
	 * Handles taps on the home page tabs by the item's title. For hot lists, index -1 opens the
	 * whole list as results with the hot tab as Back target; any other index opens that item's
	 * info page.
	 */
	public final void onItemSelected(ItemData src, int index) {
		if (src == null) {
			return;
		} else if (src.title.equals("hotline")) {
			if (index == -1) {
				this.lineListState = 1;
				this.linePages = ((SelectList) src.owner).list;
				this.showPage(2, true);
			} else {
				this.lineInfoState = 1;
				this.linePages = this.hotLineList.list;
				this.selectedLine = ((SelectList) src.owner).list.getContact(index);
				this.showPage(3, true);
			}
		} else if (src.title.equals("hotagg")) {
			if (index == -1) {
				this.agencyListState = 1;
				this.agencyPages = ((SelectList) src.owner).list;
				this.showPage(7, true);
			} else {
				this.agencyInfoState = 1;
				// agencyPages becomes the hot list, so Back from agency detail can pick the agency
				// again by the hot list's selected index.
				this.agencyPages = this.hotAggList.list;
				this.selectedAgency = ((SelectList) src.owner).list.getContact(index);
				this.showPage(5, true);
			}
		} else if (!src.title.equals("searchline1") && !src.title.equals("searchline2") && !src.title.equals("searchline3")) {
			if (!src.title.equals("searchagg1") && !src.title.equals("searchagg2") && !src.title.equals("searchagg3")) {
				if (src.title.equals("hotsearch-line")) {
					String line = null;
					if (this.hotLines != null) {
						int itemIndex = ((ItemListView) src.owner).selectedIndex;
						line = (String) this.hotLines.elementAt(itemIndex);
					}

					if (line != null && line.length() > 0) {
						// A saved line search splits on "-" into seven fields: category id, start
						// province, start city, destination province, destination city, days and
						// keyword, e.g. "1-A-B-C-D-E-F". The search then runs as it would from the
						// form.
						Vector items = StringUtil.split(line, "-");
						this.categoryId = Integer.parseInt(items.elementAt(0).toString());
						this.startProvince = items.elementAt(1).toString();
						this.startCity = items.elementAt(2).toString();
						this.destProvince = items.elementAt(3).toString();
						this.destCity = items.elementAt(4).toString();
						this.days = items.elementAt(5).toString();
						this.lineKeyword = items.elementAt(6).toString();
						String product = "line";
						this.currentPage = 1;
						String url = AppResources.searchPath + "?product=" + product + "&page="
								+ this.currentPage + "&cate=" + this.categoryId;
						url = url + "&startProvince=" + StringUtil.encode(this.startProvince)
								+ "&startCity=" + StringUtil.encode(this.startCity)
								+ "&destProvince=" + StringUtil.encode(this.destProvince)
								+ "&destCity=" + StringUtil.encode(this.destCity)
								+ "&day=" + StringUtil.encode(this.days) + "&key="
								+ StringUtil.encode(this.lineKeyword);
						this.currentUrl = url;
						this.midlet.network.request(url, 4151);
					}
				} else if (src.title.equals("hotsearch-agg")) {
					String agg;
					if ((agg = ((ItemListView) src.owner).getSelectedItem()) == null) {
						return;
					}

					// A saved agency search has three "-"-separated fields: province, city and
					// keyword.
					Vector items = StringUtil.split(agg, "-");
					this.agencyProvince = items.elementAt(0).toString();
					this.agencyCity = items.elementAt(1).toString();
					this.agencyKeyword = items.elementAt(2).toString();
					String product = "agency";
					this.currentPage = 1;
					if (this.agencyKeyword == null) {
						this.agencyKeyword = "";
					}

					String url = AppResources.searchPath + "?user="
							+ StringUtil.encode(this.midlet.user.username)
							+ "&product=" + product + "&page=" + this.currentPage
							+ "&province=" + StringUtil.encode(this.agencyProvince)
							+ "&city=" + StringUtil.encode(this.agencyCity) + "&key="
							+ StringUtil.encode(this.agencyKeyword);
					this.currentUrl = url;
					this.midlet.network.request(url, 4160);
				} else {
					String url;
					if (src.title.equals("linefav")) {
						this.currentPage = 1;
						url = AppResources.getFavListPath + "?product=line" + "&page=" + this.currentPage;
						this.currentUrl = url;
						this.midlet.network.request(url, 4158);
					} else if (src.title.equals("agencyfav")) {
						this.currentPage = 1;
						url = AppResources.getFavListPath + "?product=agency" + "&page=" + this.currentPage;
						this.currentUrl = url;
						this.midlet.network.request(url, 4159);
					} else {
						Object[] params;
						if (src.title.equals("myorder")) {
							params = new Object[1];
							params[0] = "line";
							this.midlet.navigate(this, 22, 2, params);
						} else if (src.title.equals("myquestion")) {
							// Question and comment lists open screen 21 with params[1] 2 for
							// questions and 1 for comments, as dispatchAction does, but with
							// params[2] set to 2.
							ListItem item = new ListItem();
							item.basic = "http://www.tourportal.example/agency/";
							params = new Object[3];
							params[0] = item;
							params[1] = String.valueOf(2);
							params[2] = String.valueOf(2);
							this.midlet.navigate(this, 21, 1, params);
						} else if (src.title.equals("mycomment")) {
							ListItem item = new ListItem();
							item.basic = "http://www.tourportal.example/agency/";
							params = new Object[3];
							params[0] = item;
							params[1] = String.valueOf(1);
							params[2] = String.valueOf(2);
							this.midlet.navigate(this, 21, 1, params);
						} else if (src.title.equals("myhistory")) {
							// The index is the row in the history tab, which lists history in
							// order. basic tells whether to fetch line or agency detail, and for a
							// line the entry becomes selectedLine.
							ListItem item = (ListItem) this.history.getContact(index);
							url = this.buildDetailUrl(item.id, item.basic);
							if (item.basic.equals("line")) {
								this.selectedLine = item;
								this.midlet.network.request(url, 4154);
							} else if (item.basic.equals("agency")) {
								this.midlet.network.request(url, 4156);
							}
						}

					}
				}
			} else {
				this.showPage(15, true);
			}
		} else {
			this.showPage(14, true);
		}
	}

	/**
	 * Builds the page path handed to screen 21 from an item id. For lines it keeps the id up to
	 * and including "agency" when that appears after position 0, then adds "dem/line_",
	 * "int/line_" or "cir/line", the text after "domes", "inter" or "near", and ".html"; each
	 * marker found adds its own part. For agencies it appends ".html" to the id.
	 */
	private static String buildHtmlPath(String href, String type) {
		String text = "";
		if (type.equals("line")) {
			int index;
			if ((index = href.indexOf("agency") + 6) > 6) {
				text = text + href.substring(0, index);
			}

			if ((index = href.indexOf("domes")) > 0) {
				text = text + "dem/line_";
				text = text + href.substring(index + 5);
				text = text + ".html";
			}

			if ((index = href.indexOf("inter")) > 0) {
				text = text + "int/line_";
				text = text + href.substring(index + 5);
				text = text + ".html";
			}

			if ((index = href.indexOf("near")) > 0) {
				text = text + "cir/line";
				text = text + href.substring(index + 4);
				text = text + ".html";
			}
		} else if (type.equals("agency")) {
			text = text + href + ".html";
		}

		return text;
	}

	/**
	 * Builds a detail request from detailPath and the tail of the id. For a line id such as
	 * "x_domes_123", the text after "domes_" gives detailPath +
	 * "?product=line&objectId=123&lineType=domes"; "inter_" and "near_" work the same, and an id
	 * with none of them gives detailPath alone. For agencies the tail after "agency_" becomes
	 * objectId.
	 */
	private String buildDetailUrl(String href, String type) {
		String text = "";
		text = text + AppResources.detailPath;
		int index;
		if (type.equals("line")) {
			if ((index = href.indexOf("domes_")) > 0) {
				String code = href.substring(index + 6);
				text = text + replaceToken("%S", code,
						"?product=line&objectId=%S&lineType=domes");
			}

			if ((index = href.indexOf("inter_")) > 0) {
				String code = href.substring(index + 6);
				text = text + replaceToken("%S", code,
						"?product=line&objectId=%S&lineType=inter");
			}

			if ((index = href.indexOf("near_")) > 0) {
				String code = href.substring(index + 5);
				text = text + replaceToken("%S", code,
						"?product=line&objectId=%S&lineType=near");
			}
		} else if (type.equals("agency")) {
			String text2 = "agency_";
			String code = href.substring(href.indexOf(text2) + text2.length());
			text = text + replaceToken("%S", code,
					"?product=agency&objectId=%S");
		}

		return text;
	}

	/**
	 * Replaces every occurrence of token in sentence with value; "%S" with "123" in "?objectId=%S"
	 * gives "?objectId=123". Any null argument returns null. Each pass appends the text before the
	 * next token plus value and cuts the sentence after that token, so a value that contains the
	 * token is not replaced again.
	 */
	private static String replaceToken(String token, String value, String sentence) {
		if (sentence == null || token == null || value == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		for (int j = 0; (j = sentence.indexOf(token)) != -1; sentence = sentence.substring(j + token.length())) {
			sb.append(sentence.substring(0, j) + value);
		}

		sb.append(sentence);

		return sb.toString();
	}

    public final void onKeyReleased(int keyCode) {
    }
}
