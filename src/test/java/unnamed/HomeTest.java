package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The home grid and its options menu, after login. */
public class HomeTest extends AppHarness {

    /** After login the ads and the net favourites load, and the home grid opens from its template. */
    @Test
    public void loginLoadsTheAdsAndSyncsTheFavourites() throws Exception {
        startAtHome();
        await("the ads", () -> app.adEntries != null && app.adEntries.size() == 3);
        assertTrue(server.requests.contains("/3g20/gg/getpackage.html"));
        assertTrue(server.requests.contains("/3g20/gg/pic/hotel.png"));
        assertTrue(server.requests.contains("/3g20/user/lv_login.html?user=tester01&pass=secret"));
        assertTrue(server.requests.contains("/3g20/common/update_hot.html?force=1&product=favorite"));
        assertTrue(app.store.get("mynetfavorite").startsWith("<list"));
    }

    @Test
    public void clearsTheCacheAndLogsOut() throws Exception {
        startAtHome();
        await("the ads", () -> app.adEntries != null);
        app.store.write("<list></list>", "hotSceneStore");
        menu("管理功能", "清空缓存");
        await("the message", () -> "缓存已清空！".equals(shown()));
        assertTrue(!app.store.storeExists("hotSceneStore"));
        rightSoftKey();
        app.store.write("1", "autologin");
        menu("注销");
        await("the login screen", () -> app.currentScreen instanceof LoginScreen);
        assertTrue(!"1".equals(app.store.get("autologin")));
    }

    /**
     * A request slower than the first tick of its timeout timer (the ad list here), run as the user's start runs the
     * MIDlet (MicroEmulator's own class loader and timer): a minute later, logging out stays on the login screen.
     */
    @Test
    public void logsOutAfterASlowRequestHadTimeToTimeOut() throws Exception {
        startAtHome();
        app.store.write("1", "autologin");
        app.store.remove("NewAdListStore"); // the ad list is asked for again
        java.util.Map<String, Object> handlers = field(server, "handlers");
        Object ads = handlers.get("/3g20/gg/getpackage.html");
        Class<?> handler = Class.forName("travelserver.TravelServer$Handler");
        handlers.put("/3g20/gg/getpackage.html", java.lang.reflect.Proxy.newProxyInstance(handler.getClassLoader(),
                new Class<?>[] {handler}, (proxy, method, args) -> {
                    Thread.sleep(1000);
                    method.setAccessible(true);
                    return method.invoke(ads, args);
                }));
        org.microemu.MIDletBridge.getMIDletAccess(app).destroyApp(true);
        app = null;
        org.microemu.app.Headless.main(new String[] {"--rms", "file", "eu169.midlet.Eu169MIDlet"});
        javax.microedition.midlet.MIDlet m = org.microemu.MIDletBridge.getCurrentMIDlet();
        try {
            long end = System.currentTimeMillis() + 30000;
            while (!screen(m).equals("MainController") || !server.requests.get(server.requests.size() - 1).startsWith("/3g20/gg/pic/")) {
                org.junit.Assert.assertTrue("the home grid after auto-login", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
            Thread.sleep(65000); // the ad list's timer passes its 200 ticks
            org.microemu.DisplayAccess keys = org.microemu.MIDletBridge.getMIDletAccess(m).getDisplayAccess();
            for (int code : new int[] {49, 56, 53}) { // 选项, down to 注销, select
                keys.keyPressed(code);
                keys.keyReleased(code);
                Thread.sleep(300);
            }
            Thread.sleep(3000);
            assertEquals("LoginScreen", screen(m));
        } finally {
            org.microemu.MIDletBridge.getMIDletAccess(m).destroyApp(true);
        }
    }

    /** The class of the screen the MIDlet (loaded by MicroEmulator's class loader) shows. */
    private static String screen(Object m) throws Exception {
        return m.getClass().getField("currentScreen").get(m).getClass().getSimpleName();
    }

    /** 查找新版本 hands the download site's address to the phone (platformRequest). */
    @Test
    public void checksForANewVersionOnTheDownloadSite() throws Exception {
        final java.util.Vector requests = new java.util.Vector();
        org.microemu.app.ui.Message.addListener((level, title, text, t) -> requests.addElement(text));
        startAtHome();
        menu("管理功能", "查找新版本");
        await("the platform request", () -> requests.toString().indexOf(AppResources.wapBaseUrl) >= 0);
    }

    /** The location picker (screen 25) walks the server's WML pages and the choice is kept as "id:name". */
    @Test
    public void setsTheLocationThroughThePicker() throws Exception {
        startAtHome();
        menu("设置位置");
        await("the picker", () -> app.currentScreen instanceof DownloadScreen);
        await("the provinces", () -> server.requests.contains("/3g20/user/setLocation.html"));
        Thread.sleep(500);
        paint();
        key(-2); // the first link takes the focus
        key(-2);
        key(-2);
        fire(); // 广东, the third province
        await("the cities", () -> server.requests.contains("/3g20/user/setLocation.html?province=44"));
        Thread.sleep(500);
        paint();
        key(-2);
        fire(); // 广州
        await("the home grid", () -> app.currentScreen instanceof MainController);
        await("the confirmation", () -> "设置成功".equals(shown()));
        assertEquals("020:广州", app.store.get("locid"));
        assertEquals("广州", app.location.key);
    }

    /** Recommending by SMS: a number shorter than 11 digits is refused; a plain 11-digit number is sent. */
    @Test
    public void recommendsTheAppBySms() throws Exception {
        startAtHome();
        org.microemu.cldc.sms.Connection.SENT.removeAllElements();
        menu("推荐本软件给好友");
        await("the recommend form", () -> current() instanceof RecommendForm);
        type("好友电话号码", "1380013800");
        command("确认");
        await("the refusal", () -> AppResources.invalidPhoneMsg.equals(shown()));
        rightSoftKey();
        menu("推荐本软件给好友");
        await("the recommend form", () -> current() instanceof RecommendForm);
        type("好友电话号码", "13800138000");
        command("确认");
        await("the message sent", () -> org.microemu.cldc.sms.Connection.SENT.size() == 1);
        String[] sms = (String[]) org.microemu.cldc.sms.Connection.SENT.elementAt(0);
        assertEquals("sms://13800138000", sms[0]);
        assertTrue(sms[1], sms[1].indexOf(app.user.id) >= 0);
    }

    /** Disclaimer, about and help: each shows its text; help opens on the home topic and lists every topic. */
    @Test
    public void showsDisclaimerAboutAndEveryHelpTopic() throws Exception {
        startAtHome();
        menu("免责声明");
        await("the disclaimer", () -> AppResources.disclaimerText.equals(shown()));
        rightSoftKey();
        menu("关于");
        await("the about text", () -> shown() != null && shown().indexOf(app.store.channel) >= 0);
        rightSoftKey();
        menu("帮助");
        await("the help screen", () -> app.currentScreen instanceof HelpScreen);
        assertEquals(AppResources.mainMenuItems[1], helpTitle());
        menu("帮助主题列表");
        for (int i = 0; i < AppResources.mainMenuItems.length; i++) {
            if (i > 0) {
                key(56);
            }
            fire();
            assertEquals(AppResources.mainMenuItems[i], helpTitle());
            rightSoftKey();
        }
        rightSoftKey();
        await("back on the home grid", () -> app.currentScreen instanceof MainController);
    }

    /** Each icon of the home grid opens its screen (navigate ids), and back returns to the home grid. */
    @Test
    public void eachIconOpensItsScreenAndBackReturnsHome() throws Exception {
        startAtHome();
        int[] ids = {16, 3, 6, 20, 11, 7, 8, 10, 12, 4, 13, 15, 14};
        paint();
        key(56); // from the search box down to the grid
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                key(54);
            }
            fire();
            final int id = ids[i];
            await("screen " + id, () -> app.currentScreen.getScreenId() == id);
            Thread.sleep(1500); // the screen's hot data update, if any
            if (shown() != null) {
                rightSoftKey();
            }
            for (int k = 0; k < 3 && !(app.currentScreen instanceof MainController); k++) {
                rightSoftKey(); // a screen that opened on a sub-page first goes back to its own home
                Thread.sleep(300);
            }
            await("back home from screen " + id, () -> app.currentScreen instanceof MainController);
        }
    }

    /** The search box opens the browser (screen 24) on the search page. */
    @Test
    public void theSearchBoxOpensTheBrowser() throws Exception {
        startAtHome();
        paint();
        fire();
        await("the browser", () -> app.currentScreen instanceof BrowserPage);
        String path = new java.net.URL(AppResources.thirdPartySearchUrl).getPath();
        await("the search page", () -> server.requests.toString().indexOf(path) >= 0);
    }

    /** Set APN from the options menu: the form's choice becomes the network's APN, and the form shows it again. */
    @Test
    public void setsTheApn() throws Exception {
        startAtHome();
        menu("管理功能", "设置接入点");
        await("the APN form", () -> current() instanceof ApnForm);
        choose("请选择接入点", 0);
        command("确认");
        await("the home grid", () -> current() == app.canvas);
        assertEquals("CMWAP", app.network.apn);
        for (int i = 0; i < 2; i++) {
            menu("管理功能", "设置接入点");
            await("the APN form", () -> current() instanceof ApnForm);
            if (i == 0) {
                choose("请选择接入点", 3);
            }
            command("确认");
            await("the home grid", () -> current() == app.canvas);
            assertEquals("DIANXIN", app.network.apn);
        }
    }

    /** Exit asks first; 否 stays, 是 ends the MIDlet. */
    @Test
    public void exitAsksForConfirmation() throws Exception {
        startAtHome();
        rightSoftKey();
        await("the question", () -> "是否退出旅游掌中宝？".equals(shown()));
        rightSoftKey();
        assertNull(shown());
        assertTrue(app.currentScreen instanceof MainController);
    }

    private static String helpTitle() throws Exception {
        return (String) field(app.currentScreen, "title");
    }
}
