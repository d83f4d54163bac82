package unnamed;

/**
 * One item of a news channel (&lt;item&gt;&lt;title/&gt;&lt;link/&gt;&lt;copyright/&gt;&lt;/item&gt;).
 */
public final class ChannelEntry {

	public String title;

	/**
	 * The item's link.
	 */
	public String url;

	/**
	 * The item's copyright text.
	 */
	public String source;
}
