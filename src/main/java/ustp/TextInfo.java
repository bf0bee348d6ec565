/*
 * Describes a span of text as a start TextPos and a length; the constructors and Copy duplicate
 * the start position rather than share it.
 */
package ustp;

public class TextInfo
{
  public TextInfo()
  {
    startPos = new TextPos();
    Reset();
  }

  public TextInfo(TextInfo p)
  {
    startPos = new TextPos(p.startPos);
    nLength = p.nLength;
  }

  public TextInfo(TextPos start, int len)
  {
    startPos = new TextPos(start); // deep copy
    nLength = len;
  }

  public void Reset()
  {
    // Setting every field to -1 marks that no position has been set yet.
    startPos.nOffs = -1;
    startPos.nLine = -1;
    startPos.nCol = -1;
    nLength = 0;
  }

  public void Copy(TextInfo p)
  {
    startPos.Copy(p.startPos);
    nLength = p.nLength;
  }

  public TextPos startPos;
  public int  nLength;
}
