package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

public class StartupTest extends AppHarness {
    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    /** The probe goes out as CMNET and as CMWAP; the APN that answers is taken and the login screen opens. */
    @Test
    public void probesTheNetworkAndOpensTheLoginScreen() throws Exception {
        startFresh();
        await("the login screen", () -> app.currentScreen instanceof LoginScreen);
        assertTrue(server.requests.toString(), server.requests.contains("/3g20/network.html"));
        assertTrue(app.network.apn, "CMNET".equals(app.network.apn) || "CMWAP".equals(app.network.apn));
    }
}
