/*
 * Supplies a StackData subclass whose FinalRelease override does nothing.
 */
import ustp.StackData;

class UserStackData extends StackData
{
	public UserStackData() {}
	@Override
	public void FinalRelease() {}
}
