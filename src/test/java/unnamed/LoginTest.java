/*
 * Drives the emulated MIDlet's login screen through its forms and soft keys, then checks the
 * server's request log and the app's records. startAtLogin starts fresh and waits for the login
 * screen with its menu hidden. enter and enterPassword each open a row's form by firing, type into
 * it, confirm, and wait for the canvas again. Each helper therefore ends back on the login screen,
 * ready for the next key. The tests chain these helpers with menus and soft keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class LoginTest extends AppHarness {

    /**
     * Returns only once the login screen is current and its menu is hidden, so the callers' keys
     * start from a known state.
     */
    static void startAtLogin() throws Exception {
        startFresh();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen && !app.canvas.menuVisible);
    }

    /** Types the username and password into the login form's rows, as the user does through their forms. */
    static void enter(String name, String pass) throws Exception {
        // If one fire does not already show the username form, a second is sent; the await below
        // fails the test if the form still does not appear.
        fire();
        if (!(current() instanceof UsernameForm)) {
            fire();
        }
        await("the username form", () -> current() instanceof UsernameForm);
        type("输入用户名：", name);
        command("确认");
        await("the login screen", () -> current() == app.canvas);
        // Key 56 moves down from the username row to the password row, so enterPassword's fire
        // opens the password form.
        key(56);
        enterPassword(pass);
    }

    static void enterPassword(String pass) throws Exception {
        fire();
        await("the password form", () -> current() instanceof PasswordForm);
        type("输入密码：", pass);
        command("确认");
        await("the login screen", () -> current() == app.canvas);
    }

    /** Manual registration: the form's rules first, then the server registers the user and the home grid follows. */
    @Test
    public void registersByHandAndGoesOnToTheHomeGrid() throws Exception {
        startAtLogin();
        registerByHand("ab", "secret", "13800138000");
        await("the username rule", () -> shown() != null && shown().indexOf("6-20") >= 0);
        rightSoftKey();
        registerByHand("traveller1", "secret", "13800138000");
        await("the registration result", () -> shown() != null && shown().indexOf("traveller1") >= 0);
        assertTrue(shown(), shown().indexOf("secret") >= 0);
        leftSoftKey();
        await("the home grid", () -> app.currentScreen instanceof MainController);
        assertEquals("traveller1", app.user.username);
        assertTrue(app.store.get("user").indexOf("<username>traveller1</username>") >= 0);
    }

    /** The server refuses a wrong password; the right one logs in; auto-login then logs in on the next start. */
    @Test
    public void refusesAWrongPasswordAndLogsInAutomaticallyNextTime() throws Exception {
        startAtLogin();
        registerByHand("traveller2", "secret", "13900139000");
        await("the registration result", () -> shown() != null && shown().indexOf("traveller2") >= 0);
        rightSoftKey();
        enter("traveller2", "wrong");
        // The right soft key sends the login; the server answers the wrong password with the
        // refusal awaited next.
        rightSoftKey();
        await("the refusal", () -> "密码错误".equals(shown()));
        rightSoftKey();
        enterPassword("secret");
        // Two steps down from the password row reach the auto-login row; firing it writes "1" to
        // the autologin record before the login is sent.
        key(56);
        key(56);
        fire(); // 自动登录
        assertEquals("1", app.store.get("autologin"));
        rightSoftKey();
        await("the home grid", () -> app.currentScreen instanceof MainController);
        restart();
        await("the home grid after auto-login", () -> app.currentScreen instanceof MainController);
        // The newest logged request must start with /3g20/, showing the auto-login reached the
        // server after the restart.
        assertTrue(server.requests.toString(), server.requests.get(server.requests.size() - 1).startsWith("/3g20/"));
    }

    /** Automatic registration by phone; then find the username (the server knows this phone's user) and the password. */
    @Test
    public void registersAutomaticallyAndFindsTheUsernameAndPassword() throws Exception {
        startAtLogin();
        menu("注册", "自动注册");
        await("the register form", () -> current() instanceof RegisterForm);
        type("手机号*：", "13700137000");
        command("注册");
        await("the registration result", () -> shown() != null && shown().indexOf("注册成功") >= 0);
        String name = app.user.username;
        // The expected name is lv followed by the last eight digits of 13700137000.
        assertEquals("lv00137000", name);
        rightSoftKey();
        menu("找回用户名");
        // 找回用户名 first shows a notice in the grid panel; the left soft key then confirms it.
        await("the notice", () -> app.canvas.gridPanelVisible);
        leftSoftKey();
        await("the username found", () -> shown() != null && shown().indexOf("查找成功") >= 0);
        assertTrue(shown(), shown().indexOf(name) >= 0);
        rightSoftKey();
        menu("找回密码");
        await("the phone form", () -> current() instanceof PhoneBindScreen);
        type("请输入手机号：", "13700137000");
        command("提交");
        // The password to find is the one the automatic registration stored in app.user.
        await("the password found", () -> shown() != null && shown().indexOf(app.user.password) >= 0);
        assertTrue(server.requests.contains("/3g20/user/lv_find_pass.html?key=13700137000"));
    }
}
