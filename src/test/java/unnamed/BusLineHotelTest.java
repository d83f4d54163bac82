package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The bus screen (公交地铁), the tour lines and agencies (游在旅途) and the hotels (住在旅途). */
public class BusLineHotelTest extends AppHarness {

    /** Closes the message shown (its OK). */
    static void dismiss() throws Exception {
        leftSoftKey();
        await("the message closed", () -> shown() == null);
    }

    /** The screen's mode (bus, hotel). */
    static int mode() throws Exception {
        return intField(app.currentScreen, "mode");
    }

    /** Waits up to 20 s for the condition (the caller then checks what it wants). */
    static void settle(Condition c) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !c.holds() && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
    }

    /** Waits until the list view shows these rows, then checks them. */
    static void rowsAre(String expected) throws Exception {
        settle(() -> expected.equals(String.valueOf(rows())));
        assertEquals(expected, String.valueOf(rows()));
    }

    /** Sets a text field the emulator's NUMERIC check refuses: it parses the text as an int, which an 11-digit mobile number overflows. */
    static void typeDigits(String label, String digits) throws Exception {
        java.lang.reflect.Field text = TextField.class.getDeclaredField("field");
        text.setAccessible(true);
        text.set(item(label), digits);
    }

    /** The text of a WML page shown in a BrowserView, link texts included. */
    static String pageText(Object view) throws Exception {
        StringBuilder b = new StringBuilder();
        Vector elements = ((WmlParser) field(view, "document")).elements;
        for (int i = 0; i < elements.size(); i++) {
            TrainInfo2 e = (TrainInfo2) elements.elementAt(i);
            b.append(e.serial == 3 ? "\n" : e.number == null ? "" : e.number);
        }
        return b.toString();
    }

    /** Moves the selection of the screen's detail view to the link of that kind (tag name) and follows it. */
    static void follow(String link) throws Exception {
        Object view = field(app.currentScreen, "detailView");
        for (int i = 0; i < 30; i++) {
            TrainInfo2 on = ((BrowserView) view).getSelectedItem();
            if (on != null && link.equals(on.arrival)) {
                fire();
                return;
            }
            key(56);
        }
        throw new AssertionError("no link " + link + " on " + pageText(view));
    }

    // ---- bus ----

    /** Opens 公交地铁 and picks the city (first start: the province list, then its cities). */
    static void openBus() throws Exception {
        startAtHome();
        openFromHome(7);
        await("the province list", () -> app.currentScreen instanceof BusRouteScreen && mode() == 5);
        pick(0); // 直辖市
        await("the city list", () -> mode() == 6);
        pick(0); // 北京
        await("the search form", () -> mode() == 0);
    }

    /** Line search: the line typed goes to the server with the city; the lines found, one's description, its stops. */
    @Test
    public void busLineQuery() throws Exception {
        openBus();
        assertEquals("直辖市#北京", app.store.loadLastSelection());
        key(56); // 线路查询
        fire();
        await("the line form", () -> current() instanceof LineEditForm);
        type("输入线路：", "1");
        command("确认");
        await("the lines", () -> mode() == 1);
        assertTrue(server.requests.toString(), server.requests.contains(
                "/3g/bus/busline1.html?line=1&city=%e5%8c%97%e4%ba%ac&province=%e7%9b%b4%e8%be%96%e5%b8%82"));
        rowsAre("[(1)1路\r\n四惠站--老山公交场站, (2)103路\r\n北京站--动物园枢纽站, (3)10路\r\n南河槽--北京西站]");
        assertEquals("1 搜索结果", field(app.currentScreen, "title"));
        pick(0);
        await("the line's description", () -> mode() == 7);
        rowsAre("[首末车时间5:00-23:00，全程票价1元，空调车]");
        pick(0);
        await("the stops", () -> mode() == 4);
        await("the 16 stops", () -> rows().size() == 16);
        assertEquals("(3)国贸", rows().elementAt(2));
        pick(5); // 东单: the lines through it
        await("the lines through 东单", () -> "经过 东单 的线路".equals(field(app.currentScreen, "title")));
        rowsAre("[(1)1路\r\n四惠站--老山公交场站, (2)52路\r\n北京西站--宋家庄, (3)103路\r\n北京站--动物园枢纽站, (4)10路\r\n南河槽--北京西站]");
    }

    /** Station to station: the stops named like the two texts, then the ways between the two chosen (here with a transfer). */
    @Test
    public void busTransferQuery() throws Exception {
        openBus();
        fire(); // 站站查询
        await("the route form", () -> current() instanceof RouteSearchForm);
        type("输入起始车站名：", "国贸");
        type("输入目的车站名：", "动物园");
        command("确认");
        await("the start stops", () -> mode() == 9);
        rowsAre("[国贸, 国贸桥北]");
        pick(0);
        await("the end stops", () -> mode() == 10);
        rowsAre("[动物园枢纽站, 动物园]");
        pick(0);
        await("the ways", () -> mode() == 2);
        assertTrue(server.requests.toString(), server.requests.get(server.requests.size() - 1).startsWith(
                "/3g/bus/buss2s2.html?from=%e5%9b%bd%e8%b4%b8&to=%e5%8a%a8%e7%89%a9%e5%9b%ad%e6%9e%a2%e7%ba%bd%e7%ab%99&city="));
        assertEquals("国贸 到 动物园枢纽站 的线路", field(app.currentScreen, "title"));
        rowsAre("[(1) [约11站] 1路 [在] 东单 [转] 103路]");
        pick(0);
        await("the lines of the way", () -> mode() == 8);
        rowsAre("[(1)1路, (2)103路]");
        pick(1);
        await("the second line", () -> mode() == 1 && "103路 搜索结果".equals(field(app.currentScreen, "title")));
        rowsAre("[(1)103路\r\n北京站--动物园枢纽站]");
    }

    /** Station search: the stops named like the text, then the lines through the one chosen; the search goes to the history. */
    @Test
    public void busStationQuery() throws Exception {
        openBus();
        key(56);
        key(56); // 车站查询
        fire();
        await("the station form", () -> current() instanceof StationForm);
        type("输入车站：", "天安门");
        command("确认");
        await("the stops found", () -> mode() == 11);
        rowsAre("[天安门东, 天安门西]");
        pick(1);
        await("the lines through 天安门西", () -> mode() == 1);
        assertEquals("经过 天安门西 的线路", field(app.currentScreen, "title"));
        rowsAre("[(1)1路\r\n四惠站--老山公交场站, (2)52路\r\n北京西站--宋家庄, (3)10路\r\n南河槽--北京西站]");
        rightSoftKey();
        await("the search form", () -> mode() == 0);
        menu("搜索历史");
        await("the history", () -> mode() == 21);
        await("the history rows", () -> rows().size() == 1);
        String entry = (String) rows().elementAt(0);
        assertTrue(entry, entry.startsWith("(1)直辖市 北京:天安门    "));
    }

    // ---- tour lines ----

    static int lineState() throws Exception {
        return intField(app.currentScreen, "state");
    }

    /** The screen's home page (LineSearchScreen's tabs, HotelPage's menuPanel). */
    static GameScreen tabs() throws Exception {
        return (GameScreen) field(app.currentScreen, app.currentScreen instanceof HotelPage ? "menuPanel" : "tabs");
    }

    /** Opens 游在旅途: its hot lists arrive with update_hot. */
    static void openLines() throws Exception {
        startAtHome();
        openFromHome(3);
        await("the hot lines", () -> app.currentScreen instanceof LineSearchScreen && "更新成功！！！".equals(shown()));
        dismiss();
    }

    /** The page text of the screen's WML view (detailView; HotelPage's xmlView). */
    static String page() throws Exception {
        return pageText(field(app.currentScreen, app.currentScreen instanceof HotelPage ? "xmlView" : "detailView"));
    }

    /** Waits until the detail view's page holds the text, then checks it. */
    static void pageHas(String text) throws Exception {
        settle(() -> page().indexOf(text) >= 0);
        assertTrue(page(), page().indexOf(text) >= 0);
    }

    /** A hot line opens on its card; the card's 行程详情 link fetches the schedule; the visit goes to the history. */
    @Test
    public void lineDetail() throws Exception {
        openHotLine();
        pageHas("线路：昆明大理丽江双飞6日游\n出发地：北京\n目的地：昆明（云南）\n天数：6天\n价格：￥2980起");
        follow("detail");
        await("the schedule", () -> lineState() == 4);
        assertTrue(server.requests.contains("/3g20/common/detail.html?product=line&objectId=101&lineType=domes"));
        pageHas("第3天：昆明至大理，游大理古城\n");
        pageHas("费用：成人￥2980，儿童￥1490");
        ContactList history = (ContactList) field(app.currentScreen, "history");
        assertEquals("昆明大理丽江双飞6日游 ￥2980", history.getContact(0).title);
        assertEquals("http://www.tourportal.example/agency/domes_101", history.getContact(0).id);
    }

    /** Switches a template page to tab n (focus to the tab strip first) and moves the focus into the tab. */
    static void tab(GameScreen page, int n) throws Exception {
        Object strip = field(page, "listMenu");
        for (int i = 0; i < 20 && !((Boolean) field(strip, "touched")).booleanValue(); i++) {
            key(50);
        }
        while (page.pageIndex < n) {
            key(54);
        }
        key(56);
    }

    /** The current form's item with that label. */
    static Object item(String label) {
        Form f = (Form) current();
        for (int i = 0; i < f.size(); i++) {
            if (label.equals(f.get(i).getLabel())) {
                return f.get(i);
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Opens the first hot line's card. */
    static void openHotLine() throws Exception {
        openLines();
        focus(tabs(), "hotline");
        fire();
        await("the line", () -> lineState() == 3);
    }

    /** The line search form: the keyword typed and the search button; the server filters by category and keyword; ← on a line found keeps the page. */
    @Test
    public void lineSearch() throws Exception {
        openLines();
        focus(tabs(), "searchline1");
        fire();
        await("the search form", () -> lineState() == 14);
        MenuView form = (MenuView) field(app.currentScreen, "menuView");
        while (form.selectedIndex != 11) {
            key(56);
        }
        fire();
        await("the keyword form", () -> current() instanceof EditForm);
        type("请输入关键字", "丽江");
        command("确认");
        await("the form", () -> current() == app.canvas);
        key(56);
        assertEquals(12, form.selectedIndex);
        fire();
        await("the lines found", () -> lineState() == 2);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/common/search.html?product=line&page=1&cate=1"
                + "&startProvince=&startCity=&destProvince=&destCity=&day=&key=%e4%b8%bd%e6%b1%9f"));
        rowsAre("[(1)昆明大理丽江双飞6日游 ￥2980, (2)丽江泸沽湖5日游 ￥3880]");
        assertEquals("    线路搜索结果  (1/1)页", field(app.currentScreen, "title"));
        pick(1);
        await("the line", () -> lineState() == 3);
        pageHas("线路：丽江泸沽湖5日游\n出发地：上海");
        key(52); // ← on the card is no 上页: the list's page stays
        assertEquals(1, intField(app.currentScreen, "currentPage"));
    }

    /** The agency search form: a province picked from province.dat brings its cities (city.dat); the agencies found, one's card and details. */
    @Test
    public void agencyList() throws Exception {
        openLines();
        tab(tabs(), 1);
        focus(tabs(), "searchagg1");
        fire();
        await("the agency form", () -> lineState() == 15);
        MenuView form = (MenuView) field(app.currentScreen, "menuView");
        assertEquals(1, form.selectedIndex);
        fire(); // the province list
        key(56);
        key(56);
        key(56);
        fire(); // 浙江
        await("the province chosen", () -> "浙江".equals(field(app.currentScreen, "agencyProvince")));
        Widget city = ((SegmentList) field(app.currentScreen, "formSegments")).getSegment(3);
        assertEquals("[不限地区, 杭州, 宁波, 温州, 绍兴]", city.children.toString());
        while (form.selectedIndex != 6) {
            key(56);
        }
        fire();
        await("the agencies found", () -> lineState() == 7);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/common/search.html?user=tester01&product=agency"
                + "&page=1&province=%e6%b5%99%e6%b1%9f&city=&key="));
        rowsAre("[(1)杭州湖光旅行社]");
        pick(0);
        await("the agency", () -> lineState() == 5);
        pageHas("旅行社：杭州湖光旅行社\n所在地：杭州（浙江）\n电话：0571-87000014");
        follow("detail");
        await("the agency's details", () -> lineState() == 6);
        pageHas("地址：杭州市西湖区北山街35号");
        follow("line");
        await("the agency's lines", () -> lineState() == 2);
        assertEquals("    该旅行社线路  (1/1)页", field(app.currentScreen, "title"));
        rowsAre("[(1)杭州西湖一日游 ￥199, (2)绍兴鲁迅故里2日游 ￥399]");
    }

    /** Booking a line: the guest form's counts and contact go to the server, whose order (and amount) the result page shows. */
    @Test
    public void lineBooking() throws Exception {
        openHotLine();
        follow("book");
        await("the guest form", () -> current() instanceof GuestForm);
        choose("成人", 1);
        choose("儿童2-12岁", 1);
        type("姓名*", "王小明");
        typeDigits("手机*", "13912345678");
        type("特殊描述", "靠窗座位");
        command("确认");
        await("the order result", () -> lineState() == 11);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/common/order.html?product=line&user=tester01"));
        pageHas("预订成功！\n订单号：L");
        pageHas("人数：成人2名，儿童1名\n金额：￥7450\n联系人：王小明，13912345678\n特殊要求：靠窗座位");
    }

    /** The form's rule (name and phone needed, nothing sent) and the server's (a phone number of 7 to 11 digits). */
    @Test
    public void lineBookingRules() throws Exception {
        openHotLine();
        follow("book");
        await("the guest form", () -> current() instanceof GuestForm);
        typeDigits("手机*", "13912345678");
        command("确认");
        await("the form's rule", () -> "联系人姓名和手机号不能为空！".equals(shown()));
        assertTrue(!server.requests.toString().contains("order.html"));
        dismiss();
        follow("book");
        await("the guest form", () -> current() instanceof GuestForm);
        type("姓名*", "王小明");
        type("手机*", "12345");
        command("确认");
        await("the refusal", () -> lineState() == 11);
        pageHas("预订失败：请填写联系人姓名和正确的电话号码");
    }

    /** 收藏线路 adds the line to the net favourites; the server refuses it a second time; 收藏的线路 lists it. */
    @Test
    public void lineFavourite() throws Exception {
        openHotLine();
        follow("fav");
        await("the confirmation", () -> "收藏成功".equals(shown()));
        dismiss();
        follow("fav");
        await("the refusal", () -> "该线路已在您的收藏中".equals(shown()));
        dismiss();
        rightSoftKey();
        await("the home tabs", () -> lineState() == 1);
        tab(tabs(), 4);
        focus(tabs(), "linefav");
        fire();
        await("the favourite lines", () -> lineState() == 9);
        rowsAre("[(1)昆明大理丽江双飞6日游 ￥2980]");
    }

    /** 收藏旅行社 keeps the agency; 收藏的旅行社 lists it; 删除所有 empties it on the server and the screen answers again. */
    @Test
    public void agencyFavouritesDeletedAll() throws Exception {
        openLines();
        tab(tabs(), 1);
        focus(tabs(), "hotagg");
        fire();
        await("the agency", () -> lineState() == 5);
        follow("fav");
        await("the confirmation", () -> "收藏成功".equals(shown()));
        dismiss();
        rightSoftKey();
        await("the home tabs", () -> lineState() == 1);
        tab(tabs(), 4);
        focus(tabs(), "agencyfav");
        fire();
        await("the favourite agencies", () -> lineState() == 10);
        rowsAre("[(1)北京康途旅行社]");
        menu("删除所有");
        await("the answer", () -> "收藏已清空".equals(shown()));
        assertTrue(server.requests.contains("/3g20/common/clearfav.html?user=tester01&product=agency"));
        rowsAre("[]");
        await("the message to close", () -> shown() == null);
        rightSoftKey();
        await("the home tabs", () -> lineState() == 1);
    }

    // ---- hotels ----

    /** Opens 住在旅途: its recommended hotels arrive with update_hot. */
    static void openHotels() throws Exception {
        startAtHome();
        openFromHome(4);
        await("the recommended hotels", () -> app.currentScreen instanceof HotelPage && "更新成功！！！".equals(shown()));
        dismiss();
    }

    /** The date that many days from the next Friday, as the forms write it. */
    static String friday(int plusDays) {
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Searches the hotels of a city from Friday to Monday (three nights) through the search form. */
    static void searchHotels(String city, String keyword, String guests) throws Exception {
        openHotels();
        focus(tabs(), "search1");
        fire();
        await("the search form", () -> current() instanceof HotelSearchForm);
        type("输入城市*：", city);
        type("关键字：", keyword);
        type("入住日期:(例2008-07-24)", friday(0));
        type("离店日期:(例2008-07-24)", friday(3));
        type("入住人数：", guests);
        command("确认");
    }

    /** Types into the current form's items by position, {index, text, ...} (RoomForm repeats its labels per room). */
    static void typeAt(Object... indexAndText) {
        for (int i = 0; i < indexAndText.length; i += 2) {
            ((TextField) ((Form) current()).get((Integer) indexAndText[i])).setString((String) indexAndText[i + 1]);
        }
    }

    /** Opens the hotel's room list from the hotel list. */
    static void openRooms() throws Exception {
        await("the hotel list", () -> mode() == 1);
        rowsAre("[(1)北京王府井大饭店 五星级\r\n北京市东城区王府井大街57号]");
        pick(0);
        await("the rooms", () -> mode() == 3);
    }

    /** The hotel search: the form's city and dates go to the server; the city's hotels come back; one without rooms is booked by phone. */
    @Test
    public void hotelSearch() throws Exception {
        searchHotels("北京", "", "1");
        await("the hotel list", () -> mode() == 1);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/hotel/hotel.html?city=%e5%8c%97%e4%ba%ac&keyword=&in="
                + friday(0).replace("-", "%2f") + "&out=" + friday(3).replace("-", "%2f")
                + "&star=0&price=0&roomcount=1&guestcount=1&page=1"));
        rowsAre("[(1)北京王府井大饭店 五星级\r\n北京市东城区王府井大街57号, (2)北京西站快捷酒店 二星级\r\n北京市丰台区莲花池东路118号, "
                + "(3)北京国贸商务酒店 四星级\r\n北京市朝阳区建国门外大街1号, (4)北京后海四合院客栈 三星级\r\n北京市西城区后海北沿26号]");
        assertEquals("酒店列表:(1/1)页", field(app.currentScreen, "title"));
        pick(3);
        await("the phone-only rule", () -> "对不起，该酒店目前只支持电话预定，请直接拨打电话预定！".equals(shown()));
        assertEquals(1, mode());
    }

    /** A hotel's rooms with the first night's price (a Friday: the weekend price), and one room's price per night. */
    @Test
    public void hotelRooms() throws Exception {
        searchHotels("北京", "王府井", "1");
        openRooms();
        rowsAre("[(1)豪华大床房\r\n门市价￥1280 早餐双早  折扣价￥980, (2)行政套房\r\n门市价￥2680 早餐双早  折扣价￥1980]");
        menu("价格详情");
        await("the nights", () -> mode() == 4);
        rowsAre("[" + friday(0) + "  折扣价￥ 980, " + friday(1) + "  折扣价￥ 980, " + friday(2) + "  折扣价￥ 880]");
    }

    /** Booking two rooms for three nights: the guests per room and the contact; the confirmation's price is what the server charges. */
    @Test
    public void hotelBooking() throws Exception {
        searchHotels("北京", "王府井", "2");
        openRooms();
        pick(0);
        await("the check-in form", () -> current() instanceof CheckInForm);
        assertEquals(friday(0), ((TextField) ((Form) current()).get(0)).getString());
        choose("选择房间数：", 1);
        command("确认");
        await("the guest form", () -> current() instanceof RoomForm);
        typeAt(0, "张三", 1, "13800000001", 2, "李四", 4, "张三", 5, "13800000001", 6, "zhang@example.com",
                7, "高楼层");
        command("确认");
        await("the confirmation", () -> mode() == 5);
        pageHas("入住时间：" + friday(0).replace("-", "/") + "\n离店时间：" + friday(3).replace("-", "/") + "\n共3晚\n共2个房间\n共2人\n房型：豪华大床房\n共：5680人民币");
        fire();
        await("the booking result", () -> mode() == 6);
        assertTrue(server.requests.contains("/3g20/hotel/hotel_book2.html"));
        pageHas("预订成功！\n订单号：H");
        pageHas("房间数：2\n入住人：张三、李四\n金额：￥5680\n联系人：张三，13800000001\n特殊要求：高楼层");
    }

    /** The server refuses more rooms than the room type has left (the 行政套房 has two). */
    @Test
    public void hotelBookingRefused() throws Exception {
        searchHotels("北京", "王府井", "3");
        openRooms();
        pick(1);
        await("the check-in form", () -> current() instanceof CheckInForm);
        choose("选择房间数：", 2);
        command("确认");
        await("the guest form", () -> current() instanceof RoomForm);
        typeAt(0, "张三", 2, "李四", 4, "王五", 6, "张三", 7, "13800000001");
        command("确认");
        await("the confirmation", () -> mode() == 5);
        fire();
        await("the booking result", () -> mode() == 6);
        pageHas("预订失败：该房型只剩2间，请减少房间数");
    }

    /** A recommended hotel (from update_hot) booked for tonight: the check-in form refuses no guests and a date of letters; its dates give the nights and the price. */
    @Test
    public void recommendedHotelBooking() throws Exception {
        openHotels();
        focus(tabs(), "besthotel");
        fire();
        await("the rooms", () -> mode() == 3);
        assertEquals("北京王府井大饭店", field(app.currentScreen, "title"));
        pick(0);
        for (String[] c : new String[][] {{"", null, "入住人数应大于房间数，\r\n每个房间至少入住1人。"}, {"1", "2008-0a-24", AppResources.dateFormatErrorMsg}}) {
            await("the check-in form", () -> current() instanceof CheckInForm);
            type("入住人数：", c[0]);
            if (c[1] != null) {
                type("入住日期:(例2008-07-24)", c[1]);
            }
            command("确认");
            await("the rule", () -> c[2].equals(shown()));
            dismiss();
            pick(0);
        }
        await("the check-in form", () -> current() instanceof CheckInForm);
        command("确认");
        await("the guest form", () -> current() instanceof RoomForm);
        typeAt(0, "张三", 2, "张三", 3, "13800000001");
        command("确认");
        await("the confirmation", () -> mode() == 5);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String price = day == Calendar.FRIDAY || day == Calendar.SATURDAY ? "980" : "880";
        pageHas("共1晚\n共1个房间\n共1人\n房型：豪华大床房\n共：" + price + "人民币");
        fire();
        await("the booking result", () -> mode() == 6);
        pageHas("预订成功！");
        pageHas("金额：￥" + price);
    }

    /** A recommended hotel saved as a net favourite opens again from the 收藏 tab, fetched from the hotel's address; 历史 then still offers 收藏. */
    @Test
    public void hotelNetFavourite() throws Exception {
        openHotels();
        focus(tabs(), "besthotel");
        fire();
        await("the rooms", () -> mode() == 3);
        menu("收藏", "网络收藏");
        await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
        await("the message to close", () -> shown() == null);
        rightSoftKey();
        await("the home tabs", () -> mode() == 0);
        tab(tabs(), 3);
        focus(tabs(), "mynetfavor");
        fire();
        await("the hotel again", () -> app.currentScreen instanceof HotelPage && mode() == 3);
        assertTrue(server.requests.toString(), server.requests.contains("/hotel/1001"));
        assertEquals("北京王府井大饭店", field(app.currentScreen, "title"));
        rightSoftKey();
        await("the home tabs", () -> mode() == 0);
        tab(tabs(), 4);
        focus(tabs(), "myhistory");
        fire();
        await("the rooms", () -> mode() == 3);
        menu("收藏", "网络收藏");
        await("the server's answer", () -> "您已经收藏过该内容".equals(shown()));
    }

    /** A hotel opened is listed in the 历史 tab and opens again from there. */
    @Test
    public void hotelHistory() throws Exception {
        openHotels();
        focus(tabs(), "besthotel");
        fire();
        await("the rooms", () -> mode() == 3);
        rightSoftKey();
        await("the home tabs", () -> mode() == 0);
        tab(tabs(), 4);
        assertEquals("[北京王府井大饭店]", String.valueOf(((SelectList) tabs().findById("myhistory").owner).items));
        focus(tabs(), "myhistory");
        fire();
        await("the hotel again", () -> mode() == 3);
        assertEquals("北京王府井大饭店", field(app.currentScreen, "title"));
    }

    /** The search form's rules: one to four guests a room, and dates of digits (nothing is sent). */
    @Test
    public void hotelSearchRule() throws Exception {
        searchHotels("北京", "", "5");
        await("the rule", () -> "每个房间最多入住4人，\r\n请检查入住人数。".equals(shown()));
        for (String[] c : new String[][] {{"", null, "入住人数应大于房间数，\r\n每个房间至少入住1人。"}, {"1", "2008-0a-24", AppResources.dateFormatErrorMsg}}) {
            dismiss();
            focus(tabs(), "search1");
            fire();
            await("the search form", () -> current() instanceof HotelSearchForm);
            type("输入城市*：", "北京");
            if (c[1] != null) {
                type("入住日期:(例2008-07-24)", c[1]);
            }
            type("入住人数：", c[0]);
            command("确认");
            await("the rule", () -> c[2].equals(shown()));
        }
        assertTrue(!server.requests.toString().contains("hotel.html"));
    }
}
