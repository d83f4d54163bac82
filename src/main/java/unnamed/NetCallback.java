/*
 * Receives progress reports, errors and response streams, each tagged with an id or index.
 */
package unnamed;

import java.io.InputStream;

public interface NetCallback {
	public void onProgress(int id,String loc,int result);
	public void onError(int errortype,String msg,int idx);
	public void onData(InputStream input,int idx);
}
