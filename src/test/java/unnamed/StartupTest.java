package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest extends AppHarness {

    /** The probe goes out as CMNET and as CMWAP; the APN that answers is taken and the login screen opens. */
    @Test
    public void probesTheNetworkAndOpensTheLoginScreen() throws Exception {
        startFresh();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/network.html"));
        assertTrue(app.network.apn, "CMNET".equals(app.network.apn) || "CMWAP".equals(app.network.apn));
    }

    /** When neither APN answers, the APN form opens; its choice becomes the APN and start-up goes on to login. */
    @Test
    public void opensTheApnFormWhenNeitherApnAnswers() throws Exception {
        startFresh();
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        proxyTo(deadPort);
        restart();
        try {
            await("the APN form", () -> current() instanceof ApnForm);
        } finally {
            proxyTo(server.port());
        }
        choose("请选择接入点", 0);
        command("确认");
        await("the login screen", () -> app.currentScreen instanceof LoginScreen);
        assertEquals("CMWAP", app.network.apn);
    }
}
