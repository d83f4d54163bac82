package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The download center (games), favourites, comments, orders and the WML browser. */
public class DownloadFavoriteTest extends AppHarness {

    /** Moves the browser view's selection to the link or field showing that text (an input: its name). */
    static void select(BrowserView view, String text) throws Exception {
        for (int i = 0; i < 40; i++) {
            TrainInfo2 it = view.getSelectedItem();
            if (it != null && (text.equals(it.number) || it.serial == 7 && text.equals(it.arrival))) {
                return;
            }
            key(i < 15 ? 50 : 56); // up to the top first, then down
        }
        throw new AssertionError("no " + text + " on the page");
    }

    static String title(BrowserPage browser) throws Exception {
        return (String) field(browser, "title");
    }

    static String text(Vector v) {
        return v == null ? "" : v.toString();
    }

    /** The download center: its hot lists arrive with update_hot; a game search pages through the results and opens a game. */
    @Test
    public void searchesGamesAndOpensOne() throws Exception {
        startAtHome();
        openFromHome(9);
        await("the download center", () -> app.currentScreen instanceof DownloadPage);
        DownloadPage page = (DownloadPage) app.currentScreen;
        await("the model question", () -> shown() != null && shown().indexOf("机型") >= 0);
        rightSoftKey(); // not now: the module opens without a model
        await("the hot games", () -> field(page, "hotGameList1") != null && ((RecordList) field(page, "hotGameList1")).size() > 0);
        await("the update message", () -> "更新成功！！！".equals(shown()));
        await("the message to close", () -> shown() == null);
        assertTrue(server.requests.contains("/3g20/common/update_hot.html?force=1&product=down"));
        assertEquals("欢乐斗地主", ((RecordList) field(page, "hotGameList1")).get(0).name);
        GameScreen center = (GameScreen) field(page, "downloadList");
        focus(center, "search2");
        fire();
        await("the search form", () -> current() instanceof EditForm);
        type("请输入关键字", "棋");
        command("确认");
        await("the results", () -> ((Integer) field(page, "mode")) == 2);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/mm/search_softgame.html?mode=0&key=%e6%a3%8b&page=1"));
        ListView list = (ListView) field(page, "softList");
        assertEquals("[(1) 中国象棋, (2) 欢乐斗地主, (3) 五子棋, (4) 围棋入门]", text(list.items));
        assertEquals(2, intField(page, "pageCount"));
        key(54); // next page
        await("page 2", () -> ((Integer) field(page, "page")) == 2);
        assertEquals("[(1) 跳棋]", text(list.items));
        fire();
        await("the game", () -> ((Integer) field(page, "mode")) == 3);
        assertEquals("跳棋", field(page, "title"));
        assertTrue(((String) field(field(page, "detailPanel"), "body")).indexOf("六角星棋盘") >= 0);
        await("the icon", () -> field(page, "itemImage") != null);
        assertTrue(server.requests.contains("/3g/game/getGameImage.html?id=g111"));
    }

    /** The home page's search box: the browser on the WAP guide site. */
    static BrowserPage openGuideSite() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        fire(); // the search box
        await("the browser", () -> app.currentScreen instanceof BrowserPage);
        BrowserPage browser = (BrowserPage) app.currentScreen;
        await("the guide site", () -> "攻略搜索".equals(title(browser)));
        return browser;
    }

    /** The home page's search box opens the WAP guide site: a link is followed, Back returns, the search form is posted. */
    @Test
    public void browsesTheGuideSiteFollowingALinkAndPostingItsForm() throws Exception {
        BrowserPage browser = openGuideSite();
        assertTrue(server.requests.contains("/sy/wap/3rdsearch.wml"));
        select((BrowserView) field(browser, "page"), "北京三日游攻略");
        fire();
        await("the guide", () -> "北京三日游攻略".equals(title(browser)));
        assertTrue(server.requests.contains("/sy/wap/page.wml?id=1"));
        rightSoftKey(); // back in the browser's history
        await("the search page again", () -> "攻略搜索".equals(title(browser)));
        BrowserView search = (BrowserView) field(browser, "page");
        select(search, "q");
        fire();
        await("the input prompt", () -> current() instanceof InputForm);
        type("请输入", "西湖");
        command("确认");
        await("the page", () -> current() == app.canvas);
        select(search, "搜索");
        fire();
        await("the results", () -> "搜索结果".equals(title(browser)));
        BrowserView results = (BrowserView) field(browser, "page");
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < results.items.size(); i++) {
            shown.append(((TrainInfo2) results.items.elementAt(i)).number);
        }
        assertTrue(shown.toString(), shown.toString().indexOf("杭州西湖一日游") >= 0);
        assertFalse(shown.toString(), shown.toString().indexOf("桂林") >= 0);
        assertEquals("/sy/wap/search.wml", server.requests.get(server.requests.size() - 1));
    }

    /** The browser menu's 进入示例之旅Wap站 opens the portal's home page; a guide link there opens that guide. */
    @Test
    public void opensThePortalHomePageAndFollowsALink() throws Exception {
        BrowserPage browser = openGuideSite();
        menu("进入示例之旅Wap站");
        await("the portal", () -> "示例之旅".equals(title(browser)));
        assertTrue(server.requests.contains("/"));
        select((BrowserView) field(browser, "page"), "黄山看日出");
        fire();
        await("the guide", () -> "黄山看日出".equals(title(browser)));
        assertEquals("/sy/wap/page.wml?id=4", server.requests.get(server.requests.size() - 1));
    }

    /** A search with no keyword is refused on the phone: the message shows and nothing is sent. */
    @Test
    public void refusesAGameSearchWithoutKeyword() throws Exception {
        startAtHome();
        openFromHome(9);
        await("the model question", () -> shown() != null && shown().indexOf("机型") >= 0);
        rightSoftKey();
        await("the update message", () -> "更新成功！！！".equals(shown()));
        await("the message to close", () -> shown() == null);
        DownloadPage page = (DownloadPage) app.currentScreen;
        focus((GameScreen) field(page, "downloadList"), "search2");
        fire();
        await("the search form", () -> current() instanceof EditForm);
        command("确认");
        await("the refusal", () -> AppResources.enterKeywordMsg.equals(shown()));
        assertEquals(1, intField(page, "mode"));
        assertFalse(server.requests.toString().indexOf("search_softgame") >= 0);
    }

    static ListItem hotel() {
        ListItem hotel = new ListItem();
        hotel.title = "北京王府井大饭店";
        hotel.id = "/3g20/hotel/hotel.html?id=h1";
        hotel.basic = "hotel";
        hotel.extend = "<hotel><name>北京王府井大饭店</name></hotel>";
        return hotel;
    }

    static SelectList tab(FavoritePage favourites, String id) throws Exception {
        return (SelectList) ((GameScreen) field(favourites, "template")).findById(id).owner;
    }

    /** Opens the favourites center with these arguments, checks that its local tab lists the hotel alone and deletes it. */
    static FavoritePage deleteTheHotelInTheCenter(Object[] args) throws Exception {
        app.navigate(app.currentScreen, 26, 3, args);
        await("the favourites center", () -> app.currentScreen instanceof FavoritePage);
        FavoritePage favourites = (FavoritePage) app.currentScreen;
        assertEquals("[[住在旅途]北京王府井大饭店]", text(tab(favourites, "localfavor").items));
        focus((GameScreen) field(favourites, "template"), "localfavor");
        menu("删除该项收藏");
        await("the deletion", () -> AppResources.deleteSuccessMsg.equals(shown()));
        return favourites;
    }

    /** Saved on the phone (as 住在旅途 saves a hotel), the hotel is listed in the favourites center and deleted there. */
    @Test
    public void savesListsAndDeletesALocalFavourite() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        app.navigate(app.currentScreen, 26, 1, new Object[] {"1", "1", hotel()});
        await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
        assertTrue(app.currentScreen instanceof MainController);
        assertTrue(app.store.get("hotelfav").indexOf("<hotel><name>") >= 0);
        await("the message to close", () -> shown() == null);
        FavoritePage favourites = deleteTheHotelInTheCenter(null); // 个人中心 > 我的收藏
        assertEquals("[]", text(tab(favourites, "localfavor").items));
        assertTrue(app.store.get("favlocal").indexOf("北京王府井大饭店") < 0);
        assertTrue(app.store.get("hotelfav").indexOf("北京王府井大饭店") < 0);
    }

    /** Deleting a hotel in the centre that 住在旅途 > 查看收藏 opens (hotels only) keeps the favourites of other kinds. */
    @Test
    public void deletesAHotelAndKeepsTheOtherKinds() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        ListItem scene = new ListItem();
        scene.title = "故宫";
        scene.id = "/3g20/scene/scene.html?id=s1";
        scene.basic = "scene";
        scene.extend = "<scene><name>故宫</name></scene>";
        for (ListItem item : new ListItem[] {scene, hotel()}) {
            app.navigate(app.currentScreen, 26, 1, new Object[] {"1", "1", item});
            await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
            await("the message to close", () -> shown() == null);
        }
        deleteTheHotelInTheCenter(new Object[] {null, null, "hotel"});
        assertTrue(app.store.get("favlocal").indexOf("北京王府井大饭店") < 0);
        assertTrue(app.store.get("favlocal").indexOf("故宫") >= 0);
    }

    /** The same hotel saved twice on the phone: the second time is refused. */
    @Test
    public void refusesTheSameLocalFavouriteTwice() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        app.navigate(app.currentScreen, 26, 1, new Object[] {"1", "1", hotel()});
        await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
        await("the message to close", () -> shown() == null);
        app.navigate(app.currentScreen, 26, 1, new Object[] {"1", "1", hotel()});
        await("the refusal", () -> AppResources.itemAlreadySavedMsg.equals(shown()));
        assertEquals(1, app.store.get("favlocal").split("<item>").length - 1);
    }

    /** Saved on the net, the hotel comes back in the server's list and shows in the net tab; a second save is refused. */
    @Test
    public void savesANetFavouriteAndListsIt() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        app.navigate(app.currentScreen, 26, 1, new Object[] {"2", "1", hotel()});
        await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
        assertTrue(server.requests.contains("/3g20/favor/favor.html?mode=add&product=hotel&uri=%2f3g20%2fhotel%2fhotel.html%3fid%3dh1"
                + "&title=%e5%8c%97%e4%ba%ac%e7%8e%8b%e5%ba%9c%e4%ba%95%e5%a4%a7%e9%a5%ad%e5%ba%97"));
        assertTrue(app.store.get("mynetfavorite").indexOf("北京王府井大饭店") >= 0);
        await("the message to close", () -> shown() == null);
        app.navigate(app.currentScreen, 26, 1, new Object[] {"2", "1", hotel()});
        await("the refusal", () -> "您已经收藏过该内容".equals(shown()));
        await("the message to close", () -> shown() == null);
        app.navigate(app.currentScreen, 26, 3, null);
        await("the favourites center", () -> app.currentScreen instanceof FavoritePage);
        FavoritePage favourites = (FavoritePage) app.currentScreen;
        key(54); // the 网络收藏 tab
        await("the net tab", () -> ((GameScreen) field(favourites, "template")).pageIndex == 1);
        assertEquals("[[住在旅途]北京王府井大饭店]", text(tab(favourites, "netfavor").items));
    }

    static ListItem game() {
        ListItem game = new ListItem(); // as the download center's 好评 tab passes it
        game.title = "欢乐斗地主";
        game.basic = "http://www.portal.example/mm/you/g108";
        return game;
    }

    /** A comment on a game is posted with its trend, then the game's comments are listed and one is opened. */
    @Test
    public void postsACommentAndReadsTheComments() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        app.navigate(app.currentScreen, 21, 0, new Object[] {game(), "1", "0"});
        await("the comment form", () -> app.currentScreen instanceof CommentScreen);
        CommentScreen comments = (CommentScreen) app.currentScreen;
        fire(); // the content field
        await("the content form", () -> current() instanceof EditForm);
        type("", "节奏很快，适合等车时玩");
        command("确认");
        await("the form", () -> current() == app.canvas);
        key(56);
        key(56); // 好评
        fire();
        await("the result", () -> "评论发表成功，谢谢您的参与！".equals(shown()));
        assertTrue(server.requests.contains("/3g20/common/postcomment.html?commentType=1&trend=1&contact_way="));
        await("the message to close", () -> shown() == null);
        menu("查看所有评论");
        await("the list", () -> ((Integer) field(comments, "viewMode")) == 1);
        MenuList list = (MenuList) field(comments, "listView");
        assertEquals(3, list.items.size());
        assertTrue(text(list.items), ((String) list.items.elementAt(0)).startsWith("(1) [好评]节奏很快，适合等车时玩;tester01 "));
        assertTrue(text(list.items), ((String) list.items.elementAt(2)).startsWith("(3) [好评]画面流畅"));
        fire();
        await("the comment", () -> ((Integer) field(comments, "viewMode")) == 2);
        BrowserView detail = (BrowserView) field(comments, "detailView");
        assertEquals("节奏很快，适合等车时玩", ((TrainInfo2) detail.items.elementAt(1)).number);
    }

    /** Posting with nothing written is refused on the phone. */
    @Test
    public void refusesAnEmptyComment() throws Exception {
        startAtHome();
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        app.navigate(app.currentScreen, 21, 0, new Object[] {game(), "1", "0"});
        await("the comment form", () -> app.currentScreen instanceof CommentScreen);
        key(56);
        key(56); // 好评
        fire();
        await("the refusal", () -> "内容不能为空！！！".equals(shown()));
        assertFalse(server.requests.toString().indexOf("postcomment") >= 0);
    }

    /** 住在旅途's update brings the user's hotel orders; the order list shows them, newest first, stays on its one page, and opens one. */
    @Test
    public void listsTheHotelOrdersAndOpensOne() throws Exception {
        startAtHome();
        openFromHome(4);
        await("the hotel orders", () -> app.store.get("myhotelorder") != null && app.store.get("myhotelorder").indexOf("H1001") >= 0);
        assertTrue(server.requests.contains("/3g20/common/update_hot.html?force=1&product=hotel"));
        await("the update message", () -> "更新成功！！！".equals(shown()));
        await("the message to close", () -> shown() == null);
        app.navigate(app.currentScreen, 22, 2, new Object[] {"hotel"}); // 个人中心 > 酒店订单
        await("the orders", () -> app.currentScreen instanceof OrderScreen);
        OrderScreen orders = (OrderScreen) app.currentScreen;
        MenuList list = (MenuList) field(orders, "listView");
        assertEquals("[杭州西湖国宾馆;2010-05-01至2010-05-03 湖景房1间 已入住, 上海锦江饭店;2010-06-10至2010-06-11 大床房1间 已确认, "
                + "北京王府井大饭店;2010-06-01至2010-06-03 标准间2间 待确认]", text(list.items));
        assertEquals("　　酒店订单列表 (1/1)页", field(orders, "title"));
        key(54); // 下页 on the last page asks for nothing
        assertEquals(1, intField(orders, "page"));
        assertFalse(server.requests.toString(), server.requests.toString().indexOf("page=2") >= 0);
        key(56);
        fire();
        await("the order", () -> ((Integer) field(orders, "mode")) == 3);
        StringBuffer detail = new StringBuffer();
        Vector items = ((BrowserView) field(orders, "detailView")).items;
        for (int i = 0; i < items.size(); i++) {
            detail.append(((TrainInfo2) items.elementAt(i)).number);
        }
        assertTrue(detail.toString(), detail.toString().indexOf("订单号：H1002") >= 0);
    }
}
