package unnamed;

import java.util.Vector;

/**
 * Class which provides a method for a subchannel to be added to an
 * vector of  subchannels
 */

public final class EntryList2 {
	
	private java.util.Vector entries = new java.util.Vector();

	public final void addEntry(SubChannel subChannel) {
		this.entries.addElement(subChannel);
	}

}
