/*
 * Matches its body node repeatedly from the current offset, at least min and at most max times,
 * adding each body length to the total. Its record is a four-slot header with the matched flag,
 * min and max, followed by the body record.
 */
package ustp;

final class RepeatNode extends Node
{
  public RepeatNode()
  {
  }

  public final void init(String text, int length)
  {
    super.init(text, length);
    body.init(text, length);
  }
  public final boolean match()
  {
    setPos(0);
    int i = 0;
    for( ; i < max; i++ )
    {
      if( !(body.setOffset(getOffset() + getPos()) && body.match()) )
        break;
      // A zero-length body match ends the loop so it cannot repeat forever, and that round is not
      // counted toward min.
      if( body.getPos() <= 0 )
        break;
      setPos(getPos() + body.getPos());
    }
    boolean res;
    // With min 2, a body that matches once and then fails leaves i at 1, so the node fails with
    // length 0.
    if( !(res = i >= min) )
      setPos(0);

    return res;
  }

  public final int parse(int[] input, int offset)
  {
    int size = parseBody(input, offset);
    offset += size;

    Node n = Node.createNode(input, offset);
    body = n;
    size += n.parse(input, offset);

    return size;
  }
  protected final int parseBody(int[] input, int offset)
  {
    setMatched(input[offset + 1] != 0);
    min = input[offset + 2];
    max = input[offset + 3];
    return 4;
  }

  private Node body = null;
  private int min = 1;
  private int max = 1;
}
