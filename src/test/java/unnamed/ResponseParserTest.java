/*
 * Checks ResponseParser against compact XML, given as strings or UTF-8 byte streams, covering list
 * pages, result envelopes, train timetables, flights, weather, users, transfer routes and
 * length-framed notes. Each test builds its input inline, calls the matching parse method and then
 * reads the public field that call filled, such as listPage, trainResult, flightResult or
 * weatherResult, so every parse must run before its field is read. Two tests round-trip: the
 * output of serialize or userToXml is parsed again and compared with the original, so writer and
 * reader must agree on the exact shape. The last tests pin the rules the parsers share: whitespace
 * between tags, CDATA kept verbatim, HTML error pages refused, and byte-counted packet framing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

/**
 * ResponseParser fed the compact XML the stand-in server sends (no whitespace between tags), one test per
 * parser family, then the rules the parsers rest on.
 */
public class ResponseParserTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own parser and
     * sees no fields left filled by another test.
     */
    private final ResponseParser parser = new ResponseParser();

    /**
     * Encodes as UTF-8 explicitly rather than with the platform default, so Chinese text becomes
     * multi-byte sequences; the note framing test counts those bytes.
     */
    private static InputStream in(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    /** A list page (TravelServer.listXml's shape) fills listPage, and serialize writes the same XML back. */
    @Test
    public void listPageParsesAndSerializesBack() throws Exception {
        // No whitespace between tags, so the serialize output below can be compared with this
        // exact string.
        String xml = "<list page=\"2\" totalpage=\"5\">"
                + "<item><title><![CDATA[故宫]]></title><id>101</id><basic><![CDATA[北京市东城区]]></basic>"
                + "<extend><![CDATA[/3g20/place/101.html]]></extend></item>"
                + "<item><title><![CDATA[长城]]></title><id>102</id><basic><![CDATA[延庆区]]></basic>"
                + "<extend><![CDATA[/3g20/place/102.html]]></extend></item></list>";
        assertTrue(parser.parse(xml));
        ContactList page = parser.listPage;
        // The page attribute is read into selectedIndex and totalpage into maxItems.
        assertEquals(2, page.selectedIndex);
        assertEquals(5, page.maxItems);
        assertEquals(2, page.size());
        ListItem first = page.getContact(0);
        // The CDATA wrapper is stripped, leaving only the bare text in the field.
        assertEquals("故宫", first.title);
        assertEquals("101", first.id);
        assertEquals("北京市东城区", first.basic);
        assertEquals("/3g20/place/101.html", first.extend);

        // What the record stores keep ("newshistory", "tourfav", ...) is read back by parseListPage(InputStream).
        String stored = parser.serialize(page);
        // Exact equality requires serialize to write the same attribute order and CDATA wrapping,
        // and nothing between the tags.
        assertEquals(xml, stored);
        // Parsing again through the InputStream overload checks that it fills listPage like the
        // String entry point, and the second item's basic shows that items after the first
        // survive.
        assertTrue(parser.parseListPage(in(stored)));
        assertEquals(2, parser.listPage.size());
        assertEquals("延庆区", parser.listPage.getContact(1).basic);
    }

    /** The result envelope: error="0" is success, anything else a refusal; the message comes out either way. */
    @Test
    public void resultGivesOkOrRefusalWithTheMessage() throws Exception {
        // The String overload returns true for error="0".
        assertTrue(parser.parseResult("<result error=\"0\"><msg>收藏成功</msg></result>"));
        assertEquals("收藏成功", parser.resultMessage);

        // The message is stored even when the result is false, so a caller can still show the
        // refusal text.
        assertFalse(parser.parseResult(in("<result error=\"1\"><msg>密码错误</msg></result>")));
        assertEquals("密码错误", parser.resultMessage);
    }

    /** A train's timetable: the traindetail attributes and one Entry per station. */
    @Test
    public void trainDetailFillsTheTrainAndItsStops() throws Exception {
        // Attribute names differ from the field names: go-off maps to departTime, come-in to
        // arriveTime, runtime to duration, and price1 to price4 to hardSeat, softSeat, hardSleeper
        // and softSleeper.
        String xml = "<traindetail name=\"T109\" from=\"北京\" to=\"上海\" go-off=\"20:00\" come-in=\"08:00\" type=\"特快\""
                + " distance=\"1463\" price1=\"179\" price2=\"281\" price3=\"305\" price4=\"476\" runtime=\"12:00\">"
                + "<station name=\"北京\" arrive=\"20:00\" leave=\"20:00\"/>"
                + "<station name=\"济南\" arrive=\"01:30\" runtime=\"5:30\" miles=\"495\" price4=\"198\"/></traindetail>";
        // trainResult holds one TrainDetail for each traindetail element, so this input gives a
        // single train.
        assertTrue(parser.parseTrainDetail(xml));
        assertEquals(1, parser.trainResult.size());
        TrainDetail train = parser.trainResult.get(0);
        assertEquals("T109", train.trainNo);
        assertEquals("北京", train.startStation);
        assertEquals("上海", train.endStation);
        assertEquals("20:00", train.departTime);
        assertEquals("08:00", train.arriveTime);
        assertEquals("特快", train.trainType);
        assertEquals("1463", train.distance);
        assertEquals("12:00", train.duration);
        assertEquals("179", train.hardSeat);
        assertEquals("281", train.softSeat);
        assertEquals("305", train.hardSleeper);
        assertEquals("476", train.softSleeper);
        assertEquals(2, train.stops.size());
        // Stations become Entry objects in document order. Only the second station has runtime,
        // miles and price4, which land in duration, distance and softSleeper.
        Entry jinan = train.stops.get(1);
        assertEquals("济南", jinan.station);
        assertEquals("01:30", jinan.arriveTime);
        assertEquals("5:30", jinan.duration);
        assertEquals("495", jinan.distance);
        assertEquals("198", jinan.softSleeper);
    }

    /** Station-to-station trains and the trains calling at a station, each train element one row. */
    @Test
    public void stationToStationAndStationTrains() throws Exception {
        // Inside station2station, go-off and come-in hold station names, while start and end hold
        // the times. In traindetail, go-off and come-in are times.
        assertTrue(parser.parseTrainTransfer("<station2station><train name=\"D301\" from=\"北京\" to=\"上海\""
                + " go-off=\"北京南\" come-in=\"上海虹桥\" type=\"动车\" start=\"21:20\" end=\"07:11\" runtime=\"9:51\""
                + " price4=\"730\"/></station2station>"));
        assertEquals(1, parser.trainTransferResult.size());
        TrainTransfer t = parser.trainTransferResult.get(0);
        assertEquals("D301", t.trainNo);
        assertEquals("北京", t.startStation);
        assertEquals("上海", t.endStation);
        assertEquals("北京南", t.departStation);
        assertEquals("上海虹桥", t.arriveStation);
        assertEquals("21:20", t.departTime);
        assertEquals("07:11", t.arriveTime);
        assertEquals("9:51", t.duration);
        assertEquals("动车", t.trainType);
        assertEquals("730", t.softSleeper);

        // The second train has only name and end, which shows that a train element with missing
        // attributes still adds a row.
        assertTrue(parser.parseStationList("<station><train name=\"K21\" arrive=\"10:00\" leave=\"10:08\""
                + " start=\"北京西\" end=\"广州\" type=\"快速\"/><train name=\"Z1\" end=\"长沙\"/></station>"));
        assertEquals(2, parser.stationResult.size());
        TextRecord k21 = parser.stationResult.getStation(0);
        assertEquals("K21", k21.trainNo);
        assertEquals("10:00", k21.arriveTime);
        assertEquals("广州", k21.endStation);
        assertEquals("快速", k21.trainType);
        assertEquals("长沙", parser.stationResult.getStation(1).endStation);
    }

    /** Flights: the list's cities, each flight's attributes, its extend text, and the price list. */
    @Test
    public void flightListFillsFlightsExtendAndPriceList() throws Exception {
        // The flightlist's from and to land in the MenuModel's name and caption, and the pricelist
        // text goes to footer unsplit.
        String xml = "<flightlist from=\"北京\" to=\"上海\" price=\"500\" date=\"2024-05-01\">"
                + "<flight airways=\"中国国际航空\" airline=\"CA1501\" model=\"777\" schedule=\"1234567\" from=\"首都机场\""
                + " to=\"虹桥机场\" start=\"08:00\" end=\"10:10\" price=\"1130\" tax=\"50\" fromCity=\"北京\" toCity=\"上海\""
                + " date=\"2024-05-01\"><extend>经停济南</extend></flight>"
                + "<flight airline=\"MU5102\" to=\"浦东机场\"/>"
                + "<pricelist>05-01 500|05-02 620</pricelist></flightlist>";
        assertTrue(parser.parseFlightList(in(xml)));
        MenuModel flights = parser.flightResult;
        assertEquals("北京", flights.name);
        assertEquals("上海", flights.caption);
        assertEquals("05-01 500|05-02 620", flights.footer);
        assertEquals(2, flights.getItemCount());
        Choice ca = flights.getItem(0);
        assertEquals("CA1501", ca.flightNo);
        assertEquals("中国国际航空", ca.airline);
        assertEquals("777", ca.aircraft);
        assertEquals("首都机场", ca.departAirport);
        assertEquals("虹桥机场", ca.arriveAirport);
        assertEquals("08:00", ca.departTime);
        assertEquals("10:10", ca.arriveTime);
        assertEquals("1130", ca.price);
        assertEquals("北京", ca.fromCity);
        assertEquals("上海", ca.toCity);
        assertEquals("经停济南", ca.content);
        // The second flight is self-closing with no extend child, so its content stays null rather
        // than taking the previous flight's text.
        Choice mu = flights.getItem(1);
        assertEquals("MU5102", mu.flightNo);
        assertEquals("浦东机场", mu.arriveAirport);
        assertNull(mu.content);
    }

    /** Weather: header, current conditions, the four day slots; "N/A" gives "--", icon "-" gives -1. */
    @Test
    public void weatherFillsHeaderSettingsAndFourSlots() throws Exception {
        // Where a value is "N/A", the parser stores "--" instead.
        StringBuilder xml = new StringBuilder("<xml><weather><loc dnam=\"北京\" id=\"CHXX0008\" tm=\"08:00\""
                + " sunr=\"05:10\" suns=\"19:20\"/><cc lsup=\"2024-05-01 08:00\" tmp=\"20\" t=\"晴\" icon=\"32\""
                + " bar=\"1012\" wind=\"北风3级\" hmid=\"40\" vis=\"N/A\" uv=\"3\"/><dayf lsup=\"2024-05-01 07:00\">"
                + "<day d=\"0\" t=\"星期三\" dt=\"5月1日\" hi=\"N/A\" low=\"12\" sunr=\"05:10\" suns=\"19:20\">"
                + "<dpart icon=\"-\" t=\"N/A\" wind=\"北风3级\" bt=\"\" ppcp=\"10\" hmid=\"30\"/>"
                + "<npart icon=\"31\" t=\"晴\" wind=\"微风\" bt=\"\" ppcp=\"0\" hmid=\"N/A\"/></day>");
        // Days 1 to 3 take their values from d. For d = 2, hi is "22", the dpart icon is "2", the
        // npart icon is "12" and the npart hmid is "62", which the checks below expect as "62%".
        for (int d = 1; d < 4; d++) {
            xml.append("<day d=\"" + d + "\" t=\"D" + d + "\" dt=\"5月" + (d + 1) + "日\" hi=\"2" + d + "\" low=\"1" + d
                    + "\"><dpart icon=\"" + d + "\" t=\"多云\" wind=\"东风\" ppcp=\"2" + d + "\" hmid=\"5" + d + "\"/>"
                    + "<npart icon=\"1" + d + "\" t=\"阴\" wind=\"南风\" ppcp=\"3" + d + "\" hmid=\"6" + d + "\"/></day>");
        }
        xml.append("</dayf></weather></xml>");
        assertTrue(parser.parseWeather(in(xml.toString())));
        assertEquals(1, parser.weatherResult.size());
        UserProfile city = parser.weatherResult.getItem(0);
        assertEquals("北京", city.header.title);
        assertEquals("CHXX0008", city.header.subtitle);
        // city.name comes from the dayf element's lsup, not from cc's.
        assertEquals("2024-05-01 07:00", city.name);

        Settings now = city.settings;
        assertEquals("2024-05-01 08:00", now.date);
        assertEquals("20", now.temperature);
        assertEquals("晴", now.text);
        assertEquals(32, now.icon);
        assertEquals("北风3级", now.wind);
        // A percent sign is added to humidity and precipitation values, so hmid="40" gives "40%".
        // "N/A" gives "--" with no percent sign.
        assertEquals("40%", now.humidity);
        assertEquals("--", now.visibility);
        assertEquals("3", now.uv);

        Slot today = city.slots[0];
        assertEquals("星期三", today.dayName);
        assertEquals("5月1日", today.date);
        assertEquals("--", today.highTemp);
        assertEquals("12", today.lowTemp);
        // The non-numeric icon "-" is stored as -1, while numeric icons such as "31" are parsed to
        // ints.
        assertEquals(-1, today.dayIcon);
        assertEquals("--", today.dayWeather);
        assertEquals("10%", today.dayPrecip);
        assertEquals("30%", today.dayHumidity);
        assertEquals(31, today.nightIcon);
        assertEquals("晴", today.nightText);
        assertEquals("0%", today.nightPrecip);
        assertEquals("--", today.nightHumidity);
        // Each slot's index is the day's d attribute, so slots[d] holds the day generated with
        // that d.
        for (int d = 1; d < 4; d++) {
            Slot s = city.slots[d];
            assertEquals("D" + d, s.dayName);
            assertEquals("2" + d, s.highTemp);
            assertEquals(d, s.dayIcon);
            assertEquals(10 + d, s.nightIcon);
            assertEquals("6" + d + "%", s.nightHumidity);
        }
    }

    /** The user as Users.xml sends it inside a result; userToXml writes it back in the shape parseUser reads. */
    @Test
    public void userParsesAndWritesBack() throws Exception {
        // The user element sits inside msg. parseResult keeps the inner markup as resultMessage,
        // which parseUser then reads.
        assertTrue(parser.parseResult("<result error=\"0\"><msg><user><username>zhang</username><password>secret"
                + "</password><lianghao>88888</lianghao><nickname>小张</nickname><gender>男</gender><city>北京</city>"
                + "<email>z@example.com</email><mobile>13800000000</mobile><avatar>a1.png</avatar><note>你好</note>"
                + "<score>12</score><birthday>1980-01-01</birthday><regdate>2024-05-01</regdate><id>1001</id>"
                + "<level>2</level><faith>3</faith><complete>1</complete></user></msg></result>"));
        UserInfo u = parser.parseUser(parser.resultMessage);
        assertNotNull(u);
        assertEquals("zhang", u.username);
        assertEquals("secret", u.password);
        assertEquals("88888", u.lianghao);
        assertEquals("小张", u.nickname);
        assertEquals("北京", u.city);
        assertEquals("z@example.com", u.email);
        assertEquals("13800000000", u.mobile);
        assertEquals("你好", u.note);
        assertEquals("2024-05-01", u.regDate);
        assertEquals("1001", u.id);
        assertEquals("2", u.level);
        assertEquals("1", u.complete);

        // The record "user" and the setUserInfo POST body: the same fields come back, level/faith/complete too.
        String xml = ResponseParser.userToXml(u);
        // userToXml output is fed back to parseUser, the same path the stored user record and the
        // POST body take.
        UserInfo back = parser.parseUser(xml);
        // Comparing serialized forms checks every field at once, including faith, which the first
        // parse never asserted.
        assertEquals(xml, ResponseParser.userToXml(back));
        assertEquals("小张", back.nickname);
        assertEquals("1001", back.id);
        assertEquals("2", back.level);
        assertEquals("3", back.faith);
        // An envelope holding no user element gives null, not an empty UserInfo.
        assertNull(parser.parseUser("<result error=\"1\"><msg>x</msg></result>"));
    }

    /** Whitespace-only text between tags is not text: the flat state machines keep their fields and numbers. */
    @Test
    public void whitespaceBetweenTagsDoesNotCorruptFields() throws Exception {
        // Newlines and indentation between tags must not be appended to the neighbouring fields.
        UserInfo u = parser.parseUser("<user>\n  <username>zhang</username>\n  <complete>1</complete>\n</user>\n");
        assertEquals("zhang", u.username);
        assertEquals("1", u.complete);

        // In s2slist, needtrans="1" sets expanded, start goes to title and end to hint. Within
        // each item, lines1 becomes name, and count1 and count2 become the ints nameStart and
        // valueStart.
        assertTrue(parser.parseTransferSearch(in("<s2slist needtrans=\"1\" start=\"西单\" end=\"国贸\">\n"
                + "  <item>\n    <lines1>4号线</lines1>\n    <count1>3</count1>\n"
                + "    <lines2>1号线</lines2>\n    <count2>5</count2>\n    <transstation>西单</transstation>\n"
                + "  </item>\n</s2slist>\n")));
        ItemGroup route = parser.transferSearchResult;
        assertTrue(route.expanded);
        assertEquals("西单", route.title);
        assertEquals("国贸", route.hint);
        TagAttribute leg = route.getItem(0);
        assertEquals("4号线", leg.name);
        assertEquals(3, leg.nameStart);
        assertEquals(5, leg.valueStart);
    }

    /** CDATA in a list item comes out verbatim: markup stays text (the train search carries a traindetail so). */
    @Test
    public void cdataInListItemsIsKeptAsText() throws Exception {
        // This payload holds a full element, a bare ampersand and an unclosed tag, all legal
        // inside CDATA, and none of it may be parsed as structure.
        String inner = "<traindetail name=\"T109\" from=\"北京\"><station name=\"济南\"/></traindetail> & <b>";
        assertTrue(parser.parse("<list page=\"1\" totalpage=\"1\"><item><title><![CDATA[train]]></title><id>1</id>"
                + "<basic><![CDATA[" + inner + "]]></basic><extend><![CDATA[]]></extend></item></list>"));
        assertEquals(1, parser.listPage.size());
        assertEquals("train", parser.listPage.getContact(0).title);
        assertEquals(inner, parser.listPage.getContact(0).basic);
    }

    /** An HTML error page (proxy or server error) is refused, not taken for data. */
    @Test
    public void htmlErrorPageReturnsFalse() throws Exception {
        // The same HTML body goes to three parsers through both stream and string entry points,
        // and each must return false.
        String html = "<html><head><title>502 Bad Gateway</title></head><body><h1>502</h1></body></html>";
        assertFalse(parser.parseFlightList(in(html)));
        // After a refusal, flightResult is still present and empty, so its count can be read
        // without a null check.
        assertEquals(0, parser.flightResult.getItemCount());
        assertFalse(parser.parseStationList(html));
        assertFalse(parser.parseNoteList(in(html)));
    }

    /** parseNote reads one packet: 3 type bytes, the UTF-8 byte length in 16 digits, then the note. */
    @Test
    public void noteIsReadFromItsLengthFramedPacket() throws Exception {
        // The &amp; entity in the detail attribute must come out decoded as a plain ampersand.
        String note = "<note id=\"42\" title=\"游记：西湖\" detail=\"断桥&amp;苏堤\"/>";
        byte[] body = note.getBytes("UTF-8");
        // The length counts UTF-8 bytes, not characters, and leading zeros pad it to 16 digits.
        String len = String.valueOf(body.length);
        while (len.length() < 16) {
            len = "0" + len;
        }
        // The multi-byte characters make the byte length exceed the character count, so this test
        // fails if the parser counts characters.
        assertTrue(body.length > note.length());
        // The packet is the three type characters, then the padded length, then the note. The
        // extra text after the note must be left unread, which holds only if the parser stops at
        // exactly that many bytes.
        assertTrue(parser.parseNote(in("xml" + len + note + "trailing bytes of the next packet")));
        assertEquals("42", parser.note.id);
        assertEquals("游记：西湖", parser.note.title);
        assertEquals("断桥&苏堤", parser.note.detail);

        // A length field that is not digits makes parseNote return false.
        assertFalse(parser.parseNote(in("xml  not a length  " + note)));
    }
}
