/*
 * Starts HTTP loads through HttpLoader2 and routes their callbacks back to the MIDlet's canvas and
 * current screen. Each request method first checks the stored APN and does nothing unless it is
 * "CMWAP" or "CMNET". Otherwise it replaces the connection field with a new loader, configures it
 * and starts it, so cancel reaches only the newest loader. Callbacks turn the canvas selection
 * mode off, update the progress bar unless the silent variant was used, and pass data or errors to
 * whichever screen is current when they arrive.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.InputStream;

public final class NetworkHandler implements NetCallback, PointerListener
{
    private Eu169MIDlet midlet;
    public String apn;// 记录当前正在使用的 APN

    public HttpLoader2 connection;

    /**
     * True only after the StartupScreen variant of request, which suppresses progress updates. The
     * plain GET variant resets it to false; the data, load and form variants leave it as it was.
     */
    private boolean silent = false;

    public NetworkHandler(Eu169MIDlet m)
    {
        midlet = m;
        apn = null;
    }

    public final void request(String url, int flags)
    {
        silent = false;

        // Selection mode is switched on when a request starts, and off again in onData, onError
        // and cancel.
        midlet.canvas.setSelectionMode(true);

        if (apn == null || !(apn.equals("CMWAP") || apn.equals("CMNET")))
            return;
        connection = null;
        connection = new HttpLoader2(url, this, midlet, flags);

        // setRequest gets 0 here and in the silent and load variants, 1 in the variant that sends
        // data, and 2 in startFormRequest. The third argument carries that variant's body or null.
        connection.setRequest(0, apn, null);
        connection.start();
    }

    public final void request(String url, int flags,
                                          StartupScreen l)
    {
        silent = true;

        if (apn == null || !(apn.equals("CMWAP") || apn.equals("CMNET")))
            return;
        connection = null;
        connection = new HttpLoader2(url, this, midlet, flags);

        connection.setRequest(0, apn, null);
        // The startup screen is attached to the loader as its error handler.
        connection.errorHandler = l;
        connection.start();
    }

    public final void request(String url, int flags, String data)
    {
        midlet.canvas.setSelectionMode(true);

        if (apn == null || !(apn.equals("CMWAP") || apn.equals("CMNET")))
            return;
        connection = null;
        connection = new HttpLoader2(url, this, midlet, flags);

        connection.setRequest(1, apn, data);
        connection.start();
    }

    public final void load(String url, int flags,
                                         LoadListener listener)
    {
        if (apn == null || !(apn.equals("CMWAP") || apn.equals("CMNET")))
            return;
        connection = null;
        connection = new HttpLoader2(url, this, midlet, flags);

        connection.setRequest(0, apn, null);
        // load attaches the caller's listener as the loader's data handler and leaves selection
        // mode unchanged.
        connection.dataHandler = listener;
        connection.start();
    }

    public final void startFormRequest(String data, int flags, String line)
    {
        midlet.canvas.setSelectionMode(true);

        if (apn == null || !(apn.equals("CMWAP") || apn.equals("CMNET")))
            return;
        connection = null;
        // The argument named data takes the place the other variants give the URL, and line is
        // passed as the request body.
        connection = new HttpLoader2(data, this, midlet, flags);

        connection.setRequest(2, apn, line);
        connection.start();
    }

    public final void cancel()
    {
        midlet.canvas.setSelectionMode(false);

        if (connection != null)
        {
            connection.halt();
        }

        midlet.canvas.repaint();
    }

    public final void onData(InputStream input, int flags)
    {
        midlet.canvas.setSelectionMode(false);

        // The data goes to whichever screen is current on arrival, together with the flags value
        // the loader reports.
        midlet.currentScreen.onDataReceived(input, flags);
    }

    public final void onProgress(int level, String title, int message)
    {
        if (silent)
            return;
        midlet.canvas.commandBar.setProgress(level, title);
    }

    public final void onError(int id, String message, int pos)
    {
        midlet.canvas.setSelectionMode(false);

        midlet.canvas.repaint();

        midlet.currentScreen.showMessage(id, message, pos);
    }

    public final void onPointer(int x, int y)
    {
    }
}
