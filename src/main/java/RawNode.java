/**
 * One sample: a time string plus x and y, where "." becomes NaN.
 */
class RawNode {
	String st;
	Float x;
	Float y;

	public RawNode(String st, String x, String y) {
		this.st=st;
		if (x.equals(".")) this.x=Float.NaN;
		else this.x = Float.parseFloat(x);	
		if (y.equals(".")) this.y=Float.NaN;
		else this.y = Float.parseFloat(y);
	}
}
