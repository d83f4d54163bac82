/*
 * Holds one HttpLoader2 at a time for the app and routes its callbacks to app.currentScreen: data
 * goes to onDataReceived, progress to onDialogDismissed and errors to showMessage. The cancelled
 * flag, set by cancel or an error, makes later data be dropped and stops retries. Requests start
 * only when the APN read at construction is CMWAP or CMNET.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

public final class NetworkCallbacks implements NetCallback, PointerListener {
	private HttpLoader2 request;
	private Eu169MIDlet app;
	private boolean cancelled;
	private String  apn;

	public NetworkCallbacks(Eu169MIDlet app) {
		this.app = app;
		apn = this.app.network.apn;
	}

	/**
	 * Tạo kết nối
	 */
	public final void startRequest(String url, int what) {
		cancelled = false;
		app.canvas.setSelectionMode(true);
		if(apn != null && (apn.equals("CMWAP") || apn.equals("CMNET"))){
			request = null;
			request = new HttpLoader2(url, this, app, what);
			request.setRequest(0, apn, null);
			request.start();
		}
	}

	/**
	 * Does nothing after a cancel or an error; only step 0 turns selection mode on.
	 */
	public final void startRequestRetry(String url, int what, int step){
		if(cancelled) {
			return;
		}
		cancelled = false;
		if(step == 0) {
			app.canvas.setSelectionMode(true);
		}
		if(apn != null && (apn.equals("CMWAP") || apn.equals("CMNET"))){
			request = null;
			request = new HttpLoader2(url, this, app, what);
			request.setRequest(0, apn, null);
			request.start();
		}
	}

	public final void startPostRequest(String url, int what, String str) {
		cancelled = false;
		app.canvas.setSelectionMode(true);
		if(apn != null && (apn.equals("CMWAP") || apn.equals("CMNET"))){
			request = null;
			request = new HttpLoader2(url, this, app, what);
			// Unlike the other start methods, this passes 2 and the body rather than 0 and null.
			request.setRequest(2, apn, str);
			request.start();
		}
	}

	public final void cancel() {
		app.canvas.setSelectionMode(false);
		cancelled = true;
		if(request != null) {
			request.halt();
		}
		((Canvas) (app.canvas)).repaint();
	}
	
	public final void onData(InputStream is, int what) {
		// Selection mode is switched off for every reply except id 4701; data from a cancelled
		// request is discarded.
		if(what != 4701){
			app.canvas.setSelectionMode(false);
		}
		if(cancelled){
			app.canvas.setSelectionMode(false);
			return;
		}
		app.currentScreen.onDataReceived(is, what);
	}

	public final void onProgress(int stat, String message, int type) {
		app.currentScreen.onDialogDismissed(stat, message, type);
	}

	public final void onError(int stat, String message, int time) {
		app.canvas.setSelectionMode(false);
		cancelled = true;
		((Canvas) (app.canvas)).repaint();
		app.currentScreen.showMessage(stat, message, time);
	}

	public final void onPointer(int key, int state) {}

	/**
	 * Returns the current loader's contentType, or null before any request.
	 */
	public final String getCurrentUrl() {
		if (request != null){
			return request.contentType;
		}
		else {
			return null;
		}
	}
}
