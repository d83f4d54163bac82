package unnamed;

/**
 * Callback that receives a single int value.
 */
public interface ValueListener {
	void accept(int value);
}
