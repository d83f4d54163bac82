package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull parser of the server's XML replies: a thin layer over kXML2's parser that keeps the state
 * the parse methods read (name, attributeCount, eventType) in public fields.
 * Event types: 0 start of document, 1 end of document, 2 start tag, 3 end tag, 4 text (CDATA and
 * entities come out as text). Text made of white space only is not reported, and nextTag() gives 1
 * at the end of the document instead of failing.
 */
public final class SourcePosition {

	/**
	 * Tag name of the current start or end tag, null for other events.
	 */
	public String name;

	/**
	 * Number of attributes of the current start tag, -1 for other events.
	 */
	public int attributeCount = -1;

	/**
	 * Type of the current event.
	 */
	public int eventType;

	private final KXmlParser parser = new KXmlParser();

	public final void setInput(InputStream in, String encoding) throws WmlException {
		try {
			parser.setInput(in, encoding);
		} catch (XmlPullParserException e) {
			throw new WmlException(null, this, e);
		}
		update();
	}

	public final int next() throws WmlException, IOException {
		try {
			do {
				parser.next();
			} while (parser.getEventType() == 4 && parser.isWhitespace());
		} catch (XmlPullParserException e) {
			throw new WmlException(null, this, e);
		}
		update();
		return eventType;
	}

	public final int nextTag() throws WmlException, IOException {
		next();
		if (eventType != 1 && eventType != 2 && eventType != 3) {
			throw new WmlException("unexpected type", this, null);
		}
		return eventType;
	}

	public final void require(int type, String namespace, String tagName) throws WmlException, IOException {
		try {
			parser.require(type, namespace, tagName);
		} catch (XmlPullParserException e) {
			throw new WmlException(null, this, e);
		}
	}

	public final String getAttributeName(int index) {
		return parser.getAttributeName(index);
	}

	public final String getAttributeValue(int index) {
		return parser.getAttributeValue(index);
	}

	public final String getText() {
		return parser.getText();
	}

	/**
	 * From a start tag to its matching end tag, which becomes the current event.
	 */
	public final void skipSubTree() throws WmlException, IOException {
		require(2, null, null);
		int level = 1;
		while (level > 0) {
			int type = next();
			if (type == 3) {
				level--;
			} else if (type == 2) {
				level++;
			} else if (type == 1) {
				throw new WmlException("unexpected end of document", this, null);
			}
		}
	}

	public final String getPositionDescription() {
		return parser.getPositionDescription();
	}

	private void update() {
		try {
			eventType = parser.getEventType();
		} catch (XmlPullParserException e) {
			eventType = 0;
		}
		name = (eventType == 2 || eventType == 3) ? parser.getName() : null;
		attributeCount = parser.getAttributeCount();
	}
}
