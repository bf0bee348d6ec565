/*
 * Growable array stack of ParseFrame objects that also keeps a base marker for callers. push grows
 * the array by growth slots when it is full, pop only lowers size, and releaseTop calls
 * FinalRelease on the StackData of the top frames. copyFrom gives each frame a fresh ParseFrame,
 * but group and data remain shared with the source.
 */
package ustp;

final class ParseStack
{
  public ParseStack()
  {
    capacity = 1024;
    items = new ParseFrame[capacity];
    size = 0;
    growth = 1024;
    base = 0;
  }
  public final void copyFrom(ParseStack p)
  {
    int n;
    // This first runs FinalRelease on this stack's own frames before taking the other stack's
    // contents.
    releaseAll();
    size = p.size;
    capacity = p.capacity;
    growth = p.growth;
    base = p.base;
    items = new ParseFrame[capacity];
    for( n = 0; n < size; n++ )
      items[n] = new ParseFrame( p.items[n] );
  }
  public final void push(ParseFrame value)
  {
    if( size >= capacity )
    {
      int capacity = this.capacity + growth;
      if( capacity > this.capacity )
      {
        // Frames are moved into the larger array and the old slots are nulled before the swap.
        ParseFrame[] p = new ParseFrame[capacity];

        for( int i = 0; i < size; i++ )
        {
          p[i] = items[i];
          items[i] = null;
        }
        items = p;
        this.capacity = capacity;
      }
    }
    items[size++] = value;
  }
  public final void pop(int count)
  {
    // Popping more than size empties the stack instead of going negative; popped frames stay in
    // the array with their data until they are overwritten.
    if( count <= size )
      size -= count;
    else
      size = 0;
  }
  public final void clearRefs()
  {
    for( int i = 0; i < size; i++ )
      items[i].data = null;
  }
  public final ParseFrame peek()
  {
    return items[size - 1];
  }
  public final void releaseTop(int count)
  {
    ParseFrame frame;

    // count is measured from the top, so it must not exceed size; frames whose data is already
    // null are passed over.
    for( int i = 0; i < count; i++ )
    {
      frame = fromTop(i);
      if( frame.data != null )
      {
        frame.data.FinalRelease();
        frame.data = null;
      }
    }
  }
  public final ParseFrame getAt(int index)
  {
    return items[index];
  }
  public final ParseFrame fromTop(int offset)
  {
    return items[size - 1 - offset];
  }
  public final int size()
  {
    return size;
  }
  public final void reset()
  {
    // Only an array grown past its starting 1024 slots is dropped; capacity then becomes 0, so the
    // next push grows it to growth slots, for example 0 + 1024.
    if( capacity > 1024 )
    {
      releaseAll();
      capacity = 0;
      items = new ParseFrame[capacity];

    }
    size = 0;
  }
  public final int getBase()
  {
    return base;
  }
  public final void setBase(int n)
  {
    this.base = n;
  }
  private void releaseAll()
  {
    if( items != null )
    {
      releaseTop( size );
      size = 0;
      base = 0;
    }
  }
  private ParseFrame[] items;
  private int capacity;
  private int size = 0;
  private int growth;
  private int base;
}
