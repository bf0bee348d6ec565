/*
 * Base type for the data a parse frame carries; FinalRelease does nothing here.
 */
package ustp;

public class StackData {
	
	public void FinalRelease(){
	}
};
