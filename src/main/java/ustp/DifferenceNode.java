/*
 * Matches what the left subnode matches at the current offset, but only when the right subnode
 * fails there, and consumes the left length. Its record is a one-slot header followed by the left
 * record and then the right record; init passes the text down to both subnodes.
 */
package ustp;

final class DifferenceNode extends Node
{
  public DifferenceNode()
  {
  }

  public final void init(String text, int length)
  {
    super.init(text, length);
    left.init(text, length);
    right.init(text, length);
  }
  public final boolean match()
  {
    setPos(0);

    // Fails at the end of input even if left could match empty, and each match call runs only
    // after its setOffset succeeds.
    if (getOffset() < getLimit() &&
        left.setOffset(getOffset()) && left.match() &&
        right.setOffset(getOffset()) && !right.match())
    {
      setPos(left.getPos());
      return true;
    }
    return false;
  }

  public final int parse(int[] input, int offset)
  {
    int n = parseBody(input, offset);
    offset += n;
    Node leftNode = Node.createNode(input, offset);
    int size = leftNode.parse(input, offset);
    n += size;
    
    offset += size;
    Node rightNode = Node.createNode(input, offset);
    size = rightNode.parse(input, offset);
    n += size;

    left = leftNode;
    right = rightNode;

    return n;
  }

  protected final int parseBody(int[] forward, int pos)
  {
    // The header takes one slot and sets no matched flag.
    return 1;
  }

  private Node left = null;
  private Node right = null;
}
