package unnamed;

/**
 * A soft key command: the id handed to handleCommand and the label drawn on the command bar.
 */
public final class Listing {
	public int commandId;

	public String label;

	public Listing(int id, String label) {
		this.commandId = id;
		this.label = label;
	}
}
