/*
 * Runs a staged load for the midlet. start and accept call step, which at stage 0 asks
 * AdListLoader to load ads. refresh advances stage; once stage reaches stageCount it resets to 0
 * and refreshes the Refreshable given to the constructor. With stageCount 1, the first refresh
 * after start goes straight to that listener. Stream and text updates are passed on to FeedParser,
 * whose results are returned.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.InputStream;

public final class LoadController implements ValueListener, Refreshable {
	private AdListLoader view;
	private FeedParser loader;
	private Eu169MIDlet midlet;
	private int stage;
	private int stageCount; // 预加载的数目
	private ScheduledRepeater menu = null;
	private Refreshable listener;

	public LoadController(Eu169MIDlet paramEu169MIDlet,
			Refreshable paramRefreshable) {
		this.midlet = paramEu169MIDlet;
		this.listener = paramRefreshable;

		this.stage = 0; // 启动的阶段
		this.stageCount = 1;

		this.loader = new FeedParser(this, this.midlet);// 下载器
		this.view = new AdListLoader(this, paramEu169MIDlet);// 广告列表加载
	}

	public final void start() {
		step();
	}

	public final void refresh() {
		this.stage += 1;
		if (this.stage >= this.stageCount) {
			this.stage = 0;
			this.listener.refresh();
			return;
		}
		step();
	}

	public final void accept(int paramInt) {
		step();
		this.menu.stop();
	}

	/**
	 * A stage other than 0 ends loading at once: stage goes back to 0 and the listener is
	 * refreshed.
	 */
	private void step() {
		if (this.stage == 0) {
			this.view.loadAds();
			return;
		}
		
		this.stage = 0;
		this.listener.refresh();
	}

	public final boolean update(InputStream paramInputStream) {
		return this.loader.handleStream(paramInputStream);
	}

	public final boolean update(String paramString) {
		return this.loader.handleText(paramString);
	}

	public final void load() {
		if (this.view != null)
			this.view.loadAdsDeferred();
	}
}
