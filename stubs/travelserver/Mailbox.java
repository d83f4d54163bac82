/*
 * Part of the travel-server stand-in (see TravelServer): the drift section (漂在旅途: drift posts, tags, bloggers,
 * follows), the mailbox (private messages, system notices, friends) and the service centre's self-service (points
 * exchange, upgrade requests). Drift posts start from data/drifts.txt, their authors (data/bloggers.txt) are
 * registered as users; what users post, follow, befriend and send is kept in memory. The acting user is the one the
 * login cookie names; in this section a user's id is the username.
 */
package travelserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mailbox {
    /** Rows per page of a drift list. */
    static final int PAGE = 5;
    /** Messages per reply of a message box (more="1" when more are left). */
    static final int BOX = 20;

    private Users users;
    /** Drift posts, oldest first: {id, author, subject, text, created, forwards, comments}. */
    private final List<String[]> drifts = new ArrayList<String[]>();
    /** user -> usernames of their friends / of the users they follow, in the order added. */
    private final Map<String, List<String>> friends = new HashMap<String, List<String>>();
    private final Map<String, List<String>> follows = new HashMap<String, List<String>>();
    /** Messages, oldest first: {id, from, to ("*" = every user), created, content, box ("friend" or "system")}. */
    private final List<String[]> messages = new ArrayList<String[]>();
    /** Search keywords -> times searched (the hot keywords). */
    private final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();
    /** Upgrade requests: {user, level, contact}. */
    final List<String[]> upgrades = new ArrayList<String[]>();
    /** Gifts for points, from data/exchange.txt: {id, name, points, stock, description}; an exchange takes one from stock. */
    private final List<String[]> gifts = new ArrayList<String[]>();
    /** Gifts exchanged for points: {user, gift id}. */
    final List<String[]> exchanges = new ArrayList<String[]>();
    private int nextDrift, nextMessage = 100;

    void register(TravelServer s) throws java.io.IOException {
        users = s.users;
        for (String[] b : TravelServer.data("bloggers")) {
            String[] u = users.byName.get(users.add(b[0], b[1], b[2]));
            u[3] = b[3];
            u[6] = b[4];
            u[7] = b[5];
            u[9] = b[6];
        }
        for (String[] d : TravelServer.data("drifts")) {
            drifts.add(d.clone());
            nextDrift = Math.max(nextDrift, Integer.parseInt(d[0]) + 1);
        }
        gifts.addAll(TravelServer.data("exchange"));
        for (String[] n : TravelServer.data("notices")) {
            messages.add(new String[] {n[0], "系统", "*", n[1], n[2], "system"});
        }
        s.hot.product("piao", this::hotStores);
        s.on("/3g20/piao/get_topics.html", this::topics);
        s.on("/3g20/piao/search_piao.html", this::search);
        s.on("/3g20/piao/write_piao.html", this::write);
        s.on("/3g20/piao/add_follow.html", this::follow);
        s.on("/3g20/piao/add_friend.html", this::friend);
        s.on("/3g20/piao/get_blogger.html", this::blogger);
        s.on("/3g20/message/system_msg.html", req -> box(req, "system"));
        s.on("/3g20/message/friend_msg.html", req -> box(req, "friend"));
        s.on("/3g20/message/submmit_msg.html", this::send);
        s.on("/3g20/crm/selfService.html", this::selfService);
    }

    /**
     * update_hot product=piao: the tab page's lists, and the user's own lists when logged in. Not the contacts: the app
     * renames them locally, and add_friend's reply brings the list.
     */
    private synchronized List<String[]> hotStores(TravelServer.Request req) {
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {"piaonewblog", page(newestFirst(drifts), 1)});
        stores.add(new String[] {"piaohotblog", top(drifts, 5, 6)});
        stores.add(new String[] {"piaohotforward", top(drifts, 5, 5)});
        stores.add(new String[] {"piaohotcomment", top(drifts, 6, 6)});
        stores.add(new String[] {"piaohottag", tags(drifts)});
        stores.add(new String[] {"piaohotblogger", bloggers(true)});
        stores.add(new String[] {"piaotopblogger", bloggers(false)});
        stores.add(new String[] {"piaokey", keywords()});
        String me = req.cookie("lvuser");
        if (users.byName.containsKey(me)) {
            stores.addAll(own(me, "my"));
        }
        return stores;
    }

    /** get_topics: a page of all drifts (new=1) or of one user's drifts, newest first. */
    private synchronized String topics(TravelServer.Request req) {
        if (req.get("new").equals("1")) {
            return page(newestFirst(drifts), number(req.get("page")));
        }
        String user = req.get("user").isEmpty() ? req.cookie("lvuser") : req.get("user");
        return page(newestFirst(by(user)), number(req.get("page")));
    }

    /** search_piao: mode 0 a keyword in the subject or text, mode 1 a tag (the subject itself). */
    private synchronized String search(TravelServer.Request req) {
        String key = req.get("key").trim();
        if (key.isEmpty()) {
            return TravelServer.error("请输入关键字");
        }
        Integer n = searches.get(key);
        searches.put(key, n == null ? 1 : n + 1);
        List<String[]> found = new ArrayList<String[]>();
        for (String[] d : newestFirst(drifts)) {
            if (req.get("mode").equals("1") ? d[2].equals(key) : d[2].contains(key) || d[3].contains(key)) {
                found.add(d);
            }
        }
        return page(found, number(req.get("page")));
    }

    /** write_piao: mode 0 posts, 1 forwards drift id, 2 deletes and 3 edits one of the user's own. */
    private synchronized String write(TravelServer.Request req) {
        String me = req.cookie("lvuser");
        if (!users.byName.containsKey(me)) {
            return TravelServer.error("请先登录");
        }
        String mode = req.get("mode"), subject = req.get("subject").trim(), text = req.get("topic").trim();
        String[] d = find(req.get("id"));
        if (!mode.equals("0") && d == null) {
            return TravelServer.error("该漂泊不存在");
        }
        if ((mode.equals("2") || mode.equals("3")) && !d[1].equals(me)) {
            return TravelServer.error("只能删除或修改自己的漂泊");
        }
        if ((mode.equals("0") || mode.equals("3")) && (subject.isEmpty() || text.isEmpty())) {
            return TravelServer.error("主题和正文不能为空");
        }
        if (mode.equals("0")) {
            drifts.add(new String[] {String.valueOf(nextDrift++), me, subject, text, now("yyyy-MM-dd HH:mm"), "0", "0"});
        } else if (mode.equals("1")) {
            d[5] = String.valueOf(Integer.parseInt(d[5]) + 1);
            drifts.add(new String[] {String.valueOf(nextDrift++), me, subject.isEmpty() ? d[2] : subject,
                    text.isEmpty() ? "转发" + users.byName.get(d[1])[3] + "：" + d[3] : text, now("yyyy-MM-dd HH:mm"), "0", "0"});
        } else if (mode.equals("2")) {
            drifts.remove(d);
        } else if (mode.equals("3")) {
            d[2] = subject;
            d[3] = text;
        } else {
            return TravelServer.error("未知操作");
        }
        List<String[]> stores = own(me, "my");
        stores.add(new String[] {"piaonewblog", page(newestFirst(drifts), 1)});
        return TravelServer.result(update(stores));
    }

    /** add_follow: mode 0 follows user id, 1 stops following. */
    private synchronized String follow(TravelServer.Request req) {
        String me = req.cookie("lvuser"), other = req.get("id");
        String refused = refused(me, other, "关注");
        if (refused != null) {
            return TravelServer.error(refused);
        }
        List<String> mine = list(follows, me);
        if (req.get("mode").equals("1") ? !mine.remove(other) : mine.contains(other)) {
            return TravelServer.error((mine.contains(other) ? "已经关注了" : "没有关注") + users.byName.get(other)[3]);
        }
        if (!req.get("mode").equals("1")) {
            mine.add(other);
            notice(other, users.byName.get(me)[3] + "（" + me + "）关注了你");
        }
        return TravelServer.result(update(Collections.singletonList(new String[] {"myfollow", people(mine)})));
    }

    /** add_friend: mode 0 adds user id to the contacts, 1 removes them. */
    private synchronized String friend(TravelServer.Request req) {
        String me = req.cookie("lvuser"), other = req.get("id").trim();
        String refused = refused(me, other, "加为好友");
        if (refused != null) {
            return TravelServer.error(refused);
        }
        List<String> mine = list(friends, me);
        if (req.get("mode").equals("1") ? !mine.remove(other) : mine.contains(other)) {
            return TravelServer.error(users.byName.get(other)[3] + (mine.contains(other) ? "已经是你的好友" : "不是你的好友"));
        }
        if (!req.get("mode").equals("1")) {
            mine.add(other);
            notice(other, users.byName.get(me)[3] + "（" + me + "）把你加为好友");
        }
        return TravelServer.result(update(Collections.singletonList(new String[] {"myfriend", people(mine)})));
    }

    /** Why me may not follow or befriend other, or null. */
    private String refused(String me, String other, String what) {
        if (!users.byName.containsKey(me)) {
            return "请先登录";
        }
        if (!users.byName.containsKey(other)) {
            return "用户" + other + "不存在";
        }
        return other.equals(me) ? "不能" + what + "自己" : null;
    }

    /** get_blogger: another user's page, as the stores the app's blogger page reads. */
    private synchronized String blogger(TravelServer.Request req) {
        String id = req.get("id");
        if (!users.byName.containsKey(id)) {
            return TravelServer.error("用户不存在");
        }
        return update(own(id, "other"));
    }

    /** A message box of user (the app names it; only the logged-in user's own): the messages after id, oldest first. */
    private synchronized String box(TravelServer.Request req, String box) {
        String user = req.get("user");
        if (!user.equals(req.cookie("lvuser"))) {
            return "<msglist more=\"0\"></msglist>";
        }
        int after = req.get("id").matches("\\d+") ? Integer.parseInt(req.get("id")) : 0;
        List<String[]> found = new ArrayList<String[]>();
        for (String[] m : messages) {
            if (m[5].equals(box) && (m[2].equals(user) || m[2].equals("*")) && Integer.parseInt(m[0]) > after) {
                found.add(m);
            }
        }
        StringBuilder b = new StringBuilder("<msglist more=\"" + (found.size() > BOX ? 1 : 0) + "\">");
        for (String[] m : found.subList(0, Math.min(BOX, found.size()))) {
            b.append("<message><from>").append(m[1]).append("</from><to>").append(user).append("</to><created>").append(m[3])
                    .append("</created><content>").append(Hot.escape(m[4])).append("</content><id>").append(m[0])
                    .append("</id><ts>").append(m[0]).append("</ts></message>");
        }
        return b.append("</msglist>").toString();
    }

    /** submmit_msg: the posted <message> goes to the recipient's friend box; the reply is plain text. */
    private synchronized String send(TravelServer.Request req) {
        String body = req.body == null ? "" : req.body;
        String from = Users.tag(body, "from"), to = Users.tag(body, "to").trim(), content = Users.tag(body, "content");
        if (!users.byName.containsKey(from) || !from.equals(req.cookie("lvuser"))) {
            return "发送失败：请先登录";
        }
        if (!users.byName.containsKey(to)) {
            return "发送失败：用户" + to + "不存在";
        }
        if (content.trim().isEmpty()) {
            return "发送失败：内容不能为空";
        }
        messages.add(new String[] {String.valueOf(nextMessage++), from, to, now("HH:mm:ss yyyy/MM/dd"), content, "friend"});
        return "信息已发送给" + users.byName.get(to)[3];
    }

    private void notice(String to, String text) {
        messages.add(new String[] {String.valueOf(nextMessage++), "系统", to, now("HH:mm:ss yyyy/MM/dd"), text, "system"});
    }

    /**
     * selfService: service=convertScore&action=list (the gifts in stock), action=detail or exchange with the gift's id (the
     * logged-in user's points pay for it), service=upgradeUser (a request to the staff).
     */
    private synchronized String selfService(TravelServer.Request req) throws java.io.IOException {
        if (req.get("service").equals("convertScore") && req.get("action").equals("list")) {
            List<String[]> items = new ArrayList<String[]>();
            for (String[] g : gifts) {
                if (Integer.parseInt(g[3]) > 0) {
                    items.add(new String[] {g[1] + "（" + g[2] + "积分）", g[0], g[4] + "（剩余" + g[3] + "件）", g[2]});
                }
            }
            return TravelServer.listXml(1, 1, items);
        }
        if (req.get("service").equals("convertScore") && (req.get("action").equals("detail") || req.get("action").equals("exchange"))) {
            String[] gift = null, u = users.byName.get(req.cookie("lvuser"));
            for (String[] g : gifts) {
                if (g[0].equals(req.get("id")) && Integer.parseInt(g[3]) > 0) {
                    gift = g;
                }
            }
            if (gift == null) {
                return TravelServer.error("没有这件礼品，或已兑完");
            }
            if (req.get("action").equals("detail")) {
                return TravelServer.result(gift[1] + "：" + gift[2] + "积分，剩余" + gift[3] + "件。" + gift[4]);
            }
            if (u == null) {
                return TravelServer.error("请先登录");
            }
            int points = Integer.parseInt(u[12]), cost = Integer.parseInt(gift[2]);
            if (points < cost) {
                return TravelServer.error("积分不足：兑换" + gift[1] + "需要" + cost + "积分，您现有" + points + "积分");
            }
            u[12] = String.valueOf(points - cost);
            gift[3] = String.valueOf(Integer.parseInt(gift[3]) - 1);
            exchanges.add(new String[] {req.cookie("lvuser"), gift[0]});
            return TravelServer.result("成功兑换" + gift[1] + "，扣除" + cost + "积分，您还有" + u[12] + "积分");
        }
        if (req.get("service").equals("upgradeUser")) {
            String[] u = users.byName.get(req.cookie("lvuser"));
            int level = number(req.get("content"));
            if (u == null) {
                return TravelServer.error("请先登录");
            }
            if (req.get("contact").trim().isEmpty()) {
                return TravelServer.error("请输入您的手机号！");
            }
            if (level <= Integer.parseInt(u[11]) || level > 5) {
                return TravelServer.error("您现在是" + u[11] + "级用户，不能申请" + level + "级");
            }
            upgrades.add(new String[] {req.cookie("lvuser"), String.valueOf(level), req.get("contact")});
            return TravelServer.result("升级到" + level + "级的申请已提交，客服将通过" + req.get("contact") + "与您联系");
        }
        return TravelServer.error("没有这项服务");
    }

    /** The stores of one user's page: PREFIX + tag, blog, follow, fans ("my..." for the user, "other..." for a blogger). */
    private List<String[]> own(String user, String prefix) {
        List<String> fans = new ArrayList<String>();
        for (Map.Entry<String, List<String>> e : follows.entrySet()) {
            if (e.getValue().contains(user)) {
                fans.add(e.getKey());
            }
        }
        List<String[]> stores = new ArrayList<String[]>();
        stores.add(new String[] {prefix + "tag", tags(by(user))});
        stores.add(new String[] {prefix + "blog", page(newestFirst(by(user)), 1)});
        stores.add(new String[] {prefix + "follow", people(list(follows, user))});
        stores.add(new String[] {prefix + "fans", people(fans)});
        return stores;
    }

    /** The app's update document: each store's text escaped. */
    private static String update(List<String[]> stores) {
        StringBuilder b = new StringBuilder("<update>");
        for (String[] st : stores) {
            b.append("<store name=\"").append(st[0]).append("\">").append(Hot.escape(st[1])).append("</store>");
        }
        return b.append("</update>").toString();
    }

    /** One page of drifts as the list XML: title = text, id, basic = the detail (主题：subject<br/>...), extend = author. */
    private String page(List<String[]> all, int page) {
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        page = Math.min(Math.max(page, 1), pages);
        List<String[]> items = new ArrayList<String[]>();
        for (String[] d : all.subList((page - 1) * PAGE, Math.min(all.size(), page * PAGE))) {
            items.add(item(d));
        }
        return TravelServer.listXml(page, pages, items);
    }

    private String[] item(String[] d) {
        return new String[] {d[3], d[0], "<xml>主题：" + d[2] + "<br/>" + d[3] + "<br/>漂主：" + users.byName.get(d[1])[3] + "（" + d[1]
                + "）<br/>时间：" + d[4] + "<br/>转发" + d[5] + " 评论" + d[6] + "<br/></xml>", d[1]};
    }

    /** The first PAGE drifts by column a + column b, largest first, as one page. */
    private String top(List<String[]> all, final int a, final int b) {
        List<String[]> sorted = new ArrayList<String[]>(all);
        Collections.sort(sorted, new Comparator<String[]>() {
            public int compare(String[] x, String[] y) {
                return sum(y, a, b) - sum(x, a, b);
            }
        });
        List<String[]> items = new ArrayList<String[]>();
        for (String[] d : sorted.subList(0, Math.min(PAGE, sorted.size()))) {
            items.add(item(d));
        }
        return TravelServer.listXml(1, 1, items);
    }

    private static int sum(String[] d, int a, int b) {
        return a == b ? Integer.parseInt(d[a]) : Integer.parseInt(d[a]) + Integer.parseInt(d[b]);
    }

    /** The subjects of these drifts, most used first: title = the tag, basic = how many drifts carry it. */
    private static String tags(List<String[]> some) {
        final Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        for (String[] d : newestFirst(some)) {
            Integer n = count.get(d[2]);
            count.put(d[2], n == null ? 1 : n + 1);
        }
        List<String> names = new ArrayList<String>(count.keySet());
        Collections.sort(names, new Comparator<String>() {
            public int compare(String x, String y) {
                return count.get(y) - count.get(x);
            }
        });
        List<String[]> items = new ArrayList<String[]>();
        for (String t : names) {
            items.add(new String[] {t, t, count.get(t) + "条漂泊", ""});
        }
        return TravelServer.listXml(1, 1, items);
    }

    /** The authors, by the forwards and comments their drifts got (popular) or by how many they posted (active). */
    private String bloggers(boolean popular) {
        final Map<String, Integer> score = new LinkedHashMap<String, Integer>();
        for (String[] d : drifts) {
            Integer n = score.get(d[1]);
            score.put(d[1], (n == null ? 0 : n) + (popular ? sum(d, 5, 6) : 1));
        }
        List<String> names = new ArrayList<String>(score.keySet());
        Collections.sort(names, new Comparator<String>() {
            public int compare(String x, String y) {
                return score.get(y) - score.get(x);
            }
        });
        return people(names);
    }

    /** Hot keywords "a|b|c": the most searched, then the most used tags. */
    private String keywords() {
        List<String> keys = new ArrayList<String>(searches.keySet());
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String x, String y) {
                return searches.get(y) - searches.get(x);
            }
        });
        for (String[] d : newestFirst(drifts)) {
            if (!keys.contains(d[2])) {
                keys.add(d[2]);
            }
        }
        StringBuilder b = new StringBuilder();
        for (String k : keys.subList(0, Math.min(6, keys.size()))) {
            b.append(b.length() == 0 ? "" : "|").append(k);
        }
        return b.toString();
    }

    /** Users as the list XML: title = nickname, id = username, basic = their card. */
    private String people(List<String> names) {
        List<String[]> items = new ArrayList<String[]>();
        for (String n : names) {
            items.add(new String[] {users.byName.get(n)[3], n, Users.card(users.byName.get(n)), ""});
        }
        return TravelServer.listXml(1, 1, items);
    }

    private List<String[]> by(String user) {
        List<String[]> mine = new ArrayList<String[]>();
        for (String[] d : drifts) {
            if (d[1].equals(user)) {
                mine.add(d);
            }
        }
        return mine;
    }

    private String[] find(String id) {
        for (String[] d : drifts) {
            if (d[0].equals(id)) {
                return d;
            }
        }
        return null;
    }

    private static List<String[]> newestFirst(List<String[]> some) {
        List<String[]> l = new ArrayList<String[]>(some);
        Collections.reverse(l);
        return l;
    }

    private static List<String> list(Map<String, List<String>> m, String user) {
        List<String> l = m.get(user);
        if (l == null) {
            l = new ArrayList<String>();
            m.put(user, l);
        }
        return l;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
