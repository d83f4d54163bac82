/*
 * Holds a user's name, header, settings and a fixed array of four Slot objects, all created up
 * front so only name starts null.
 */
package unnamed;

public final class UserProfile
{
  public String name;
  public Header header;
  public Settings settings;
  public Slot[] slots;

  public UserProfile()
  {
    this.slots = new Slot[] { new Slot(), new Slot(), new Slot(), new Slot() };

    this.header = new Header();
    this.settings = new Settings();
  }
}
