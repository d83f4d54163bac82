/*
 * Part of the travel-server stand-in (see TravelServer): the trains (timetable by train number, station to
 * station, trains through a station), the train ticket exchange (publish, search, hot tickets, my posts, deleting
 * them), the flights (search with the week's lowest fares) and the favourite trains, tickets and flights (kept in
 * the user's net favourites, TravelServer.favorites). Data: data/trains.txt (one row per stop),
 * data/tickets.txt (the posts present at start), data/flights.txt. Tickets the app publishes are kept in
 * memory, so later searches and "my posts" lists return them until their author deletes them.
 *
 * Paths several products share (/3g20/common/search.html, gethot.html, getorder.html) are answered through
 * share(): one dispatcher per path that hands each request to the handler registered for the value of one
 * parameter (product, or target for gethot), so every group can register its own products on them.
 */
package travelserver;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Trains {
    private static final String[] TICKET_TYPES = {"任意", "站票", "硬座", "软座", "硬卧", "软卧", "学生票"};
    private static final int PAGE_SIZE = 10;

    /** The stops of every train, in running order: {train, type, station, arrive, leave, miles, price1..4}. */
    private final Map<String, List<String[]>> trains = new java.util.LinkedHashMap<String, List<String[]>>();
    /** Ticket posts, oldest first. */
    private final List<Ticket> tickets = new ArrayList<Ticket>();
    /** The id of the newest post (posts are numbered from 1001; a deleted post's id is not given again). */
    private int lastId = 1000;
    private List<String[]> flights;

    static final class Ticket {
        int id;
        int kind; // 1 selling (转让), 2 wanted (求购)
        String user, train, from, to, date, contact, price, remark;
        int type, count;
    }

    void register(TravelServer s) throws IOException {
        for (String[] stop : TravelServer.data("trains")) {
            List<String[]> stops = trains.get(stop[0]);
            if (stops == null) {
                stops = new ArrayList<String[]>();
                trains.put(stop[0], stops);
            }
            stops.add(stop);
        }
        Calendar today = Calendar.getInstance();
        for (String[] r : TravelServer.data("tickets")) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r[5]));
            add(Integer.parseInt(r[0]), r[1], r[2], r[3], r[4], day(day.getTime()), Integer.parseInt(r[6]),
                    Integer.parseInt(r[7]), r[8], r[9].equals("-") ? "" : r[9], r[10]);
        }
        flights = TravelServer.data("flights");

        s.share("/3g20/common/search.html", "product", "train", req -> {
            String kind = req.get("mainType");
            if (kind.equals("train")) {
                return trainByNumber(req.get("train"));
            } else if (kind.equals("s2s")) {
                return stationToStation(req.get("from"), req.get("to"));
            } else if (kind.equals("station")) {
                return throughStation(req.get("station"));
            } else if (kind.equals("ticket")) {
                return searchTickets(req);
            }
            return TravelServer.error("查询类型有误");
        });
        s.share("/3g20/common/search.html", "product", "flight", req -> searchFlights(req));
        s.on("/3g20/train/publish_ticket2.html", req -> publish(s, req));
        s.share("/3g20/common/gethot.html", "target", "ticket", req -> hotTickets(req.get("key")));
        s.share("/3g20/common/getorder.html", "product", "trainticket", req -> myTickets(s, req));
        s.share("/3g20/common/detail.html", "product", "trainticket", req -> ticketDetail(parseInt(req.get("objectId"))));
        s.share("/3g20/common/delete.html", "product", "trainticket", req -> deleteTickets(s, req, false));
        s.share("/3g20/common/deleteall.html", "product", "trainticket", req -> deleteTickets(s, req, true));
        for (String product : new String[] {"train", "trainticket", "flight", "flightticket"}) {
            s.share("/3g20/common/addfav.html", "product", product, req -> addFavorite(s, req));
            s.share("/3g20/common/getfavlist.html", "product", product, req -> favoriteList(s, req));
            // deletefav.html: the app sends back the favourite's link, encoded once more, as uri.
            s.share("/3g20/common/deletefav.html", "product", product, req -> s.deleteFavorite(req, 3, TravelServer.decode(req.get("uri"))));
            s.share("/3g20/common/clearfav.html", "product", product, s::clearFavorites);
        }
    }

    // ---- trains ----

    /** The timetable of one train: a list whose item titled "train" carries the <traindetail> document. */
    private String trainByNumber(String number) {
        List<String[]> stops = trains.get(number.trim().toUpperCase());
        List<String[]> items = new ArrayList<String[]>();
        if (stops != null) {
            String[] first = stops.get(0), last = stops.get(stops.size() - 1);
            StringBuilder b = new StringBuilder("<traindetail");
            attr(b, "name", first[0]);
            attr(b, "from", first[2]);
            attr(b, "to", last[2]);
            attr(b, "go-off", first[4]);
            attr(b, "come-in", last[3]);
            attr(b, "type", first[1]);
            attr(b, "distance", last[5]);
            attr(b, "runtime", elapsed(stops, 0, stops.size() - 1));
            prices(b, null, last);
            b.append('>');
            for (String[] stop : stops) {
                b.append("<station");
                attr(b, "name", stop[2]);
                attr(b, "arrive", stop[3]);
                attr(b, "leave", stop[4]);
                attr(b, "runtime", stop == first ? "-" : elapsed(stops, 0, stops.indexOf(stop)));
                attr(b, "miles", stop[5]);
                prices(b, null, stop);
                b.append("/>");
            }
            b.append("</traindetail>");
            items.add(new String[] {"train", first[0], b.toString(), ""});
        }
        return TravelServer.listXml(1, items.isEmpty() ? 0 : 1, items);
    }

    /** The trains that stop at a station named like from and later at one named like to. */
    private String stationToStation(String from, String to) {
        StringBuilder b = new StringBuilder("<station2station");
        attr(b, "from", from);
        attr(b, "to", to);
        b.append('>');
        int found = 0;
        for (List<String[]> stops : trains.values()) {
            int a = find(stops, from, 0);
            int z = a < 0 ? -1 : find(stops, to, a + 1);
            if (a >= 0 && z >= 0) {
                String[] first = stops.get(0), last = stops.get(stops.size() - 1), on = stops.get(a), off = stops.get(z);
                b.append("<train");
                attr(b, "name", first[0]);
                attr(b, "from", first[2]);
                attr(b, "to", last[2]);
                attr(b, "type", first[1]);
                attr(b, "go-off", on[2]);
                attr(b, "start", on[4]);
                attr(b, "come-in", off[2]);
                attr(b, "end", off[3]);
                attr(b, "runtime", elapsed(stops, a, z));
                prices(b, on, off);
                b.append("/>");
                found++;
            }
        }
        b.append("</station2station>");
        return TravelServer.listXml(1, found == 0 ? 0 : 1, found == 0 ? new ArrayList<String[]>()
                : java.util.Collections.singletonList(new String[] {"train", from + "-" + to, b.toString(), ""}));
    }

    /** The trains that stop at a station named like the one asked for. */
    private String throughStation(String station) {
        StringBuilder b = new StringBuilder("<station");
        attr(b, "name", station);
        b.append('>');
        int found = 0;
        for (List<String[]> stops : trains.values()) {
            int i = find(stops, station, 0);
            if (i >= 0) {
                String[] stop = stops.get(i);
                b.append("<train");
                attr(b, "name", stop[0]);
                attr(b, "arrive", stop[3]);
                attr(b, "leave", stop[4]);
                attr(b, "start", stops.get(0)[2]);
                attr(b, "end", stops.get(stops.size() - 1)[2]);
                attr(b, "type", stop[1]);
                b.append("/>");
                found++;
            }
        }
        b.append("</station>");
        return TravelServer.listXml(1, found == 0 ? 0 : 1, found == 0 ? new ArrayList<String[]>()
                : java.util.Collections.singletonList(new String[] {"train", station, b.toString(), ""}));
    }

    /** The first stop from index start whose station is the name asked for or begins with it (北京 finds 北京南). */
    private static int find(List<String[]> stops, String name, int start) {
        name = name.trim();
        for (int i = start; !name.isEmpty() && i < stops.size(); i++) {
            if (stops.get(i)[2].startsWith(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The fares between two stops (from null = the first station): the difference of the fares from the first. */
    private static void prices(StringBuilder b, String[] from, String[] to) {
        for (int p = 1; p <= 4; p++) {
            String fare = to[5 + p];
            if (from != null && !fare.equals("-") && !from[5 + p].equals("-")) {
                fare = String.valueOf(Integer.parseInt(fare) - Integer.parseInt(from[5 + p]));
            }
            attr(b, "price" + p, fare);
        }
    }

    /** The running time from leaving stop a to reaching stop z, as "H:MM" (a day passes where a time goes back). */
    private static String elapsed(List<String[]> stops, int a, int z) {
        int start = toMinutes(stops.get(a)[4]), last = start, m = 0;
        for (int i = a + 1; i <= z; i++) {
            int arrive = toMinutes(stops.get(i)[3]);
            m += (arrive - last + 24 * 60) % (24 * 60);
            last = arrive;
            if (i < z) {
                int leave = toMinutes(stops.get(i)[4]);
                m += (leave - last + 24 * 60) % (24 * 60);
                last = leave;
            }
        }
        return m / 60 + ":" + (m % 60 < 10 ? "0" : "") + m % 60;
    }

    private static int toMinutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    // ---- the ticket exchange ----

    private synchronized Ticket add(int kind, String user, String train, String from, String to, String date, int type,
            int count, String contact, String price, String remark) {
        Ticket t = new Ticket();
        t.id = ++lastId;
        t.kind = kind;
        t.user = user;
        t.train = train;
        t.from = from;
        t.to = to;
        t.date = date;
        t.type = type;
        t.count = count;
        t.contact = contact;
        t.price = price;
        t.remark = remark;
        tickets.add(t);
        return t;
    }

    /**
     * publish_ticket2.html: a selling post (转让, the form sends des, tscop and price) or a wanted post (求购,
     * without them), by the logged-in user. Refused without a login, without the stations, the count or the
     * contact, for a count below 1 and for a day already past.
     */
    private String publish(TravelServer s, TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!s.users.byName.containsKey(user)) {
            return TravelServer.error("请先登录");
        }
        if (req.get("start").isEmpty() || req.get("dest").isEmpty() || req.get("tel").isEmpty()) {
            return TravelServer.error("发站、到站和联系方式不能为空");
        }
        int count;
        try {
            count = Integer.parseInt(req.get("tnum"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            return TravelServer.error("票数至少为1张");
        }
        Date date = parseDay(req.get("date"));
        if (date == null || date.before(parseDay(day(new Date())))) {
            return TravelServer.error("乘车日期已过");
        }
        int type = Math.max(0, Math.min(TICKET_TYPES.length - 1, parseInt(req.get("ttype"))));
        Ticket t = add(req.params.containsKey("price") ? 1 : 2, user, req.get("tid").trim().toUpperCase(),
                req.get("start").trim(), req.get("dest").trim(), req.get("date"), type, count, req.get("tel"),
                req.get("price"), req.get("des"));
        return TravelServer.result("发布成功，编号" + t.id);
    }

    /** mainType=ticket: posts from the station asked for, to that station and/or on that train, in the date range. */
    private synchronized String searchTickets(TravelServer.Request req) {
        Date date = parseDay(req.get("date"));
        int range = parseInt(req.get("tscope"));
        int kind = parseInt(req.get("type"));
        List<Ticket> found = new ArrayList<Ticket>();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            if ((kind == 0 || t.kind == kind) && t.from.startsWith(req.get("from").trim())
                    && t.to.startsWith(req.get("to").trim()) && t.train.startsWith(req.get("train").trim().toUpperCase())
                    && (date == null || Math.abs(parseDay(t.date).getTime() - date.getTime()) <= range * 86400000L)) {
                found.add(t);
            }
        }
        return page(found, Math.max(1, parseInt(req.get("page"))));
    }

    /** gethot target=ticket: the newest posts, those matching one of the ";"-separated keywords when any is set. */
    private synchronized String hotTickets(String key) {
        List<Ticket> found = new ArrayList<Ticket>();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            boolean match = key.trim().isEmpty();
            for (String k : key.split(";")) {
                k = k.trim();
                match |= !k.isEmpty() && (t.train.contains(k.toUpperCase()) || t.from.contains(k) || t.to.contains(k));
            }
            if (match) {
                found.add(t);
            }
        }
        return page(found, 1);
    }

    /** getorder product=trainticket: the user's own selling (type=1) or wanted (type=2) posts. */
    private synchronized String myTickets(TravelServer s, TravelServer.Request req) {
        String user = req.get("user");
        if (!s.users.byName.containsKey(user) || !user.equals(req.cookie("lvuser"))) {
            return TravelServer.error("请先登录");
        }
        List<Ticket> found = new ArrayList<Ticket>();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            if (t.user.equals(user) && t.kind == parseInt(req.get("type"))) {
                found.add(t);
            }
        }
        return page(found, Math.max(1, parseInt(req.get("page"))));
    }

    /** One page of posts: title, id (the objectId), basic (the detail markup), extend (the detail's address). */
    private static String page(List<Ticket> found, int page) {
        List<String[]> items = new ArrayList<String[]>();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            Ticket t = found.get(i);
            String title = (t.kind == 1 ? "转让" : "求购") + " " + t.train + " " + t.from + "-" + t.to + " " + t.date + " "
                    + TICKET_TYPES[t.type] + " " + t.count + "张";
            items.add(new String[] {title, String.valueOf(t.id), detail(t), link(t)});
        }
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return TravelServer.listXml(page, pages, items);
    }

    /** A post's detail markup: the comment and favourite links, then the post. */
    private static String detail(Ticket t) {
        return "<comment action=\"1\" href=\"\">评论</comment>|<allcomment action=\"1\" href=\"\">所有评论</allcomment>|"
                + "<fav action=\"1\" href=\"\">收藏</fav><hr/><br/>"
                + "<text>" + (t.kind == 1 ? "转让" : "求购") + "：" + t.train + " " + t.from + "→" + t.to + "</text><br/>"
                + "<text>乘车日期：" + t.date + "</text><br/>"
                + "<text>票种：" + TICKET_TYPES[t.type] + " " + t.count + "张"
                + (t.price.isEmpty() ? "" : " 价格：" + t.price) + "</text><br/>"
                + "<text>发布人：" + t.user + "</text><br/>"
                + "<phone action=\"1\">电话：" + t.contact + "</phone><br/>"
                + (t.remark.isEmpty() ? "" : "<text>说明：" + t.remark + "</text><br/>");
    }

    /** The address of a post's detail (detail.html product=trainticket), as the app builds it for a favourite. */
    private static String link(Ticket t) {
        return "http://mobile.travel.example/3g20/common/detail.html?product=trainticket&objectId=" + t.id;
    }

    private synchronized Ticket ticket(int id) {
        for (Ticket t : tickets) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** detail.html product=trainticket: the post's detail markup (a reopened favourite). */
    private String ticketDetail(int id) {
        Ticket t = ticket(id);
        return t == null ? "<text>该车票信息不存在</text><br/>" : detail(t);
    }

    /** delete.html / deleteall.html product=trainticket: one (objectId) or all of the user's selling (type=1) or wanted (type=2) posts. */
    private String deleteTickets(TravelServer s, TravelServer.Request req, boolean all) {
        String user = req.cookie("lvuser");
        if (!s.users.byName.containsKey(user)) {
            return TravelServer.error("请先登录");
        }
        int kind = parseInt(req.get("type"));
        synchronized (this) {
            if (all) {
                tickets.removeIf(t -> t.user.equals(user) && t.kind == kind);
                return TravelServer.result("已删除全部车票信息");
            }
            Ticket t = ticket(parseInt(req.get("objectId")));
            if (t == null || !t.user.equals(user) || t.kind != kind) {
                return TravelServer.error("该车票信息不存在");
            }
            tickets.remove(t);
        }
        return TravelServer.result("删除成功");
    }

    // ---- favourites (the user's net favourites, TravelServer.favorites: {title, uri, product, link}) ----

    /**
     * The link a favourite reopens with, from the uri the app sends (a ticket's address encoded once more): a
     * train's number, a ticket post's detail address, a flight's number; null for none of the data.
     */
    private String favoriteLink(String product, String uri) {
        uri = TravelServer.decode(uri).trim();
        if (product.startsWith("flight")) {
            for (String[] f : flights) {
                if (f[1].equalsIgnoreCase(uri)) {
                    return f[1];
                }
            }
            return null;
        }
        if (product.equals("train")) {
            List<String[]> stops = trains.get(uri.toUpperCase());
            return stops == null ? null : stops.get(0)[0];
        }
        Ticket t = uri.indexOf("objectId=") < 0 ? null : ticket(parseInt(uri.substring(uri.indexOf("objectId=") + 9).split("&")[0]));
        return t == null ? null : link(t);
    }

    private static String what(String product) {
        return product.equals("train") ? "列车" : product.equals("trainticket") ? "车票" : product.equals("flight") ? "航班" : "机票";
    }

    private String addFavorite(TravelServer s, TravelServer.Request req) {
        String user = req.cookie("lvuser"), product = req.get("product");
        if (!s.users.byName.containsKey(user)) {
            return TravelServer.error("请先登录");
        }
        String link = favoriteLink(product, req.get("uri"));
        if (link == null) {
            return TravelServer.error("该" + what(product) + "不存在");
        }
        return s.addFavorite(user, new String[] {req.get("title"), req.get("uri"), product, link}, 3, what(product));
    }

    private String favoriteList(TravelServer s, TravelServer.Request req) {
        List<String[]> mine = s.favorites(req.cookie("lvuser"), req.get("product"));
        int pages = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE, page = Math.min(Math.max(1, parseInt(req.get("page"))), Math.max(1, pages));
        return TravelServer.listXml(page, pages, mine.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, mine.size())));
    }

    // ---- flights ----

    /**
     * product=flight: the flights from the city asked for to the other that fly on startdate's day of the week
     * (none for a date that is no yyyy-MM-dd), with the lowest fare of each of the seven days from startdate.
     * With flight=<number> (a saved ticket): that flight alone, on its route, from its next day out from today.
     */
    private String searchFlights(TravelServer.Request req) {
        String from = req.get("from").trim(), to = req.get("to").trim(), number = req.get("flight"), start = req.get("startdate");
        for (String[] f : flights) {
            if (f[1].equals(number)) {
                Calendar c = Calendar.getInstance();
                while (f[9].indexOf(weekday(c)) < 0) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                from = f[3];
                to = f[5];
                start = day(c.getTime());
            }
        }
        Date date = parseDay(start);
        StringBuilder list = new StringBuilder();
        StringBuilder week = new StringBuilder();
        int lowest = 0;
        if (date != null && !from.isEmpty() && !to.isEmpty()) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            for (int d = 0; d < 7; d++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                int low = 0;
                for (String[] f : flights) {
                    if (f[3].startsWith(from) && f[5].startsWith(to) && f[9].indexOf(weekday(c)) >= 0
                            && (number.isEmpty() || f[1].equals(number))) {
                        int price = Integer.parseInt(f[10]);
                        low = low == 0 ? price : Math.min(low, price);
                        if (d == 0) {
                            list.append("<flight");
                            attr(list, "airways", f[0]);
                            attr(list, "airline", f[1]);
                            attr(list, "model", f[2]);
                            attr(list, "fromCity", f[3]);
                            attr(list, "from", f[4]);
                            attr(list, "toCity", f[5]);
                            attr(list, "to", f[6]);
                            attr(list, "start", f[7]);
                            attr(list, "end", f[8]);
                            attr(list, "schedule", f[9]);
                            attr(list, "price", f[10]);
                            attr(list, "tax", f[11]);
                            attr(list, "date", start);
                            list.append("><extend><![CDATA[<text>").append(f[12]).append("</text><br/>]]></extend></flight>");
                        }
                    }
                }
                if (d == 0) {
                    lowest = low;
                }
                if (low > 0) {
                    week.append(week.length() == 0 ? "" : "#").append(day(c.getTime())).append('|').append(low);
                }
            }
        }
        StringBuilder b = new StringBuilder("<flightlist");
        attr(b, "from", from);
        attr(b, "to", to);
        attr(b, "date", start);
        attr(b, "price", String.valueOf(lowest));
        b.append('>').append(list);
        if (week.length() > 0) {
            b.append("<pricelist>").append(week).append("</pricelist>");
        }
        return b.append("</flightlist>").toString();
    }

    /** 1 = Monday .. 7 = Sunday, as the schedule column counts. */
    private static char weekday(Calendar c) {
        int d = c.get(Calendar.DAY_OF_WEEK); // 1 = Sunday
        return (char) ('0' + (d == Calendar.SUNDAY ? 7 : d - 1));
    }

    // ---- helpers ----

    private static void attr(StringBuilder b, String name, String value) {
        b.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;")).append('"');
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /** A yyyy-MM-dd day, or null. */
    private static Date parseDay(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(s) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
