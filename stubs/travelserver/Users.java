/*
 * Part of the travel-server stand-in (see TravelServer): the user accounts. Registered users are kept in
 * memory for the server's life; login checks the password; the reply carries the user as the app's
 * <user> XML inside <msg>. The server names the user in a cookie, which the app sends back.
 */
package travelserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class Users {
    /** username -> {password, phone, lianghao, nickname, id, regdate, gender, city, email, note, birthday, level, score (points; a new user starts with 500)} */
    final Map<String, String[]> byName = new LinkedHashMap<String, String[]>();
    private final Random random = new Random();

    void register(TravelServer s) {
        s.on("/3g20/user/lv_login.html", this::login);
        s.on("/3g20/user/login.html", this::login);
        s.on("/3g20/user/lv_menu_register.html", req -> {
            String name = req.get("user"), pass = req.get("pass");
            if (name.isEmpty() || pass.isEmpty()) {
                return TravelServer.error("用户名和密码不能为空");
            }
            if (byName.containsKey(name)) {
                return TravelServer.error("用户名已被注册");
            }
            return created(req, add(name, pass, req.get("phone")));
        });
        s.on("/3g20/user/lv_auto_register.html", req -> {
            String phone = req.get("phone").replaceAll("\\D", "");
            if (phone.length() < 11) {
                return TravelServer.error("手机号码有误");
            }
            String name = "lv" + phone.substring(phone.length() - 8);
            for (int i = 2; byName.containsKey(name); i++) {
                name = "lv" + phone.substring(phone.length() - 8) + i;
            }
            return created(req, add(name, String.valueOf(100000 + random.nextInt(900000)), phone));
        });
        s.on("/3g20/user/lv_find_user.html", req -> {
            String[] u = byName.get(req.cookie("lvuser"));
            return u == null ? TravelServer.error("本机没有注册过用户") : TravelServer.result(xml(req.cookie("lvuser"), u));
        });
        s.on("/3g20/user/lv_find_pass.html", req -> {
            String phone = req.get("key").trim();
            for (Map.Entry<String, String[]> e : byName.entrySet()) {
                if (!phone.isEmpty() && e.getValue()[1].equals(phone)) {
                    return TravelServer.result(xml(e.getKey(), e.getValue()));
                }
            }
            return TravelServer.error("该手机号没有绑定用户");
        });
        // Another user's card (the mailbox's 查找用户): {nickname, username, the card as text}.
        s.on("/3g20/user/get_userinfo.html", req -> {
            String[] u = byName.get(req.get("user").trim());
            return u == null ? TravelServer.error("用户不存在") : TravelServer.listXml(1, 1, java.util.Collections.singletonList(
                    new String[] {u[3], req.get("user").trim(), card(u), ""}));
        });
        // The logged-in user's profile, posted as the app's <user> XML; the password is changed by change_pass only.
        s.on("/3g20/user/set_userinfo.html", req -> {
            String[] u = byName.get(req.cookie("lvuser"));
            if (u == null || req.body == null) {
                return TravelServer.error("请先登录");
            }
            String nick = tag(req.body, "nickname"), mobile = tag(req.body, "mobile"), email = tag(req.body, "email");
            if (nick.isEmpty()) {
                return TravelServer.error("昵称不能为空");
            }
            if (!mobile.matches("\\d{0,16}")) {
                return TravelServer.error("手机号码有误");
            }
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return TravelServer.error("Email格式不正确");
            }
            u[3] = nick;
            u[1] = mobile;
            u[6] = tag(req.body, "gender");
            u[7] = tag(req.body, "city");
            u[8] = email;
            u[9] = tag(req.body, "note");
            u[10] = tag(req.body, "birthday");
            return TravelServer.result("个人资料修改成功");
        });
        s.on("/3g20/user/change_pass.html", req -> {
            String[] u = byName.get(req.cookie("lvuser"));
            if (u == null) {
                return TravelServer.error("请先登录");
            }
            if (!req.get("pass").matches("\\S{3,20}")) {
                return TravelServer.error("密码3-20个字符");
            }
            u[0] = req.get("pass");
            return TravelServer.result("密码修改成功");
        });
    }

    /** A user as others see them (no password, no mobile). */
    static String card(String[] u) {
        return "昵称：" + u[3] + "\r\n性别：" + u[6] + "\r\n城市：" + u[7] + "\r\n说明：" + u[9];
    }

    /** The text of the first <name> element of the posted XML ("" if none; the app's "null" for a field it never had counts as empty). */
    static String tag(String xml, String name) {
        int a = xml.indexOf("<" + name + ">"), b = xml.indexOf("</" + name + ">");
        String v = a < 0 || b < a ? "" : xml.substring(a + name.length() + 2, b).trim();
        return v.equals("null") ? "" : v;
    }

    private String login(TravelServer.Request req) {
        String[] u = byName.get(req.get("user"));
        if (u == null) {
            return TravelServer.error("用户不存在");
        }
        if (!u[0].equals(req.get("pass"))) {
            return TravelServer.error("密码错误");
        }
        req.setCookie("lvuser", req.get("user"));
        return TravelServer.result(xml(req.get("user"), u));
    }

    String add(String name, String pass, String phone) {
        String id = String.valueOf(10000 + byName.size());
        byName.put(name, new String[] {pass, phone, "8" + id, name, id,
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "男", "北京", "", "", "1980-01-01", "1", "500"});
        return name;
    }

    private String created(TravelServer.Request req, String name) {
        req.setCookie("lvuser", name);
        return TravelServer.result(xml(name, byName.get(name)));
    }

    /** The user as ResponseParser.parseUser reads it (text children, no whitespace between tags). */
    static String xml(String name, String[] u) {
        return "<user><username>" + name + "</username><password>" + u[0] + "</password><lianghao>" + u[2]
                + "</lianghao><nickname>" + u[3] + "</nickname><gender>" + u[6] + "</gender><city>" + u[7] + "</city><email>" + u[8]
                + "</email><mobile>" + u[1] + "</mobile><avatar></avatar><note>" + u[9] + "</note><score>" + u[12] + "</score><birthday>" + u[10]
                + "</birthday><regdate>" + u[5] + "</regdate><id>" + u[4] + "</id><level>" + u[11] + "</level><faith>0</faith><complete>0</complete></user>";
    }
}
