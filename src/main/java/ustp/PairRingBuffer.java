/*
 * Fixed ten-slot circular cache of int pairs. add writes after the newest entry and overwrites the
 * oldest once full, and find scans the live entries from oldest to newest.
 */
package ustp;

final class PairRingBuffer
{
  private final static int SIZE = 10;
  private PairEntry[] entries = null;
  private int size = 0;
  private int head = 0;

  public PairRingBuffer()
  {
    entries = new PairEntry[SIZE];
    for( int i = 0; i < SIZE; i++ )
      entries[i] = new PairEntry();
    head = 0;
    size = 0; 
    clear();
  }

  public final void clear()
  {
    head = 0;
    size = 0;
  }

  public final int find(int key)
  {
    int n = -1;
    int i = 0;
    // The scan does not stop at the first hit, so with a duplicate key the newest value wins; a
    // missing key returns -1.
    for( ; i < size; i++ )
    {
      int m;
      if( (m = head + i) >= SIZE )
        m -= SIZE;
      PairEntry entry = entries[m];
      if (entry.key == key)
        n = entry.value;
    }
    return n;
  }
  public final void add(int key, int v)
  {
    int m;
    if( (m = head + size) >= SIZE )
       m -= SIZE;
    PairEntry entry = entries[m];
    entry.key = key;
    entry.value = v;
    // when full, the oldest entry is overwritten
    if( size == SIZE )
    {
      // When full, head moves forward so the slot just written becomes the newest and the next one
      // becomes the oldest.
      ++head;
      if( head == SIZE )
        head = 0;
    }
    else
      ++size;
  }
}
