/*
 * Pairs a DfaCell reference with a TextInfo of its own; constructors and copyFrom share the cell
 * but never alias the other candidate's TextInfo.
 */
package ustp;

//for internal use only
final class Candidate
{
  public Candidate()
  {
    cell = null;
    info = new TextInfo();
    info.Reset();
  }
  public Candidate(DfaCell c, TextInfo i)
  {
    cell = c;
    info = new TextInfo(i);
  }
  public Candidate(Candidate c)	// copy constructor
  {
    cell = c.cell;
    info = new TextInfo(c.info);
  }
  public final void copyFrom(Candidate p)
  {
    cell = p.cell;
    info.Copy(p.info);
  }

  public DfaCell cell;
  public TextInfo info;
};
