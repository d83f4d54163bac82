package unnamed;

/**
 * Receives the answer of a dialog or popup: button is 1 for the left (confirm) key and 0 for the
 * right (back) key, id is the callback code the dialog was opened with.
 */
public interface PointerListener {
	void onPointer(int button, int id);
}
