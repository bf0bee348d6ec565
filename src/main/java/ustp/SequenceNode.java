/*
 * Matches each child in turn, each one starting where the previous one ended, and consumes the sum
 * of their lengths; any failing child sets the length back to 0 and fails the whole sequence.
 */
package ustp;

final class SequenceNode extends CompositeNode
{
  public SequenceNode()
  {
  }

  public final boolean match()
  {
    Node node;

    setPos( 0 );
    for( int i = 0; i < children.size(); i++ )
    {
      node = children.get(i);
      if( (node.setOffset( getOffset() + getPos() ) && node.match()) != true )
      {
        setPos( 0 );
        return false;
      }
      else
      {
        setPos(getPos() + node.getPos());
      }
    }
    return true;
  }
  protected final int parseBody(int[] input, int offset)
  {
    setMatched(input[offset + 1] != 0);
    int n = input[offset + 2]; // number of children
    children.clear();
    for( int i = 0; i < n; i++ )
      children.add( null );
    return 3;
  }
}
