package ustp;

// choice node that can be negated: when negated it matches one character
// only if none of the alternatives matches
final class LookaheadChoiceNode extends ChoiceNode
{
  public LookaheadChoiceNode()
  {
  }

  public final boolean match()
  {
    boolean b = false;
    setPos(0);

    // Both modes fail at the limit, so a negated choice never matches at end of input.
    if( getOffset() >= getLimit() )
    {
      b = false; // EOF reached
    }
    else if( negated == true )
    {
      // Negated: any matching alternative fails the node; otherwise the node consumes exactly one
      // character.
      Node n = null;
      for( int i = 0; i < children.size(); i++ )
      {
        n = children.get(i);
        if( n.setOffset(getOffset()) && n.match() )
          return false;
      }
      setPos(1); // all alternatives failed, so return 1
      b = true;
    }
    else // not negated
    {
      Node n = null;
      for( int i = 0; i < children.size(); i++ )
      {
        n = children.get(i);
        // Unlike ChoiceNode, this stops at the first matching alternative instead of keeping the
        // longest.
        if( n.setOffset(getOffset()) && n.match() )
        {
          if( n.getPos() >= getPos() )
          {
            setPos(n.getPos());
            b = true;
            break;
          }
        }
      }
    }
    return b;
  }
  protected final int parseBody(int[] input, int offset)
  {
    setMatched(input[offset + 1] != 0);
    int n = input[offset + 2];
    children.clear();
    for( int i = 0; i < n; i++ )
      children.add( null );

    // Header has one more int than ChoiceNode: +3 equal to 1 means negated.
    this.negated = (input[offset + 3] == 1);
    return 4;
  }

  private boolean negated = false;
}
