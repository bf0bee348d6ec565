/*
 * Models one action cell of a parse table: Error, Shift, Reduce or Accept, with its symbol and
 * either a target state or reduce details. load decodes a cell from a flat int array. When
 * hasChain is set, it also decodes a linked chain of alternative cells through next, which
 * ParserBase walks to try each alternative. setStateIndex stamps the owning state on the whole
 * chain.
 */
package ustp;

final class DfaCell {

	public class ACTION {
		public static final int Error = 0;
		public static final int Shift = 1;
		public static final int Reduce = 2;
		public static final int Accept = 3;
	}

	public class SHIFT_INFO {
		public int nTargetState;
	}

	public class REDUCE_INFO {
		public int nRuleIndex;
		public int nProductionIndex;
		public int nProductionLength;
		public String psImage;
	}

	private int actionType = ACTION.Error;
	private int symbol = -1;
	private REDUCE_INFO reduceInfo;
	private SHIFT_INFO shiftInfo;
	private int stateIndex = -1;
	/**
	 * Must be set before load, because it decides whether a chain flag follows each cell's data.
	 */
	private boolean hasChain = false;
	public DfaCell next = null;

	public DfaCell() {}

	public final int getSymbol() {
	    return symbol;
	}
	public final int getActionType() {
	    return actionType;
	}
	public final SHIFT_INFO getShiftInfo() {
	    return shiftInfo;
	}
	public final REDUCE_INFO getReduceInfo() {
	    return reduceInfo;
	}
	public final void setHasChain(boolean value) {
	    hasChain = value;
	}

	/**
	 * Shift adds a symbol and a target state; Reduce and Accept add a symbol, production index,
	 * length and rule index; Error adds nothing. Returns the ints consumed, including chained
	 * cells, so unchained [1, 7, 12] is a Shift on symbol 7 to state 12 and returns 3.
	 */
	public final int load(int[] pData, int nOffset)
	{
		int nSize = 0;

        actionType = pData[nOffset + nSize++];
        if (actionType == ACTION.Shift) {
            // Init shift info
            shiftInfo = new SHIFT_INFO();
            // Init symbol
            symbol = pData[nOffset + nSize++];
            // Init target state
            shiftInfo.nTargetState = pData[nOffset + nSize++];
        }
        else if(actionType == ACTION.Reduce || actionType == ACTION.Accept) {
            // Init reduce info
            reduceInfo = new REDUCE_INFO();
            // Init symbol
            symbol = pData[nOffset + nSize++];
            // Init production index
            reduceInfo.nProductionIndex = pData[nOffset + nSize++];
            // Init production length
            reduceInfo.nProductionLength = pData[nOffset + nSize++];
            // Init rule (non-terminal) index
            reduceInfo.nRuleIndex = pData[nOffset + nSize++];
            reduceInfo.psImage = null;
        }
        // next is cleared first so that reloading drops any old chain. A nonzero flag makes load
        // read the next cell directly after this one.
        next = null;
        if (hasChain) {
            if (pData[nOffset + nSize++] != 0) {
                next = new DfaCell();
                next.hasChain = hasChain;
                nSize += next.load(pData, nOffset + nSize);
            }
        }
        return nSize;

	}

	public final int getStateIndex(){
		 return stateIndex;
	}
	public final void setStateIndex(int value)
	{
		DfaCell pCell = this;
		do {
			pCell.stateIndex = value;
			pCell = pCell.next;
		} while (pCell != null);

	}

};
