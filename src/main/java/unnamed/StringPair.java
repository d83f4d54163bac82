/*
 * Mutable key/value pair of strings; both start empty, not null.
 */
package unnamed;

public final class StringPair {
	public String key;
	public String value;

	public StringPair(){
		key = "";
		value = "";
	}
}
