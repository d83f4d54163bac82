/*
 * Starts the program as a user sees it: the travel server stand-in on a free port of this machine, the JVM's
 * HTTP proxy pointed at it, and MicroEmulator's phone window (large device) running the MIDlet.
 */
package travelserver;

public class Launch {
    public static void main(String[] args) throws Exception {
        TravelServer server = new TravelServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.out.println("travel server stand-in listening on 127.0.0.1:" + server.port());
        org.microemu.app.Main.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "eu169.midlet.Eu169MIDlet"});
    }
}
