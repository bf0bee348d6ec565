/*
 * Offset, line and column of a point in the text; a new position starts with all three at zero,
 * while Scanner sets line and column to 1 itself.
 */
package ustp;

public class TextPos
{
  public TextPos()
  {
    SetToZero();
  }

  public TextPos(TextPos p)
  {
    Copy(p);
  }

  public boolean Equals(TextPos p)
  {
    return nOffs == p.nOffs && nLine == p.nLine && nCol == p.nCol;
  }

  public void Copy(TextPos p)
  {
    nOffs = p.nOffs;
    nLine = p.nLine;
    nCol = p.nCol;
  }

  public void SetToZero()
  {
    nOffs = 0;
    nLine = 0;
    nCol = 0;
  }

  public int nOffs;
  public int nLine;
  public int nCol;
}
