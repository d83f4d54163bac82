/*
 * Part of the travel-server stand-in (see TravelServer): the scenic spots (keyword search, the places under a
 * province, continent, city or country, a spot's page), the travel notes (search, a note, publishing, the user's
 * own notes: preview, edit, delete), the news (channels, a channel's articles as RSS, an article's text, subscribing to
 * channels) and the weather (a city's weather and four-day forecast, the hot cities, the user's customized cities), with their
 * update_hot products "scene", "note", "news" and "weather". Data: data/scenes.txt, data/notes.txt,
 * data/news.txt, data/weather.txt (cities named in data/places.txt). Notes published, spots and notes viewed,
 * searches, subscriptions and customized cities are kept in memory; the user is the one the cookie names.
 */
package travelserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Guides {
    private static final int NOTE_PAGE = 20;
    private static final int HOT_SIZE = 5;
    private static final int MAX_CITIES = 5;
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TravelServer server;
    /** {id, name, type, parent ids, isdetail, views, comments, page text} */
    private List<String[]> scenes;
    private final Map<String, Integer> views = new HashMap<String, Integer>();
    private final List<Note> notes = new ArrayList<Note>();
    /** {group, channel id, channel, source, article id, GMT time, author, title, summary, text} */
    private List<String[]> news;
    /** city id -> {name}; weather rows by city id */
    private final Map<String, String> cities = new LinkedHashMap<String, String>();
    private final Map<String, List<String[]>> weather = new LinkedHashMap<String, List<String[]>>();
    /** search keyword (a city for the weather) -> how often it found something, per product */
    private final Map<String, Integer> sceneKeys = new LinkedHashMap<String, Integer>();
    private final Map<String, Integer> noteKeys = new LinkedHashMap<String, Integer>();
    private final Map<String, Integer> weatherKeys = new LinkedHashMap<String, Integer>();
    /** per user: spots and notes viewed (newest first), channels subscribed, cities customized */
    private final Map<String, List<String>> sceneHistory = new HashMap<String, List<String>>();
    private final Map<String, List<String>> noteHistory = new HashMap<String, List<String>>();
    private final Map<String, List<String>> channels = new HashMap<String, List<String>>();
    private final Map<String, List<String>> myCities = new HashMap<String, List<String>>();

    static final class Note {
        String id, author, date, title, mood, place, content;
        int views, comments;
    }

    void register(TravelServer s) throws IOException {
        server = s;
        scenes = TravelServer.data("scenes");
        for (String[] r : scenes) {
            views.put(r[0], Integer.valueOf(r[5]));
            if (!r[2].equals("scene")) {
                sceneKeys.put(r[1].replace("市", ""), Integer.valueOf(r[5]) / 100);
            }
        }
        for (String[] r : TravelServer.data("notes")) {
            Note n = new Note();
            n.id = r[0];
            n.author = r[1];
            n.date = r[2];
            n.views = Integer.parseInt(r[3]);
            n.comments = Integer.parseInt(r[4]);
            n.title = r[5];
            n.mood = r[6];
            n.place = r[7];
            n.content = r[8];
            notes.add(n);
            count(noteKeys, n.place, 1);
        }
        news = TravelServer.data("news");
        for (String[] r : TravelServer.data("places")) {
            cities.put(r[2], r[3]);
        }
        for (String[] r : TravelServer.data("weather")) {
            List<String[]> rows = weather.get(r[0]);
            if (rows == null) {
                rows = new ArrayList<String[]>();
                weather.put(r[0], rows);
                count(weatherKeys, cities.get(r[0]), 0);
            }
            rows.add(r);
        }

        // The public addresses the app gives a spot or a note (its net favourite's link): the spot's or note's XML.
        for (String[] r : scenes) {
            s.on("/scene/" + r[3].replace('|', '/') + "/" + r[0], req -> "<scenelist>" + sceneXml(r, true) + "</scenelist>");
        }
        for (Note n : notes) {
            publicPage(n);
        }
        s.on("/3g20/scene/search_place.html", this::searchPlace);
        s.on("/3g20/scene/get_place.html", this::getPlace);
        s.on("/3g20/note/search_note.html", this::searchNote);
        s.on("/3g20/note/get_note.html", this::getNote);
        s.on("/3g20/note/post_note.html", this::postNote);
        s.share("/3g20/common/detail.html", "product", "note", this::previewNote);
        s.share("/3g20/common/delete.html", "product", "note", this::deleteNote);
        s.share("/3g20/common/deleteall.html", "product", "note", this::deleteAllNotes);
        s.on("/3g20/news/rss.html", req -> rss(articles(req.get("id"))));
        s.on("/3g20/news/article.html", req -> {
            for (String[] a : news) {
                if (a[4].equals(req.get("id"))) {
                    return a[9];
                }
            }
            return "该文章不存在";
        });
        s.on("/3g20/news/customize_news.html", this::customizeNews);
        s.on("/3g20/weather/retrieve_weather.html", req -> weatherReply(req.get("id").split(",")));
        s.on("/3g20/weather/weather_list.html", req -> {
            for (Map.Entry<String, String> c : cities.entrySet()) {
                if (c.getValue().equals(req.get("city").trim())) {
                    return weatherReply(new String[] {c.getKey()});
                }
            }
            return TravelServer.error("暂无该城市的天气");
        });
        s.on("/3g20/weather/customize_weather.html", this::customizeWeather);
        s.hot.product("scene", req -> sceneStores(req.cookie("lvuser")));
        s.hot.product("note", req -> noteStores(req.cookie("lvuser")));
        s.hot.product("news", req -> newsStores(req.cookie("lvuser")));
        s.hot.product("weather", req -> weatherStores(req.cookie("lvuser")));
    }

    // ---- helpers ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A reply the app reads as one packet: 3 type bytes, the UTF-8 byte length in 16 digits, the XML. */
    static String framed(String xml) {
        return "xml" + String.format("%016d", xml.getBytes(StandardCharsets.UTF_8).length) + xml;
    }

    private static synchronized void count(Map<String, Integer> keys, String key, int n) {
        Integer before = keys.get(key);
        keys.put(key, (before == null ? 0 : before) + n);
    }

    /** The most found keywords, "a|b|c". */
    private static synchronized String topKeys(Map<String, Integer> keys) {
        List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(keys.entrySet());
        l.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.size() && i < 8; i++) {
            b.append(i > 0 ? "|" : "").append(l.get(i).getKey());
        }
        return b.toString();
    }

    private static synchronized void viewed(Map<String, List<String>> history, String user, String id) {
        if (user.isEmpty()) {
            return;
        }
        List<String> l = history.get(user);
        if (l == null) {
            l = new ArrayList<String>();
            history.put(user, l);
        }
        l.remove(id);
        l.add(0, id);
        while (l.size() > 10) {
            l.remove(10);
        }
    }

    private static synchronized List<String> of(Map<String, List<String>> m, String user) {
        List<String> l = m.get(user);
        return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
    }

    private static <T> List<T> top(List<T> all, Comparator<T> order, int n) {
        List<T> l = new ArrayList<T>(all);
        l.sort(order);
        return l.subList(0, Math.min(n, l.size()));
    }

    private boolean loggedIn(String user) {
        return server.users.byName.containsKey(user);
    }

    // ---- scenic spots ----

    private String[] scene(String id) {
        for (String[] r : scenes) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static String sceneXml(String[] r, boolean page) {
        return "<scene id=\"" + esc(r[0]) + "\" name=\"" + esc(r[1]) + "\" type=\"" + r[2] + "\" parentId=\"" + esc(r[3])
                + "\" isdetail=\"" + r[4] + "\"" + (page ? " detail=\"" + esc(r[7]) + "\"" : "") + "/>";
    }

    private static String sceneList(List<String[]> rows) {
        StringBuilder b = new StringBuilder("<scenelist>");
        for (String[] r : rows) {
            b.append(sceneXml(r, false));
        }
        return b.append("</scenelist>").toString();
    }

    /** exact=1: spots named exactly so; otherwise every spot whose name holds the keyword. */
    private String searchPlace(TravelServer.Request req) {
        String key = req.get("keyword").trim();
        if (key.isEmpty()) {
            return TravelServer.error("请输入关键字");
        }
        boolean exact = req.get("exact").equals("1");
        List<String[]> found = new ArrayList<String[]>();
        for (String[] r : scenes) {
            if (exact ? r[1].equals(key) || r[1].equals(key + "市") : r[1].contains(key)) {
                found.add(r);
            }
        }
        if (!found.isEmpty()) {
            count(sceneKeys, key, 1);
        }
        return framed(sceneList(found));
    }

    /** detail=1: the spot's page (counted as a view); detail=0: the places directly under the id (c for a continent). */
    private String getPlace(TravelServer.Request req) {
        if (req.get("detail").equals("1")) {
            String[] r = scene(req.get("id"));
            if (r == null || !r[2].equals(req.get("type"))) {
                return TravelServer.error("景点不存在");
            }
            synchronized (views) {
                views.put(r[0], views.get(r[0]) + 1);
            }
            viewed(sceneHistory, req.cookie("lvuser"), r[0]);
            return framed("<scenelist>" + sceneXml(r, true) + "</scenelist>");
        }
        String parent = req.get("type").equals("continent") ? req.get("c") : req.get("id");
        List<String[]> found = new ArrayList<String[]>();
        for (String[] r : scenes) {
            if (r[3].equals(parent) || r[3].endsWith("|" + parent)) {
                found.add(r);
            }
        }
        return framed(sceneList(found));
    }

    private String[] sceneItem(String[] r) {
        return new String[] {r[1], r[0], sceneList(java.util.Collections.singletonList(r)), ""};
    }

    /** scenehot: the most viewed spots; scenetop1/2: all places by views / comments; scenekey; the user's history. */
    private List<String[]> sceneStores(String user) {
        List<String[]> spots = new ArrayList<String[]>(), hot = new ArrayList<String[]>(), byViews = new ArrayList<String[]>(),
                byComments = new ArrayList<String[]>(), history = new ArrayList<String[]>();
        for (String[] r : scenes) {
            if (r[2].equals("scene")) {
                spots.add(r);
            }
        }
        Comparator<String[]> mostViewed;
        synchronized (views) {
            Map<String, Integer> v = new HashMap<String, Integer>(views);
            mostViewed = (a, b) -> v.get(b[0]) - v.get(a[0]);
        }
        for (String[] r : top(spots, mostViewed, HOT_SIZE)) {
            hot.add(sceneItem(r));
        }
        for (String[] r : top(scenes, mostViewed, 10)) {
            byViews.add(sceneItem(r));
        }
        for (String[] r : top(scenes, (a, b) -> Integer.parseInt(b[6]) - Integer.parseInt(a[6]), 10)) {
            byComments.add(sceneItem(r));
        }
        for (String id : of(sceneHistory, user)) {
            history.add(sceneItem(scene(id)));
        }
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"scenehot", TravelServer.listXml(1, 1, hot)});
        stores.add(new String[] {"scenetop1", TravelServer.listXml(1, 1, byViews)});
        stores.add(new String[] {"scenetop2", TravelServer.listXml(1, 1, byComments)});
        stores.add(new String[] {"scenekey", topKeys(sceneKeys)});
        if (loggedIn(user)) {
            stores.add(new String[] {"scenehistory", TravelServer.listXml(1, 1, history)});
        }
        return stores;
    }

    // ---- travel notes ----

    private synchronized Note note(String id) {
        for (Note n : notes) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static String noteXml(Note n) {
        String page = "作者：" + n.author + "<br/>日期：" + n.date + "<br/>心情：" + n.mood + "<br/>地点：" + n.place + "<br/>" + n.content;
        return "<note id=\"" + n.id + "\" title=\"" + esc(n.title) + "\" detail=\"" + esc(page) + "\"/>";
    }

    private static String[] noteItem(Note n) {
        return new String[] {n.title, n.id, noteXml(n), n.date};
    }

    private void publicPage(Note n) {
        server.on("/note/" + n.id, req -> note(n.id) == null ? TravelServer.error("游记不存在") : noteXml(n));
    }

    /** Notes whose title, place, mood or text holds the keyword, newest first, 20 a page. */
    private String searchNote(TravelServer.Request req) {
        String key = req.get("keyword").trim();
        List<Note> found = new ArrayList<Note>();
        synchronized (this) {
            for (Note n : notes) {
                if (!key.isEmpty() && (n.title + n.place + n.mood + n.content).contains(key)) {
                    found.add(n);
                }
            }
        }
        found.sort((a, b) -> b.date.equals(a.date) ? Integer.parseInt(b.id) - Integer.parseInt(a.id) : b.date.compareTo(a.date));
        if (!found.isEmpty()) {
            count(noteKeys, key, 1);
        }
        int page = Math.max(1, req.get("page").matches("\\d+") ? Integer.parseInt(req.get("page")) : 1);
        StringBuilder b = new StringBuilder("<notelist count=\"" + found.size() + "\" page=\"" + page + "\">");
        for (int i = (page - 1) * NOTE_PAGE; i < found.size() && i < page * NOTE_PAGE; i++) {
            b.append("<note id=\"").append(found.get(i).id).append("\" title=\"").append(esc(found.get(i).title)).append("\"/>");
        }
        return b.append("</notelist>").toString();
    }

    private String getNote(TravelServer.Request req) {
        Note n = note(req.get("id"));
        if (n == null) {
            return TravelServer.error("游记不存在");
        }
        synchronized (this) {
            n.views++;
        }
        viewed(noteHistory, req.cookie("lvuser"), n.id);
        return framed(noteXml(n));
    }

    /** The posted item's baseinfo holds <xml><title/><tag/> (the place)<xinqing/> (the mood)<content/></xml>; objectId: the user's own note edited. */
    private String postNote(TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!loggedIn(user) || !user.equals(req.get("user"))) {
            return TravelServer.error("请先登录");
        }
        String body = req.body == null ? "" : req.body;
        int a = body.indexOf("<baseinfo>"), b = body.indexOf("</baseinfo>");
        String info = a < 0 || b < a ? "" : body.substring(a + 10, b).replace("<![CDATA[", "").replace("]]>", "");
        Note n = new Note();
        n.title = Users.tag(info, "title");
        n.content = Users.tag(info, "content");
        if (n.title.isEmpty() || n.content.isEmpty()) {
            return TravelServer.error("标题和正文不能为空");
        }
        n.mood = Users.tag(info, "xinqing");
        n.place = Users.tag(info, "tag");
        if (!req.get("objectId").isEmpty()) {
            Note o = own(req);
            if (o == null) {
                return TravelServer.error("只能修改自己的游记");
            }
            synchronized (this) {
                o.title = n.title;
                o.mood = n.mood;
                o.place = n.place;
                o.content = n.content;
            }
            return TravelServer.result("游记修改成功");
        }
        n.author = user;
        n.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (this) {
            int last = 0;
            for (Note o : notes) {
                last = Math.max(last, Integer.parseInt(o.id));
            }
            n.id = String.valueOf(last + 1);
            notes.add(n);
        }
        publicPage(n);
        return TravelServer.result("游记发表成功");
    }

    private Note own(TravelServer.Request req) {
        Note n = note(req.get("objectId"));
        return n != null && n.author.equals(req.cookie("lvuser")) ? n : null;
    }

    /** The user's own note as a page whose links name the fields (title, xinqing, tag, content) and hold their text. */
    private String previewNote(TravelServer.Request req) {
        Note n = own(req);
        if (n == null) {
            return TravelServer.error("只能查看自己的游记");
        }
        return "<xml>标题：<a href=\"title\">" + esc(n.title) + "</a><br/>心情：<a href=\"xinqing\">" + esc(n.mood)
                + "</a><br/>地点：<a href=\"tag\">" + esc(n.place) + "</a><br/>内容：<a href=\"content\">" + esc(n.content)
                + "</a></xml>";
    }

    private String deleteNote(TravelServer.Request req) {
        Note n = own(req);
        if (n == null) {
            return TravelServer.error("该游记不存在");
        }
        synchronized (this) {
            notes.remove(n);
        }
        return TravelServer.result("删除成功");
    }

    private String deleteAllNotes(TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!loggedIn(user)) {
            return TravelServer.error("请先登录");
        }
        synchronized (this) {
            notes.removeIf(n -> n.author.equals(user));
        }
        return TravelServer.result("已删除全部游记");
    }

    /** youjihot / youjihotcomment / youjilatest / youjirank, youjikey, and the user's notes (myyouji) and history. */
    private List<String[]> noteStores(String user) {
        List<Note> all;
        synchronized (this) {
            all = new ArrayList<Note>(notes);
        }
        List<String[]> hot = new ArrayList<String[]>(), commented = new ArrayList<String[]>(), latest = new ArrayList<String[]>(),
                rank = new ArrayList<String[]>(), mine = new ArrayList<String[]>(), history = new ArrayList<String[]>();
        for (Note n : top(all, (a, b) -> b.views - a.views, HOT_SIZE)) {
            hot.add(noteItem(n));
        }
        for (Note n : top(all, (a, b) -> b.comments - a.comments, HOT_SIZE)) {
            if (n.comments > 0) {
                commented.add(noteItem(n));
            }
        }
        for (Note n : top(all, (a, b) -> b.date.compareTo(a.date), HOT_SIZE)) {
            latest.add(noteItem(n));
        }
        for (Note n : top(all, (a, b) -> b.views + 10 * b.comments - a.views - 10 * a.comments, 10)) {
            rank.add(noteItem(n));
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).author.equals(user)) {
                mine.add(noteItem(all.get(i)));
            }
        }
        for (String id : of(noteHistory, user)) {
            Note n = note(id);
            if (n != null) {
                history.add(noteItem(n));
            }
        }
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"youjihot", TravelServer.listXml(1, 1, hot)});
        stores.add(new String[] {"youjihotcomment", TravelServer.listXml(1, 1, commented)});
        stores.add(new String[] {"youjilatest", TravelServer.listXml(1, 1, latest)});
        stores.add(new String[] {"youjirank", TravelServer.listXml(1, 1, rank)});
        stores.add(new String[] {"youjikey", topKeys(noteKeys)});
        if (loggedIn(user)) {
            stores.add(new String[] {"myyouji", TravelServer.listXml(1, 1, mine)});
            stores.add(new String[] {"tourhistory", TravelServer.listXml(1, 1, history)});
        }
        return stores;
    }

    // ---- news ----

    static String channelLink(String id) {
        return "/3g20/news/rss.html?id=" + id;
    }

    private List<String[]> articles(String channel) {
        List<String[]> l = new ArrayList<String[]>();
        for (String[] a : news) {
            if (a[1].equals(channel)) {
                l.add(a);
            }
        }
        return l;
    }

    private static Date time(String[] a) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US);
            return f.parse(a[5]);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The articles as RSS, newest first: title, link and originlink (the full text), description (the summary), author, pubDate. */
    private static String rss(List<String[]> articles) {
        List<String[]> l = top(articles, (a, b) -> time(b).compareTo(time(a)), articles.size());
        StringBuilder b = new StringBuilder("<rss><channel>");
        for (String[] a : l) {
            b.append("<item><title>").append(esc(a[7])).append("</title><link>/3g20/news/article.html?id=").append(a[4])
                    .append("</link><originlink>/3g20/news/article.html?id=").append(a[4]).append("</originlink><description>").append(esc(a[8])).append("</description><author>").append(esc(a[6]))
                    .append("</author><pubDate>").append(a[5]).append("</pubDate></item>");
        }
        return b.append("</channel></rss>").toString();
    }

    /** One <channel name=group> per group, an <item> per channel (title, link, copyright = source). */
    private String channelList(List<String> only, String groupName) {
        Map<String, StringBuilder> groups = new LinkedHashMap<String, StringBuilder>();
        List<String> seen = new ArrayList<String>();
        for (String[] a : news) {
            if (seen.contains(a[1]) || only != null && !only.contains(a[1])) {
                continue;
            }
            seen.add(a[1]);
            String g = groupName != null ? groupName : a[0];
            if (!groups.containsKey(g)) {
                groups.put(g, new StringBuilder());
            }
            groups.get(g).append("<item><title>").append(esc(a[2])).append("</title><link>").append(esc(channelLink(a[1])))
                    .append("</link><copyright>").append(esc(a[3])).append("</copyright></item>");
        }
        if (groupName != null && groups.isEmpty()) {
            groups.put(groupName, new StringBuilder());
        }
        StringBuilder b = new StringBuilder("<channellist>");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            b.append("<channel name=\"").append(esc(g.getKey())).append("\">").append(g.getValue()).append("</channel>");
        }
        return b.append("</channellist>").toString();
    }

    /** The app names a channel by the first 5 hex digits of the MD5 of its link. */
    private String channelById(String id) {
        for (String[] a : news) {
            try {
                byte[] d = java.security.MessageDigest.getInstance("MD5").digest(channelLink(a[1]).getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte x : d) {
                    hex.append(String.format("%02x", x & 0xff));
                }
                if (hex.substring(0, 5).equals(id)) {
                    return a[1];
                }
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** mode=0 subscribes, mode=1 unsubscribes; the reply's message is the user's channels (the app keeps it as "mynews"). */
    private String customizeNews(TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!loggedIn(user)) {
            return TravelServer.error("请先登录");
        }
        String channel = channelById(req.get("id"));
        if (channel == null) {
            return TravelServer.error("频道不存在");
        }
        synchronized (channels) {
            List<String> mine = channels.get(user);
            if (mine == null) {
                mine = new ArrayList<String>();
                channels.put(user, mine);
            }
            if (req.get("mode").equals("0")) {
                if (mine.contains(channel)) {
                    return TravelServer.error("您已经定制过该频道");
                }
                mine.add(channel);
            } else if (!mine.remove(channel)) {
                return TravelServer.error("您没有定制该频道");
            }
            return TravelServer.result(channelList(mine, "我的定制"));
        }
    }

    /** newshot: the 20 newest articles of every channel; newschannel: the channels; mynews: the user's channels. */
    private List<String[]> newsStores(String user) {
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"newshot", rss(top(news, (a, b) -> time(b).compareTo(time(a)), 20))});
        stores.add(new String[] {"newschannel", channelList(null, null)});
        if (loggedIn(user)) {
            stores.add(new String[] {"mynews", channelList(of(channels, user), "我的定制")});
        }
        return stores;
    }

    // ---- weather ----

    /** The weather of the cities known, as <weather> elements (current conditions and four days) in one <xml>. */
    private String weatherXml(List<String> ids) {
        Calendar today = Calendar.getInstance();
        String date = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";
        StringBuilder b = new StringBuilder("<xml>");
        for (String id : ids) {
            List<String[]> rows = weather.get(id);
            if (rows == null) {
                continue;
            }
            b.append("<weather><loc dnam=\"").append(esc(cities.get(id))).append("\" id=\"").append(id).append("\"/>");
            StringBuilder days = new StringBuilder();
            String issued = "";
            for (String[] r : rows) {
                if (r[1].equals("now")) {
                    issued = date + " " + r[2];
                    b.append("<cc lsup=\"").append(issued).append("\" tmp=\"").append(r[3]).append("\" t=\"").append(esc(r[4]))
                            .append("\" icon=\"").append(r[5]).append("\" wind=\"").append(esc(r[6])).append("\" hmid=\"")
                            .append(r[7]).append("\" vis=\"").append(r[8]).append("\" uv=\"").append(r[9]).append("\"/>");
                } else {
                    Calendar day = (Calendar) today.clone();
                    day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r[2]));
                    days.append("<day d=\"").append(r[2]).append("\" t=\"").append(WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1])
                            .append("\" dt=\"").append(day.get(Calendar.MONTH) + 1).append("月").append(day.get(Calendar.DAY_OF_MONTH))
                            .append("日\" hi=\"").append(r[3]).append("\" low=\"").append(r[4]).append("\"><dpart icon=\"")
                            .append(r[5]).append("\" t=\"").append(esc(r[6])).append("\" wind=\"").append(esc(r[7]))
                            .append("\" ppcp=\"").append(r[8]).append("\" hmid=\"").append(r[9]).append("\"/><npart icon=\"")
                            .append(r[10]).append("\" t=\"").append(esc(r[11])).append("\" wind=\"").append(esc(r[12]))
                            .append("\" ppcp=\"").append(r[13]).append("\" hmid=\"").append(r[14]).append("\"/></day>");
                }
            }
            b.append("<dayf lsup=\"").append(issued).append("发布\">").append(days).append("</dayf></weather>");
        }
        return b.append("</xml>").toString();
    }

    private String weatherReply(String[] ids) {
        List<String> known = new ArrayList<String>();
        for (String id : ids) {
            if (weather.containsKey(id.trim())) {
                known.add(id.trim());
                count(weatherKeys, cities.get(id.trim()), 1);
            }
        }
        return known.isEmpty() ? TravelServer.error("暂无该城市的天气") : weatherXml(known);
    }

    /** mode=0 adds the cities, mode=1 removes one; the reply is the weather of the user's cities (the app keeps it as "myweather"). */
    private String customizeWeather(TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!loggedIn(user)) {
            return TravelServer.error("请先登录");
        }
        synchronized (myCities) {
            List<String> mine = myCities.get(user);
            if (mine == null) {
                mine = new ArrayList<String>();
                myCities.put(user, mine);
            }
            List<String> ids = new ArrayList<String>();
            for (String id : req.get("id").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            if (req.get("mode").equals("1")) {
                if (ids.isEmpty() || !mine.removeAll(ids)) {
                    return TravelServer.error("您没有定制该城市");
                }
            } else {
                for (String id : ids) {
                    if (!weather.containsKey(id)) {
                        return TravelServer.error("暂无" + (cities.containsKey(id) ? cities.get(id) : id) + "的天气");
                    }
                }
                List<String> after = new ArrayList<String>(mine);
                for (String id : ids) {
                    if (!after.contains(id)) {
                        after.add(id);
                    }
                }
                if (after.size() > MAX_CITIES) {
                    return TravelServer.error("最多定制" + MAX_CITIES + "个城市");
                }
                mine.clear();
                mine.addAll(after);
            }
            return weatherXml(mine);
        }
    }

    /** weathernews: the weather channel's articles; weatherkey: the cities most looked up; myweather: the weather of the user's cities. */
    private List<String[]> weatherStores(String user) {
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"weathernews", rss(articles("weather"))});
        stores.add(new String[] {"weatherkey", topKeys(weatherKeys)});
        List<String> mine;
        synchronized (myCities) {
            mine = of(myCities, user);
        }
        if (!mine.isEmpty()) {
            stores.add(new String[] {"myweather", weatherXml(mine)});
        }
        return stores;
    }
}
