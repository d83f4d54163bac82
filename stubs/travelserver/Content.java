/*
 * Part of the travel-server stand-in (see TravelServer): the download center's games (search, pictures and the
 * "down" hot lists of update_hot), the net favourites (favor.html, kept per user in TravelServer.favorites), the
 * comments (post and read, kept in memory), the hotel and line orders (list, cancel, and the "myhotelorder" /
 * "mylineorder" stores of update_hot), the pages of the WAP guide site the browser opens from the home page's
 * search box and the portal's home page ("/") that lists them. Data: data/games.txt, data/comments.txt, data/orders.txt, data/wap.txt. The user is the one the
 * cookie names (Users sets it at login).
 */
package travelserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Content {
    private static final int GAME_PAGE = 4;
    private static final int COMMENT_PAGE = 5;
    private static final int ORDER_PAGE = 5;
    private static final String[] GROUPS = {"益智", "动作", "棋牌"};
    private static final String[] TYPE_NAMES = {"", "评论", "咨询", "留言", "举报"};

    /** Each server's Content, so other parts (hotel and line booking) can add orders. */
    private static final Map<TravelServer, Content> instances = new WeakHashMap<TravelServer, Content>();

    static Content of(TravelServer s) {
        synchronized (instances) {
            return instances.get(s);
        }
    }

    private TravelServer server;
    private List<String[]> games;
    /** Search keyword -> how often it was searched (seeded with the games' tags); gamekey lists the top ones. */
    private final Map<String, Integer> keywords = new LinkedHashMap<String, Integer>();

    static final class Comment {
        int id;
        String uri, title, referUrl, author, date, content, contact;
        int type;
        String trend = "";
        final List<String[]> replies = new ArrayList<String[]>(); // {author, date, content}
    }

    private final List<Comment> comments = new ArrayList<Comment>();

    static final class Order {
        String user, product, id, title, booked, amount, status;
    }

    private final List<Order> orders = new ArrayList<Order>();

    void register(TravelServer s) throws IOException {
        server = s;
        synchronized (instances) {
            instances.put(s, this);
        }
        games = TravelServer.data("games");
        for (String[] g : games) {
            for (String tag : g[9].split(",")) {
                count(tag, 1);
            }
        }
        for (String[] c : TravelServer.data("comments")) {
            addComment(c[0], "", "", Integer.parseInt(c[1]), c[2], c[3], c[4], c[5], "");
        }
        for (String[] o : TravelServer.data("orders")) {
            Order order = new Order();
            order.user = o[0];
            order.product = o[1];
            order.id = o[2];
            order.title = o[3];
            order.booked = o[4];
            order.amount = o[5];
            order.status = o[6];
            orders.add(order);
        }

        s.on("/3g20/mm/search_softgame.html", this::searchGames);
        s.on("/3g/game/getGameImage.html", req -> {
            String[] g = game(req.get("id"));
            return g == null ? TravelServer.error("没有该游戏") : TravelServer.picture("game-" + g[0]);
        });
        s.hot.product("down", this::downStores);

        s.on("/3g20/favor/favor.html", this::favor);

        s.on("/3g20/common/postcomment.html", this::postComment);
        s.on("/3g20/common/getcomment.html", this::getComments);

        s.share("/3g20/common/getorder.html", "product", "hotel", this::orderList);
        s.share("/3g20/common/getorder.html", "product", "line", this::orderList);
        s.on("/3g20/hotel/cancel_hotelorder.html", this::cancelOrder);
        s.hot.product("hotel", req -> Collections.singletonList(new String[] {"myhotelorder", orderPage(req.cookie("lvuser"), "hotel", 1)}));
        s.hot.product("line", req -> Collections.singletonList(new String[] {"mylineorder", orderPage(req.cookie("lvuser"), "line", 1)}));

        s.on("/sy/wap/3rdsearch.wml", req -> wapHome());
        s.on("/sy/wap/search.wml", req -> wapSearch(req.get("q").trim()));
        s.on("/sy/wap/page.wml", req -> wapPage(req.get("id")));
        s.on("/", req -> portalHome()); // the browser menu's 进入示例之旅Wap站 (http://wap.portal.example)
    }

    // ---- games ----

    private String[] game(String id) {
        for (String[] g : games) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    private synchronized void count(String keyword, int n) {
        Integer c = keywords.get(keyword);
        keywords.put(keyword, (c == null ? 0 : c) + n);
    }

    /** mode 0 games, 1 software (paging requests send no mode: games); key matched in title, intro and tags. */
    private String searchGames(TravelServer.Request req) {
        String key = req.get("key").trim();
        String kind = req.get("mode").equals("1") ? "soft" : "game";
        List<String[]> found = new ArrayList<String[]>();
        if (!key.isEmpty()) {
            for (String[] g : games) {
                if (g[1].equals(kind) && (g[4].contains(key) || g[8].contains(key) || g[9].contains(key))) {
                    found.add(g);
                }
            }
            if (!found.isEmpty() && req.get("page").equals("1")) {
                count(key, 1);
            }
        }
        int pages = Math.max(1, (found.size() + GAME_PAGE - 1) / GAME_PAGE);
        int page = Math.min(pages, Math.max(1, parseInt(req.get("page"))));
        return gameList(found.subList(Math.min(found.size(), (page - 1) * GAME_PAGE), Math.min(found.size(), page * GAME_PAGE)), page, pages);
    }

    private static String gameList(List<String[]> list, int page, int pages) {
        StringBuilder b = new StringBuilder("<gamelist totalpage=\"" + pages + "\" page=\"" + page + "\">");
        for (String[] g : list) {
            b.append("<game><title>").append(Hot.escape(g[4])).append("</title><pic type=\"png\">/3g/game/getGameImage.html?id=")
                    .append(g[0]).append("</pic><fee type=\"").append(g[5].equals("免费") ? 0 : 1).append("\">").append(Hot.escape(g[5]))
                    .append("</fee><size>").append(g[6]).append("</size><score level=\"").append((int) Double.parseDouble(g[7]) / 2)
                    .append("\">").append(g[7]).append("</score><intro>").append(Hot.escape(g[8]))
                    .append("</intro><link enable=\"1\">http://mobile.travel.example/3g20/mm/download.html?id=").append(g[0])
                    .append("</link><id>").append(g[0]).append("</id></game>");
        }
        return b.append("</gamelist>").toString();
    }

    /** update_hot product=down: the hot games, the newest, one list per group, the hot keywords, the hot software. */
    private List<String[]> downStores(TravelServer.Request req) {
        List<String[]> byScore = new ArrayList<String[]>(games);
        Collections.sort(byScore, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                return Double.compare(Double.parseDouble(b[7]), Double.parseDouble(a[7]));
            }
        });
        List<String[]> hotGames = new ArrayList<String[]>(), hotSoft = new ArrayList<String[]>();
        for (String[] g : byScore) {
            (g[1].equals("game") ? hotGames : hotSoft).add(g);
        }
        List<String[]> newest = new ArrayList<String[]>(hotGames);
        Collections.sort(newest, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                return b[3].compareTo(a[3]);
            }
        });
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"gamehot_1", gameList(hotGames.subList(0, Math.min(6, hotGames.size())), 1, 1)});
        stores.add(new String[] {"gamehot_2", gameList(newest.subList(0, Math.min(4, newest.size())), 1, 1)});
        for (int i = 0; i < GROUPS.length; i++) {
            List<String[]> group = new ArrayList<String[]>();
            for (String[] g : hotGames) {
                if (g[2].equals(GROUPS[i])) {
                    group.add(g);
                }
            }
            stores.add(new String[] {"gamehot_" + (i + 3), gameList(group, 1, 1)});
        }
        List<Map.Entry<String, Integer>> keys;
        synchronized (this) {
            keys = new ArrayList<Map.Entry<String, Integer>>(keywords.entrySet());
        }
        Collections.sort(keys, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        StringBuilder gamekey = new StringBuilder();
        for (int i = 0; i < keys.size() && i < 6; i++) {
            gamekey.append(i > 0 ? "|" : "").append(keys.get(i).getKey());
        }
        stores.add(new String[] {"gamekey", gamekey.toString()});
        stores.add(new String[] {"softhot_1", gameList(hotSoft, 1, 1)});
        return stores;
    }

    // ---- net favourites (TravelServer.favorites: {title, uri, product, link}) ----

    private String favor(TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!server.users.byName.containsKey(user)) {
            return TravelServer.error("请先登录");
        }
        List<String[]> list = server.favorites(user);
        String product = req.get("product"), uri = req.get("uri");
        synchronized (list) {
            if (req.get("mode").equals("add")) {
                if (product.isEmpty() || uri.isEmpty() || req.get("title").isEmpty()) {
                    return TravelServer.error("收藏内容不完整");
                }
                for (String[] f : list) {
                    if (f[2].equals(product) && f[1].equals(uri)) {
                        return TravelServer.error("您已经收藏过该内容");
                    }
                }
                // the link that fetches the item again is its uri (a server path)
                list.add(new String[] {req.get("title"), uri, product, uri});
                return TravelServer.result(TravelServer.listXml(1, 1, list));
            }
            if (req.get("mode").equals("del")) {
                int before = list.size();
                for (int i = list.size() - 1; i >= 0; i--) {
                    String[] f = list.get(i);
                    if ((product.isEmpty() || f[2].equals(product)) && (uri.isEmpty() || f[1].equals(uri))) {
                        list.remove(i);
                    }
                }
                return list.size() < before || uri.isEmpty() ? TravelServer.result("删除成功") : TravelServer.error("该收藏不存在");
            }
        }
        return TravelServer.error("不支持的操作：" + req.get("mode"));
    }

    // ---- comments ----

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private synchronized Comment addComment(String uri, String title, String referUrl, int type, String author, String trend,
            String date, String content, String contact) {
        Comment c = new Comment();
        c.id = 5001 + comments.size();
        c.uri = uri;
        c.title = title;
        c.referUrl = referUrl;
        c.type = type;
        c.author = author;
        c.trend = trend;
        c.date = date;
        c.content = content;
        c.contact = contact;
        comments.add(c);
        return c;
    }

    /** The text of <tag> in the posted XML, its CDATA sections joined (the app splits "]]>" over two). */
    private static String cdata(String xml, String tag) {
        int from = xml == null ? -1 : xml.indexOf("<" + tag + ">"), to = from < 0 ? -1 : xml.indexOf("</" + tag + ">", from);
        if (to < 0) {
            return "";
        }
        String text = xml.substring(from + tag.length() + 2, to).replace("]]><![CDATA[", "");
        if (text.startsWith("<![CDATA[") && text.endsWith("]]>")) {
            text = text.substring(9, text.length() - 3);
        }
        return text.equals("null") ? "" : text;
    }

    /** A comment or, with thread_id, a reply to one. Body: <xml><uri/><referTitle/><referUrl/><content/></xml>. */
    private String postComment(TravelServer.Request req) {
        String user = req.cookie("lvuser");
        if (!server.users.byName.containsKey(user)) {
            return TravelServer.error("请先登录后再发表");
        }
        int type = parseInt(req.get("commentType"));
        if (type < 1 || type > 4) {
            return TravelServer.error("不支持的类型");
        }
        String content = cdata(req.body, "content").trim();
        if (content.isEmpty()) {
            return TravelServer.error("内容不能为空！");
        }
        if (!req.get("thread_id").isEmpty()) {
            synchronized (this) {
                for (Comment c : comments) {
                    if (String.valueOf(c.id).equals(req.get("thread_id"))) {
                        c.replies.add(new String[] {user, today(), content});
                        return TravelServer.result("回复成功！");
                    }
                }
            }
            return TravelServer.error("该" + TYPE_NAMES[type] + "不存在");
        }
        String uri = cdata(req.body, "uri");
        if (uri.isEmpty()) {
            return TravelServer.error("没有" + TYPE_NAMES[type] + "的对象");
        }
        String trend = type == 1 ? req.get("trend") : "";
        addComment(uri, cdata(req.body, "referTitle"), cdata(req.body, "referUrl"), type, user, trend, today(), content,
                req.get("contact_way"));
        return TravelServer.result(TYPE_NAMES[type] + "发表成功，谢谢您的参与！");
    }

    /** The comments of one type on the uri posted as the body (newest first), or with user= that user's on anything. */
    private String getComments(TravelServer.Request req) {
        int type = parseInt(req.get("commentType"));
        String user = req.get("user"), uri = req.body == null ? "" : req.body.trim();
        List<String[]> items = new ArrayList<String[]>();
        synchronized (this) {
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.type == type && (user.isEmpty() ? c.uri.equals(uri) : c.author.equals(user))) {
                    String trend = c.trend.equals("1") ? "[好评]" : c.trend.equals("0") ? "[中评]" : c.trend.equals("-1") ? "[差评]" : "";
                    String excerpt = c.content.length() > 12 ? c.content.substring(0, 12) + "…" : c.content;
                    StringBuilder body = new StringBuilder("<wml><card title=\"").append(TYPE_NAMES[type]).append("\"><p>")
                            .append(Hot.escape(c.content)).append("<br/>").append(trend).append(c.author).append(" ")
                            .append(c.date).append("</p>");
                    for (String[] r : c.replies) {
                        body.append("<p>回复：").append(Hot.escape(r[2])).append("<br/>").append(r[0]).append(" ").append(r[1]).append("</p>");
                    }
                    items.add(new String[] {trend + excerpt, String.valueOf(c.id), body.append("</card></wml>").toString(),
                            c.author + " " + c.date + (c.replies.isEmpty() ? "" : " 回复" + c.replies.size())});
                }
            }
        }
        int pages = Math.max(1, (items.size() + COMMENT_PAGE - 1) / COMMENT_PAGE);
        int page = Math.min(pages, Math.max(1, parseInt(req.get("page"))));
        return TravelServer.listXml(page, pages, items.subList((page - 1) * COMMENT_PAGE, Math.min(items.size(), page * COMMENT_PAGE)));
    }

    // ---- orders ----

    /** Adds an order (hotel or line booking) for the user; returns its id. */
    synchronized String addOrder(String user, String product, String title, String booked, String amount) {
        Order o = new Order();
        o.user = user;
        o.product = product;
        o.id = (product.equals("hotel") ? "H" : "L") + (3001 + orders.size());
        o.title = title;
        o.booked = booked;
        o.amount = amount;
        o.status = "待确认";
        orders.add(o);
        return o.id;
    }

    /** One page of the user's orders of that product, newest first: title, id, basic "booked status", extend the WML detail. */
    private synchronized String orderPage(String user, String product, int page) {
        List<String[]> items = new ArrayList<String[]>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user.equals(user) && o.product.equals(product)) {
                items.add(new String[] {o.title, o.id, o.booked + " " + o.status,
                        "<wml><card title=\"订单详情\"><p>订单号：" + o.id + "<br/>" + (product.equals("hotel") ? "酒店：" : "线路：")
                                + Hot.escape(o.title) + "<br/>预订：" + Hot.escape(o.booked) + "<br/>金额：" + o.amount + "<br/>状态："
                                + o.status + "</p></card></wml>"});
            }
        }
        int pages = Math.max(1, (items.size() + ORDER_PAGE - 1) / ORDER_PAGE);
        page = Math.min(pages, Math.max(1, page));
        return TravelServer.listXml(page, pages, items.subList((page - 1) * ORDER_PAGE, Math.min(items.size(), page * ORDER_PAGE)));
    }

    private String orderList(TravelServer.Request req) {
        String user = req.get("user");
        if (!server.users.byName.containsKey(user) || !user.equals(req.cookie("lvuser"))) {
            return TravelServer.error("请先登录");
        }
        return orderPage(user, req.get("product"), parseInt(req.get("page")));
    }

    private synchronized String cancelOrder(TravelServer.Request req) {
        for (Order o : orders) {
            if (o.id.equals(req.get("id"))) {
                if (!o.user.equals(req.cookie("lvuser"))) {
                    return TravelServer.error("请先登录");
                }
                if (!o.status.equals("待确认") && !o.status.equals("已确认")) {
                    return TravelServer.error("该订单" + o.status + "，不能取消");
                }
                o.status = "已取消";
                return TravelServer.result("订单" + o.id + "已取消");
            }
        }
        return TravelServer.error("没有该订单");
    }

    // ---- the WAP guide site ----

    private static String card(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wml><card title=\"" + title + "\"><p>" + body + "</p></card></wml>";
    }

    private static final String SEARCH_FORM = "<input name=\"q\" type=\"text\" value=\"\"/><br/><anchor>搜索<go href=\"/sy/wap/search.wml\" method=\"post\"><postfield name=\"q\" value=\"$(q)\"/></go></anchor><br/>";

    private String wapHome() throws IOException {
        StringBuilder b = new StringBuilder("旅游攻略搜索<br/>").append(SEARCH_FORM).append("热门攻略：<br/>");
        for (String[] p : TravelServer.data("wap")) {
            b.append("<a href=\"page.wml?id=").append(p[0]).append("\">").append(p[1]).append("</a><br/>");
        }
        return card("攻略搜索", b.toString());
    }

    /** The portal's home page: the guide pages by absolute path (the page's address has no path), and the search. */
    private String portalHome() throws IOException {
        StringBuilder b = new StringBuilder("旅游攻略：<br/>");
        for (String[] p : TravelServer.data("wap")) {
            b.append("<a href=\"/sy/wap/page.wml?id=").append(p[0]).append("\">").append(p[1]).append("</a><br/>");
        }
        return card("示例之旅", b.append("<a href=\"/sy/wap/3rdsearch.wml\">攻略搜索</a>").toString());
    }

    private String wapSearch(String q) throws IOException {
        if (q.isEmpty()) {
            return card("攻略搜索", "请输入关键字<br/>" + SEARCH_FORM);
        }
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (String[] p : TravelServer.data("wap")) {
            if (p[1].contains(q) || p[2].contains(q) || p[3].contains(q)) {
                b.append("<a href=\"/sy/wap/page.wml?id=").append(p[0]).append("\">").append(p[1]).append("</a><br/>");
                n++;
            }
        }
        return card("搜索结果", "“" + Hot.escape(q) + "”共" + n + "篇<br/>" + (n == 0 ? "没有找到相关攻略<br/>" : b.toString())
                + SEARCH_FORM);
    }

    private String wapPage(String id) throws IOException {
        for (String[] p : TravelServer.data("wap")) {
            if (p[0].equals(id)) {
                return card(p[1], p[3] + "<br/><a href=\"3rdsearch.wml\">返回搜索</a>");
            }
        }
        return card("攻略搜索", "该页面不存在<br/><a href=\"3rdsearch.wml\">返回搜索</a>");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
