/**
 * Plain record of a named span with integer start and end.
 */
class Interval {
	public String name;
	public int start;
	public int end;
}
