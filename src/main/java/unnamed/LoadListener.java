/*
 * Receives a loaded stream with its flags, and key codes.
 */
package unnamed;

import java.io.InputStream;

public interface LoadListener {

    public abstract void onLoaded(InputStream is, int flags);

    public abstract void onKey(int keyCode);
}
