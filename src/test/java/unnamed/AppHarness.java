package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import eu169.midlet.Eu169MIDlet;
import travelserver.TravelServer;

/**
 * Runs the MIDlet in MicroEmulator (headless, file record stores under the test JVM's user.home) against the
 * travel-server stand-in started in-process on a free port, with the JVM's HTTP proxy pointed at it.
 */
public abstract class AppHarness {
    protected static TravelServer server;
    protected static Eu169MIDlet app;

    @org.junit.AfterClass
    public static void end() throws Exception {
        stop();
    }

    /** A fresh server and the MIDlet started with empty record stores. */
    protected static void startFresh() throws Exception {
        stop();
        wipe(new File(System.getProperty("user.home"), ".microemulator"));
        server = new TravelServer(0).start();
        proxyTo(server.port());
        launch();
    }

    /**
     * A fresh start, a user registered by hand through the login screen's menu, then the next start: the
     * login screen shows the stored user, 登录 logs in, the ads and the net favourites load, the home grid opens.
     */
    protected static void startAtHome() throws Exception {
        startFresh();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen && !app.canvas.menuVisible);
        registerByHand("tester01", "secret", "13800138000");
        await("the registration result", () -> shown() != null && shown().indexOf("tester01") >= 0);
        restart();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen && !app.canvas.menuVisible);
        rightSoftKey();
        await("the home grid", () -> app.currentScreen instanceof MainController);
        await("the favourites synced", () -> "成功更新收藏！".equals(shown()));
        rightSoftKey();
    }

    /** Fills and sends the manual registration form (登录 screen, 选项 > 注册 > 手动注册). */
    protected static void registerByHand(String name, String pass, String phone) throws Exception {
        menu("注册", "手动注册");
        await("the register form", () -> current() instanceof RegisterForm2);
        Form f = (Form) current();
        type(f.get(0).getLabel(), name);
        type(f.get(1).getLabel(), pass);
        type(f.get(2).getLabel(), pass);
        type(f.get(3).getLabel(), phone);
        command("注册");
    }

    protected static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts the MIDlet again, keeping the record stores and the server (the user's next start). */
    protected static void restart() throws Exception {
        destroy();
        launch();
    }

    protected static void launch() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                "eu169.midlet.Eu169MIDlet"});
        app = (Eu169MIDlet) MIDletBridge.getCurrentMIDlet();
    }

    protected static void stop() throws Exception {
        destroy();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static void destroy() throws Exception {
        if (app != null) {
            MIDletBridge.getMIDletAccess(app).destroyApp(true);
            app = null;
        }
    }

    private static void wipe(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                wipe(c);
            }
        }
        f.delete();
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 30 s for the condition, as a user waits for the screen. */
    protected static void await(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; server saw " + server.requests);
            }
            Thread.sleep(50);
        }
    }

    protected static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    /** A key press and release; the emulator queues key events, so this waits until they are handled. */
    protected static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        Thread.sleep(150);
        paint();
    }

    /** Paints the current screen once, as the phone's display does after a key (widgets lay out while painting). */
    protected static void paint() {
        if (current() == app.canvas) {
            display().paint(javax.microedition.lcdui.Image.createImage(app.canvas.getWidth(), app.canvas.getHeight()).getGraphics());
        }
    }

    /** The soft keys, as the keypad's 1 and 3 stand in for them on the canvas. */
    protected static void leftSoftKey() throws InterruptedException {
        key(49);
    }

    protected static void rightSoftKey() throws InterruptedException {
        key(51);
    }

    protected static void fire() throws InterruptedException {
        key(53);
    }

    protected static Displayable current() {
        return display().getCurrent();
    }

    /** Types text into the current form's text field with that label. */
    protected static void type(String label, String text) {
        Form f = (Form) current();
        for (int i = 0; i < f.size(); i++) {
            Item it = f.get(i);
            if (it instanceof TextField && label.equals(it.getLabel())) {
                ((TextField) it).setString(text);
                return;
            }
        }
        throw new AssertionError("no field " + label + " on " + f.getTitle());
    }

    /** Opens the options menu with the left soft key and picks the entry, then the sub-entry, by label. */
    protected static void menu(String... path) throws InterruptedException {
        leftSoftKey();
        TreeItem[] items = app.canvas.menu.items;
        for (int level = 0; level < path.length; level++) {
            int i = indexOf(items, path[level]);
            for (int k = 0; k < i; k++) {
                key(56);
            }
            if (level < path.length - 1) {
                key(54);
                items = items[i].children;
            }
        }
        key(53);
    }

    private static int indexOf(TreeItem[] items, String label) {
        for (int i = 0; i < items.length; i++) {
            if (label.equals(items[i].label)) {
                return i;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** The text of the message panel (canvas.listPanel) or the dialog (canvas.gridPanel) shown now, or null. */
    protected static String shown() throws Exception {
        Object panel = app.canvas.listPanelVisible ? app.canvas.listPanel : app.canvas.gridPanelVisible ? app.canvas.gridPanel : null;
        if (panel == null) {
            return null;
        }
        return field(panel, "text");
    }

    /** A private field of one of the app's objects (the screens keep what they show in private fields). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    protected static int intField(Object o, String name) throws Exception {
        Integer i = field(o, name);
        return i.intValue();
    }

    /** Opens the home grid's icon at that index (the search box has focus first). */
    protected static void openFromHome(int index) throws Exception {
        await("the home grid", () -> app.currentScreen instanceof MainController && !app.canvas.listPanelVisible);
        key(56);
        for (int i = 0; i < index; i++) {
            key(54);
        }
        fire();
    }

    /** Picks the entry at that index of the current form's choice group with that label. */
    protected static void choose(String label, int index) {
        Form f = (Form) current();
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i) instanceof javax.microedition.lcdui.ChoiceGroup && label.equals(f.get(i).getLabel())) {
                ((javax.microedition.lcdui.ChoiceGroup) f.get(i)).setSelectedIndex(index, true);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** Moves the focus of a template page down to the control with that id. */
    protected static void focus(GameScreen page, String id) throws Exception {
        for (int i = 0; i < 30 && (page.selectedNode == null || !id.equals(page.selectedNode.title)); i++) {
            key(56);
        }
        org.junit.Assert.assertEquals(id, page.selectedNode.title);
    }

    /** The rows of the current screen's list view. */
    protected static Vector rows() throws Exception {
        return (Vector) field(field(app.currentScreen, "listView"), "items");
    }

    /** Moves down the current screen's list view to row i (past its header) and opens it. */
    protected static void pick(int i) throws Exception {
        Object list = field(app.currentScreen, "listView");
        if (intField(list, "focusOnHeader") == 1) {
            key(56);
        }
        for (int k = 0; k < i; k++) {
            key(56);
        }
        org.junit.Assert.assertEquals(i, intField(list, "selectedIndex"));
        fire();
    }

    /** Presses the command with that label on the current form. */
    protected static void command(String label) throws Exception {
        Displayable d = current();
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (label.equals(c.getLabel())) {
                display().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }
}
