/*
 * Holds one attribute's name and value with their start positions, plus a spare string.
 */
package unnamed;

public final class TagAttribute {

    public String name;
    public int nameStart;
    public String value;
    public int valueStart;
    public String extra;
}
