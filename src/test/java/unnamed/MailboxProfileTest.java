package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The drift section and mailbox (旅途信箱, screen 15), the personal centre (16) and the service centre (14). */
public class MailboxProfileTest extends AppHarness {

    /** The drift section's tab page after its hot update (a new user's first visit fetches it). */
    static SettingsScreen openDrifts() throws Exception {
        openFromHome(11);
        await("the drift tab page", () -> app.currentScreen instanceof SettingsScreen && "更新热点成功".equals(shown()));
        rightSoftKey();
        return (SettingsScreen) app.currentScreen;
    }

    /** Opens the mailbox (我的私信中心) and its row: 0 系统信息, 1 好友信息, 2 发件箱, 3 草稿箱, 4 联系人列表. */
    static void mailbox(SettingsScreen s, int row) throws Exception {
        int state = field(s, "state");
        if (state != 1 && state != 13) {
            rightSoftKey();
        }
        menu("我的私信中心");
        for (int i = 0; i < row; i++) {
            key(56);
        }
        fire();
    }

    /** A request from another phone (not through the app): GET, or POST when there is a body; the reply's text. */
    static String call(String path, String cookie, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + path)
                .openConnection(java.net.Proxy.NO_PROXY);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        String text = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return c.getHeaderField("Set-Cookie") != null ? c.getHeaderField("Set-Cookie") : text;
    }

    static boolean sent(String prefix) {
        synchronized (server.requests) {
            for (String r : server.requests) {
                if (r.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The newest drifts on the first tab; the whole list pages on to page 2 with the right key, and a drift opens. */
    @Test
    public void listsTheDriftsPageByPageAndOpensOne() throws Exception {
        startAtHome();
        SettingsScreen s = openDrifts();
        GameScreen tabs = field(s, "tabBar");
        SelectList newest = field(s, "newBlogHolder");
        assertEquals("锦里的三大炮，吃一次就够了。", newest.list.getContact(0).title);
        focus(tabs, "newblog");
        fire();
        assertEquals(2, (int) field(s, "state"));
        assertTrue(((ListItem) field(s, "selectedRequest")).basic.indexOf("主题：成都<br/>") >= 0);
        rightSoftKey();
        focus(tabs, "alltopic");
        fire();
        assertEquals(3, (int) field(s, "state"));
        assertEquals(3, (int) field(s, "pageCount"));
        key(54);
        await("page 2", () -> (int) field(s, "pageIndex") == 2);
        assertTrue(server.requests.toString(), sent("/3g20/piao/get_topics.html?page=2&direct=1&id=1008&user=dapeng&new=1"));
        fire();
        assertEquals("古城的清晨比夜里安静多了，早点起。", field(s, "title"));
    }

    /** A new drift is posted with its subject; the reply's update puts it at the top of the 我的 tab's list. */
    @Test
    public void postsADriftThatTheOwnTabThenLists() throws Exception {
        startAtHome();
        SettingsScreen s = openDrifts();
        menu("发表");
        await("the post form", () -> current() instanceof PostEditForm);
        type("主题*", "西湖");
        type("内容*", "雷峰塔的夕阳，等了一个小时。");
        command("发布");
        await("the upload result", () -> "成功上传漂泊".equals(shown()));
        assertTrue(server.requests.toString(), sent("/3g20/piao/write_piao.html?mode=0&id=&subject="));
        SelectList mine = field(s, "myBlogHolder");
        assertEquals("雷峰塔的夕阳，等了一个小时。", mine.list.getContact(0).title);
        assertEquals("tester01", mine.list.getContact(0).extend);
        assertTrue(app.store.get("mytag").indexOf("<title><![CDATA[西湖]]></title>") >= 0);
    }

    /** 查找用户 shows the user's card from the server; 加为好友 adds them, and the contact list shows them. */
    @Test
    public void findsAUserAndAddsThemAsAFriend() throws Exception {
        startAtHome();
        SettingsScreen s = openDrifts();
        menu("我的私信中心");
        menu("查找用户");
        await("the lookup form", () -> current() instanceof EditForm);
        type("请输入联系人用户名：", "xiaoli");
        command("确认");
        await("the user's card", () -> shown() != null && shown().indexOf("昵称：小李") >= 0);
        leftSoftKey();
        await("the server's answer", () -> "操作成功！".equals(shown()));
        rightSoftKey();
        menu("联系人列表");
        assertEquals(11, (int) field(s, "state"));
        ContactList friends = field(s, "friendList");
        assertEquals("xiaoli", friends.getContact(0).id);
        assertEquals("小李", friends.getContact(0).title);
        assertTrue(sent("/3g20/piao/add_friend.html?id=xiaoli&mode=0"));
        assertTrue(app.store.get("myfriend").indexOf("<id>xiaoli</id>") >= 0);
    }

    /** Messages to a contact (one with &) go to the server and the outbox; back from one goes to the box, then the mailbox; the contact's answer comes in the friend box. */
    @Test
    public void sendsAMessageAndReadsTheBoxes() throws Exception {
        startAtHome();
        SettingsScreen s = openDrifts();
        String other = call("/3g20/user/lv_menu_register.html?user=xiaowang&pass=secret&phone=13700001234", null, null);
        mailbox(s, 4);
        menu("添加新联系人");
        await("the contact form", () -> current() instanceof UserInfoForm);
        type("用户名：", "xiaowang");
        command("确认");
        await("the server's answer", () -> "操作成功！".equals(shown()));
        rightSoftKey();
        for (String text : new String[] {"明天西湖见", "门票&午饭AA"}) {
            menu("写信息");
            await("the message form", () -> current() instanceof MessageComposeForm);
            type("内容：", text);
            command("发送");
            await("the send result", () -> "信息已发送给xiaowang".equals(shown()));
            rightSoftKey();
        }
        String box = call("/3g20/message/friend_msg.html?user=xiaowang&id=0&ts=0", other, null);
        assertTrue(box.indexOf("<from>tester01</from><to>xiaowang</to>") >= 0);
        assertTrue(box.indexOf("<content>门票&amp;午饭AA</content>") >= 0);
        call("/3g20/message/submmit_msg.html", other, "<message><from>xiaowang</from><to>tester01</to><content>好的，断桥见</content></message>");
        mailbox(s, 2);
        assertEquals(9, (int) field(s, "state"));
        ViewList outbox = field(s, "msgList");
        assertEquals(2, outbox.size());
        assertEquals("明天西湖见", outbox.getItem(0).content);
        assertEquals("门票&午饭AA", outbox.getItem(1).content);
        // Back from an opened message goes to its box, then to the mailbox.
        fire();
        assertEquals(12, (int) field(s, "state"));
        rightSoftKey();
        assertEquals(9, (int) field(s, "state"));
        rightSoftKey();
        assertEquals(13, (int) field(s, "state"));
        mailbox(s, 1);
        await("the friend box", () -> (int) field(s, "state") == 7 && field(s, "msgList") != null
                && ((ViewList) field(s, "msgList")).size() == 1);
        assertEquals("xiaowang", ((ViewList) field(s, "msgList")).getItem(0).from);
        assertEquals("好的，断桥见", ((ViewList) field(s, "msgList")).getItem(0).content);
        mailbox(s, 0);
        await("the system box", () -> (int) field(s, "state") == 6 && field(s, "msgList") != null
                && ((ViewList) field(s, "msgList")).size() == 2);
        assertTrue(call("/3g20/message/system_msg.html?user=xiaowang&id=0&ts=0", other, null).indexOf("tester01（tester01）把你加为好友") >= 0);
    }

    /** The server refuses a contact it doesn't know, and says so; the contact list stays empty. */
    @Test
    public void refusesAnUnknownContact() throws Exception {
        startAtHome();
        SettingsScreen s = openDrifts();
        mailbox(s, 4);
        menu("添加新联系人");
        await("the contact form", () -> current() instanceof UserInfoForm);
        type("用户名：", "nobody");
        command("确认");
        await("the refusal", () -> "用户nobody不存在".equals(shown()));
        assertEquals(0, ((ContactList) field(s, "friendList")).size());
    }

    /** Without contacts the composer has no recipient, and 发送 is refused before anything is sent. */
    @Test
    public void aMessageNeedsARecipient() throws Exception {
        startAtHome();
        openDrifts();
        menu("我的私信中心");
        menu("写信息");
        await("the message form", () -> current() instanceof MessageComposeForm);
        type("内容：", "有人吗");
        command("发送");
        await("the rule", () -> "对不起，收件人不能为空！".equals(shown()));
        assertTrue(!sent("/3g20/message/submmit_msg.html"));
    }

    /** The edited profile is saved on the server (the next login returns it) and in the "user" record, levels kept. */
    @Test
    public void editsTheProfile() throws Exception {
        startAtHome();
        openFromHome(0);
        await("the personal centre", () -> app.currentScreen instanceof ProfilePage);
        Object tabs = field(field(app.currentScreen, "pageView"), "listMenu");
        int width = intField(tabs, "width");
        menu("修改个人资料");
        await("the profile form", () -> current() instanceof ProfileForm);
        type("昵称：", "慢行者");
        type("城市：", "杭州");
        type("Email：", "tester@example.com");
        type("个人说明：", "喜欢慢慢走");
        command("提交");
        await("the save result", () -> "个人资料修改成功".equals(shown()));
        assertEquals(width, intField(tabs, "width")); // the page reloads with its tab strip as wide as before
        String record = app.store.get("user");
        assertTrue(record, record.indexOf("<nickname>慢行者</nickname>") >= 0 && record.indexOf("<city>杭州</city>") >= 0);
        assertTrue(record, record.indexOf("<level>1</level>") >= 0);
        String login = call("/3g20/user/lv_login.html?user=tester01&pass=secret", null, null);
        assertTrue(login, login.indexOf("lvuser=tester01") >= 0);
        String card = call("/3g20/user/get_userinfo.html?user=tester01", null, null);
        assertTrue(card, card.indexOf("昵称：慢行者") >= 0 && card.indexOf("城市：杭州") >= 0 && card.indexOf("说明：喜欢慢慢走") >= 0);
    }

    /** The server refuses a malformed e-mail address; the app goes back to the saved profile, nothing is stored. */
    @Test
    public void aRefusedProfileEditIsNotKept() throws Exception {
        startAtHome();
        openFromHome(0);
        await("the personal centre", () -> app.currentScreen instanceof ProfilePage);
        menu("修改个人资料");
        await("the profile form", () -> current() instanceof ProfileForm);
        type("昵称：", "慢行者");
        type("Email：", "tester-at-example");
        command("提交");
        await("the refusal", () -> "Email格式不正确".equals(shown()));
        assertEquals("tester01", app.user.nickname);
        assertTrue(!"tester-at-example".equals(app.user.email));
        assertTrue(app.store.get("user").indexOf("<nickname>tester01</nickname>") >= 0);
    }

    /** A changed password is kept in the "user" record; on the next start the login screen logs in with it. */
    @Test
    public void changesThePasswordAndLogsInWithTheNewOne() throws Exception {
        startAtHome();
        openFromHome(0);
        await("the personal centre", () -> app.currentScreen instanceof ProfilePage);
        menu("修改密码");
        await("the password form", () -> current() instanceof ChangePasswordForm);
        type("请输入要修改的密码：", "newpass");
        type("请重复输入密码：", "newpass");
        command("确认");
        await("the change result", () -> "密码修改成功".equals(shown()));
        assertTrue(app.store.get("user").indexOf("<password>newpass</password>") >= 0);
        restart();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen && !app.canvas.menuVisible);
        rightSoftKey();
        await("the home grid", () -> app.currentScreen instanceof MainController);
        assertTrue(sent("/3g20/user/lv_login.html?user=tester01&pass=newpass"));
        assertTrue(call("/3g20/user/lv_login.html?user=tester01&pass=secret", null, null).indexOf("error=\"1\"") >= 0);
    }

    /** Two different entries are refused before anything is sent. */
    @Test
    public void aNewPasswordMustBeTypedTheSameTwice() throws Exception {
        startAtHome();
        openFromHome(0);
        await("the personal centre", () -> app.currentScreen instanceof ProfilePage);
        menu("修改密码");
        await("the password form", () -> current() instanceof ChangePasswordForm);
        type("请输入要修改的密码：", "newpass");
        type("请重复输入密码：", "newpas");
        command("确认");
        await("the rule", () -> AppResources.passwordMismatchMsg.equals(shown()));
        assertTrue(!sent("/3g20/user/change_pass.html"));
    }

    /** The service centre's three guides come from the application's own files. */
    @Test
    public void showsTheGuides() throws Exception {
        startAtHome();
        openFromHome(12);
        await("the service centre", () -> app.currentScreen instanceof ServiceScreen);
        ServiceScreen s = (ServiceScreen) app.currentScreen;
        String[][] guides = {{"s-howto", "　　软件攻略", "howtoText"}, {"s-score", "　　积分攻略", "scoreText"}, {"s-faq", "　　常见问题", "faqText"}};
        for (String[] g : guides) {
            focus(field(s, "homePanel"), g[0]);
            fire();
            assertEquals(g[1], field(s, "title"));
            assertTrue(((String) field(s, g[2])).startsWith("<xml><text color=\"black\">" + g[1].substring(2) + "</text>"));
            rightSoftKey();
            assertEquals(1, (int) field(s, "mode"));
        }
    }

    /** 积分兑换 lists the gifts the server has in stock. */
    @Test
    public void listsTheGiftsInStock() throws Exception {
        startAtHome();
        ServiceScreen s = openGifts();
        java.util.Vector gifts = field(s, "exchangeItems");
        assertEquals(4, gifts.size());
        assertEquals("旅行颈枕（300积分）", gifts.elementAt(0));
        assertTrue(gifts.toString(), gifts.toString().indexOf("门票") < 0);
        assertEquals("　　积分兑换", field(s, "title"));
    }

    /** The service centre's 积分兑换 list, once the gifts have come. */
    static ServiceScreen openGifts() throws Exception {
        openFromHome(12);
        await("the service centre", () -> app.currentScreen instanceof ServiceScreen);
        ServiceScreen s = (ServiceScreen) app.currentScreen;
        focus(field(s, "homePanel"), "s-exchange");
        fire();
        await("the gift list", () -> field(s, "exchangeList") != null);
        return s;
    }

    /** The keys move in the gift list; 查看详情 asks the server for the picked gift's details, shown on the gift's page offering 兑换. */
    @Test
    public void showsThePickedGiftsDetails() throws Exception {
        startAtHome();
        ServiceScreen s = openGifts();
        key(56);
        fire();
        await("the details", () -> "全国旅游地图：100积分，剩余80件。2010版全国交通旅游地图一张。".equals(shown()));
        assertTrue(sent("/3g20/crm/selfService.html?service=convertScore&action=detail&id=g02"));
        assertEquals(6, (int) field(s, "mode"));
    }

    /** 兑换 exchanges the gift for the user's points, one less is then in stock; with too few points left, the server's refusal is shown. */
    @Test
    public void exchangesAGiftUntilThePointsRunOut() throws Exception {
        startAtHome();
        openGifts();
        fire();
        await("the details", () -> shown() != null && shown().startsWith("旅行颈枕："));
        rightSoftKey();
        fire();
        await("the exchange", () -> "成功兑换旅行颈枕，扣除300积分，您还有200积分".equals(shown()));
        rightSoftKey();
        fire();
        await("the refusal", () -> "积分不足：兑换旅行颈枕需要300积分，您现有200积分".equals(shown()));
        assertTrue(sent("/3g20/crm/selfService.html?service=convertScore&action=exchange&id=g01"));
        rightSoftKey();
        rightSoftKey();
        fire();
        await("the details", () -> shown() != null && shown().startsWith("旅行颈枕：300积分，剩余24件。"));
    }

    /** 用户升级 sends the level and contact chosen; the server's answer is shown. */
    @Test
    public void requestsAnUpgrade() throws Exception {
        startAtHome();
        openFromHome(12);
        await("the service centre", () -> app.currentScreen instanceof ServiceScreen);
        focus(field(app.currentScreen, "homePanel"), "s-upgrade");
        fire();
        await("the upgrade form", () -> current() instanceof ContactForm);
        ((javax.microedition.lcdui.ChoiceGroup) ((ContactForm) current()).get(0)).setSelectedIndex(2, true);
        type("联系方式：", "13800138000");
        command("确认");
        await("the answer", () -> "升级到3级的申请已提交，客服将通过13800138000与您联系".equals(shown()));
        assertTrue(sent("/3g20/crm/selfService.html?service=upgradeUser&contact=13800138000&content=3"));
    }
}
