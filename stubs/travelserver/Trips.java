/*
 * Part of the travel-server stand-in (see TravelServer): the bus lines of a city (line search, station to
 * station with one transfer, lines through a station; data/buslines.txt), the tour lines and travel agencies
 * (search, detail pages, favourites, line orders; data/lines.txt, data/agencies.txt) and the hotels (search
 * with the price of every night, hotel page, booking; data/hotels.txt, data/rooms.txt), plus the "line" and
 * "hotel" products of update_hot. Line/agency favourites go to the user's net favourites (TravelServer.favorites),
 * line orders and hotel bookings to the order list (Content.addOrder), and what was booked is kept in memory,
 * so later reads (favourite lists, order lists, the hot lines, the rooms left, the frequent guests) return them.
 *
 * Pages are WML cards; the links on a tour line's card are named after what they do (<detail>, <book>,
 * <fav>, <agency>, <line>, <comment>...), as the app dispatches on the tag name.
 */
package travelserver;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the bus, tour-line, agency, hotel and room tables in register and binds request paths to
 * handlers, which search those tables, record orders and bookings, or pass favourites on to the
 * server, then render WML cards, list XML or slash- and pipe-joined strings. Room rows are cloned
 * on load, so a booking lowers the rooms-left count on these copies. Line-order counts, hotel
 * searches and per-user guests sit in maps read and written under synchronized blocks, and the
 * update_hot products read that same state. A hotel booking goes through only if the posted total
 * equals the sum of the nightly prices times the room count.
 */
final class Trips {
    private static final String SITE = "http://www.tourportal.example/agency/";
    private static final int LINES_PAGE = 5, HOTELS_PAGE = 5, LIST_PAGE = 10;

    /** {province, city, line, start, end, description, stops} */
    private List<String[]> busLines;
    /** {id, category, title, startProvince, startCity, destProvince, destCity, days, price, agency, features, schedule} */
    private List<String[]> lines;
    /** {id, name, province, city, address, phone, intro} */
    private List<String[]> agencies;
    /** {id, city, name, address, phone, star, description} */
    private List<String[]> hotels;
    /** {hotel, name, breakfast, rack, weekday, weekend, rooms left}; rooms left goes down as rooms are booked */
    private final List<String[]> rooms = new ArrayList<String[]>();
    /** line id -> how often it was ordered (the hot lines come most ordered first) */
    private final Map<String, Integer> lineOrders = new LinkedHashMap<String, Integer>();
    /** user -> the guests of the user's hotel bookings, newest last: {name, phone, check-in date, email} */
    private final Map<String, List<String[]>> guests = new LinkedHashMap<String, List<String[]>>();
    /** "city-keyword" of the hotel searches made, with how often */
    private final Map<String, Integer> hotelSearches = new LinkedHashMap<String, Integer>();

    void register(TravelServer s) throws IOException {
        busLines = TravelServer.data("buslines");
        lines = TravelServer.data("lines");
        agencies = TravelServer.data("agencies");
        hotels = TravelServer.data("hotels");
        for (String[] r : TravelServer.data("rooms")) {
            rooms.add(r.clone());
        }

        s.on("/3g/bus/busline1.html", req -> subway(busLinesWhere(req, "line", false)));
        s.on("/3g/bus/busline2.html", req -> subway(busLinesWhere(req, "line", true)));
        s.on("/3g/bus/busstation2.html", req -> subway(busLinesWhere(req, "station", true)));
        s.on("/3g/bus/busstation1.html", req -> String.join("/", stations(req, req.get("station"))));
        s.on("/3g/bus/buss2s1.html", req -> String.join("/", stations(req, req.get("from"))) + "#"
                + String.join("/", stations(req, req.get("to"))));
        s.on("/3g/bus/buss2s2.html", this::routes);

        s.share("/3g20/common/search.html", "product", "line", this::searchLines);
        s.share("/3g20/common/search.html", "product", "agency", this::searchAgencies);
        s.share("/3g20/common/detail.html", "product", "line", req -> {
            String[] l = line(req.get("lineType") + "_" + req.get("objectId"));
            return l == null ? card("行程详情", "该线路不存在") : schedule(l);
        });
        s.share("/3g20/common/detail.html", "product", "agency", req -> {
            String[] a = agency(req.get("objectId"));
            List<String[]> items = new ArrayList<String[]>();
            if (a != null) {
                items.add(new String[] {a[1], SITE + "agency_" + a[0], agencyDetail(a), ""});
            }
            return TravelServer.listXml(1, 1, items);
        });
        for (String product : new String[] {"line", "agency"}) {
            s.share("/3g20/common/addfav.html", "product", product, req -> addFavorite(s, req));
            s.share("/3g20/common/getfavlist.html", "product", product, req -> favoriteList(s, req));
            s.share("/3g20/common/deletefav.html", "product", product, req -> s.deleteFavorite(req, 1, req.get("uri")));
            s.share("/3g20/common/clearfav.html", "product", product, s::clearFavorites);
        }
        s.share("/3g20/common/order.html", "product", "line", req -> orderLine(s, req));

        s.on("/3g20/hotel/hotel.html", req -> req.get("id").isEmpty() ? searchHotels(req) : hotelPage(req.get("id")));
        s.on("/3g20/hotel/hotel_book2.html", req -> bookHotel(s, req));
        // The public address the app gives a hotel (its net favourite's link): the hotel, rooms priced for two weeks.
        for (String[] h : hotels) {
            s.on("/hotel/" + h[0], req -> "<hotellist currentpage=\"1\" totalpage=\"1\">" + hotelXml(h, roomsOf(h[0]), today(),
                    new Date(today().getTime() + 14 * 86400000L)) + "</hotellist>");
        }

        s.hot.product("line", req -> hotLineStores());
        s.hot.product("hotel", req -> hotHotelStores(req.cookie("lvuser")));
    }

    // ---- bus ----

    /** The lines of the request's city whose name (by="line") or one of whose stops (by="station") matches. */
    private List<String[]> busLinesWhere(TravelServer.Request req, String by, boolean exact) {
        String what = req.get(by).trim();
        List<String[]> found = new ArrayList<String[]>();
        for (String[] l : busLines) {
            if (!inCity(l, req) || what.isEmpty()) {
                continue;
            }
            if (by.equals("line") ? (exact ? l[2].equalsIgnoreCase(what) : l[2].toUpperCase().contains(what.toUpperCase()))
                    : stops(l).contains(what)) {
                found.add(l);
            }
        }
        return found;
    }

    private static boolean inCity(String[] line, TravelServer.Request req) {
        return line[1].equals(req.get("city")) && (req.get("province").isEmpty() || line[0].equals(req.get("province")));
    }

    private static List<String> stops(String[] line) {
        return java.util.Arrays.asList(line[6].split("/"));
    }

    /** Lines as ResponseParser.parseSubway reads them. */
    private static String subway(List<String[]> found) {
        StringBuilder b = new StringBuilder("<buslines>");
        for (String[] l : found) {
            b.append("<item><line>").append(esc(l[2])).append("</line><start>").append(esc(l[3])).append("</start><end>")
                    .append(esc(l[4])).append("</end><description>").append(esc(l[5])).append("</description><stations>")
                    .append(esc(l[6])).append("</stations></item>");
        }
        return b.append("</buslines>").toString();
    }

    /** The stops of the city whose name contains the text. */
    private List<String> stations(TravelServer.Request req, String text) {
        LinkedHashSet<String> found = new LinkedHashSet<String>();
        for (String[] l : busLines) {
            if (inCity(l, req) && !text.trim().isEmpty()) {
                for (String stop : stops(l)) {
                    if (stop.contains(text.trim())) {
                        found.add(stop);
                    }
                }
            }
        }
        return new ArrayList<String>(found);
    }

    /** buss2s2: the direct lines from one stop to the other, or else the ways with one transfer, fewest stops first. */
    private String routes(TravelServer.Request req) {
        String from = req.get("from"), to = req.get("to");
        List<String[]> city = new ArrayList<String[]>();
        for (String[] l : busLines) {
            if (inCity(l, req)) {
                city.add(l);
            }
        }
        StringBuilder items = new StringBuilder();
        for (String[] l : city) {
            if (stops(l).contains(from) && stops(l).contains(to) && !from.equals(to)) {
                items.append("<item><lines1>").append(esc(l[2])).append("</lines1><count1>")
                        .append(Math.abs(stops(l).indexOf(to) - stops(l).indexOf(from))).append("</count1></item>");
            }
        }
        if (items.length() > 0) {
            return "<s2slist needtrans=\"0\" start=\"" + esc(from) + "\" end=\"" + esc(to) + "\">" + items + "</s2slist>";
        }
        // One transfer: per transfer stop, the lines from the start to it and from it to the end.
        Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
        Map<String, LinkedHashSet<String>[]> ways = new LinkedHashMap<String, LinkedHashSet<String>[]>();
        for (String[] a : city) {
            if (!stops(a).contains(from)) {
                continue;
            }
            for (String[] b : city) {
                if (b == a || !stops(b).contains(to)) {
                    continue;
                }
                for (String t : stops(a)) {
                    if (t.equals(from) || t.equals(to) || !stops(b).contains(t)) {
                        continue;
                    }
                    int c1 = Math.abs(stops(a).indexOf(t) - stops(a).indexOf(from));
                    int c2 = Math.abs(stops(b).indexOf(to) - stops(b).indexOf(t));
                    if (!ways.containsKey(t)) {
                        @SuppressWarnings("unchecked")
                        LinkedHashSet<String>[] w = new LinkedHashSet[] {new LinkedHashSet<String>(), new LinkedHashSet<String>()};
                        ways.put(t, w);
                        counts.put(t, new int[] {c1, c2});
                    }
                    ways.get(t)[0].add(a[2]);
                    ways.get(t)[1].add(b[2]);
                    counts.get(t)[0] = Math.min(counts.get(t)[0], c1);
                    counts.get(t)[1] = Math.min(counts.get(t)[1], c2);
                }
            }
        }
        List<String> transfers = new ArrayList<String>(ways.keySet());
        transfers.sort((x, y) -> (counts.get(x)[0] + counts.get(x)[1]) - (counts.get(y)[0] + counts.get(y)[1]));
        for (String t : transfers.subList(0, Math.min(5, transfers.size()))) {
            items.append("<item><lines1>").append(esc(String.join("/", ways.get(t)[0]))).append("</lines1><lines2>")
                    .append(esc(String.join("/", ways.get(t)[1]))).append("</lines2><count1>").append(counts.get(t)[0])
                    .append("</count1><count2>").append(counts.get(t)[1]).append("</count2><transstation>").append(esc(t))
                    .append("</transstation></item>");
        }
        return "<s2slist needtrans=\"" + (items.length() > 0 ? 1 : 0) + "\" start=\"" + esc(from) + "\" end=\"" + esc(to)
                + "\">" + items + "</s2slist>";
    }

    // ---- tour lines and agencies ----

    private String[] line(String id) {
        for (String[] l : lines) {
            if (l[0].equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** The line a uri (…/domes_101) names. */
    private String[] lineOfUri(String uri) {
        int slash = uri.lastIndexOf('/');
        return line(uri.substring(slash + 1).trim());
    }

    private String[] agency(String id) {
        for (String[] a : agencies) {
            if (a[0].equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** search.html product=line: by category, start and destination, days, keyword (or the lines of one agency). */
    private String searchLines(TravelServer.Request req) {
        List<String[]> items = new ArrayList<String[]>();
        for (String[] l : lines) {
            if (!req.get("agency").isEmpty()) {
                if (!l[9].equals(req.get("agency"))) {
                    continue;
                }
            } else if (!l[1].equals(req.get("cate").isEmpty() ? "1" : req.get("cate"))
                    || !matches(l[3], req.get("startProvince")) || !matches(l[4], req.get("startCity"))
                    || !matches(l[5], req.get("destProvince")) || !matches(l[6], req.get("destCity"))
                    || !daysMatch(Integer.parseInt(l[7]), req.get("day"))
                    || !(l[2].contains(req.get("key")) || l[10].contains(req.get("key")))) {
                continue;
            }
            items.add(lineItem(l));
        }
        return page(items, req.get("page"), LINES_PAGE);
    }

    private static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || value.equals(wanted);
    }

    /** The day choices of the search form: "1天", "2天", "3到5天", "6到10天", "11天以上". */
    private static boolean daysMatch(int days, String wanted) {
        Matcher m = Pattern.compile("(\\d+)(?:到(\\d+))?天(以上)?").matcher(wanted);
        if (!m.matches()) {
            return true;
        }
        int low = Integer.parseInt(m.group(1));
        int high = m.group(3) != null ? Integer.MAX_VALUE : m.group(2) != null ? Integer.parseInt(m.group(2)) : low;
        return days >= low && days <= high;
    }

    private String[] lineItem(String[] l) {
        return new String[] {l[2] + " ￥" + l[8], SITE + l[0], lineCard(l), ""};
    }

    /** The line's basic page: what it is, and the links the app acts on. */
    private String lineCard(String[] l) {
        String[] a = agency(l[9]);
        String id = l[0].substring(l[0].indexOf('_') + 1), type = l[0].substring(0, l[0].indexOf('_'));
        return "<card title=\"" + esc(l[2]) + "\">线路：" + esc(l[2]) + "<br/>出发地：" + esc(l[4]) + "<br/>目的地："
                + esc(l[6] + "（" + l[5] + "）") + "<br/>天数：" + l[7] + "天<br/>价格：￥" + l[8] + "起<br/>特色：" + esc(l[10])
                + "<br/>旅行社：" + esc(a == null ? "" : a[1]) + "<br/><detail action=\"1\" href=\"/3g20/common/detail.html?product=line&amp;objectId="
                + id + "&amp;lineType=" + type + "\">行程详情</detail><br/><book action=\"1\">我要预订</book><br/>"
                + "<fav action=\"1\">收藏线路</fav><br/><agency action=\"1\" href=\"/3g20/common/detail.html?product=agency&amp;objectId="
                + l[9] + "\">旅行社信息</agency><br/><comment action=\"1\">发表评论</comment><br/>"
                + "<allcomment action=\"1\">查看评论</allcomment><br/><consult action=\"1\">我要咨询</consult><br/>"
                + "<allconsult action=\"1\">查看咨询</allconsult></card>";
    }

    /** The line's detail page (detail.html product=line): the day-by-day schedule and the prices. */
    private static String schedule(String[] l) {
        StringBuilder b = new StringBuilder("<card title=\"行程详情\">").append(esc(l[2])).append("<br/>");
        for (String day : l[11].split("\\|")) {
            b.append(esc(day)).append("<br/>");
        }
        int price = Integer.parseInt(l[8]);
        return b.append("费用：成人￥").append(price).append("，儿童￥").append(price / 2)
                .append("<br/><book action=\"1\">我要预订</book><br/><fav action=\"1\">收藏线路</fav></card>").toString();
    }

    private String searchAgencies(TravelServer.Request req) {
        List<String[]> items = new ArrayList<String[]>();
        for (String[] a : agencies) {
            if (matches(a[2], req.get("province")) && matches(a[3], req.get("city"))
                    && (a[1].contains(req.get("key")) || a[6].contains(req.get("key")))) {
                items.add(agencyItem(a));
            }
        }
        return page(items, req.get("page"), LINES_PAGE);
    }

    private static String[] agencyItem(String[] a) {
        return new String[] {a[1], SITE + "agency_" + a[0], agencyCard(a), ""};
    }

    private static String agencyLinks(String[] a) {
        return "<line action=\"1\" href=\"/3g20/common/search.html?product=line&amp;agency=" + a[0]
                + "&amp;page=1\">该旅行社线路</line><br/><fav action=\"1\">收藏旅行社</fav><br/>"
                + "<comment action=\"1\">发表评论</comment><br/><consult action=\"1\">我要咨询</consult>";
    }

    private static String agencyCard(String[] a) {
        return "<card title=\"" + esc(a[1]) + "\">旅行社：" + esc(a[1]) + "<br/>所在地：" + esc(a[3] + "（" + a[2] + "）") + "<br/>电话："
                + a[5] + "<br/><detail action=\"1\" href=\"/3g20/common/detail.html?product=agency&amp;objectId=" + a[0]
                + "\">详细信息</detail><br/>" + agencyLinks(a) + "</card>";
    }

    private static String agencyDetail(String[] a) {
        return "<card title=\"" + esc(a[1]) + "\">" + esc(a[1]) + "<br/>地址：" + esc(a[4]) + "<br/>电话：" + a[5] + "<br/>"
                + esc(a[6]) + "<br/>" + agencyLinks(a) + "</card>";
    }

    /** One page of list items. */
    private static String page(List<String[]> items, String page, int size) {
        int total = Math.max(1, (items.size() + size - 1) / size);
        int p = Math.min(Math.max(1, parse(page, 1)), total);
        return TravelServer.listXml(p, total, items.subList(Math.min((p - 1) * size, items.size()),
                Math.min(p * size, items.size())));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- favourites (the user's net favourites, shared with the other products: {title, uri, product, link}) ----

    private static String what(String product) {
        return product.equals("line") ? "线路" : "旅行社";
    }

    private String addFavorite(TravelServer s, TravelServer.Request req) {
        String user = req.cookie("lvuser"), product = req.get("product"), uri = req.get("uri");
        if (!s.users.byName.containsKey(user)) {
            return TravelServer.error("请先登录");
        }
        String link;
        if (product.equals("line")) {
            String[] l = lineOfUri(uri);
            if (l == null) {
                return TravelServer.error("该线路不存在");
            }
            link = "/3g20/common/detail.html?product=line&objectId=" + l[0].substring(l[0].indexOf('_') + 1) + "&lineType="
                    + l[0].substring(0, l[0].indexOf('_'));
        } else {
            String[] a = agency(uri.substring(uri.lastIndexOf('_') + 1));
            if (a == null) {
                return TravelServer.error("该旅行社不存在");
            }
            link = "/3g20/common/detail.html?product=agency&objectId=" + a[0];
        }
        return s.addFavorite(user, new String[] {req.get("title"), uri, product, link}, 1, what(product));
    }

    private String favoriteList(TravelServer s, TravelServer.Request req) {
        List<String[]> mine = s.favorites(req.cookie("lvuser"), req.get("product"));
        return page(mine, req.get("page"), LIST_PAGE);
    }

    // ---- line orders ----

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : "";
    }

    /** order.html product=line: the body <xml><uri/><adult/><child/><name/><phone/><special/></xml>. */
    private String orderLine(TravelServer s, TravelServer.Request req) {
        String user = req.get("user").isEmpty() ? req.cookie("lvuser") : req.get("user");
        String[] l = lineOfUri(tag(req.body, "uri"));
        int adults = parse(tag(req.body, "adult"), 0), children = parse(tag(req.body, "child"), 0);
        String name = tag(req.body, "name"), phone = tag(req.body, "phone");
        String refusal = null;
        if (!s.users.byName.containsKey(user)) {
            refusal = "请先登录后再预订";
        } else if (l == null) {
            refusal = "该线路不存在";
        } else if (adults < 1) {
            refusal = "至少要有一位成人";
        } else if (name.isEmpty() || !phone.matches("\\d{7,11}")) {
            refusal = "请填写联系人姓名和正确的电话号码";
        }
        if (refusal != null) {
            return TravelServer.error(card("订单结果", "预订失败：" + refusal));
        }
        int price = Integer.parseInt(l[8]);
        int total = adults * price + children * (price / 2);
        String booked = "成人" + adults + "名" + (children > 0 ? "，儿童" + children + "名" : "");
        String id = Content.of(s).addOrder(user, "line", l[2], booked, total + "元");
        synchronized (lineOrders) {
            lineOrders.put(l[0], ordersOf(l[0]) + 1);
        }
        return TravelServer.result(card("订单结果", "预订成功！<br/>订单号：" + id + "<br/>线路：" + esc(l[2]) + "<br/>人数："
                + booked + "<br/>金额：￥" + total + "<br/>联系人：" + esc(name) + "，" + esc(phone) + "<br/>特殊要求："
                + esc(tag(req.body, "special")) + "<br/>旅行社将在24小时内与您电话确认。"));
    }

    // ---- hotels ----

    private static final String[] STARS = {"", "一星级", "二星级", "三星级", "四星级", "五星级"};
    private static final String[] PRICE_LOW = {"0", "0", "201", "301", "401", "501", "801", "1201"};
    private static final String[] PRICE_HIGH = {"999999", "200", "300", "400", "500", "800", "1200", "999999"};

    private String[] hotel(String id) {
        for (String[] h : hotels) {
            if (h[0].equals(id)) {
                return h;
            }
        }
        return null;
    }

    private List<String[]> roomsOf(String hotel) {
        List<String[]> found = new ArrayList<String[]>();
        synchronized (rooms) {
            for (String[] r : rooms) {
                if (r[0].equals(hotel)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private static Date date(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(s.indexOf('-') > 0 ? "yyyy-MM-dd" : "yyyy/MM/dd");
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The price of each night from check-in to check-out: Friday and Saturday nights at the weekend price. */
    private static int[] nightly(String[] room, Date in, Date out) {
        List<Integer> prices = new ArrayList<Integer>();
        Calendar c = Calendar.getInstance();
        c.setTime(in);
        while (c.getTime().before(out)) {
            int day = c.get(Calendar.DAY_OF_WEEK);
            prices.add(Integer.parseInt(day == Calendar.FRIDAY || day == Calendar.SATURDAY ? room[5] : room[4]));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        int[] p = new int[prices.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = prices.get(i);
        }
        return p;
    }

    /** One hotel as parseHotelList reads it; each room "name|breakfast|rack price|price of night 1|…". */
    private String hotelXml(String[] h, List<String[]> roomList, Date in, Date out) {
        StringBuilder r = new StringBuilder();
        for (String[] room : roomList) {
            r.append(r.length() > 0 ? "," : "").append(room[1]).append('|').append(room[2]).append('|').append(room[3]);
            for (int p : nightly(room, in, out)) {
                r.append('|').append(p);
            }
        }
        return "<hotel id=\"" + h[0] + "\" name=\"" + esc(h[2]) + "\" addr=\"" + esc(h[3]) + "\" phone=\"" + h[4] + "\" star=\""
                + STARS[parse(h[5], 0)] + "\" des=\"" + esc(h[6]) + "\" room=\"" + esc(r.toString()) + "\"></hotel>";
    }

    /** hotel.html: the hotels of a city by keyword, star and price range, with the rooms that can still be booked. */
    private String searchHotels(TravelServer.Request req) {
        String city = req.get("city").trim(), keyword = req.get("keyword").trim();
        Date in = date(req.get("in")), out = date(req.get("out"));
        int star = parse(req.get("star"), 0), price = Math.min(7, Math.max(0, parse(req.get("price"), 0)));
        int roomCount = Math.max(1, parse(req.get("roomcount"), 1));
        if (in == null || out == null || !out.after(in)) {
            in = today();
            out = new Date(in.getTime() + 86400000L);
        }
        synchronized (hotelSearches) {
            String key = city + "-" + keyword;
            hotelSearches.put(key, hotelSearches.containsKey(key) ? hotelSearches.get(key) + 1 : 1);
        }
        List<String> found = new ArrayList<String>();
        for (String[] h : hotels) {
            if (!h[1].equals(city) || (star > 0 && parse(h[5], 0) != star)
                    || !(h[2].contains(keyword) || h[3].contains(keyword))) {
                continue;
            }
            List<String[]> offered = new ArrayList<String[]>();
            for (String[] room : roomsOf(h[0])) {
                int night = nightly(room, in, out)[0];
                if (parse(room[6], 0) >= roomCount && night >= parse(PRICE_LOW[price], 0)
                        && night <= parse(PRICE_HIGH[price], 0)) {
                    offered.add(room);
                }
            }
            if (price == 0 || !offered.isEmpty()) {
                found.add(hotelXml(h, offered, in, out));
            }
        }
        int total = Math.max(1, (found.size() + HOTELS_PAGE - 1) / HOTELS_PAGE);
        int p = Math.min(Math.max(1, parse(req.get("page"), 1)), total);
        StringBuilder b = new StringBuilder("<hotellist currentpage=\"" + p + "\" totalpage=\"" + total + "\">");
        for (String h : found.subList((p - 1) * HOTELS_PAGE, Math.min(p * HOTELS_PAGE, found.size()))) {
            b.append(h);
        }
        return b.append("</hotellist>").toString();
    }

    /** hotel.html?id=: the hotel's page. */
    private String hotelPage(String id) {
        String[] h = hotel(id);
        if (h == null) {
            return card("酒店详情", "该酒店不存在");
        }
        StringBuilder b = new StringBuilder(esc(h[2])).append("<br/>星级：").append(STARS[parse(h[5], 0)]).append("<br/>地址：")
                .append(esc(h[3])).append("<br/>电话：").append(h[4]).append("<br/>").append(esc(h[6]));
        for (String[] room : roomsOf(id)) {
            b.append("<br/>").append(esc(room[1])).append("（").append(esc(room[2])).append("）门市价￥").append(room[3])
                    .append("，平日￥").append(room[4]).append("，周末￥").append(room[5]);
        }
        return card(h[2], b.toString());
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> a = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(tag);
        while (m.find()) {
            a.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return a;
    }

    /** hotel_book2.html: the body <hotelorder …><guest name phone/>…<linkman name phone email/><special content/></hotelorder>. */
    private String bookHotel(TravelServer s, TravelServer.Request req) {
        String body = req.body == null ? "" : req.body;
        Matcher head = Pattern.compile("<hotelorder([^>]*)>").matcher(body);
        Map<String, String> order = attributes(head.find() ? head.group(1) : "");
        Matcher linkmanTag = Pattern.compile("<linkman([^>]*)/>").matcher(body);
        Map<String, String> linkman = attributes(linkmanTag.find() ? linkmanTag.group(1) : "");
        Matcher specialTag = Pattern.compile("<special([^>]*)/>").matcher(body);
        String special = specialTag.find() ? attributes(specialTag.group(1)).get("content") : "";
        List<Map<String, String>> guests = new ArrayList<Map<String, String>>();
        for (Matcher g = Pattern.compile("<guest([^>]*)/>").matcher(body); g.find();) {
            guests.add(attributes(g.group(1)));
        }
        String[] h = hotel(String.valueOf(order.get("hotelid")));
        String[] room = null;
        for (String[] r : h == null ? new ArrayList<String[]>() : roomsOf(h[0])) {
            if (r[1].equals(order.get("roomid"))) {
                room = r;
            }
        }
        Date in = date(String.valueOf(order.get("indate"))), out = date(String.valueOf(order.get("outdate")));
        int count = parse(String.valueOf(order.get("roomcount")), 0);
        String refusal = null;
        int total = 0;
        if (h == null || room == null) {
            refusal = "该酒店或房型不存在";
        } else if (in == null || out == null || in.before(today()) || !out.after(in)) {
            refusal = "入住或离店日期有误";
        } else if (count < 1 || guests.size() < count) {
            refusal = "每个房间都要填写入住人";
        } else if (String.valueOf(linkman.get("name")).trim().isEmpty() || String.valueOf(linkman.get("phone")).trim().isEmpty()) {
            refusal = "请填写联系人姓名和电话";
        } else {
            for (int p : nightly(room, in, out)) {
                total += p * count;
            }
            synchronized (rooms) {
                if (parse(room[6], 0) < count) {
                    refusal = "该房型只剩" + room[6] + "间，请减少房间数";
                } else if (parse(String.valueOf(order.get("totalprice")), -1) != total) {
                    refusal = "房价已变动（应付￥" + total + "），请重新查询后预订";
                } else {
                    room[6] = String.valueOf(parse(room[6], 0) - count);
                }
            }
        }
        if (refusal != null) {
            return TravelServer.error(card("预订结果", "预订失败：" + refusal));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String user = req.cookie("lvuser");
        StringBuilder names = new StringBuilder();
        synchronized (this.guests) {
            if (!this.guests.containsKey(user)) {
                this.guests.put(user, new ArrayList<String[]>());
            }
            for (Map<String, String> g : guests) {
                names.append(names.length() > 0 ? "、" : "").append(esc(g.get("name")));
                this.guests.get(user).add(new String[] {g.get("name"), g.get("phone"), day.format(in), linkman.get("email")});
            }
        }
        String id = Content.of(s).addOrder(user, "hotel", h[2], day.format(in) + "至" + day.format(out) + " " + room[1] + count
                + "间", total + "元");
        return TravelServer.result(card("预订结果", "预订成功！<br/>订单号：" + id + "<br/>酒店：" + esc(h[2]) + "<br/>房型："
                + esc(room[1]) + "<br/>入住：" + day.format(in) + "<br/>离店：" + day.format(out) + "<br/>房间数：" + count
                + "<br/>入住人：" + names + "<br/>金额：￥" + total + "<br/>联系人：" + esc(linkman.get("name")) + "，"
                + esc(linkman.get("phone")) + "<br/>特殊要求：" + esc(special) + "<br/>确认短信将发送到联系人手机。"));
    }

    // ---- update_hot ----

    /** The "line" stores: hot lines (most ordered first), hot agencies, hot searches ("cate-sp-sc-dp-dc-days-key", "prov-city-key"). */
    private List<String[]> hotLineStores() {
        List<String[]> byOrders = new ArrayList<String[]>(lines);
        byOrders.sort((a, b) -> ordersOf(b[0]) - ordersOf(a[0]));
        List<String[]> hotLines = new ArrayList<String[]>();
        for (String[] l : byOrders.subList(0, Math.min(6, byOrders.size()))) {
            hotLines.add(lineItem(l));
        }
        List<String[]> hotAgencies = new ArrayList<String[]>();
        LinkedHashSet<String> lineKeys = new LinkedHashSet<String>(), agencyKeys = new LinkedHashSet<String>();
        for (String[] a : agencies) {
            hotAgencies.add(agencyItem(a));
            agencyKeys.add(a[2] + "-" + a[3] + "-");
        }
        for (String[] l : lines) {
            lineKeys.add(l[1] + "-" + l[3] + "-" + l[4] + "-" + l[5] + "-" + l[6] + "--");
        }
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"hotline", TravelServer.listXml(1, 1, hotLines)});
        stores.add(new String[] {"hotagg", TravelServer.listXml(1, 1, hotAgencies)});
        stores.add(new String[] {"hotlinekey", String.join("|", lineKeys)});
        stores.add(new String[] {"hotaggkey", String.join("|", agencyKeys)});
        return stores;
    }

    private int ordersOf(String line) {
        synchronized (lineOrders) {
            return lineOrders.containsKey(line) ? lineOrders.get(line) : 0;
        }
    }

    /**
     * The "hotel" stores: the recommended hotels (four and five stars, each with its rooms priced for the
     * next two weeks), the hot searches (the searches made, most frequent first, then the cities) and the
     * user's frequent guests (from the user's bookings: "name|gender|id type|id number|date|phone|email").
     */
    private List<String[]> hotHotelStores(String user) {
        Date in = today(), out = new Date(in.getTime() + 14 * 86400000L);
        List<String[]> best = new ArrayList<String[]>();
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        synchronized (hotelSearches) {
            List<String> made = new ArrayList<String>(hotelSearches.keySet());
            made.sort((a, b) -> hotelSearches.get(b) - hotelSearches.get(a));
            keys.addAll(made);
        }
        for (String[] h : hotels) {
            keys.add(h[1] + "-");
            if (parse(h[5], 0) >= 4) {
                best.add(new String[] {h[2], h[0], "<hotellist currentpage=\"1\" totalpage=\"1\">"
                        + hotelXml(h, roomsOf(h[0]), in, out) + "</hotellist>", ""});
            }
        }
        List<String[]> contacts = new ArrayList<String[]>();
        LinkedHashSet<String> seen = new LinkedHashSet<String>();
        synchronized (guests) {
            List<String[]> mine = guests.containsKey(user) ? guests.get(user) : new ArrayList<String[]>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                String[] g = mine.get(i);
                if (seen.add(g[0])) {
                    contacts.add(new String[] {g[0], g[0], String.join("|", g[0], "", "", "", g[2], g[1],
                            g[3] == null ? "" : g[3]), ""});
                }
            }
        }
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"hotelhot", TravelServer.listXml(1, 1, best)});
        stores.add(new String[] {"hotelkey", String.join("|", keys)});
        stores.add(new String[] {"myhotelcontact", TravelServer.listXml(1, 1, contacts)});
        return stores;
    }

    // ---- helpers ----

    private static String card(String title, String text) {
        return "<card title=\"" + esc(title) + "\">" + text + "</card>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
