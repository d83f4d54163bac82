/*
 * Runs the startup screen: it shows a logo, rotating status text and an animated loading icon
 * while it probes the network with one request over CMNET and one over CMWAP. A TimerTask ticking
 * every 100 ms drives the animation and calls sendAPNReq on its tenth tick. When a request's data
 * arrives, onDataReceived records that access point in network.apn, frees the images and timer
 * through stop(), and opens the login. If both requests report back through showMessage, or 500
 * ticks pass with no success, the probes are halted and the access point form is shown. state
 * picks the screen: 0 loading, 1 error text, 2 access point form.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartupScreen implements ScreenListener {
	private Eu169MIDlet midlet;
	private GameCanvas gameCanvas;
	private int loadTimeCount;
	private String cmnet_wap;
	private final String loadText[];
	private final String loadErrorText[] = {"对不起，初始化失败！", "可能原因如下", "1.网络状况不好，请稍候再试。", "2.接入点设置有误，请更换。", "3.本软件目前尚不支持您的手机。"};
	private int iconIndex = 0;
	/**
	 * 136 pixels, used only to centre the loading images horizontally.
	 */
	private int loadingBarWidth = 68 * 2;
	private Image gameLogo = null;
	private Image loadingImage[];
	private HttpLoader2 getCmnetHttpTask = null;
	private HttpLoader2 getCmwapHttpTask = null;
	/**
	 * These are set when a probe's data arrives; the timer's timeout fires only while both are
	 * false.
	 */
	private boolean cmnnetTask = false;
	private boolean cmwapTask = false;
	/**
	 * These are set in showMessage for the matching request id; once both are true, the probes
	 * count as finished without data.
	 */
	private boolean cmnetTaskBack = false;
	private boolean cmwapTaskBack = false;
	private int state = 0;

	private TimerTask tm;
	/**
	 * Ticks since the current timer began; stopTimer resets it, so each new timer gets a full
	 * 500-tick timeout.
	 */
	private int tt = 0;
	private int index2show = 0;
	/**
	 * sendAPNReq fires when this reaches exactly 10; command 4013 resets it, so a retry sends
	 * fresh requests.
	 */
	private int changtexttimes = 0;
	private boolean trackShown = false;

	public StartupScreen(Eu169MIDlet eu169midlet) {
		loadTimeCount = 0;
		cmnet_wap = null;
		loadingImage = new Image[4];
		tm = null;
		loadText = new String[]{"初始化中，请稍等...", "欢迎使用旅游掌中宝！", "当前版本" + AppResources.version};
		midlet = eu169midlet;
		gameCanvas = eu169midlet.canvas;
		trackShown = false;
	}

	/**
	 * The canvas is shown and the timer started before the images load, so frames painted in
	 * between skip them through paint's null checks. An IOException is printed, and the images
	 * after the failing one stay unloaded.
	 */
	public final void start() {
		index2show = 0;
		loadTimeCount = 0;
		midlet.showCanvas(gameCanvas);
		changtexttimes = 0;
		changetobstate(0);
		startTimer();
		loadingImage = new Image[4];
		try {
			gameLogo = Image.createImage("/res/startlogo.png");
			loadingImage[0] = Image.createImage("/res/loading1.png");
			loadingImage[1] = Image.createImage("/res/loading2.png");
			loadingImage[2] = Image.createImage("/res/loading3.png");
			loadingImage[3] = Image.createImage("/res/loading4.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startTimer() {
		if (tm == null) {
			// The anonymous task owns its own Timer, created and scheduled in its instance
			// initializer (first run after 501 ms, then every 100 ms), and its cancel stops that
			// Timer too. The tm null check keeps a second call from starting a second timer.
			tm = new TimerTask() {

				public synchronized void run() {
					if (state == 0) {
						// give up after about 50 seconds without any working access point
						if (tt > 500 && !cmnnetTask && !cmwapTask) {
							if (getCmnetHttpTask != null) {
								getCmnetHttpTask.halt();
							}
							if (getCmwapHttpTask != null) {
								getCmwapHttpTask.halt();
							}
							midlet.showApnForm(midlet.startupScreen);
							stopTimer();
						}
						loadTimeCount++;
						tt++;
						iconIndex = (iconIndex + 1) % 4;
						// The status text advances every 29 ticks (about 2.9 s) and cycles through
						// the three loadText entries.
						if (loadTimeCount > 28) {
							int length = loadText.length;
							int index = index2show;
							index2show = (index + 1) % length;
							loadTimeCount = 0;
						}
						changtexttimes++;
						if (changtexttimes == 10) {
							sendAPNReq();
						}
					}
					// Repaints on every tick in every state, so the error screen also refreshes
					// while a timer runs.
					gameCanvas.repaint();
				}

				private Timer timer;

				public boolean cancel() {
					timer.cancel();
					return super.cancel();
				}

				{
					timer = new Timer();
					timer.schedule(this, 501L, 100L);
				}
			};
		}
		System.gc();
	}

	/**
	 * Drops the image references so they can be collected, then stops the timer; it runs after a
	 * successful probe or from finish.
	 */
	private void stop() {
		gameLogo = null;
		if (loadingImage != null) {
			loadingImage[0] = null;
			loadingImage[1] = null;
			loadingImage[2] = null;
			loadingImage[3] = null;
			loadingImage = null;
		}
		stopTimer();
		System.gc();
	}

	/**
	 * States 0 and 1 only swap the command bar; state 2 halts both probe connections and opens the
	 * access point form with this screen as its listener.
	 */
	private void changetobstate(int i) {
		state = i;
		switch (state) {
		case 0:
			gameCanvas.commandBar.setCommands(null, null, midlet.menus.cancelCommand2);
			break;

		case 1:
			gameCanvas.commandBar.setCommands(midlet.menus.retestCommand, null, midlet.menus.exitCommand);
			break;

		case 2:
			if (getCmnetHttpTask != null) {
				getCmnetHttpTask.halt();
			}
			if (getCmwapHttpTask != null) {
				getCmwapHttpTask.halt();
			}
			midlet.showApnForm(this);
			break;
		}
	}

	/**
	 * Resets the four probe flags, then sends two requests to the same path: id 1001 with apn
	 * CMNET, then id 1000 with CMWAP. Each connection is kept so it can be halted later. Each apn
	 * assignment directly precedes its own request. The call runs on the timer thread, so the 200
	 * ms sleep delays that tick.
	 */
	public final void sendAPNReq() {
		cmnnetTask = false;
		cmwapTask = false;
		cmnetTaskBack = false;
		cmwapTaskBack = false;
		midlet.network.apn = "CMNET";
		cmnet_wap = "CMNET";
		midlet.network.request(AppResources.networkPath, 1001, this);
		getCmwapHttpTask = midlet.network.connection;
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		midlet.network.apn = "CMWAP";
		cmnet_wap = "CMWAP";
		midlet.network.request(AppResources.networkPath, 1000, this);
		getCmnetHttpTask = midlet.network.connection;
	}

	/**
	 * With no timer running, it just clears tm and resets tt to 0.
	 */
	public final void stopTimer() {
		if (tm != null) {
			tm.cancel();
		}
		tm = null;
		tt = 0;
		System.gc();
	}

	public final void onDialogDismissed(int i, String s, int j) {
	}

	/**
	 * The request id decides which access point is kept. Each branch halts a connection, cancels
	 * the network manager, stores the access point in network.apn and moves on to the login.
	 */
	public final void onDataReceived(InputStream inputstream, int i) {
		if (i == 1001) {
			if (getCmnetHttpTask != null) {
				getCmnetHttpTask.halt();
			}
			midlet.network.cancel();
			cmnnetTask = true;
			cmnet_wap = "CMNET";
			System.out.println(cmnet_wap);
			midlet.network.apn = cmnet_wap;
			stop();
			midlet.showLogin();
		} else if (i == 1000) {
			if (getCmwapHttpTask != null) {
				getCmwapHttpTask.halt();
			}
			midlet.network.cancel();
			cmwapTask = true;
			cmnet_wap = "CMWAP";
			midlet.network.apn = cmnet_wap;
			System.out.println(cmnet_wap);
			stop();
			midlet.showLogin();
		}
	}

	public final void onKeyPressed(int i) {
	}

	public final void onKeyReleased(int i) {
	}

	public final void onPointerDragged(int i, int j) {
	}

	public final void onPointerPressed(int i, int j) {
	}

	public final void onPointerReleased(int i, int j) {
	}

	public final void onPause(int i) {
		// A pause restarts the status text at its first entry.
		index2show = 0;
		loadTimeCount = 0;
	}

	public final void finish() {
		stop();
		midlet.showLogin();
	}

	public final void onResume() {
	}

	public final void onHide() {
	}

	public final int getScreenId() {
		return 1;
	}

	public final int handleCommand(int i, Object obj[]) {
		// Command 4017 does nothing until sendAPNReq has stored both connections; after that it
		// stops the timer, halts both probes and opens the access point form. 4013 restarts the
		// loading state, 4007 cancels networking before confirmExit, and 4015 returns to the
		// canvas in the error state. The result is always 0.
		if (i == 4017) {
			if (getCmnetHttpTask == null || getCmwapHttpTask == null) {
				return 0;
			}
			stopTimer();
			if (getCmnetHttpTask != null) {
				getCmnetHttpTask.halt();
			}
			if (getCmwapHttpTask != null) {
				getCmwapHttpTask.halt();
			}
			midlet.showApnForm(this);
		} else if (i == 4013) {
			changtexttimes = 0;
			startTimer();
			changetobstate(0);
		} else if (i == 4007) {
			midlet.network.cancel();
			System.gc();
			Thread.yield();
			midlet.confirmExit();
		} else if (i == 4015) {
			midlet.showCanvas(gameCanvas);
			changetobstate(1);
		}
		return 0;
	}

	public final void paint(Graphics g) {
		int i = gameCanvas.getWidth();
		int j = gameCanvas.getHeight();
		g.setColor(0);
		g.fillRect(0, 0, i, j);
		g.setColor(0xffffff);
		g.setFont(GameCanvas.defaultFont);
		if (state == 0) {
			// The height left above the soft key bars, minus 35. When it exceeds 95, the logo's
			// height, the logo is placed two thirds of the way into the spare room: j 215 gives k
			// = 120/3*2 = 80.
			j = gameCanvas.getHeight() - gameCanvas.getSoftKeyBarHeight() - GameCanvas.getDefaultSoftKeyBarHeight() - 35;
			int k = 0;
			int l = 0;
			if (gameLogo != null && j > 95) {
				k = (j - 95) / 3 * 2;
			}
			if (gameLogo != null) {
				// Only the 120x95 top-left region of the logo is drawn, centred horizontally.
				g.drawRegion(gameLogo, 0, 0, 120, 95, 0, (i - 120) / 2, k, 0);
			}
			j += 10;
			g.drawString(loadText[index2show], i / 2, j, 17);
			j += GameCanvas.getDefaultSoftKeyBarHeight();
			if (loadingImage != null && loadingImage[iconIndex] != null) {
				g.drawImage(loadingImage[iconIndex], gameCanvas.getWidth() / 2 - loadingBarWidth / 2, j, 20);
			}
			// The cancel label is drawn directly at the right edge; the command bar itself is
			// painted only when trackShown is true.
			g.drawString("取消", gameCanvas.getWidth() - GameCanvas.defaultFont.stringWidth("取消") - 5, gameCanvas.getHeight() - gameCanvas.getSoftKeyBarHeight(), 20);
			if (trackShown) {
				gameCanvas.commandBar.paint(g);
			}
			return;
		} else if (state == 1) {
			int l = 0;
			// Each of the five error lines sits one font height plus 4 pixels below the last; j
			// still holds the full canvas height here, so the strip drawn below fills the space
			// above the bottom soft key bar.
			int i1 = GameCanvas.defaultFont.getHeight() + 4;
			g.drawString(loadErrorText[0], i / 2, 20, 17);
			l = 20 + i1;
			g.drawString(loadErrorText[1], 4, l, 20);
			l = l + i1;
			g.drawString(loadErrorText[2], 4, l, 20);
			l = l + i1;
			g.drawString(loadErrorText[3], 4, l, 20);
			l = l + i1;
			g.drawString(loadErrorText[4], 4, l, 20);
			g.setColor(7445212);
			g.fillRect(0, j - gameCanvas.getSoftKeyBarHeight(), i, gameCanvas.getSoftKeyBarHeight());
			g.setColor(15728636);
			g.drawLine(0, j - gameCanvas.getSoftKeyBarHeight() + 1, i, j - gameCanvas.getSoftKeyBarHeight() + 1);
			g.setColor(6131134);
			g.drawLine(0, j - gameCanvas.getSoftKeyBarHeight(), i, j - gameCanvas.getSoftKeyBarHeight());
			g.setColor(0);
			gameCanvas.commandBar.paint(g);
			return;
		}
		return;
	}

	public final void showMessage(int i, String s, int j) {
		// While loading, each message marks its request id as answered, and the access point form
		// opens only once both ids have answered. In any other state, a single message stops the
		// timer and opens the form.
		if (state == 0) {
			if (j == 1001) {
				cmnetTaskBack = true;
			} else if (j == 1000) {
				cmwapTaskBack = true;
			}
			if (cmnetTaskBack && cmwapTaskBack) {
				stopTimer();
				changetobstate(2);
			}
		} else {
			stopTimer();
			changetobstate(2);
			gameCanvas.repaint();
		}
		gameCanvas.repaint();
	}
}
