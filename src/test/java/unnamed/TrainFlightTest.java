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

    /** Train by number: the form's number goes to the server; its reply is the train's row, then its stops. */
    @Test
    public void searchesATrainByNumberAndShowsItsStops() throws Exception {
        openTrains(0);
        fire();
        await("the train number form", () -> current() instanceof TrainNumberForm);
        type("输入车次：", "T109");
        command("确认");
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
        openTrains(0);
        fire();
        await("the train number form", () -> current() instanceof TrainNumberForm);
        type("输入车次：", "Z9999");
        command("确认");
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

    /** Flight search: the cities and date typed go to the server; its flights fill the table; a row opens its ticket. */
    @Test
    public void searchesFlightsAndOpensATicket() throws Exception {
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
