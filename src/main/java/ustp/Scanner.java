/*
 * Tokenizer that holds the input text, a table of ItemState entries, one per token, and a current
 * offset, line and column. load reads the table and an order list of items used to bound match
 * lengths; setInput hands the text to every item. matchAt, searchFrom and matchFixed then test the
 * cells of a DfaState at the current position, leaving the winning cells in cells, the token span
 * in match and accepted set when any winner has a next cell. skipMatch then moves past the match.
 */
package ustp;

final class Scanner
{
  private String input;
  private int inputLength;
  /**
   * Lines and columns count from 1 here, and nOffs counts from 0.
   */
  protected TextPos pos;  // current position
  private TextInfo match; // current match
  private CellBuffer cells;
  private boolean accepted;
  private int groupCount;
  private ItemState[] items;
  private int orderCount;
  /**
   * Indices of the items whose longest match at an offset is returned by maxLengthAt; orderCount
   * entries are used.
   */
  private int[] order;
  private int errorIndex;
  private int eofIndex;
  private int skipIndex;
  /**
   * When set, each winning cell is flagged if its item's node is marked.
   */
  private boolean longestMatch;
  /**
   * load accepts only a table whose version word equals this value.
   */
  private int formatVersion = 3;
  //-----------------------------------------------------------------------

  public Scanner()
  {
    input = null;
    groupCount = 0;
    pos = new TextPos();
    pos.nLine = 1;
    pos.nCol = 1;
    pos.nOffs = 0;
    match = new TextInfo();
    match.Reset();
    orderCount = 0;
    items = null;
    order = null;
    errorIndex = -1;
    eofIndex = -1;
    skipIndex = -1;
    inputLength = 0;
    longestMatch = false;
    cells = new CellBuffer();
    accepted = false;
  }

  private void reset()
  {
    items = null;
    order = null;
    groupCount = 0;
    pos.nLine = 1;
    pos.nCol = 1;
    pos.nOffs = 0;
    match.Reset();
    orderCount = 0;
    errorIndex = -1;
    eofIndex = -1;
    skipIndex = -1;
    if( cells != null )
      cells.clear();
    accepted = false;
  }
  public final TextInfo getMatch()
  {
    return match;
  }
  public final void setMatch(TextInfo info)
  {
    match.Copy( info );
  }
  public final int getGroupCount()
  {
    return groupCount;
  }
  public final int load(int[] input)
  {
    int offs = 0;
    reset();

    ++offs;
    // The layout puts the version at index 0, the longest-match flag at 9, the group count at 10
    // and the first item record at 11.
    int version = input[0];	// Load format version header
    ++offs;
    ++offs;
    ++offs;
    ++offs;
    ++offs;
    ++offs;
    ++offs;
    longestMatch = (input[9] != 0); 
    ++offs;

    if( version == formatVersion )
    {
      ++offs;
      groupCount = input[offs];
      ++offs;
      cells.setCapacity(groupCount);

      items =  new ItemState[groupCount];
      order =  new int[groupCount];

      for( int i = 0; i < groupCount; i++ )
      {
        items[i] = new ItemState();

        offs += items[i].load(input, offs);
        // Kinds 1, 2 and 4 set the EOF, error and skip item indices; if several items share a
        // kind, the last one is kept.
        if (items[i].kind() == 1)
          eofIndex = i;
        else if (items[i].kind() == 2)
          errorIndex = i;
        else if (items[i].kind() == 4)
          skipIndex = i;
      }

      // Two slots are skipped before the order count; order was sized by groupCount, so orderCount
      // must not exceed it.
      ++offs;
      ++offs;
      orderCount = input[offs]; 
      ++offs;
      for( int i = 0; i < orderCount; i++ )
      {
        order[i] = input[offs]; 
        ++offs;
      }
    }
    else
    {
      // A version mismatch clears everything and returns 0 so the caller can detect the failure.
      reset();
      offs = 0;
    }

    return offs;
  }

  public final void setCaching(boolean enabled)
  {
    // Each item's buffer is cleared before caching is turned on so results from an earlier input
    // are not reused; the flag is static and affects every scanner.
    if (enabled)
    {
      for ( int i = 0; i < this.groupCount; i++ )
        this.items[i].clearCache();
      ItemState.cacheEnabled = true;
    }
    else
      ItemState.cacheEnabled = false;
  }

  public final void setInput(String in)
  {
    // rewind resets the items and the position first; the input must be non-null because its
    // length is read.
    rewind();
    input = in;
    inputLength = input.length();
    for( int i = 0; i < groupCount; i++ )
      items[i].setInput(input, inputLength);
  }
  public final void rewind()
  {
    for( int i = 0; i < groupCount; i++ )
      items[i].reset();
    pos.nLine = 1;
    pos.nCol = 1;
    pos.nOffs = 0;
    match.Reset();
    cells.clear();
    accepted = false;
  }
  /**
   * Moves to an absolute offset while keeping line and column correct by walking the text between
   * the old and new offsets.
   */
  public final void seekTo(int offset)
  {
    if (offset == 0)
    {
      pos.nLine = 1;
      pos.nCol = 1;
      pos.nOffs = 0;
    }
    else if (offset > pos.nOffs)
    {
      for (int i = pos.nOffs; i < offset; i++)
      {
        if (input.charAt(i) == '\n')
        {
          pos.nLine++;
          pos.nCol = 1;
        }
        else
          pos.nCol++;
      }
      pos.nOffs = offset;
    }
    else if (offset < pos.nOffs)
    {
      int n = 0;
      // Going back, each newline at or after the target takes a line away, and the scan stops at
      // the first newline before the target.
      for (n = pos.nOffs - 1; n >= 0; n--)
      {
        if (input.charAt(n) == '\n')
        {
          if (n < offset)
            break;
          pos.nLine--;
        }
      }
      pos.nOffs = offset;
      // n is that newline's index, or -1 if none, so the column is 1-based: in "ab\ncd", going
      // from offset 4 back to offset 1 gives n = -1 and column 2.
      pos.nCol = offset - n;
    }
  }
  public final int getPosition()
  {
    return pos.nOffs;
  }
  public final int getInputLength()
  {
    return inputLength;
  }
  /**
   * Tests the item's cells from last to first at the current position, skipping the error and skip
   * cells. If none match, it moves on by the longest order-item length and tries again, so text
   * matched only by those items is passed over; it returns false once that length is 0.
   */
  public final boolean matchAt(DfaState item, int offset)
  {
    boolean b = false;

    cells.clear();
    accepted = false;
    match.Reset();

    int errorCellIndex = item.getErrorIndex();
    int skipCellIndex = item.getSkipIndex();

    for( ; ; )
    {
      match.startPos.Copy(pos);
      int max = maxLengthAt(pos.nOffs);
      for (int i = item.getHeadCount() - 1; i >= 0; i--)
      {
        if (i == errorCellIndex || i == skipCellIndex)
          continue;
        DfaCell cell = item.getCell(i);
        int index = cell.getSymbol();
        if (index != eofIndex)
        {
          ItemState state = items[index];
          int n = state.matchLength(pos.nOffs);
          // Once some order item matched, a cell must match at least that far to count.
          if (max > 0 && n < max) // ignore matches with length shorter than maximum
            continue;
          // A longer match throws away the cells gathered so far, while equal lengths are kept
          // together as ties.
          if (match.nLength < n)
          {
            match.nLength = n;
            cells.clear();
            accepted = false;
          }
          if (n > 0 && match.nLength == n)
          {
            boolean flag = (longestMatch && items[index].isMarked()); 
            cells.add(cell, flag);
            if (cell.next != null)
              accepted = true;
          }
        }
        else if (pos.nOffs == inputLength)
        {
          match.nLength = 0;
          cells.add(cell, false);
        }
      }

      if( cells.getSize() > 0 ) // found or end reached
      {
        b = true;
        break;
      }
      else if( max <= 0 )
        break;
      seekTo( pos.nOffs + max );
    }

    return b;
  }
  public final CellBuffer getCells()
  {
    return cells;
  }
  public final boolean isAccepted()
  {
    return accepted;
  }
  /**
   * Scans forward from the current position, testing cells in ascending order at each offset and
   * stepping by the order-item length or by one character. On a hit, resultMatch covers the text
   * skipped from the old position, match covers the token found, and the scanner seeks to the hit.
   */
  public final boolean searchFrom(DfaState item, TextInfo resultMatch)
  {
    boolean b = false;
    cells.clear();
    accepted = false;
    match.Reset();
    resultMatch.Reset();

    int errorCellIndex = item.getErrorIndex();
    int skipCellIndex = item.getSkipIndex();

    int offset = pos.nOffs;
    int m = 0;
    // The bound includes inputLength so the EOF cell can be tested at the end of the text.
    while (offset <= inputLength)
    {
      int max = maxLengthAt(offset);
      for (int i = 0; i < item.getHeadCount(); i++)
      {
        if (i == errorCellIndex || i == skipCellIndex)
          continue;
        DfaCell cell = item.getCell(i);
        int index = cell.getSymbol();
        if (index != eofIndex)
        {
          m = items[index].matchLength(offset);
          if (match.nLength < m)
          {
            match.startPos.nOffs = offset;
            match.nLength = m;
            cells.clear();
            accepted = false;
          }
          if (m > 0 && match.nLength == m)
          {
            boolean flag = (longestMatch && items[index].isMarked()); 
            cells.add(cell, flag);
            if (cell.next != null)
              accepted = true;
          }
        }
        else if (offset == inputLength)
        {
          match.startPos.nOffs = offset;
          match.nLength = 0;
          cells.add(cell, false);
          // After the EOF cell is taken, the rest of the cells are not tested.
          break;
        }
      }

      if( cells.getSize() > 0 )
      {
        b = true;
        // For example, starting at offset 5 with a hit at offset 9 gives a skipped length of 4.
        resultMatch.nLength = offset - pos.nOffs;
        resultMatch.startPos.Copy (pos);
        seekTo(offset);
        // Inside the loop match received only an offset, so its line and column are taken from the
        // position after the seek.
        match.startPos.nLine = pos.nLine;
        match.startPos.nCol = pos.nCol;
        break;
      }

      if (max > 0)
        offset += max;
      else
        ++offset;
    }

    return b;
  }
  /**
   * Succeeds only when the state has an error cell, recording that cell with a caller-given length
   * at the current position; the text itself is not read.
   */
  public final boolean matchFixed(DfaState item, int length)
  {
    boolean b = false;
    cells.clear();
    accepted = false;
    match.Reset();

    int index;
    if( (index = item.getErrorIndex()) > -1 )
    {
      DfaCell cell = item.getCell(index);
      cells.add(cell, false);
      if( cell.next != null )
        accepted = true;
      match.startPos.Copy(pos); 
      match.nLength = length;
      b = true;
    }
    return b;
  }
  public final void skipMatch()
  {
    // Because getMatch returns this same object, callers holding it also see it reset.
    seekTo(pos.nOffs + match.nLength);
    match.Reset();
    cells.clear();
    accepted = false;
  }
  public final int getSkipIndex()
  {
    return skipIndex;
  }
  public final int getErrorIndex()
  {
    return errorIndex;
  }

  /**
   * Two passes: the first counts the cells other than the error cell to size the array, and the
   * second stores each such cell's item index from GetIndex.
   */
  public final int[] getTargetIndices(DfaState item)
  {
    int n = 0;
    int index = item.getErrorIndex();
    for (int i = 0; i < item.getHeadCount(); i++)
    {
      if (i != index)
        n++;
    }
    int[] array = new int[n];
    n = 0;
    for (int i = 0; i < item.getHeadCount(); i++)
    {
      if (i == index)
        continue;
      int k = item.getCell(i).getSymbol();
      array[n++] = items[k].GetIndex();
    }
    return array;
  }
  /**
   * Returns the longest length any order item matches at offset, or 0 if none match.
   */
  private int maxLengthAt(int offset)
  {
    int max = 0;

    for( int i = 0; i < orderCount; i++ )
    {
      int n = order[i];
      // reset drops the item's last-offset memo and clears its cache, so the length is worked out
      // again on every call.
      items[n].reset();
      int m = items[n].matchLength(offset);
      if (max < m)
        max = m;
    }
    return max;
  }
}
