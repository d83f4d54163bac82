/*
 * Holds a titled group with a hint text and an expanded flag, plus an ordered Vector of items.
 * Getters cast each element to TagAttribute, so only TagAttribute objects may be added.
 */
package unnamed;

import java.util.Vector;

public final class ItemGroup
{
  public String title;
  public String hint;
  public boolean expanded;

  public final TagAttribute getItem(int index)
  {
    return (TagAttribute)this.items.elementAt(index);
  }

  public final void addItem(TagAttribute item)
  {
    this.items.addElement(item);
  }

  public final void clearItems()
  {
    this.items.removeAllElements();
  }

  private Vector items = new Vector();

  public final int getItemCount() { return this.items.size();
  }
}
