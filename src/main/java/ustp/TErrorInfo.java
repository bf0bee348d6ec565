/*
 * Carries an error report: a type code, the error position, the span of the token involved, how
 * many rules the stack was popped and the lookahead token indices.
 */
package ustp;

public class TErrorInfo
{

  public class ErrType
  {
    public final static int MISSING_TOKEN = 0;
    public final static int CONFLICTING_TOKENS = 1;
    public final static int INCOMPLETE_TOKEN = 2;
  }

  public TErrorInfo()
  {
    errorType = 0;
    errorPos = new TextPos();
    errorTokenInfo = new TextInfo();
    nStackPopUpCounter = 0;
    // An empty array rather than null, so Copy can read its length.
    anLookAheadTokenIndices = new int[0];
  }

  /**
   * Copies the positions into this object's own TextPos and TextInfo and gives it a fresh array,
   * so later changes to p do not reach this copy.
   */
  public void Copy(TErrorInfo p)
  {
    errorType = p.errorType;
    errorPos.Copy(p.errorPos);
    errorTokenInfo.Copy(p.errorTokenInfo);
    nStackPopUpCounter = p.nStackPopUpCounter;
    anLookAheadTokenIndices = new int[p.anLookAheadTokenIndices.length];
    System.arraycopy(p.anLookAheadTokenIndices, 0, anLookAheadTokenIndices, 0, p.anLookAheadTokenIndices.length);
  }

  public int errorType;						// error type
  public TextPos errorPos;						// error position
  public TextInfo errorTokenInfo;
  public int nStackPopUpCounter;	// number of rules stack was popped up
  public int[] anLookAheadTokenIndices;		// lookahead token indices

}
