package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.AfterClass;
import org.junit.Test;

public class LoginTest extends AppHarness {
    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    static void startAtLogin() throws Exception {
        startFresh();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen && !app.canvas.menuVisible);
    }

    /** Types the username and password into the login form's rows, as the user does through their forms. */
    static void enter(String name, String pass) throws Exception {
        fire();
        if (!(current() instanceof UsernameForm)) {
            fire();
        }
        await("the username form", () -> current() instanceof UsernameForm);
        type("输入用户名：", name);
        command("确认");
        await("the login screen", () -> current() == app.canvas);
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
        rightSoftKey();
        await("the refusal", () -> "密码错误".equals(shown()));
        rightSoftKey();
        enterPassword("secret");
        key(56);
        key(56);
        fire(); // 自动登录
        assertEquals("1", app.store.get("autologin"));
        rightSoftKey();
        await("the home grid", () -> app.currentScreen instanceof MainController);
        restart();
        await("the home grid after auto-login", () -> app.currentScreen instanceof MainController);
        assertTrue(server.requests.toString(), server.requests.get(server.requests.size() - 1).startsWith("/3g20/"));
    }
}
