/*
 * Runs the hotel booking module as a state machine keyed on the int mode: setMode stores the mode,
 * fills the title and view content, then calls updateSoftKeys and repaints, while paint and the
 * key and pointer handlers send input to whichever view that mode uses (menu panel, XML browser
 * view, list view or contact text panel). A search form posts command 3009, which builds searchUrl
 * and requests page 1, and onDataReceived matches each response by its request id (3053, 3055,
 * 3057 or 3371) and switches to the mode that shows it. Booking goes from hotel list to hotel
 * detail, then the check-in form (3065), the room form (3063) and the confirmation page, whose
 * select key posts buildOrderXml. The selected hotel, room, dates, counts and guest arrays are
 * shared fields written by earlier steps and read by later ones, so a later step relies on an
 * earlier one having set them. Saved list positions and return-mode fields let the back command
 * 4007 return to the previous mode where the user left it.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** 实现住在旅途模块 */
public final class HotelPage implements ScreenListener, MenuListener {
  /**
   * The canvas and menu registry are copied from the midlet once in the constructor and shared by
   * every view built in init.
   */
  private Eu169MIDlet midlet;
  private GameCanvas canvas;
  private MenuRegistry menus;

  /**
   * Drawn in the title bar by paint; each setMode case sets it for its mode.
   */
  private String title;
  /**
   * Menu array last placed on canvas.menu by updateSoftKeys.
   */
  private TreeItem[] softKeys;

  /**
   * Base search query from the last search, without a page parameter; the page commands 5074 and
   * 5076 append "&page=n" to it.
   */
  private String searchUrl;
  /**
   * Lines shown by listView; refreshList rebuilds them for the current mode.
   */
  private Vector items;
  /**
   * Copied from the parsed list's index and length in onDataReceived; pageCount is raised to 1
   * when length is 0.
   */
  private int pageNo;
  private int pageCount;
  private NodeStack hotelList;

  /**
   * savedIndex/savedTop keep selection and scroll for the hotel and favorite lists, and
   * roomIndex/roomTop keep them for the room list in hotel detail, so a back step can restore
   * them.
   */
  private int savedIndex, savedTop, roomIndex, roomTop;

  /**
   * Holds the raw 3055 response body or the 3057 result message; setMode wraps it in <xml> tags
   * before loading it into xmlView.
   */
  private String orderXml;

  private GameScreen menuPanel;
  /**
   * mode is one of the MODE_ constants; returnMode is the mode restored when backing out of
   * MODE_PROMOTION.
   */
  private int mode, returnMode;
  private ContactInfo contactInfo;
  /**
   * favoriteList backs MODE_CONTACT_LIST; favoriteLocList backs MODE_FAVOR_LIST and holds the
   * local or network list, depending on favorSource.
   */
  private ContactList favoriteList = null;
  private ContactList favoriteLocList = null;

  /**
   * Each view is null until loadMenuItems takes it from the menu panel; a null field means that
   * page's content is loaded again on its next visit.
   */
  private SelectList bestHotelView = null;
  private ItemListView hotSearchView = null;
  private SelectList contactView = null;
  private SelectList localFavorView = null;
  private SelectList netFavorView = null;
  private SelectList historyView = null;

  /**
   * Created in init and resized in onPause; resetState sets them to null, so init has to run again
   * before they are used.
   */
  private BrowserView xmlView = null;
  private ListView listView = null;
  private TextPanel2 contactFormView = null;
  /**
   * listSavedIndex is passed to setMode as a mode by the back command; onDataReceived sets it to
   * 0, which is MODE_HOME. The other two hold the modes to return to from contact info and from
   * hotel detail.
   */
  private int listSavedIndex, contactReturnMode, hotelReturnMode;

  private ListItem selectedFavor;
  private ChannelConfig selectedHotel;
  private HotelRoom selectedRoom;

  /**
   * Last search inputs and stay dates; the dates feed nightCount, the order summary and the order
   * XML.
   */
  private String checkInCity, checkInKeyword;
  private Date checkInDate, checkOutDate;
  /**
   * This is the whole number of nights between check-in and check-out. It sets the number of
   * room-detail rows and price terms.
   */
  private long nightCount;
  /**
   * Kept as form strings; roomCount is parsed as an int for the price total and the guest loop.
   */
  private String roomCount, guestCount;

  /**
   * guestInfo holds a name and a phone for each room (two entries per room); contactPerson holds
   * name, phone, email and special request at indexes 0 to 3.
   */
  private String[] guestInfo, contactPerson;
  /**
   * Sum of the nightly discount prices times the room count, computed by command 3063 and sent in
   * the order XML.
   */
  private int totalPrice;

  /**
   * When false, updateSoftKeys and onHide re-enable menu item 5800 after disabling it; only a
   * hotel opened from favorites (4655, action 5) sets it true.
   */
  private boolean orderEnabled = false;
  /**
   * 1 for the local and 2 for the network favorites list, sent as the first argument when a
   * favorite list row is opened; 0 until a list is opened.
   */
  private int favorSource = 0;

  /**
   * Only stores references; views and the menu panel are created later, so init must run before
   * any other method.
   */
  public HotelPage(Eu169MIDlet midlet) {
    this.midlet = midlet;
    this.canvas = midlet.canvas;
    this.menus = midlet.menus;
  }

  public final void init() {
    title = "";
    // The browser view starts right under a soft key bar height and is two bar heights shorter
    // than the screen; the list and text views add a 2-pixel margin above and below.
    xmlView = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight(), ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight()
      - canvas.getSoftKeyBarHeight() * 2);
    listView = new ListView(canvas, 0, canvas.getSoftKeyBarHeight() + 2, ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight()
      - canvas.getSoftKeyBarHeight() * 2 - 4);
    contactFormView = new TextPanel2(canvas, 0, canvas.getSoftKeyBarHeight() + 2, ((Displayable)canvas).getWidth(), ((Displayable)canvas)
      .getHeight() - canvas.getSoftKeyBarHeight() * 2 - 4);
    // Entering home with clear true creates the menu panel and loads its current page.
    setMode(MODE_HOME, true);
    // The product is opened only when the midlet is not yet initialized.
    if (!midlet.initialized) {
      midlet.openProduct("hotel");
    }
  }

  /** 根据给定的内部页面索引加载内容 */
  private void loadMenuItems(int index, boolean force) {
    // Indexes match menu panel pages: 0 best hotels, 1 hot searches, 2 contacts, 3 both favorite
    // lists, 4 history. A page loads only when its view field is null or force is true, so
    // revisiting a page reuses the earlier content. Pages 0, 1, 2 and 4 read stored lists and
    // relayout right away; page 3 sends navigate requests whose results arrive through command
    // 4655, which fills the views and relayouts.
    ItemData item;
    if ((bestHotelView == null || force) && index == 0) {
      item = menuPanel.findById(MENU_BEST_HOTEL);
      if (item != null && item.owner != null) {
        bestHotelView = (SelectList)item.owner;
        bestHotelView.loadItems("hotelhot", 10, true);
      }
      // For page 0 the layout is recomputed even when the item lookup fails.
      menuPanel.computeLayout(index);
    }
    if ((hotSearchView == null || force) && index == 1) {
      item = menuPanel.findById(MENU_HOT_SEARCH);
      if (item != null && item.owner != null) {
        hotSearchView = (ItemListView)item.owner;
        hotSearchView.setItems("hotelkey");
        menuPanel.computeLayout(1);
      }
    }
    if ((contactView == null || force) && index == 2) {
      item = menuPanel.findById(MENU_MY_CONTACT);
      if (item != null && item.owner != null) {
        contactView = (SelectList)item.owner;
        contactView.loadItems("myhotelcontact", 1, true);
        menuPanel.computeLayout(index);
      }
    }
    if ((localFavorView == null || force) && index == 3) {
      item = menuPanel.findById(MENU_MY_FAVOR);
      if (item != null && item.owner != null) {
        localFavorView = (SelectList)item.owner;
        // 请求本地收藏列表，结果在 4655 命令中返回
        Object[] args = { "1", "4", "hotel" };
        midlet.navigate(this, 26, 1, args);
      }
    }
    if ((netFavorView == null || force) && index == 3) {
      item = menuPanel.findById(MENU_MY_NET_FAVOR);
      if (item != null && item.owner != null) {
        netFavorView = (SelectList)item.owner;
        // "2" asks for the network list where "1" asked for the local one; 4655 tells the two
        // replies apart by index 1 or 2 with action 4.
        Object[] args = { "2", "4", "hotel" };
        midlet.navigate(this, 26, 1, args);
      }
    }
    if ((historyView == null || force) && index == 4) {
      item = menuPanel.findById(MENU_HISTORY);
      if (item != null && item.owner != null) {
        historyView = (SelectList)item.owner;
        historyView.loadItems("hotelhistory", 0, true);
        menuPanel.computeLayout(index);
      }
    }
    System.gc();
  }

  /**
   * Reuses the same Vector, clearing it, so listView never holds stale lines; a mode with no
   * branch here gets an empty list.
   */
  private void refreshList() {
    if (items != null) {
      items.removeAllElements();
    }
    else {
      items = new Vector();
    }
    String s;
    if (mode == MODE_HOTEL_LIST) {
      if (hotelList != null) {
        for (int i = 0; i < hotelList.size(); i++) {
          ChannelConfig p = hotelList.get(i);
          // Each hotel row reads "(n)title date" then a new line and imageUrl; buildHotelXml
          // writes these fields as name, star and addr.
          s = new StringBuffer("(").append(Integer.toString(i + 1)).append(")").append(p.title).append(" ").append(p.date).append("\r\n")
            .append(p.imageUrl).toString();
          items.addElement(s);
        }
      }
    }
    else if (mode == MODE_HOTEL_DETAIL) {
      if (selectedHotel != null) {
        for (int i = 0; i < selectedHotel.extras.size(); i++) {
          HotelRoom p = selectedHotel.extras.getItem(i);
          // prices[0] is shown as the door price and prices[1] as the discount price, with
          // breakfast between them.
          s = new StringBuffer("(").append(Integer.toString(i + 1)).append(")").append(p.name).append("\r\n").append("门市价￥").append(p.prices[0])
            .append(" 早餐").append(p.breakfast).append("  折扣价￥").append(p.prices[1]).toString();
          items.addElement(s);
        }
      }
    }
    else if (mode == MODE_ROOM_DETAIL) {
      // One row per night, each day stepped by 86,400,000 ms from check-in. With nightCount 3 the
      // rows show prices[1], prices[2] and prices[3], so prices needs nightCount + 1 entries,
      // index 0 being the door price.
      Date date = new Date();
      for (int i = 0; i < nightCount; i++) {
        date.setTime(checkInDate.getTime() + i * 1000L * 24 * 60 * 60);
        s = new StringBuffer(String.valueOf(StringUtil.formatDate(date, "-"))).append("  折扣价￥ ").append(selectedRoom.prices[i + 1]).toString();
        items.addElement(s);
      }
    }
    else if (mode == MODE_CONTACT_LIST) {
      if (favoriteList != null) {
        for (int i = 0; i < favoriteList.size(); i++) {
          ListItem p = favoriteList.getContact(i);
          s = new StringBuffer("(").append(Integer.toString(i + 1)).append(")").append(p.title).toString();
          items.addElement(s);
        }
      }
    }
    else if (mode == MODE_FAVOR_LIST) {
      if (favoriteLocList != null) {
        for (int i = 0; i < favoriteLocList.size(); i++) {
          ListItem p = favoriteLocList.getContact(i);
          s = new StringBuffer("(").append(Integer.toString(i + 1)).append(")").append(p.title).toString();
          items.addElement(s);
        }
      }
    }
    // listView shares this Vector, so the next refreshList changes the shown list in place.
    listView.items = items;
    listView.reload(getScreenId());
  }

  /**
   * clear true means a fresh entry that rebuilds content; false means a return through back, which
   * restores the saved list position instead. Soft keys and repaint come last so the menu and
   * screen match the new mode.
   */
  public final void setMode(int mode, boolean clear) {
    this.mode = mode;
    String s;
    switch (mode) {
      case MODE_HOME:
        title = new StringBuffer("\u3000").append(AppResources.stayOnTripTitle).toString();
        if (clear) {
          // The panel and its template are created once; resetState drops the panel, so the next
          // home entry creates it again.
          if (menuPanel == null) {
            menuPanel = new GameScreen(canvas, midlet, this);
            menuPanel.loadContent("/res/template/zhu.xml");
          }
          loadMenuItems(menuPanel.pageIndex, false);
        }
        break;
      case MODE_HOTEL_LIST:
        refreshList();
        if (!clear) {
          // Position is restored after refreshList so the rebuilt list shows the row the user
          // left.
          listView.setSelectedIndex(savedIndex);
          listView.topIndex = savedTop;
        }
        // With pageNo 2 and pageCount 5 the title reads "酒店列表:(2/5)页".
        s = new StringBuffer("酒店列表:(").append(Integer.toString(pageNo)).append("/").append(Integer.toString(pageCount)).append(")页").toString();
        title = s;
        break;
      case MODE_PROMOTION:
        if (clear) {
          if (selectedHotel != null) {
            title = selectedHotel.title;
            // setUrl receives the markup itself, wrapped in one root element, not an address.
            s = new StringBuffer("<xml>").append(orderXml).append("</xml>").toString();
            xmlView.setUrl(s);
            xmlView.load();
          }
        }
        System.gc();
        break;
      case MODE_HOTEL_DETAIL:
        // When midlet.initialized is false, the selectedHotel already chosen by the caller is
        // kept.
        if (midlet.initialized) {
          // 如果酒店信息在本地存储中，就直接从数据库中取相应的酒店数据
          selectedHotel = findHotel((ListItem)midlet.args[0]);
        }
        refreshList();
        if (!clear) {
          listView.setSelectedIndex(roomIndex);
          listView.topIndex = roomTop;
        }
        // title is read from selectedHotel, so every path into this mode sets it first.
        title = selectedHotel.title;
        // Only fresh entries are added to history, so returning from room detail or the booking
        // form does not add the hotel again.
        if (clear) {
          addHistory();
        }
        break;
      case MODE_ROOM_DETAIL:
        s = new StringBuffer("    ").append(selectedRoom.name).toString();
        title = s;
        refreshList();
        break;
      case MODE_BOOKING_FORM:
        title = "    订单确认";
        break;
      case MODE_BOOKING_RESULT:
        if (clear) {
          if (selectedHotel != null) {
            title = "    预订结果";
            s = new StringBuffer("<xml>").append(orderXml).append("</xml>").toString();
            xmlView.setUrl(s);
            xmlView.load();
          }
        }
        System.gc();
        break;
      case MODE_CONTACT_LIST:
        title = "入住人列表";
        // When back returns here from contact info with clear false, listView still holds these
        // rows, because contact info draws with contactFormView.
        if (clear) {
          refreshList();
        }
        break;
      case MODE_CONTACT_INFO:
        title = "入住人资料";
        if (clear) {
          // Seven lines built from contactInfo in the same field order parseHotelRecord fills.
          s = new StringBuffer("入住人姓名：").append(contactInfo.name).append("\r\n").append("入住人性别：").append(contactInfo.gender).append("\r\n").append(
            "证件类别：").append(contactInfo.idType).append("\r\n").append("证件号码：").append(contactInfo.idNumber).append("\r\n").append("入住日期：")
            .append(contactInfo.checkInDate).append("\r\n").append("联系电话：").append(contactInfo.phone).append("\r\n").append("email：")
            .append(contactInfo.email).toString();
          contactFormView.setText(s);
          contactFormView.layoutContent();
        }
        break;
      case MODE_FAVOR_LIST:
        title = "收藏列表";
        refreshList();
        if (!clear) {
          listView.setSelectedIndex(savedIndex);
          listView.topIndex = savedTop;
        }
        break;
      case MODE_HOTEL_SEARCH:
        // This mode is never kept: it opens the search form prefilled with the last city and
        // keyword, then sets mode back to home before updateSoftKeys runs, so the home menu stays.
        Object[] args = { checkInCity, checkInKeyword };
        HotelSearchForm f = new HotelSearchForm(AppResources.appName);
        midlet.showForm(f, this, args);
        this.mode = MODE_HOME;
        break;
    }
    updateSoftKeys();
    ((Canvas)canvas).repaint();
  }

  /**
   * Options and back commands are set for every mode; each case then installs that mode's menu and
   * center label.
   */
  private void updateSoftKeys() {
    canvas.commandBar.setCommands(menus.optionsCommand, null, menus.backCommand);
    softKeys = null;
    switch (mode) {
      case MODE_HOME:
        softKeys = midlet.menus.orderMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel("打开");
        break;
      case MODE_HOTEL_LIST:
        softKeys = midlet.menus.hotelListMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel("查看房型");
        // Next page (5074) and previous page (5076) are disabled first and enabled by page bounds;
        // on page 1 of 3, 5076 stays disabled and 5074 is enabled.
        canvas.menu.setDisabled(5074, true);
        canvas.menu.setDisabled(5076, true);
        if (pageNo > 1) {
          canvas.menu.setDisabled(5076, false);
        }
        if (pageNo < pageCount) {
          canvas.menu.setDisabled(5074, false);
        }
        break;
      case MODE_PROMOTION:
        softKeys = midlet.menus.favoriteMenu;
        canvas.menu.items = softKeys;
        // 5800 is disabled and then enabled again when orderEnabled is false, so it ends disabled
        // only for hotels opened from favorites.
        canvas.menu.setDisabled(5800, true);
        if (!orderEnabled)
          canvas.menu.setDisabled(5800, false);
        canvas.commandBar.setCenterLabel((String)null);
        System.gc();
        break;
      case MODE_HOTEL_DETAIL:
        softKeys = midlet.menus.hotelDetailMenu;
        canvas.menu.items = softKeys;
        canvas.menu.setDisabled(5800, true);
        canvas.menu.setDisabled(5056, true);
        // 5056, which opens room detail, is enabled only when the hotel has at least one room.
        if (selectedHotel != null && selectedHotel.extras != null && selectedHotel.extras.size() > 0)
          canvas.menu.setDisabled(5056, false);
        if (!orderEnabled)
          canvas.menu.setDisabled(5800, false);
        canvas.commandBar.setCenterLabel("前往预订");
        break;
      case MODE_ROOM_DETAIL:
        softKeys = midlet.menus.footerMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel((String)null);
        break;
      case MODE_BOOKING_FORM:
        softKeys = midlet.menus.modifyOrderMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel("预订");
        break;
      case MODE_BOOKING_RESULT:
        softKeys = midlet.menus.footerMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel((String)null);
        System.gc();
        break;
      case MODE_CONTACT_LIST:
      case MODE_CONTACT_INFO:
        softKeys = midlet.menus.footerMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel("打开");
        if (mode == MODE_CONTACT_INFO)
          canvas.commandBar.setCenterLabel((String)null);
        System.gc();
        break;
      case MODE_FAVOR_LIST:
        softKeys = midlet.menus.footerMenu;
        canvas.menu.items = softKeys;
        canvas.commandBar.setCenterLabel((String)null);
        break;
    }
  }

  public final void onHide() {
    // Applies the same 5800 rule as updateSoftKeys for the two modes that use it.
    if (mode == MODE_HOTEL_DETAIL || mode == MODE_PROMOTION) {
      canvas.menu.setDisabled(5800, true);
      if (!orderEnabled) {
        canvas.menu.setDisabled(5800, false);
      }
    }
  }

  // 释放资源，变量
  private void resetState() {
    // Drops every cached view, list and selection so a later entry rebuilds from scratch.
    softKeys = null;
    if (items != null) {
      items.removeAllElements();
      items = null;
    }
    if (hotelList != null) {
      hotelList.clear();
      hotelList = null;
    }
    if (menuPanel != null) {
      // The panel is cleared before the field is dropped so its content is released too.
      menuPanel.clear();
    }
    menuPanel = null;
    contactInfo = null;
    if (favoriteList != null) {
      favoriteList.clear();
      favoriteList = null;
    }
    if (favoriteLocList != null) {
      favoriteLocList.clear();
      favoriteLocList = null;
    }

    bestHotelView = null;
    hotSearchView = null;
    contactView = null;
    localFavorView = null;
    netFavorView = null;
    historyView = null;

    xmlView = null;
    listView = null;
    contactFormView = null;

    selectedFavor = null;
    selectedHotel = null;
    selectedRoom = null;
    System.gc();
  }

  public final int handleCommand(int commandId, Object[] args) {
    // Handles form results, menu commands and async replies by id; the return value is 0 in every
    // case.
    switch (commandId) {
      case 3005: {// 输入有误
        midlet.showCanvas(this.canvas);
        // args[0] carries the error text from the form.
        this.canvas.listPanel.showMessage("    输入有误：", (String)args[0], 3);
        break;
      }
      case 3009: {// 查询酒店
        // 3009 arguments: city, keyword, check-in date, check-out date, star, price, room count,
        // guest count, at indexes 0 to 7.
        checkInCity = (String)args[0];
        checkInKeyword = (String)args[1];
        checkInDate = (Date)args[2];
        checkOutDate = (Date)args[3];
        roomCount = (String)args[6];
        guestCount = (String)args[7];
        // Whole days by integer division of milliseconds: check-in at 00:00 on day 1 and check-out
        // at 00:00 on day 3 gives 2; a 47-hour gap gives 1.
        nightCount = (checkOutDate.getTime() - checkInDate.getTime()) / (1000L * 24L * 60L * 60L);
        searchUrl = AppResources.hotelPath;
        String s = searchUrl;
        // City, keyword, dates, star and price are URL-encoded; room and guest counts are appended
        // as given.
        searchUrl = new StringBuffer(String.valueOf(s)).append("?").append("city").append("=").append(StringUtil.encode((String)args[0])).append("&").append("keyword")
          .append("=").append(StringUtil.encode((String)args[1])).append("&").append("in").append("=").append(
            StringUtil.encode(StringUtil.formatDate(checkInDate, "/"))).append("&").append("out").append("=").append(
            StringUtil.encode(StringUtil.formatDate(checkOutDate, "/"))).append("&").append("star").append("=").append(StringUtil.encode((String)args[4]))
          .append("&").append("price").append("=").append(StringUtil.encode((String)args[5])).append("&").append("roomcount").append("=").append(
            (String)args[6]).append("&").append("guestcount").append("=").append((String)args[7]).toString();
        // searchUrl is stored without a page, and page 1 is added only to this request so the page
        // commands can add their own.
        midlet.network.request(new StringBuffer(searchUrl).append("&page=1").toString(), 3053);
        midlet.showCanvas(this.canvas);
        break;
      }
      case 3063: {// 填写完订单，显示订单确认
        guestInfo = (String[])args[0];
        contactPerson = (String[])args[1];
        totalPrice = 0;
        // prices[0] is left out. With nightCount 2, prices {300, 200, 180} and roomCount "2", the
        // total is (200 + 180) * 2 = 760.
        for (int i = 0; i < nightCount; i++) {
          totalPrice += selectedRoom.prices[i + 1];
        }
        totalPrice *= Integer.parseInt(roomCount);
        String s = new StringBuffer(String.valueOf(selectedHotel.title)).append("<br/>").toString();
        // The summary shows contact name, phone and special request (indexes 0, 1 and 3); the
        // email at index 2 is only sent in the order XML.
        s = new StringBuffer(s).append("入住时间：").append(StringUtil.formatDate(checkInDate, "/")).append("<br/>").append("离店时间：").append(
          StringUtil.formatDate(checkOutDate, "/")).append("<br/>").append("共").append(Integer.toString((int)nightCount)).append("晚<br/>").append(
          "共").append(roomCount).append("个房间<br/>").append("共").append(guestCount).append("人<br/>").append("房型：").append(selectedRoom.name)
          .append("<br/>").append("共：").append(Integer.toString(totalPrice)).append(" 人民币<br/>").append("联系人：").append(contactPerson[0]).append(
            "<br/>").append("联系电话：").append(contactPerson[1]).append("<br/>").append("特殊要求：").append(contactPerson[3]).append("<br/>").toString();
        s = new StringBuffer("<xml>").append(s).append("</xml>").toString();
        xmlView.setUrl(s);
        xmlView.load();
        midlet.showCanvas(this.canvas);
        // Entering the booking form mode after the load makes paint draw the summary just loaded.
        setMode(MODE_BOOKING_FORM, true);
        break;
      }
      case 3065: {// 入住信息填写完毕，打开房间信息表单
        midlet.showCanvas(this.canvas);
        // The check-in form returns the dates and counts; nightCount is recomputed and the room
        // form gets roomCount to size its guest fields.
        checkInDate = (Date)args[0];
        checkOutDate = (Date)args[1];
        nightCount = (checkOutDate.getTime() - checkInDate.getTime()) / (1000L * 24L * 60L * 60L);
        roomCount = (String)args[2];
        guestCount = (String)args[3];
        Object[] args1 = { roomCount };
        RoomForm f = new RoomForm(AppResources.fillBookingTitle);
        midlet.showForm(f, this, args1);
        break;
      }
      case 4007: {// 返回
        // When this screen and mode match what the midlet recorded as its entry point, back leaves
        // to the previous screen instead of changing mode.
        if (getScreenId() == midlet.screenId && mode == midlet.screenArg) {
          resetState();
          midlet.goBack();
          break;
        }
        if (mode == MODE_HOME) {
          resetState();
          midlet.showMainMenu();
          System.gc();
          break;
        }
        if (mode == MODE_HOTEL_LIST) {
          // listSavedIndex is used as a mode here; every hotel list load sets it to 0, so back
          // from the list goes home.
          setMode(listSavedIndex, false);
          break;
        }
        if (mode == MODE_CONTACT_LIST || mode == MODE_FAVOR_LIST) {
          setMode(MODE_HOME, false);
          break;
        }
        if (mode == MODE_PROMOTION) {
          setMode(returnMode, false);
          break;
        }
        if (mode == MODE_HOTEL_DETAIL) {
          setMode(hotelReturnMode, false);
          break;
        }
        // Both return to hotel detail with clear false, which restores the room position and skips
        // adding history again.
        if (mode == MODE_BOOKING_FORM || mode == MODE_ROOM_DETAIL) {
          setMode(MODE_HOTEL_DETAIL, false);
          break;
        }
        if (mode == MODE_BOOKING_RESULT) {
          setMode(MODE_HOTEL_DETAIL, false);
          break;
        }
        if (mode == MODE_CONTACT_INFO) {
          setMode(contactReturnMode, false);
          break;
        }
        break;
      }
      case 4015: {
        midlet.showCanvas(this.canvas);
        break;
      }
      case 4017: {// 取消网络请求
        midlet.network.cancel();
        break;
      }
      case 4655: {// 收藏操作的结果
        // The reply is read from midlet.args, not args: [0] request kind (26), [1] list 1 local or
        // 2 network, [2] action, [3] payload.
        int commandId2;
        if (midlet.args == null) {
          break;
        }
        commandId2 = Integer.parseInt(midlet.args[0].toString());

        if (commandId2 == 26) {
          int index, action;
          // A reply without four entries drops both favorite views and reloads home, so page 3
          // requests them again.
          if (midlet.args.length != 4) {
            netFavorView = null;
            localFavorView = null;
            setMode(MODE_HOME, true);
            break;
          }
          index = Integer.parseInt(midlet.args[1].toString());
          action = Integer.parseInt(midlet.args[2].toString());
          if (index == 1 && action == 4) {
            ContactList loadedList = (ContactList)midlet.args[3];
            localFavorView.setRecordList(loadedList, 1, true);
            // Both favorite lists live on page 3, so that page is laid out again.
            menuPanel.computeLayout(3);
          }
          else if (index == 2 && action == 4) {
            ContactList loadedList = (ContactList)midlet.args[3];
            netFavorView.setRecordList(loadedList, 1, true);
            menuPanel.computeLayout(3);
          }
          else if (action == 5) {// 打开收藏的酒店
            selectedHotel = findHotel((ListItem)midlet.args[3]);
            if (selectedHotel == null) {
              break;
            }
            // orderEnabled true keeps menu item 5800 disabled for hotels opened from favorites.
            orderEnabled = true;
            hotelReturnMode = mode;
            setMode(MODE_HOTEL_DETAIL, true);
          }
          else if (index == 1 && action == 1) {
            // Action 1 follows an add (5807 sends "1","1"); dropping the view makes page 3 load
            // the list again on its next visit.
            localFavorView = null;
          }
          else if (index == 2 && action == 1) {
            netFavorView = null;
          }
        }
        break;
      }
      case 5009:
        midlet.showText(this, AppResources.promotionText);
        break;
      case 5011:
        midlet.openHelp(this, getScreenId());
        break;
      case 5025:
        // Same exit as back from home: all state is released before the main menu shows.
        resetState();
        midlet.showMainMenu();
        break;
      case 5050: {
        Object[] args1 = { "hotel" };
        midlet.navigate(this, 22, 2, args1);
        break;
      }
      case 5051: {// 常用入住人列表
        // Page 2 is loaded first if not already loaded, so contactView.list is available.
        loadMenuItems(2, false);
        favoriteList = contactView.list;
        setMode(MODE_CONTACT_LIST, true);
        break;
      }
      case 5052: {// 电话预订
        String url = new StringBuffer("tel:").append("+860000000000").toString();
        // Failure to start the call is only logged.
        try {
          ((MIDlet)midlet).platformRequest(url);
        }
        catch (ConnectionNotFoundException ex) {
          ex.printStackTrace();
        }
        break;
      }
      case 5054:
        // In detail mode the current hotel is requested again; otherwise the hotel at the list
        // selection is taken and the list position saved. The 3055 reply opens promotion mode.
        if (mode == MODE_HOTEL_DETAIL) {
          midlet.network.request(new StringBuffer(String.valueOf(AppResources.hotelPath)).append("?").append("id").append("=").append(selectedHotel.url).toString(),
            3055);
        }
        else {
          if (hotelList != null) {
            selectedHotel = hotelList.get(listView.selectedIndex);
            savedIndex = listView.selectedIndex;
            savedTop = listView.topIndex;
            midlet.network.request(new StringBuffer(String.valueOf(AppResources.hotelPath)).append("?").append("id").append("=").append(selectedHotel.url).toString(),
              3055);
          }
        }
        break;
      case 5056:
        // The room list position is saved before leaving so back can restore it.
        roomIndex = listView.selectedIndex;
        roomTop = listView.topIndex;
        if (selectedHotel.extras != null && selectedHotel.extras.size() > 0) {
          selectedRoom = selectedHotel.extras.getItem(roomIndex);
          setMode(MODE_ROOM_DETAIL, true);
        }
        break;
      case 5057: {// 修改订单
        // The room form reopens with the earlier guest and contact arrays so they can be edited.
        Object[] args1 = { roomCount, guestInfo, contactPerson };
        RoomForm f = new RoomForm(AppResources.fillBookingTitle);
        midlet.showForm(f, this, args1);
        break;
      }
      case 5074:// 下一页
        // The bounds match the menu state set by updateSoftKeys; the 3053 reply replaces
        // hotelList, pageNo and pageCount.
        if (pageNo < pageCount)
          midlet.network.request(new StringBuffer(String.valueOf(searchUrl)).append("&").append("page").append("=").append(Integer.toString(pageNo + 1)).toString(),
            3053);
        break;
      case 5076:// 上一页
        if (pageNo > 1)
          midlet.network.request(new StringBuffer(String.valueOf(searchUrl)).append("&").append("page").append("=").append(Integer.toString(pageNo - 1)).toString(),
            3053);
        break;
      case 5100: {// 添加到...
        ListItem item = new ListItem();
        item.title = selectedHotel.title;
        // basic holds the hotel page address built from the hotel's url field.
        item.basic = new StringBuffer("http://www.travel.example/hotel/").append(selectedHotel.url).toString();
        Object[] args1 = { item, String.valueOf(1), String.valueOf(0) };
        midlet.navigate(this, 21, 0, args1);
        break;
      }
      case 6300:// 强制更新酒店数据
        // The 3371 reply is applied by midlet.updater in onDataReceived.
        midlet.network.request(new StringBuffer(String.valueOf(AppResources.updateHotPath)).append("?").append("force").append("=").append("1").append("&").append(
          "product").append("=").append("hotel").toString(), 3371);
        break;
      case 5807: {// 加入本地收藏
        // The local favorite stores the whole hotel as hotellist XML in `extend`. The network
        // favorite (5808) carries only the name and URL.
        NodeStack hotels = new NodeStack();
        hotels.add(selectedHotel);
        ListItem item = new ListItem();
        item.title = selectedHotel.title;
        item.id = new StringBuffer("http://www.travel.example/hotel/").append(selectedHotel.url).toString();
        item.basic = "hotel";
        item.extend = buildHotelListXml(hotels);
        // The XML string is already built, so emptying the temporary list does not affect
        // item.extend.
        hotels.clear();
        Object[] args1 = { "1", "1", item };
        midlet.navigate(this, 26, 1, args1);
        break;
      }
      case 5808: {// 加入网络收藏
        ListItem item = new ListItem();
        item.title = selectedHotel.title;
        item.id = new StringBuffer("http://www.travel.example/hotel/").append(selectedHotel.url).toString();
        item.basic = "hotel";
        Object[] args1 = { "2", "1", item };
        midlet.navigate(this, 26, 1, args1);
        break;
      }
      case 5790: {
        // Only the third argument is set; the first two stay null.
        Object[] args1 = new Object[3];
        args1[2] = "hotel";
        midlet.navigate(this, 26, 3, args1);
        break;
      }
    }
    return 0;
  }

  /**
   * This is the screen id compared with midlet.screenId on back and passed to
   * listView.reload.
   */
  public final int getScreenId() {
    return 11;
  }

  public final void onKeyPressed(int keyCode) {
    // Home returns early, so the select handling below runs only for the other modes.
    if (mode == MODE_HOME) {
      menuPanel.onKey(keyCode);
      return;
    }
    else if (mode == MODE_PROMOTION || mode == MODE_BOOKING_FORM || mode == MODE_BOOKING_RESULT) {
      xmlView.handleKey(keyCode);
    }
    else if (mode == MODE_HOTEL_LIST || mode == MODE_HOTEL_DETAIL || mode == MODE_ROOM_DETAIL || mode == MODE_CONTACT_LIST
      || mode == MODE_FAVOR_LIST) {
      listView.keyPressed(keyCode);
    }
    else if (mode == MODE_CONTACT_INFO) {
      contactFormView.onKeyPressed(keyCode);
    }
    // The action code comes from the canvas key map; 8 is handled like key 53.
    int act = canvas.mapKeyCode(keyCode);
    // 确认键或数字键 5
    if (act == 8 || keyCode == 53) {
      handleListSelect();
    }
  }

  private void handleListSelect() {
    if (mode == MODE_HOTEL_LIST) {
      // When the list header has focus, the select goes to the list as key 53 and no hotel is
      // opened.
      if (listView.focusOnHeader == 1) {
        listView.keyPressed(53);
        return;
      }
      // Guards against an empty list and an index past its end.
      if (listView.selectedIndex < hotelList.size() && hotelList.size() != 0) {
        selectedHotel = hotelList.get(listView.selectedIndex);
        // A hotel with no rooms only shows a message; the list position is not saved.
        if (selectedHotel.extras.size() == 0) {
          {
            canvas.listPanel.showMessage(null, "对不起，该酒店目前只支持电话预定，请直接拨打电话预定！", 3);
            return;
          }
        }
        savedIndex = listView.selectedIndex;
        savedTop = listView.topIndex;
        // Hotels opened from search results re-enable 5800 through updateSoftKeys.
        orderEnabled = false;
        hotelReturnMode = mode;
        setMode(MODE_HOTEL_DETAIL, true);
      }
      return;
    }
    if (mode == MODE_HOTEL_DETAIL) {
      if (listView.focusOnHeader == 1) {
        listView.keyPressed(53);
        return;
      }
      if (selectedHotel.extras == null || selectedHotel.extras.size() == 0) {
        {
          canvas.listPanel.showMessage(null, "对不起，该酒店目前只支持电话预定，请直接拨打电话预定！", 3);
          return;
        }
      }
      // The check-in form gets the dates formatted with "-" and the guest count; its result comes
      // back as command 3065.
      selectedRoom = selectedHotel.extras.getItem(listView.selectedIndex);
      roomIndex = listView.selectedIndex;
      roomTop = listView.topIndex;
      CheckInForm f = new CheckInForm("预定信息");
      String datein = StringUtil.formatDate(checkInDate, "-");
      String dateout = StringUtil.formatDate(checkOutDate, "-");
      Object[] args = { datein, dateout, guestCount };
      midlet.showForm(f, this, args);
    }
    else if (mode == MODE_BOOKING_FORM) {
      // The reply id 3057 makes onDataReceived show the booking result.
      String xml = buildOrderXml();
      midlet.network.request(AppResources.hotelBookPath, 3057, xml);
    }
    else if (mode == MODE_CONTACT_LIST) {
      int index = listView.selectedIndex;
      selectedFavor = favoriteList.getContact(index);
      // The contact record is the '|'-separated string stored in the item's basic field.
      contactInfo = parseHotelRecord(selectedFavor.basic);
      contactReturnMode = MODE_CONTACT_LIST;
      setMode(MODE_CONTACT_INFO, true);
    }
    else if (mode == MODE_FAVOR_LIST) {
      // The 4655 reply with action 5 opens the chosen hotel in detail mode.
      savedIndex = listView.selectedIndex;
      savedTop = listView.topIndex;
      int selectedIndex = listView.selectedIndex;
      ListItem selectedFavor = favoriteLocList.getContact(selectedIndex);
      Object[] args = { new StringBuffer().append(favorSource).toString(), "5", selectedFavor };
      midlet.navigate(this, 26, 1, args);
    }
  }

  private String buildOrderXml() {
    // roomid carries the room name and totalprice the value from command 3063, which has to run
    // first. With roomCount "2" and guestInfo {n0, p0, n1, p1}, two guest elements are written.
    String xml = "";
    xml = new StringBuffer(xml).append("<hotelorder hotelid=\"").append(selectedHotel.url).append("\" roomid=\"").append(selectedRoom.name).append(
      "\" roomcount=\"").append(roomCount).append("\" guestcount=\"").append(guestCount).append("\" indate=\"").append(
      StringUtil.formatDate(checkInDate, "/")).append("\" outdate=\"").append(StringUtil.formatDate(checkOutDate, "/")).append("\" totalprice=\"")
      .append(totalPrice).append("\">").toString();
    for (int i = 0; i < Integer.parseInt(roomCount); i++) {
      xml = new StringBuffer(xml).append("<guest name=\"").append(StringUtil.escapeXml(guestInfo[2 * i])).append("\" phone=\"").append(StringUtil.escapeXml(guestInfo[2 * i + 1])).append(
        "\" />").toString();
    }
    xml = new StringBuffer(xml).append("<linkman name=\"").append(StringUtil.escapeXml(contactPerson[0])).append("\" phone=\"").append(StringUtil.escapeXml(contactPerson[1])).append(
      "\" email=\"").append(StringUtil.escapeXml(contactPerson[2])).append("\" /><special content=\"").append(StringUtil.escapeXml(contactPerson[3])).append("\"/></hotelorder>").toString();
    return xml;
  }

  public final void showMessage(int commandId, String message, int duration) {
  }

  public final void onDataReceived(InputStream in, int commandId) {
    try {
      if (commandId == 3053) {
        // When parsing returns false nothing changes and no message is shown.
        boolean success = midlet.parser.parseHotelList(in);
        if (success) {
          hotelList = null;
          // The previous list is replaced by the parser's; a null list shows the no-result message
          // instead.
          hotelList = midlet.parser.hotelList;
          if (hotelList != null) {
            pageNo = hotelList.index;
            pageCount = hotelList.length == 0 ? 1 : hotelList.length;
            // 0 makes back from this list go to home.
            listSavedIndex = 0;
            setMode(MODE_HOTEL_LIST, true);
          }
          else {
            canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
          }
        }
      }
      else if (commandId == 3055) {
        orderXml = ResponseParser.readStreamText(in);
        // Saves the mode before promotion so back returns to the list or detail the request came
        // from.
        returnMode = mode;
        setMode(MODE_PROMOTION, true);
      }
      else if (commandId == 3057) {
        midlet.parser.parseResult(in);
        orderXml = midlet.parser.resultMessage;
        setMode(MODE_BOOKING_RESULT, true);
      }
      else if (commandId == 3371) {
        boolean ok = midlet.updater.update(in);
        if (ok) {
          // Both views are dropped so the home reload reads the updated stored lists.
          bestHotelView = null;
          hotSearchView = null;
          setMode(MODE_HOME, true);
          // Focus is reset after the home reload so it points into the rebuilt panel.
          menuPanel.resetFocus();
          canvas.listPanel.showMessage(null, "更新成功！！！", 3);
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
      canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
    }
    catch (WmlException ex) {
      ex.printStackTrace();
      canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
    }
  }

  public final void onDialogDismissed(int commandId, String text, int tag) {
  }

  public final void paint(Graphics g) {
    // Background and title are drawn for every mode; the view below depends on the mode.
    Painter.fillBackground(g, ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight());
    Painter.drawTitleBar(g, title, ((Displayable)canvas).getWidth(), canvas.getSoftKeyBarHeight());
    if (mode == MODE_HOME) {
      menuPanel.paint(g);
    }
    else if (mode == MODE_PROMOTION || mode == MODE_BOOKING_FORM || mode == MODE_BOOKING_RESULT) {
      xmlView.paint(g);
    }
    else if (mode == MODE_HOTEL_LIST || mode == MODE_HOTEL_DETAIL || mode == MODE_ROOM_DETAIL || mode == MODE_CONTACT_LIST
      || mode == MODE_FAVOR_LIST) {
      listView.paint(g);
    }
    else if (mode == MODE_CONTACT_INFO) {
      contactFormView.paint(g);
    }
  }

  public final void onPointerDragged(int x, int y) {
    // Same routing as paint, followed by a repaint.
    if (mode == MODE_HOME) {
      menuPanel.onPointerDragged(x, y);
    }
    else if (mode == MODE_PROMOTION || mode == MODE_BOOKING_FORM || mode == MODE_BOOKING_RESULT) {
      xmlView.pointerDragged(x, y);
    }
    else if (mode == MODE_HOTEL_LIST || mode == MODE_HOTEL_DETAIL || mode == MODE_ROOM_DETAIL || mode == MODE_CONTACT_LIST
      || mode == MODE_FAVOR_LIST) {
      listView.pointerDragged(x, y);
    }
    else if (mode == MODE_CONTACT_INFO) {
      contactFormView.onPointerDragged(x, y);
    }
    ((Canvas)canvas).repaint();
  }

  public final void onPointerPressed(int x, int y) {
    if (mode == MODE_HOME) {
      menuPanel.onPointerPressed(x, y);
    }
    else if (mode == MODE_PROMOTION || mode == MODE_BOOKING_FORM || mode == MODE_BOOKING_RESULT) {
      xmlView.pointerPressed(x, y);
    }
    else if (mode == MODE_HOTEL_LIST || mode == MODE_HOTEL_DETAIL || mode == MODE_ROOM_DETAIL || mode == MODE_CONTACT_LIST
      || mode == MODE_FAVOR_LIST) {
      listView.pointerPressed(x, y);
    }
    else if (mode == MODE_CONTACT_INFO) {
      contactFormView.onPointerPressed(x, y);
    }
    ((Canvas)canvas).repaint();
  }

  public final void onPointerReleased(int x, int y) {
    if (mode == MODE_HOME) {
      menuPanel.onPointerReleased(x, y);
    }
    else if (mode == MODE_PROMOTION || mode == MODE_BOOKING_FORM || mode == MODE_BOOKING_RESULT) {
      xmlView.pointerReleased(x, y);
    }
    else if (mode == MODE_HOTEL_LIST || mode == MODE_HOTEL_DETAIL || mode == MODE_ROOM_DETAIL || mode == MODE_CONTACT_LIST
      || mode == MODE_FAVOR_LIST) {
      listView.pointerReleased(x, y);
    }
    else if (mode == MODE_CONTACT_INFO) {
      contactFormView.onPointerReleased(x, y);
    }
    ((Canvas)canvas).repaint();
  }

  public final void onPause(int newW) {
    // Lays out again at the current canvas size, using the same geometry as init; views set to
    // null by resetState are skipped.
    if (menuPanel != null) {
      menuPanel.layout2();
      menuPanel.computeLayout(menuPanel.pageIndex);
    }
    if (xmlView != null) {
      xmlView.setBounds(0, canvas.getSoftKeyBarHeight(), ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight()
        - canvas.getSoftKeyBarHeight() * 2);
    }
    if (listView != null) {
      listView.setBounds(0, canvas.getSoftKeyBarHeight() + 2, ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight()
        - canvas.getSoftKeyBarHeight() * 2 - 4);
    }
    if (contactFormView != null) {
      contactFormView.setBounds(0, canvas.getSoftKeyBarHeight() + 2, ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight()
        - canvas.getSoftKeyBarHeight() * 2 - 4);
    }
  }

  public final void onPageChanged(int index) {
    // Loads a page's content the first time it is shown.
    loadMenuItems(index, false);
  }

  public final void onItemSelected(ItemData item, int action) {
    // action -1 means the whole list was chosen; any other value is a row index into that list.
    if (item == null) {
      return;
    }
    if (item.title.equals(MENU_BEST_HOTEL)) {
      // 最佳酒店
      if (action == -1) {
        // Each best-hotel entry is parsed by findHotel into a one-page list.
        hotelList = buildHotelList(bestHotelView.list);
        setMode(MODE_HOTEL_LIST, true);
      }
      else {
        selectedFavor = ((SelectList)item.owner).list.getContact(action);
        selectedHotel = findHotel(selectedFavor);
        if (selectedHotel == null) {
          return;
        }
        // Unlike handleListSelect, a hotel with no rooms still opens in detail mode after the
        // message.
        if (selectedHotel.extras == null || selectedHotel.extras.size() <= 0) {
          canvas.listPanel.showMessage(null, "该酒店目前只支持电话预定，如需预定，请直接拨打电话预定！", 3);
        }
        orderEnabled = false;
        hotelReturnMode = MODE_HOME;
        setMode(MODE_HOTEL_DETAIL, true);
      }
    }
    else if (item.title.equals(MENU_SEARCH_ONE) || item.title.equals(MENU_SEARCH_MULTI)) {
      Object[] args = { checkInCity, checkInKeyword };
      HotelSearchForm f = new HotelSearchForm(AppResources.appName);
      midlet.showForm(f, this, args);
    }
    else if (item.title.equals(MENU_HOT_SEARCH)) {
      String s = ((ItemListView)item.owner).getSelectedItem();
      if (s == null)
        return;
      // 格式为 "城市-关键字"
      int index = s.indexOf("-");
      String city = "";
      String keyword = null;
      // Only the first dash splits: "A-B" gives city "A" and keyword "B", "A-B-C" gives keyword
      // "B-C", and "AB" gives city "" and keyword "AB".
      if (index >= 0) {
        city = s.substring(0, index);
        keyword = s.substring(index + 1);
      }
      else {
        keyword = s;
      }
      Object[] args = { city, keyword };
      HotelSearchForm f = new HotelSearchForm(AppResources.appName);
      midlet.showForm(f, this, args);
    }
    else if (item.title.equals(MENU_ORDER_LIST)) {
      Object[] args = { "hotel" };
      midlet.navigate(this, 22, 2, args);
    }
    else if (item.title.equals(MENU_COMMENT_MINE)) {
      ListItem s = new ListItem();
      s.basic = "http://www.travel.example/hotel/";
      Object[] args = { s, String.valueOf(1), String.valueOf(2) };
      midlet.navigate(this, 21, 1, args);
    }
    else if (item.title.equals(MENU_MY_CONTACT)) {
      if (action == -1) {
        favoriteList = ((SelectList)item.owner).list;
        setMode(MODE_CONTACT_LIST, true);
      }
      else {
        selectedFavor = ((SelectList)item.owner).list.getContact(action);
        contactInfo = parseHotelRecord(selectedFavor.basic);
        contactReturnMode = MODE_HOME;
        setMode(MODE_CONTACT_INFO, true);
      }
    }
    else if (item.title.equals(MENU_MY_FAVOR)) {
      if (action == -1) {
        // favorSource is set here so a later row open in MODE_FAVOR_LIST sends the matching list
        // number.
        favorSource = 1;
        favoriteLocList = ((SelectList)item.owner).list;
        setMode(MODE_FAVOR_LIST, true);
      }
      else {
        favoriteLocList = ((SelectList)item.owner).list;
        ListItem selectedFavor = favoriteLocList.getContact(action);
        Object[] args = { "1", "5", selectedFavor };
        midlet.navigate(this, 26, 1, args);
      }
    }
    else if (item.title.equals(MENU_MY_NET_FAVOR)) {
      if (action == -1) {
        favoriteLocList = ((SelectList)item.owner).list;
        favorSource = 2;
        setMode(MODE_FAVOR_LIST, true);
      }
      else {
        favoriteLocList = ((SelectList)item.owner).list;
        ListItem selectedFavor = favoriteLocList.getContact(action);
        Object[] args = { "2", "5", selectedFavor };
        midlet.navigate(this, 26, 1, args);
      }
    }
    else if (item.title.equals(MENU_HISTORY)) {
      // History has no whole-list case; action is used as the row index.
      selectedHotel = findHotel(((SelectList)item.owner).list.getContact(action));
      if (selectedHotel == null) {
        return;
      }
      orderEnabled = false;
      hotelReturnMode = MODE_HOME;
      setMode(MODE_HOTEL_DETAIL, true);
    }
  }

  private NodeStack buildHotelList(ContactList list) {
    // The result is marked as page 1 of 1; entries findHotel cannot parse are skipped, so the list
    // can be shorter than the input.
    if (list == null) {
      return null;
    }
    NodeStack hotelList = new NodeStack();
    hotelList.length = 1;
    hotelList.index = 1;
    for (int i = 0; i < list.size(); i++) {
      ChannelConfig p = findHotel(list.getContact(i));
      if (p != null) {
        hotelList.add(p);
      }
    }
    return hotelList;
  }

  /**
   * Returns the first hotel loaded from the item's basic field. Returns null when it is missing,
   * loading fails or nothing is loaded.
   */
  private ChannelConfig findHotel(ListItem item) {
    NodeStack list = null;
    if (item == null || item.basic == null) {
      return null;
    }
    try {
      // Parse errors are logged and treated as not found.
      if (midlet.parser.parseHotelList(item.basic)) {
        list = midlet.parser.hotelList;
      }
    }
    catch (WmlException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    ChannelConfig selectedHotel = null;
    if (list != null && list.size() > 0) {
      selectedHotel = list.get(0);
    }
    return selectedHotel;
  }

  /**
   * Puts the opened hotel first in the "hotelhistory" list (at most 6), as hotellist XML in
   * `basic` like the recommended hotels, so findHotel opens it again.
   */
  private void addHistory() {
    // If the stored history cannot be read, a new empty list is used.
    ContactList history = new ContactList();
    try {
      if (midlet.parser.parse(midlet.store.get("hotelhistory"))) {
        history = midlet.parser.listPage;
      }
    }
    catch (WmlException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    NodeStack hotels = new NodeStack();
    hotels.add(selectedHotel);
    ListItem item = new ListItem();
    item.title = selectedHotel.title;
    // id holds only the hotel id here, while favorites store the full hotel address.
    item.id = selectedHotel.url;
    item.basic = buildHotelListXml(hotels);
    history.insertContact(item, 0);
    // With 6 entries already stored, the insert makes 7 and index 6, the oldest, is removed.
    if (history.size() > 6) {
      history.removeContact(6);
    }
    midlet.store.write(midlet.parser.serialize(history), "hotelhistory");
    // Dropping the view makes the history page load the new list on its next visit.
    historyView = null;
  }

  private static ContactInfo parseHotelRecord(String s) {
    // Splits on '|' into seven fields in fixed order: name, gender, ID type, ID number, check-in
    // date, phone, email; an empty or null string gives null.
    if (s == null || s.length() <= 0) {
      return null;
    }
    Vector v = StringUtil.split(s, "|");
    if (v == null || v.size() <= 0) {
      return null;
    }
    ContactInfo p = new ContactInfo();
    p.name = (String)v.elementAt(0);
    p.gender = (String)v.elementAt(1);
    p.idType = (String)v.elementAt(2);
    p.idNumber = (String)v.elementAt(3);
    p.checkInDate = (String)v.elementAt(4);
    p.phone = (String)v.elementAt(5);
    p.email = (String)v.elementAt(6);
    return p;
  }

  public final void onKeyReleased(int keyCode) {
  }

  // 将酒店列表转换为 hotellist XML
  private String buildHotelListXml(NodeStack list) {
    // A null list gives an empty string; otherwise totalpage and currentpage come from length and
    // index.
    String s = "";
    if (list == null) {
      return s;
    }
    s = new StringBuffer("<hotellist totalpage=\"").append(list.length).append("\"").append(" currentpage=\"").append(list.index).append("\">").toString();
    for (int i = 0; i < list.size(); i++) {
      ChannelConfig hotel = list.get(i);
      s = new StringBuffer(s).append(buildHotelXml(hotel)).toString();
    }
    s = new StringBuffer(s).append("</hotellist>").toString();
    return s;
  }

  private static String buildHotelXml(ChannelConfig p) {
    String s = "";
    if (p == null) {
      return s;
    }
    // Fields map as url to id, title to name, imageUrl to addr, date to star, description to des.
    s = new StringBuffer("<hotel id=\"").append(p.url).append("\"").append(" name=\"").append(p.title).append("\"").append(" addr=\"").append(
      p.imageUrl).append("\"").append(" star=\"").append(p.date).append("\"").append(" des=\"").append(p.description).append("\"").append(" room=\"")
      .toString();
    // Rooms are separated by ',' and fields by '|'; two rooms A (breakfast x, prices {300, 200})
    // and B give "A|x|300|200,B|..." for the room attribute.
    for (int i = 0; i < p.extras.size(); i++) {
      HotelRoom room = p.extras.getItem(i);
      s = new StringBuffer(s).append(room.name).append("|").append(room.breakfast).toString();
      if (room.prices != null && room.prices.length > 0) {
        for (int j = 0; j < room.prices.length; j++) {
          s = new StringBuffer(s).append("|").append(room.prices[j]).toString();
        }
      }
      if (i != p.extras.size() - 1) {
        s = new StringBuffer(s).append(",").toString();
      }
    }
    s = new StringBuffer(s).append("\"/>").toString();
    return s;
  }

  // menu id
  private final static String MENU_BEST_HOTEL = "besthotel";
  /**
   * Matched against item titles in onItemSelected and looked up with findById in loadMenuItems.
   */
  private final static String MENU_HOT_SEARCH = "hotsearch";
  private final static String MENU_MY_CONTACT = "mycontact";
  private final static String MENU_MY_FAVOR = "mylocfavor";
  private final static String MENU_MY_NET_FAVOR = "mynetfavor";
  private final static String MENU_HISTORY = "myhistory";
  private final static String MENU_SEARCH_ONE = "search1";
  private final static String MENU_SEARCH_MULTI = "search2";
  private final static String MENU_ORDER_LIST = "myorder";
  private final static String MENU_COMMENT_MINE = "mycomment";

  /**
   * MODE_HOME must stay 0, because the back command passes listSavedIndex, set to 0, as a mode.
   */
  private final static int MODE_HOME = 0;
  private final static int MODE_HOTEL_LIST = 1;
  private final static int MODE_PROMOTION = 2;

  private final static int MODE_HOTEL_DETAIL = 3;
  private final static int MODE_ROOM_DETAIL = 4;
  private final static int MODE_BOOKING_FORM = 5;
  private final static int MODE_BOOKING_RESULT = 6;
  private final static int MODE_CONTACT_LIST = 12;
  private final static int MODE_CONTACT_INFO = 13;
  private final static int MODE_FAVOR_LIST = 14;
  private final static int MODE_HOTEL_SEARCH = 15; // 跳板项，直接跳转至search page
}
