package unnamed;

/**
 * One message of a message box (&lt;message&gt;&lt;from/&gt;&lt;to/&gt;&lt;created/&gt;&lt;content/&gt;&lt;id/&gt;&lt;ts/&gt;&lt;/message&gt;).
 */
public final class Message2 {

	public String from;

	public String to;

	public String created;

	public String content;

	public String id;

	public String timestamp;
}
