/*
 * Matches one input character whose code lies in the inclusive range low to high, which is read
 * from an int-encoded node record; a success consumes exactly one character.
 */
package ustp;

final class CharRangeNode extends Node
{
  public CharRangeNode()
  {
  }

  public final boolean match()
  {
    boolean b = false;
    setPos(0);

    if( getOffset() < getLimit() )
    {
      char c = getInput().charAt(getOffset());
      if( low <= c && c <= high )
      {
        b = true;
        setPos(1);
      }
    }
    return b;
  }

  public final int parse(int[] input, int offset)
  {
    return parseBody(input, offset);
  }
  protected final int parseBody(int[] input, int offset)
  {
    setMatched(input[offset + 1] != 0);
    // Only the low 16 bits of each slot are kept, so a slot holding 0x10041 gives the bound 'A'.
    low = (char)(input[offset + 2] & 0x0000FFFF);
    high = (char)(input[offset + 3] & 0x0000FFFF);
    return 4;
  }

  private char low = 0;
  private char high = 0;
}
