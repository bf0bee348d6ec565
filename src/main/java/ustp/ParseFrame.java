/*
 * One entry of the parse stack: the DfaState being worked, the text position where it began, a
 * length, an index and optional StackData. Every constructor gives the frame its own TextPos,
 * while group and data stay shared references.
 */
package ustp;

//for internal use only
final class ParseFrame
{
  public ParseFrame()
  {
    group = null;
    pos = new TextPos();
    length = 0;
    data = null;
    index = 0;
  }

  public ParseFrame(ParseFrame p)
  {
    this.group = p.group;
    pos = new TextPos();
    pos.Copy( p.pos );
    this.length = p.length;
    this.data = p.data;
    this.index = p.index;
  }

  public ParseFrame(DfaState _group, TextPos _pos, int _length, int i)
  {
    this.group = _group;
    pos = new TextPos(_pos);
    this.length = _length;
    this.data = null;
    this.index = i;
  }
  public ParseFrame(DfaState _group) // initial
  {
    this.group = _group;
    pos = new TextPos();
    pos.SetToZero();
    this.length = 0;
    this.data = null;
    index = 0;
  }
  public DfaState group;
  public TextPos pos; //position on start
  public int length;
  public StackData data;
  public int index;
};
