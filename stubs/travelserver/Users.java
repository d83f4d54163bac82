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
    /** username -> {password, phone, lianghao, nickname, id, regdate} */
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

    private String add(String name, String pass, String phone) {
        String id = String.valueOf(10000 + byName.size());
        byName.put(name, new String[] {pass, phone, "8" + id, name, id,
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())});
        return name;
    }

    private String created(TravelServer.Request req, String name) {
        req.setCookie("lvuser", name);
        return TravelServer.result(xml(name, byName.get(name)));
    }

    /** The user as ResponseParser.parseUser reads it (text children, no whitespace between tags). */
    static String xml(String name, String[] u) {
        return "<user><username>" + name + "</username><password>" + u[0] + "</password><lianghao>" + u[2]
                + "</lianghao><nickname>" + u[3] + "</nickname><gender>男</gender><city>北京</city><email></email><mobile>"
                + u[1] + "</mobile><avatar></avatar><note></note><score>0</score><birthday>1980-01-01</birthday><regdate>"
                + u[5] + "</regdate><id>" + u[4] + "</id><level>1</level><faith>0</faith><complete>0</complete></user>";
    }
}
