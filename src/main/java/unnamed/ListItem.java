package unnamed;

/**
 * One item of a paged list reply (&lt;item&gt;&lt;title/&gt;&lt;id/&gt;&lt;basic/&gt;&lt;extend/&gt;&lt;/item&gt;);
 * the same four fields are written back by ResponseParser.serialize. Every field starts null.
 */
public final class ListItem {

	public String title;

	public String id;

	public String basic;

	public String extend;
}
