/*
 * Wraps one loaded token node and reports how many characters it matches at a given offset. Only
 * nodes of kind 3 are run; the last result is kept for a repeated offset and, while the shared
 * cacheEnabled flag is set, earlier offsets are looked up in a small ring buffer. load must run
 * before setInput so the node exists to receive the text.
 */
package ustp;

final class ItemState extends IndexedItem
{
  private Node node = null;
  private int result;
  private int lastOffset;
  private PairRingBuffer cache = new PairRingBuffer();
  /**
   * Static, so it switches caching for every ItemState at once.
   */
  public static boolean cacheEnabled = false;

  public ItemState()
  {
    reset();
  }

  public final void setInput(String input, int length)
  {
    if( node != null )
      node.init(input, length);
  }
  public final int matchLength(int offset)
  {
    // A null node or any other kind returns the stored result, which reset sets to 0.
    if( node != null && node.getKind() == 3 && lastOffset != offset )
    {
      if (cacheEnabled)
      {
        // find returns -1 for an offset it has not seen, and the node is then run and its result
        // stored.
        if( (result = cache.find(offset)) < 0 )
        {
          result = node.matchAt(offset);
          cache.add(offset, result);
        }
      }
      else
        result = node.matchAt(offset);
      lastOffset = offset;
    }
    return result;
  }
  public final void reset()
  {
    result = 0;
    lastOffset = -1;
    cache.clear();
  }
  public final boolean isMarked()
  {
    if( node != null && node.isMatched() )
      return true;
    return false;
  }
  public final int kind()
  {
    if( node != null )
      return node.getKind();
    return 0;
  }

  public final int load(int[] input, int offs)
  {
    SetIndex(input[offs]);
    ++offs;

    Node n = null;
    int size = 1;
    // When createNode returns null, one slot is assumed for the record.
    if( (n = Node.createNode(input, offs)) != null ) // set a node before calling parse
      size = n.parse(input, offs);
    NodeRef ref = new NodeRef(n, size);
    node = ref.node;
    // offs now takes the size held in the NodeRef, and the returned count adds one for the index
    // slot read first.
    offs = ref.nodeSize;

    reset();
    return offs + 1;
  }

  public final void clearCache()
  {
    cache.clear();
  }
}
