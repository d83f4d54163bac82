package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Applies a data update to the record stores. The update is the reply of update_hot (request
 * 3371) or the message text of a result that carries one:
 * <pre>
 * &lt;update&gt;&lt;store name="hotelhot"&gt;...&lt;/store&gt;&lt;store name="hotelkey"&gt;...&lt;/store&gt;&lt;/update&gt;
 * </pre>
 * Each store element's text (escaped XML or plain text) replaces the whole content of the record
 * store it names; the screens read those stores afterwards. An update with no store element
 * changes nothing.
 */
public final class FeedParser {
	private static final String tagUpdate = "update";
	private static final String tagStore = "store";
	private static final String attrName = "name";

	private Eu169MIDlet midlet;

	public FeedParser(Refreshable owner, Eu169MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Returns false for a missing or unreadable update, true once every store in it is written.
	 */
	public final boolean handleStream(InputStream in) {
		if (in == null) {
			return false;
		}
		try {
			SourcePosition parser = new SourcePosition();
			parser.setInput(in, "UTF-8");
			int eventType = parser.next();
			boolean inUpdate = false;
			String storeName = null;
			StringBuffer text = null;
			while (eventType != 1) {
				if (eventType == 2) {
					if (tagUpdate.equals(parser.name)) {
						inUpdate = true;
					} else if (tagStore.equals(parser.name) && inUpdate) {
						storeName = null;
						for (int i = 0; i < parser.attributeCount; i++) {
							if (attrName.equals(parser.getAttributeName(i))) {
								storeName = parser.getAttributeValue(i);
							}
						}
						text = new StringBuffer();
					}
				} else if (eventType == 4) {
					if (text != null) {
						text.append(parser.getText());
					}
				} else if (eventType == 3) {
					if (tagStore.equals(parser.name) && text != null) {
						if (storeName != null && storeName.length() > 0) {
							midlet.store.write(text.toString(), storeName);
						}
						storeName = null;
						text = null;
					}
				}
				eventType = parser.next();
			}
			return inUpdate;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public final boolean handleText(String data) {
		if (data == null || data.length() == 0) {
			return false;
		}
		try {
			return handleStream(new ByteArrayInputStream(data.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
