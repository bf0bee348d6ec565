/*
 * Tries every child alternative at the same offset and succeeds with the longest length any of
 * them consumed; the record gives only the child count.
 */
package ustp;

class ChoiceNode extends CompositeNode
{
  public ChoiceNode()
  {
  }

  public boolean match()
  {
    boolean b = false;
    setPos(0);

    Node n = null;
    for( int i = 0; i < children.size(); i++ )
    {
      n = children.get(i);
      if( n.setOffset(getOffset()) && n.match() )
      {
        // Using >= lets a zero-length child match still count as success, since the length starts
        // at 0.
        if( n.getPos() >= getPos() )
        {
          setPos(n.getPos());
          b = true;
        }
      }
    }
    return b;
  }
  protected int parseBody(int[] input, int offset)
  {
    setMatched(input[offset + 1] != 0);
    int n = input[offset + 2];
    children.clear();
    for( int i = 0; i < n; i++ )
      children.add( null );
    return 3;
  }
}
