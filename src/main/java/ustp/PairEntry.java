/*
 * A mutable int key and value, starting at -1 and 0.
 */
package ustp;

final class PairEntry
{
  public PairEntry()
  {
    key = -1;
    value = 0;
  }

  public int key;
  public int value;
}
