package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Test;

/** The download center (games), favourites, comments, orders and the WML browser. */
public class DownloadFavoriteTest extends AppHarness {
    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    /** A private field of one of the app's objects, as the screen holds it. */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Opens the home grid's icon at that index (the search box has focus first). */
    static void openFromHome(int index) throws Exception {
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        key(56);
        for (int i = 0; i < index; i++) {
            key(54);
        }
        fire();
    }

    /** Moves the focus of a template page down to the control with that id. */
    static void focus(GameScreen page, String id) throws Exception {
        for (int i = 0; i < 20 && (page.selectedNode == null || !id.equals(page.selectedNode.title)); i++) {
            key(56);
        }
        assertEquals(id, page.selectedNode.title);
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
        assertEquals(2, field(page, "pageCount"));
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
}
