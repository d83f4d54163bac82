/*
 * Callback contract pairing a flag setter with an argument-array event dispatcher.
 */
package unnamed;

public interface FormListener {
	public void setFlag(int flag, boolean b);

	public void handleEvent(int cmd, Object[] args);
}
