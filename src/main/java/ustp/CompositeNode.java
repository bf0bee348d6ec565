/*
 * Base class for nodes with a list of children. parse lets the subclass parseBody read its header
 * and fill children with null slots, then builds each child from the records that follow.
 */
package ustp;

import java.util.ArrayList;

abstract class CompositeNode extends Node
{
  public final String getInput()
  {
    return super.getInput();
  }

  public final void init(String text, int length)
  {
    super.init(text, length);

    Node n;
    for( int i = 0; i < children.size(); i++ )
    {
      n = children.get(i);
      n.init(text, length);
    }
  }
  public final int parse(int[] input, int offset)
  {
    int size = parseBody(input, offset);
    for( int i = 0; i < children.size(); i++ )
    {
      // Each child record starts right after everything parsed so far, so size both places the
      // next child and becomes the total returned.
      int childOffset = offset + size;
      Node n = Node.createNode(input, childOffset);
      children.set(i, n);
      size += n.parse(input, childOffset);
    }
    return size;
  }


  public CompositeNode()
  {
  }

  protected ArrayList<Node> children = new ArrayList<Node>();
}
