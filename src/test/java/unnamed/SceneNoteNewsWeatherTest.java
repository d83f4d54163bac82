package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.AfterClass;
import org.junit.Test;

/** The scenic spots (看在旅途), the travel notes (记在旅途), the news (旅途快报) and the weather (旅途气象). */
public class SceneNoteNewsWeatherTest extends AppHarness {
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

    static int intField(Object o, String name) throws Exception {
        return ((Integer) field(o, name)).intValue();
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

    /** Opens a screen from the home grid and waits for its hot data (update_hot) to arrive and its message to close. */
    static void open(int index, String product, String done) throws Exception {
        startAtHome();
        openFromHome(index);
        await("the update of " + product, () -> done.equals(shown()));
        await("the message to close", () -> shown() == null);
        assertTrue(server.requests.contains("/3g20/common/update_hot.html?force=1&product=" + product));
    }

    /** Moves the focus of a template page down to the control with that id. */
    static void focus(GameScreen page, String id) throws Exception {
        for (int i = 0; i < 20 && (page.selectedNode == null || !id.equals(page.selectedNode.title)); i++) {
            key(56);
        }
        assertEquals(id, page.selectedNode.title);
    }

    /** Shows tab i of a template page (from the first tab). */
    static void tab(GameScreen page, int i) throws Exception {
        for (int k = 0; k < i; k++) {
            key(54);
        }
        assertEquals(i, page.pageIndex);
    }

    /** The rows of the screen's list view. */
    static Vector rows() throws Exception {
        return (Vector) field(field(app.currentScreen, "listView"), "items");
    }

    /** Picks row i of the screen's list view. */
    static void pick(int i) throws Exception {
        Object list = field(app.currentScreen, "listView");
        if (intField(list, "focusOnHeader") == 1) {
            key(56);
        }
        for (int k = 0; k < i; k++) {
            key(56);
        }
        assertEquals(i, intField(list, "selectedIndex"));
        fire();
    }

    static void choose(String label, int index) {
        Form f = (Form) current();
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i) instanceof ChoiceGroup && label.equals(f.get(i).getLabel())) {
                ((ChoiceGroup) f.get(i)).setSelectedIndex(index, true);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    // ---- scenic spots ----

    static int sceneMode() throws Exception {
        return intField(app.currentScreen, "mode");
    }

    /** Keyword search: the places named so; a city opens its spots, a spot its page (the server counts the view). */
    @Test
    public void searchesAPlaceAndOpensASpot() throws Exception {
        open(1, "scene", "更新成功！！！");
        SceneListScreen scenes = (SceneListScreen) app.currentScreen;
        focus((GameScreen) field(scenes, "template"), "search1");
        fire();
        await("the search form", () -> current() instanceof SearchForm2);
        type("输入景点关键字：", "杭州");
        command("确认");
        await("the places found", () -> sceneMode() == 2);
        assertTrue(server.requests.toString(), server.requests.contains(
                "/3g20/scene/search_place.html?keyword=%e6%9d%ad%e5%b7%9e&exact=1"));
        assertEquals("[(1)  杭州市]", rows().toString());
        pick(0);
        await("the city's spots", () -> rows().size() == 2);
        assertEquals("[(1)  西湖, (2)  灵隐寺]", rows().toString());
        pick(1);
        await("the spot's page", () -> sceneMode() == 5);
        assertTrue(server.requests.contains("/3g20/scene/get_place.html?type=scene&detail=1&id=28012"));
        assertEquals("灵隐寺", field(scenes, "title"));
    }
}
