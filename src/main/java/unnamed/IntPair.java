/*
 * Mutable holder for two ints, left zero by the no-argument constructor.
 */
package unnamed;

public final class IntPair
{
  public int first;

  public int second;
  
  public IntPair()
  {
  }

  public IntPair(int first, int second)
  {
    this.first = first;
    this.second = second;
  }
}
