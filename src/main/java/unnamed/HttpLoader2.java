/*
 * Downloads one HTTP request on its own thread and reports progress, data or errors to a
 * NetCallback tagged with the request id. run() drives each attempt: openConnection() picks a
 * route from the carrier, sendHeaders() sets the method and headers, then the reply is read into a
 * growing byte array and handed over, through a gzip decoder when the server says gzip. A
 * repeating TimerTask runs only while waiting for the status code; it reports connection progress
 * and ends the request after 200 ticks. halt(), the timer and run() share the stopped flag.
 * setRequest() has to be called before start() to make the request a POST.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * This class is used for HttpConnection
 *
 */
public final class HttpLoader2 extends Thread {
	
	private Eu169MIDlet midlet=null;
	private javax.microedition.io.HttpConnection connection=null;
	private java.io.InputStream input=null;

	/**
	 * Response body collected so far; only its first downloaded bytes are valid, because it is
	 * grown by doubling while reading.
	 */
	private byte buffer[]=null;

	/**
	 * Set by halt() or by the timer on timeout and never cleared, so a loader that has been
	 * stopped cannot be run again.
	 */
	private boolean stopped=false;
	private String key;
	private TimerTask timeoutTask=null;
	/**
	 * Percentage the timer raises by 2 per tick while connecting; cancelTimer() sets it back to 0
	 * before the body is read.
	 */
	private int progress=0;

	private NetCallback listener=null;
	private int id;
	/**
	 * 0 means GET, 1 means POST, and 2 means POST with a form-urlencoded Content-Type; any other
	 * value sets no method and writes no body.
	 */
	private int requestType;
	private String postData=null;
	private byte postBytes[];

	private String url=null;

	private String carrier=null;
	private String host;
	private String path;
	/**
	 * Ticks counted by the current timer task since it was created; once the count passes 200 the
	 * request times out.
	 */
	private int timeoutCounter;
	/**
	 * Content-Type of the last 200 or 206 reply, left public so callers can read it after onData.
	 */
	public String contentType=null;
	private String port;
	/**
	 * Set for a request whose errors go straight to the startup screen (showMessage) instead of
	 * the listener.
	 */
	public StartupScreen errorHandler=null;
	/**
	 * Set for a request whose data goes to this handler (onLoaded) and whose errors are reported
	 * to it as onKey(request id).
	 */
	public LoadListener dataHandler=null;

	/**
	 * Load data from Http Connection
	 *
	 * @param url requst
	 * @param listener NetCallback for response
	 * @see NetCallback
	 */
	public HttpLoader2(String url,NetCallback listener,Eu169MIDlet midlet,int requestId)
	{
		timeoutTask=null;
		progress=0;

		this.listener=listener;
		id=requestId;

		requestType=0;
		postData="";

		this.carrier=null;
		this.midlet=midlet;
		this.url=url;
		this.connection=null;
		this.input=null;

		this.key=midlet.store.userKey;
		
		if(key==null || key.length()==0) this.key="0_0";
		
		// midlet.signature, which sendHeaders() sends for some hosts, is read only after this call
		// has run.
		midlet.buildSignature();
	}
	
	public final void setRequest(int requestType,String carrier,String postData)
	{
		this.requestType=requestType;

		this.carrier=carrier;
		this.postData=postData;
	}

	/**
	 * Does not close the connection; the running thread stops at its next check of stopped.
	 */
	public final void halt()
	{
		stopped=true;

		cancelTimer();

		Thread.yield();
	}

	/**
	 * Called before every attempt as well as on failure; nulling the fields lets openConnection()
	 * build a fresh connection, and each call ends with a 100 ms pause.
	 */
	public final void closeConnection() {
		cancelTimer();

		try {
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			if (this.connection != null) {
				this.connection.close();
				this.connection = null;
			}
		} catch (java.io.IOException ex1) {
			ex1.printStackTrace();
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	private boolean openConnection() {
		boolean bConnectionOK = true;

		if (url != null) {
			url=url.trim();
		}

		/* Extract the host and path from the URL to make it easier to use them
		 * in the request.
		 */
		int istart = url.indexOf("http://");

		port="80";
		
		if (istart == 0) {

			String urlTemp = url.substring(istart + 7);

			int endHost = urlTemp.indexOf("/");

			if (endHost >= 0) {

				host = urlTemp.substring(0, endHost);

				path = urlTemp.substring(endHost);
			} else {
				host = urlTemp;
				path = "/";
			}
	
			// For example, host "h:8080" becomes host "h" with port "8080"; without a colon the
			// port stays "80".
			endHost = host.indexOf(":");
			
			if (endHost >= 0) {
	
				port = host.substring(endHost+1);
				host = host.substring(0,endHost);
			}

		} else {
			host = AppResources.mobileHost;

			path = url;
		}

		String realPath = path;

		if (this.carrier != null && this.carrier.equals("CMNET")) {

			String cmnetUrl="http://"+host+":"+port;

			cmnetUrl+= realPath;

			try {

				this.connection = (HttpConnection) Connector.open(cmnetUrl, Connector.READ_WRITE, true);

			} catch (java.io.IOException ex1) {
				ex1.printStackTrace();

				bConnectionOK = false;
			} catch (java.lang.SecurityException ex2) {
				bConnectionOK = false;
			} catch (java.lang.IllegalArgumentException ex) {
				bConnectionOK = false;
			}
		} else if (this.carrier != null && this.carrier.equals("CMWAP")) {

			// the real host goes in X-Online-Host, the request goes to the WAP gateway
			String cmwapUrl = "http://10.0.0.172:80";
			
			cmwapUrl += realPath;

			try {
				this.connection = (HttpConnection) Connector.open(cmwapUrl);
				
				this.connection.setRequestProperty("X-Online-Host", host+":"+port);
				
			} catch (java.io.IOException ex1) {
				ex1.printStackTrace();

				bConnectionOK = false;
			} catch (java.lang.SecurityException ex2) {
				bConnectionOK = false;
			}
		} else {
			
			// Any other carrier, including null, uses this second gateway address with the same
			// X-Online-Host scheme.
			String cmmmUrl = "http://10.0.0.200:80";
			
			cmmmUrl += realPath;

			try {
				this.connection = (HttpConnection) Connector.open(cmmmUrl);
				
				this.connection.setRequestProperty("X-Online-Host", host+":"+port);
				
			} catch (java.io.IOException ex1) {
				ex1.printStackTrace();

				bConnectionOK = false;
			} catch (java.lang.SecurityException ex2) {
				bConnectionOK = false;
			}
		}

		if (!bConnectionOK) {
			closeConnection();
		}

		// An attempt that threw nothing but left no connection still counts as a failure.
		if ( this.connection == null) return false;

		return bConnectionOK;
	}

	/**
	 * Must run before run() writes the body, because postBytes and its Content-Length are produced
	 * here. A cookie from the midlet is sent when one is held. On failure the connection is closed
	 * and false is returned, so run() retries.
	 */
	private boolean sendHeaders()
	{
		boolean bPostOK = true;
		
		try {
			if (this.connection != null) {

				if(this.requestType==0) // HTTP GET
				{
					this.connection.setRequestMethod(HttpConnection.GET);

					try {
						Thread.sleep(50);
					} catch (InterruptedException ex1) {
						ex1.printStackTrace();
					}

				}else if(this.requestType==1 || this.requestType==2) // HTTP POST
				{
					this.connection.setRequestMethod(HttpConnection.POST);

					try {
						Thread.sleep(50);
					} catch (InterruptedException ex2) {
						ex2.printStackTrace();
					}

					if (this.postData == null) {
						this.postData = "";
					}

					// run() writes these same bytes, so Content-Length always matches the UTF-8
					// body rather than the String's length.
					this.postBytes = this.postData.getBytes("UTF-8");

					this.connection.setRequestProperty("Content-Length", Integer.toString(this.postBytes.length));
				}
				
				this.connection.setRequestProperty("Accept", "text/plain, text/vnd.wap.wml, image/png, image/jpeg, image/gif, image/x-xbitmap");
				
				this.connection.setRequestProperty("User-Agent", getPlatformName());
				this.connection.setRequestProperty("Accept-Encoding", "gzip, x-gzip, identity, *;q=0");
				
				if(this.requestType==2)
					this.connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				
				if(midlet.cookie!=null)
				{
					this.connection.setRequestProperty("Cookie",midlet.cookie);
				}
				
				// For hosts containing this marker, the signature built in the constructor and the
				// session id are added; the session id is sent as an empty string when the midlet
				// has none.
				if(this.host!=null && this.host.indexOf("examplesite")>=0)
				{
					this.connection.setRequestProperty("X_BasicStr", midlet.signature);
					
					String sid="";
					
					if(midlet.sessionId!=null) sid=midlet.sessionId;
					
					this.connection.setRequestProperty("X-Sid",sid);
				}
				
			} else {

				bPostOK = false;

			}
		} catch (java.io.IOException ex1) {
			ex1.printStackTrace();

			bPostOK = false;
		}

		if (!bPostOK) {
			closeConnection();
		}
		
		return bPostOK;
	}

	private static String getPlatformName() {
		String plat = System.getProperty("microedition.platform");
		if (plat == null)
		{
		    plat = "MIDP-2.0";
		}
		return plat;
	}
	
	public final void run() {

		java.io.OutputStream os = null;
		java.io.ByteArrayInputStream container;
		
		String temp;
		int progressLast, contentLength, requestTimes;
		
		// Progress still reaches the original listener, while data and errors are routed by
		// Handoff whenever either handler is set.
		if (errorHandler != null || dataHandler != null) listener = new Handoff(listener);

		midlet.redirected=false;

		closeConnection();

		contentLength=0;
		requestTimes=0;
		
		while (true) {
			
			// requestTimes grows on every attempt, including those that follow a redirect, so ten
			// failed opens or ten redirects both end here.
			if (requestTimes==10) {
				listener.onError(0, "连接不上服务器！", id);

				break;
			}
			
			if (!this.stopped) {
				
				requestTimes++;
				
				closeConnection();

				// A failed open or header step retries at once, paced only by the 100 ms pause in
				// closeConnection().
				if (!this.openConnection()) {
					//connected fail;
					continue;
				}

				if (!this.sendHeaders()) {
					//sent fail;
					continue;
				}

				try {

					if(this.requestType==1 || this.requestType==2) // HTTP POST
					{
						if (this.connection == null) continue;

						os = connection.openOutputStream();

						os.write(postBytes);
					}

					progress=0;
					
					startTimer();

					int responseCode=0;
					
					try {
						if (this.connection == null) {
							cancelTimer();

							continue;
						}

						responseCode=this.connection.getResponseCode();
						
					} catch (Exception ex1) {

						cancelTimer();

						// An exception here ends the request without a retry; when the timer has
						// already reported a timeout, stopped suppresses a second message.
						if (!stopped) listener.onError(0, "网络异常 ！", id);

						closeConnection();

						break;
					}
					
					cancelTimer();

					if (stopped) {
						break;
					}

					String redirectTo = this.connection.getHeaderField("Location");

					if (redirectTo != null && redirectTo.length() > 0) {

						if (redirectTo.startsWith("http://") == false) {
							// 表明是相对路径

							int lpos = url.lastIndexOf('/');
							
							if (lpos >= 0) {
								
								url=url.substring(0, lpos + 1);
							}
							
							url=url + redirectTo;

						} else {
							url = redirectTo;
						}
						
						// A followed redirect is always fetched with GET, and the midlet records
						// that a redirect happened and its target.
						requestType=0;
						
						midlet.redirected=true;
						midlet.redirectUrl=url;

						// follow the redirect with a new request
						continue;

					} else {

						if (responseCode == HttpConnection.HTTP_OK
								|| responseCode == HttpConnection.HTTP_PARTIAL) {

							if (this.connection == null) continue;

							this.contentType = this.connection.getHeaderField("Content-Type");

							// An unsupported type is reported as onData with a null stream, not as
							// an error.
							if (!StringUtil.isSupportedType(contentType)) {
								if (listener != null) {
									listener.onData(null, id);
								}

								break;
							}
							
							temp = this.connection.getHeaderField("Set-Cookie");
							if (temp != null && temp.length() > 0) {
								midlet.cookie = temp;
							}
							temp = this.connection.getHeaderField("X-Newversion");
							if (temp != null && temp.length() > 0) {
								midlet.checkVersion(temp);
							}

							// A negative length or one too large for an int is stored as -1, which
							// means the length is unknown.
							long declaredLength = ((ContentConnection) this.connection).getLength();
							if (declaredLength < 0 || declaredLength > Integer.MAX_VALUE) {
								contentLength = -1;
							} else {
								contentLength = (int) declaredLength;
							}
							temp = this.connection.getHeaderField("Content-Encoding");
							
							boolean bGzip=false;
							
							if(temp!=null && temp.toLowerCase().indexOf("gzip")!=-1) bGzip=true;
								
							int number = 0;
							int chunkCount = 0;
							progressLast = 0;
							
							this.input = this.connection.openInputStream();
							if (this.input == null) {
								break;
							}
							
							int downloaded = 0;
							
							if (contentLength != -1) {
								// grown as data arrives, up to the announced length
								this.buffer = new byte[(contentLength > 30720) ? 30720 : contentLength];
							}else{
								this.buffer = new byte[30720];//30k
							}
							while (!stopped) {
								int toRead = this.buffer.length - downloaded;
								// When the buffer is full, its size is doubled and capped at a
								// known length. For example, with 100000 bytes announced, sizes go
								// 30720, 61440, then 100000. With an unknown length, doubling has
								// no cap.
								if (toRead == 0 && (contentLength == -1 || downloaded < contentLength)) {
									int newSize = this.buffer.length * 2;
									if (contentLength != -1 && (newSize > contentLength || newSize <= 0)) {
										newSize = contentLength;
									}
									byte grown[] = new byte[newSize];
									System.arraycopy(this.buffer, 0, grown, 0, downloaded);
									this.buffer = grown;
									toRead = newSize - downloaded;
								}
								// Reading at most 128 bytes per call keeps progress updates
								// frequent.
								int chunkSize = (toRead > 128) ? 128 : toRead;
								
								try {
									number = this.input.read(this.buffer, downloaded, chunkSize);
								} catch (Exception ex) {
									number=-1;
								}
								if (number > 0) {
									
									downloaded += number;
									if (contentLength != -1) {
										// progress is 0 here, so this is a plain percentage: 5000
										// of 20000 bytes gives 25. It is only reported when it
										// changes.
										int progressNow = (downloaded * (100 - progress)) / contentLength;

										if (progressNow != progressLast) {

											progressNow += this.progress;

											progressLast = progressNow;
											
											listener.onProgress(progressLast,"读数据" + Integer.toString(downloaded) + "/" + Integer.toString(contentLength), id);
										}
									} else {
										
										// With no known length, the shown value rises by one for
										// every three chunks read.
										progressLast = progress + (chunkCount++ / 3);
										
										listener.onProgress(progressLast,"读数据" + Integer.toString(downloaded), id);
									}
								} else {
									// A read that returns 0 or -1, or that throws, ends the loop.
									break;
								}
							}
							//have transferred all data
							if (!stopped) {
								// The body counts as complete when its length was unknown or
								// matches exactly; otherwise error -2 is raised.
								if (contentLength == -1 ||downloaded==contentLength){
									
									// The stream covers only the bytes downloaded. It is closed
									// right after onData returns, so the listener has to consume
									// it inside the call.
									container = new java.io.ByteArrayInputStream(this.buffer, 0, downloaded);
									
									java.io.InputStream is;
									
									if(bGzip)
									{
										is=new GzipDecoder(container);
										
										listener.onData(is, id);
										
										is.close();
									}
									else listener.onData(container, id);
									
									container.close();
									
									break;
									
								}else
								{
									listener.onError(-2, "内容不匹配",id); //Not matched
									
									break;
								}
							}
						} else
						{
							// Any status other than 200 or 206 without a Location header ends the
							// request with that code and the URL.
							closeConnection();
							
							listener.onError(responseCode,"网络有误，请更换接入点或者稍候再试！="+this.url, id);
							
							break;
						}
					}

				} catch (java.io.IOException ex2) {
					// An I/O failure closes everything and lets the loop retry, which counts
					// toward the ten attempts.
					closeConnection();

					ex2.printStackTrace();
					if (os != null) {
						try {
							os.close();
						} catch (java.io.IOException ex4) {
							ex4.printStackTrace();
						}
					}

					os = null;
				}

			}else
			{
				this.halt();

				break;
			}
		}

		closeConnection();

		if (os != null) {
			try {
				os.close();
			} catch (java.io.IOException ex4) {
				ex4.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Each call creates its own Timer. The first tick comes after 101 ms, then one every 301 ms,
	 * so the 201st tick, at about 60 s, times out.
	 */
	private void startTimer() {
		progress=0;
		timeoutTask = null;

		// ticks every 301 ms; after 200 ticks the request is treated as timed out
		timeoutTask = new TimerTask() {

			private Timer timer;
			
			{
				// The initializer schedules the task as soon as it is created, so assigning it to
				// timeoutTask is enough to start it.
				timeoutCounter=0;
				timer = new Timer();
				timer.schedule(this, 101, 301);
			}

			// The timer goes with its task: the emulator's timer keeps a repeating task that has run once
			// whatever its cancel() says, and then reports the timeout on every tick.
			public final boolean cancel() {
				timer.cancel();
				return super.cancel();
			}

			public synchronized final void run() {
				if (stopped) {
					timer.cancel();
					return;
				}

				timeoutCounter++;
				
				if (timeoutCounter > 200) {

					// Setting stopped makes the read loop exit and stops run() from reporting its
					// own error; the next tick cancels this timer.
					stopped = true;

					closeConnection();

					listener.onError(-20, "对不起，网络超时，请重试！", id);
					
					Thread.yield();
					
				}
				// Starting from 0, it takes 15 ticks to reach 30, after which each tick reports
				// the transfer message at 30.
				if (progress < 30){
					progress=progress+2;
					listener.onProgress(progress, "建立连接...", id);
					return;
				}
				
	   			listener.onProgress(progress, "数据传输中...", id);
			}
		};

	}

	/**
	 * Passes progress on to the original listener and delivers data and errors to the handler
	 * set on this request.
	 */
	private final class Handoff implements NetCallback {
		private NetCallback target;

		Handoff(NetCallback target) {
			this.target = target;
		}

		public void onProgress(int id, String loc, int result) {
			target.onProgress(id, loc, result);
		}

		/**
		 * The dataHandler is only told the request id; the error type and message reach only
		 * errorHandler.
		 */
		public void onError(int errortype, String msg, int idx) {
			if (dataHandler != null) {
				dataHandler.onKey(idx);
			} else {
				errorHandler.showMessage(errortype, msg, idx);
			}
		}

		/**
		 * Data goes to the original listener whenever no dataHandler is set, even when
		 * errorHandler is set.
		 */
		public void onData(InputStream input, int idx) {
			if (dataHandler != null) {
				dataHandler.onLoaded(input, idx);
			} else {
				target.onData(input, idx);
			}
		}
	}

	/**
	 * Resetting progress here is why the download percentage in run() starts from 0.
	 */
	private void cancelTimer() {
		progress=0;
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		timeoutTask = null;
	}

}
