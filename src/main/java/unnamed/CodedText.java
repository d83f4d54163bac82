package unnamed;

/**
 * A numeric code paired with a text.
 */
public final class CodedText {
  public int code = -1;

  public String text = null;

  /**
   * key is stored as code, and text is kept as given.
   */
  public CodedText(int key, String text) {
    this.code = key;
    this.text = text;
  }
}
