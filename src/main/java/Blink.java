/**
 * Tracks a blink from long timestamps: start keeps the first start while blinking, and duration
 * clears the flag and returns end minus start plus one.
 */
class Blink{
	long st;
	long et;
	long dur;
	boolean blinking=false;

	Blink(){
	}
		
	public void start(String st) {
		if(!blinking) 
		this.st=Long.parseLong(st);
		 
		this.blinking=true;
	}
	
	public void end(String et) {
		this.et=Long.parseLong(et);
	}
	
	public boolean isBlinking(){
		return blinking;
	}

	public long duration(long fet) {
		this.blinking=false;
		return et-st+1;
	}
	

}
