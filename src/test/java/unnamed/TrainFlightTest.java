package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The train timetable (screen 8) and the flight booking (screen 7) against the stand-in server. */
public class TrainFlightTest extends AppHarness {

    /** Column col of every data row of a table. */
    static Vector column(Object table, int col) throws Exception {
        Vector rows = (Vector) field(table, "cells"), out = new Vector();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            out.addElement(((Vector) rows.elementAt(i)).elementAt(col));
        }
        return out;
    }

    static int trainMode() throws Exception {
        return ((Integer) field(app.currentScreen, "mode")).intValue();
    }

    /** The train screen's home page, focus on the first entry of the tab (tab index page). */
    static void openTrains(int page) throws Exception {
        startAtHome();
        app.navigate(app.mainController, 8, 0, null);
        await("the train screen", () -> app.currentScreen instanceof TrainScreen);
        for (int i = 0; i < page; i++) {
            key(54);
        }
        key(56);
    }

    /** 按车次查询: the number typed into the form is sent. */
    static void searchTrain(String number) throws Exception {
        openTrains(0);
        fire();
        await("the train number form", () -> current() instanceof TrainNumberForm);
        type("输入车次：", number);
        command("确认");
    }

    /** Train by number: the form's number goes to the server; its reply is the train's row, then its stops. */
    @Test
    public void searchesATrainByNumberAndShowsItsStops() throws Exception {
        searchTrain("T109");
        await("the train detail", () -> trainMode() == 11);
        assertTrue(server.requests.toString(),
                server.requests.contains("/3g20/common/search.html?product=train&mainType=train&train=T109"));
        Object table = field(app.currentScreen, "resultPanel");
        assertEquals("[T109]", column(table, 0).toString());
        assertEquals("[北京]", column(table, 1).toString());
        assertEquals("[上海]", column(table, 2).toString());
        assertEquals("[20:05]", column(table, 3).toString());
        assertEquals("[15:44]", column(table, 7).toString());
        fire();
        await("the stops", () -> trainMode() == 4);
        assertEquals("[北京, 天津西, 济南, 徐州, 南京, 上海]", column(table, 1).toString());
        assertEquals("[-, 21:38, 01:15, 04:53, 08:01, 11:49]", column(table, 2).toString());
    }

    /** Station to station: both stations go to the server; the trains between them fill the table. */
    @Test
    public void searchesTheTrainsFromStationToStation() throws Exception {
        openTrains(0);
        key(56);
        fire();
        await("the route form", () -> current() instanceof RouteQueryForm);
        type("输入起始车站名：", "北京");
        type("输入目的车站名：", "济南");
        command("确认");
        await("the trains between the stations", () -> trainMode() == 2);
        assertTrue(server.requests.toString(), server.requests.contains(
                "/3g20/common/search.html?product=train&mainType=s2s&from=%e5%8c%97%e4%ba%ac&to=%e6%b5%8e%e5%8d%97"));
        Object table = field(app.currentScreen, "resultPanel");
        assertEquals("[G101, T109]", column(table, 0).toString());
        assertEquals("[北京南, 北京]", column(table, 4).toString());
        assertEquals("[08:32, 01:15]", column(table, 7).toString());
        assertEquals("[185, 93]", column(table, 10).toString());
    }

    /** Trains through a station: the station's trains with their times there. */
    @Test
    public void listsTheTrainsThroughAStation() throws Exception {
        openTrains(0);
        key(56);
        key(56);
        fire();
        await("the station form", () -> current() instanceof StationNameForm);
        type("输入车站：", "南京");
        command("确认");
        await("the trains through the station", () -> trainMode() == 3);
        Object table = field(app.currentScreen, "resultPanel");
        assertEquals("[G101, D321, T109]", column(table, 0).toString());
        assertEquals("[10:50, 03:40, 08:01]", column(table, 3).toString());
        assertEquals("[北京南, 北京南, 北京]", column(table, 1).toString());
    }

    /** A train number the server doesn't know: its empty answer is shown as "no result", the home page stays. */
    @Test
    public void showsNoResultForAnUnknownTrain() throws Exception {
        searchTrain("Z9999");
        await("the answer", () -> AppResources.noResultMsg.equals(shown()));
        assertEquals(0, trainMode());
    }

    /** Ticket search: without the departure station the form sends nothing; with it the posts found are listed, a row opens its post. */
    @Test
    public void searchesTicketsOnlyWithADepartureStation() throws Exception {
        openTrains(1);
        fire();
        await("the ticket search form", () -> current() instanceof TrainSearchForm);
        type("* 到站：", "上海");
        command("确认");
        Thread.sleep(300);
        assertTrue(current() instanceof TrainSearchForm);
        type("* 发站：", "北京");
        choose("日期范围", 4);
        command("确认");
        await("the tickets found", () -> trainMode() == 5);
        String sent = server.requests.get(server.requests.size() - 1);
        assertTrue(sent, sent.startsWith("/3g20/common/search.html?product=train&mainType=ticket&from=%e5%8c%97%e4%ba%ac&to=%e4%b8%8a%e6%b5%b7"));
        ContactList found = (ContactList) field(app.currentScreen, "exchangeTickets");
        assertEquals(1, found.size());
        assertTrue(found.getContact(0).title, found.getContact(0).title.startsWith("转让 T109 北京-上海"));
        fire();
        await("the ticket", () -> trainMode() == 6);
        String detail = (String) field(field(app.currentScreen, "textView"), "url");
        assertTrue(detail, detail.indexOf("电话：13912345678") > 0 && detail.indexOf("说明：下铺") > 0);
    }

    /** Publishing a ticket for sale: the server keeps it, and the user's own posts (我的 tab) then list it. */
    @Test
    public void publishesATicketForSale() throws Exception {
        openTrains(1);
        key(56);
        fire();
        await("the transfer form", () -> current() instanceof TicketTransferForm);
        fillTicket("2");
        command("确认");
        await("the answer", () -> AppResources.publishSuccessMsg.equals(shown()));
        String sent = server.requests.get(server.requests.size() - 1);
        assertTrue(sent, sent.startsWith("/3g20/train/publish_ticket2.html?tid=Z38&start=%e5%8c%97%e4%ba%ac&dest=%e5%b9%bf%e5%b7%9e&tnum=2"));
        await("the message closing", () -> shown() == null);
        key(50);
        key(50);
        key(54);
        key(56);
        fire();
        await("my posts", () -> trainMode() == 22);
        assertTrue(server.requests.toString(), server.requests.contains(
                "/3g20/common/getorder.html?user=tester01&product=trainticket&type=1&page=1"));
        ContactList mine = (ContactList) field(app.currentScreen, "ticketResults");
        assertEquals(1, mine.size());
        assertTrue(mine.getContact(0).title, mine.getContact(0).title.startsWith("转让 Z38 北京-广州"));
    }

    /** The server refuses a post of no tickets; its reason is shown. */
    @Test
    public void showsTheServersRefusalOfAPost() throws Exception {
        openTrains(1);
        key(56);
        fire();
        await("the transfer form", () -> current() instanceof TicketTransferForm);
        fillTicket("0");
        command("确认");
        await("the refusal", () -> "票数至少为1张".equals(shown()));
    }

    static void fillTicket(String count) {
        type("车次：", "Z38");
        type("* 发站：", "北京");
        type("* 到站：", "广州");
        type("* 票数：", count);
        type("* 联系方法：", "13800138000");
        type("价格：", "300");
    }

    /** Closes the message shown. */
    static void dismiss() throws Exception {
        leftSoftKey();
        await("the message closed", () -> shown() == null);
    }

    /** Opens the entry of the 我的 tab at that row (0 我发布的转让车票 .. 3 我收藏的火车票) from the train screen's home page. */
    static void openMine(int row) throws Exception {
        await("the home page", () -> trainMode() == 0 && shown() == null);
        key(50);
        key(50);
        while (((GameScreen) field(app.currentScreen, "tabBar")).pageIndex < 2) {
            key(54);
        }
        for (int i = 0; i <= row; i++) {
            key(56);
        }
        fire();
    }

    /** 添加收藏 keeps the train (a second time is refused); 我收藏的列车 lists it, its row reopens the train, back from its stops lists it again, 删除该项 removes it. */
    @Test
    public void keepsAFavouriteTrain() throws Exception {
        searchTrain("T109");
        await("the train detail", () -> trainMode() == 11);
        menu("添加收藏");
        await("the confirmation", () -> "收藏成功".equals(shown()));
        dismiss();
        menu("添加收藏");
        await("the refusal", () -> "该列车已在您的收藏中".equals(shown()));
        dismiss();
        rightSoftKey();
        openMine(2);
        await("my trains", () -> trainMode() == 24);
        ContactList mine = (ContactList) field(app.currentScreen, "ticketResults");
        assertEquals("T109", mine.getContact(0).title);
        server.requests.clear();
        fire();
        await("the train reopened", () -> trainMode() == 11);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/common/search.html?product=train&mainType=train&train=T109"));
        fire();
        await("its stops", () -> trainMode() == 4);
        rightSoftKey();
        await("the train again", () -> trainMode() == 11);
        rightSoftKey();
        await("my trains", () -> trainMode() == 24);
        assertEquals("[(1) T109]", rows().toString());
        menu("删除该项");
        await("the answer", () -> "删除成功".equals(shown()));
        assertEquals(0, mine.size());
    }

    /** Moves the focus of the detail view (textView) to the link of that kind and follows it. */
    static void follow(String link) throws Exception {
        BrowserView view = (BrowserView) field(app.currentScreen, "textView");
        for (int i = 0; i < 30; i++) {
            if (view.getSelectedItem() != null && link.equals(view.getSelectedItem().arrival)) {
                fire();
                return;
            }
            key(56);
        }
        throw new AssertionError("no link " + link);
    }

    /** A post's 收藏 link keeps it; 我收藏的火车票 lists it, its row reopens the post from the server, 删除所有 empties the list. */
    @Test
    public void keepsAFavouriteTicket() throws Exception {
        openTrains(1);
        fire();
        await("the ticket search form", () -> current() instanceof TrainSearchForm);
        type("* 发站：", "北京");
        type("* 到站：", "上海");
        choose("日期范围", 4);
        command("确认");
        await("the tickets found", () -> trainMode() == 5);
        fire();
        await("the ticket", () -> trainMode() == 6);
        follow("fav");
        await("the confirmation", () -> "收藏成功".equals(shown()));
        dismiss();
        rightSoftKey();
        rightSoftKey();
        openMine(3);
        await("my tickets", () -> trainMode() == 25);
        ContactList mine = (ContactList) field(app.currentScreen, "ticketResults");
        assertTrue(mine.getContact(0).title, mine.getContact(0).title.startsWith("转让 T109 北京-上海"));
        fire();
        await("the ticket reopened", () -> trainMode() == 6);
        String detail = (String) field(field(app.currentScreen, "textView"), "url");
        assertTrue(detail, detail.indexOf("电话：13912345678") > 0);
        rightSoftKey();
        await("my tickets", () -> trainMode() == 25);
        menu("删除所有");
        await("the answer", () -> "收藏已清空".equals(shown()));
        assertEquals(0, mine.size());
    }

    /** 删除该项 and 删除所有 on my posts take them from the server: my posts then lists none. */
    @Test
    public void deletesMyPosts() throws Exception {
        openTrains(1);
        key(56);
        for (int i = 0; i < 2; i++) {
            fire();
            await("the transfer form", () -> current() instanceof TicketTransferForm);
            fillTicket("2");
            command("确认");
            await("the answer", () -> AppResources.publishSuccessMsg.equals(shown()));
            dismiss();
        }
        openMine(0);
        await("my posts", () -> trainMode() == 22);
        ContactList mine = (ContactList) field(app.currentScreen, "ticketResults");
        assertEquals(2, mine.size());
        menu("删除该项");
        await("the answer", () -> "删除成功".equals(shown()));
        assertEquals(1, mine.size());
        dismiss();
        menu("删除所有");
        await("the answer", () -> "已删除全部车票信息".equals(shown()));
        dismiss();
        rightSoftKey();
        openMine(0);
        await("no posts", () -> AppResources.noResultMsg.equals(shown()));
        assertEquals(0, trainMode());
    }

    /** Searches the flights from 北京 to 上海 on 2027-01-04 through the flight screen's search tab. */
    static void searchFlights() throws Exception {
        startAtHome();
        app.navigate(app.mainController, 7, 0, null);
        await("the flight screen", () -> app.currentScreen instanceof FlightScreen);
        key(56);
        flightField(3, "北京");
        flightField(5, "上海");
        flightField(7, "2027-01-04");
        flightRow(8);
        fire();
        await("the flights", () -> ((Integer) field(app.currentScreen, "state")).intValue() == 3);
    }

    /** Flight search: the cities and date typed go to the server; its flights fill the table; a row opens its ticket. */
    @Test
    public void searchesFlightsAndOpensATicket() throws Exception {
        searchFlights();
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/common/search.html?product=flight&mainType=flightticket"
                + "&from=%e5%8c%97%e4%ba%ac&to=%e4%b8%8a%e6%b5%b7&startdate=2027-01-04&type=0"));
        Object table = field(app.currentScreen, "tableView");
        assertEquals("[CA1501, MU5102, HU7603]", column(table, 1).toString());
        assertEquals("[1130, 1010, 840]", column(table, 0).toString());
        key(56);
        fire();
        await("the ticket", () -> ((Integer) field(app.currentScreen, "state")).intValue() == 5);
        String detail = (String) field(field(app.currentScreen, "detailView"), "url");
        assertTrue(detail, detail.indexOf("MU5102") > 0 && detail.indexOf("虹桥机场T2") > 0 && detail.indexOf("收取票价10%手续费") > 0);
    }

    /** 添加收藏 on two fares keeps them; 个人数据's first row lists them, 删除该项 takes one, 删除所有 the rest. */
    @Test
    public void keepsFavouriteFlights() throws Exception {
        saveTwoFlightsAndOpenMine();
        ContactList mine = (ContactList) field(app.currentScreen, "favorites");
        assertEquals("1130 北京-上海 CA1501", mine.getContact(0).title);
        assertEquals("1010 北京-上海 MU5102", mine.getContact(1).title);
        menu("删除该项");
        await("the answer", () -> "删除成功".equals(shown()));
        assertEquals("1010 北京-上海 MU5102", mine.getContact(0).title);
        dismiss();
        menu("删除所有");
        await("the answer", () -> "收藏已清空".equals(shown()));
        assertEquals(0, mine.size());
    }

    /** 我收藏的机票 打开 searches the saved flight by its number; its row opens its ticket; back returns to the list. */
    @Test
    public void opensASavedFlight() throws Exception {
        saveTwoFlightsAndOpenMine();
        key(56);
        fire();
        await("the saved flight", () -> intField(app.currentScreen, "state") == 3);
        assertTrue(server.requests.toString(), server.requests.contains(
                "/3g20/common/search.html?product=flight&mainType=flightticket&flight=MU5102"));
        assertEquals("[MU5102]", column(field(app.currentScreen, "tableView"), 1).toString());
        fire();
        await("the ticket", () -> intField(app.currentScreen, "state") == 5);
        assertTrue(((String) field(field(app.currentScreen, "detailView"), "url")).contains("MU5102"));
        rightSoftKey();
        rightSoftKey();
        await("my flights", () -> intField(app.currentScreen, "state") == 9);
    }

    static void saveTwoFlightsAndOpenMine() throws Exception {
        searchFlights();
        menu("添加收藏");
        await("the confirmation", () -> "收藏成功".equals(shown()));
        dismiss();
        key(56);
        menu("添加收藏");
        await("the confirmation", () -> "收藏成功".equals(shown()));
        dismiss();
        rightSoftKey();
        for (int i = 0; i < 12 && intField(app.currentScreen, "viewId") == 999; i++) {
            key(50);
        }
        key(54);
        key(56);
        fire();
        await("my flights", () -> intField(app.currentScreen, "state") == 9);
    }

    static void flightRow(int row) throws Exception {
        for (int i = 0; i < 12 && ((MenuView) field(app.currentScreen, "menuView")).selectedIndex != row; i++) {
            key(56);
        }
        assertEquals(row, ((MenuView) field(app.currentScreen, "menuView")).selectedIndex);
    }

    static void flightField(int row, String text) throws Exception {
        flightRow(row);
        fire();
        await("the form", () -> current() instanceof EditForm);
        type(((javax.microedition.lcdui.Form) current()).get(0).getLabel(), text);
        command("确认");
        await("the flight screen", () -> current() == app.canvas);
    }
}
