/*
 * Drives a table-driven shift-reduce parser over one string, with backtracking for ambiguous
 * tokens, skip states and error-token recovery. Parse rewinds the Scanner, pushes a frame for
 * state 0 and repeatedly matches a token for the top frame's DfaState, then shifts, reduces or
 * accepts as the chosen DfaCell says. When a match is ambiguous, enters a skip state or lookahead
 * is pending, tryGroupMatch, matchAhead and recoverLoop run trial parses on stack copies. They
 * record each step as a Candidate in pendingItems, which Parse then replays. Subclasses load
 * tables with InitLexer and InitDfaTable and react through the On* and UserAbort hooks.
 */
package ustp;

public class ParserBase {

	private final class OffsetHolder {
		public int offset;
	}

	private String text;
	private Scanner scanner;
	private ParseTable stateTable;
	
	/**
	 * Its base counter holds how many frames are in states with a skip cell; shiftStackFrame and
	 * dropStackFrames keep that count.
	 */
	private ParseStack parseStack;
	private boolean scannerHasErrorToken;
	/**
	 * Set only while OnReduce runs, with productionCount holding the production length, so the
	 * GetProductionItem methods can reach the child frames.
	 */
	private ParseStack productionStack;
	private int productionCount;
	private int maxLookahead;

	/**
	 * Steps recorded by trial parses, in order. Each frame stores the list size at push time so
	 * recovery can cut the list back to it.
	 */
	private CellList pendingItems = null;
	private boolean lookaheadPending = false;
	/**
	 * Steps of the failed trial that reached furthest; errorPos is that position and
	 * bestErrorOffset the pendingItems index where the saved segment begins.
	 */
	private CellList deferredItems = null;
	private TextPos errorPos;
	private int bestErrorOffset;

	public ParserBase () {
		scanner = new Scanner();
		stateTable = new ParseTable();
		text = null;
		scannerHasErrorToken = false;
		parseStack = new ParseStack();
		productionStack = null;
		productionCount = -1;
		maxLookahead = 0;
		do {
			pendingItems = new CellList();
			deferredItems = new CellList();
			errorPos = new TextPos();
			errorPos.SetToZero();
			bestErrorOffset = Integer.MAX_VALUE;
		} while (false);
		lookaheadPending = false;
	}

	public String GetText() {
		return text;
	}
	/**
	 * Each Parse rewinds the scanner, so the same text can be parsed again.
	 */
	public void SetText(String newValue){
		text = newValue;
		scanner.setInput(text);
	}
	/**
	 * Returns true only when an Accept cell is reached. It returns false on an unrecovered error
	 * or a UserAbort, or when the table has no rules or the scanner no groups.
	 */
	public boolean Parse()
	{
		resetScanner();
		maxLookahead =stateTable.getMaxLookahead();
		// Error recovery is only attempted when the scanner defines an error token.
		scannerHasErrorToken = (scanner.getErrorIndex() > -1);
		if (stateTable != null && (scanner != null))
		{
			// Every state receives the scanner's error and skip token indices before any matching.
			for (int n = 0; n < stateTable.getRuleCount(); n++)
			{
				DfaState pRule;
				pRule =stateTable.getRule(n);
				pRule.locate(scanner.getErrorIndex(), scanner.getSkipIndex());
			}
		}
		boolean accept;
		if (stateTable != null && stateTable.getRuleCount() > 0 && scanner.getGroupCount() > 0) {
			DfaState pGroup = stateTable.getRule(0);
			boolean hasSkip;

			parseStack.push(new ParseFrame(pGroup));
			shiftStackFrame(parseStack);
			TErrorInfo info = new TErrorInfo();
			boolean recoverPending = false;
			int lastTokenOffset = -1;
			int candidateNext = 0;
			pendingItems.clear();
			deferredItems.clear();
			lookaheadPending = false;
			errorPos.SetToZero();
			bestErrorOffset = Integer.MAX_VALUE;
			while (true) {
				DfaCell pCell;

				pGroup = parseStack.peek().group;
				hasSkip = (pGroup.getSkipIndex() > -1);
				int matchStart;
				// Replays a recorded trial step by restoring its cell, match and start position.
				// The queue is emptied after its last entry.
				if (candidateNext < pendingItems.getSize()) {
					// candidateNext is 0 at first loop
					Candidate candidate = pendingItems.get(candidateNext++);
					pCell = candidate.cell;
					scanner.setMatch(candidate.info);
					scanner.pos.Copy(candidate.info.startPos);
					matchStart = candidate.info.startPos.nOffs;
					if (candidateNext == pendingItems.getSize()) {
						candidateNext = 0;
						pendingItems.clear();
					}
				}
				else if (recoverPending && scanner.matchFixed(pGroup, info.errorTokenInfo.nLength)) {
					// recoverPending is ALWAYS false at first
					pCell = scanner.getCells().get(0);
					matchStart = scanner.getMatch().startPos.nOffs;
				}
				else
				{
					// No token matches and there is no skip cell, so MISSING_TOKEN is reported
					// with the expected token indices.
					if (!scanner.matchAt(pGroup, -1) && !hasSkip) {
						// markErrorPosition
						info.errorType = TErrorInfo.ErrType.MISSING_TOKEN;
						info.errorPos.Copy(scanner.pos);
						if (scannerHasErrorToken && findErrorRecovery(parseStack, info)) {
							recoverPending = true;
						}
						info.anLookAheadTokenIndices = scanner.getTargetIndices(pGroup);
						// Recovery runs only if the hook returns false and a recovery point
						// exists. dropStackFrames must precede pop so the skip count stays right.
						if (!OnErrorStop(info, recoverPending) && recoverPending) {
							parseStack.releaseTop(info.nStackPopUpCounter);
							dropStackFrames(parseStack, info.nStackPopUpCounter);
							parseStack.pop(info.nStackPopUpCounter);
							scanner.pos.Copy(info.errorTokenInfo.startPos);
							continue;
						}
						accept = false;
						parseStack.releaseTop(parseStack.size());
						break;
					}
					// At this point accept only records whether the match is ambiguous, that is,
					// has more than one cell.
					if (scanner.getCells().getSize() > 1) {
						accept = true;
					}
					else
						accept = false;
					pCell = null;
					if (scanner.getCells().getSize() > 0) {
						pCell = scanner.getCells().get(0);
						// Once set, this stays true for the rest of this Parse. Every later token
						// then goes through trial parsing, and trials run until they accept or
						// fail.
						if (scanner.isAccepted()) {
							lookaheadPending = true;
						}
					}
					// Caching is switched on only while the trial parses run.
					if (hasSkip || lookaheadPending || (accept && maxLookahead > 0)) {
						scanner.setCaching(true);
						accept = tryGroupMatch(parseStack, pGroup);
						scanner.setCaching(false);
						if (UserAbort()) {
							return false;
						}
						// No cell survived the trials, so in a skip state the skip cell is tried
						// over growing spans of input.
						if (!accept && hasSkip) {
							accept = matchAhead(parseStack, pGroup);
							if (!accept) {
								// markErrorPosition
								info.errorType = TErrorInfo.ErrType.MISSING_TOKEN;
								info.errorPos.Copy(scanner.pos);
								if (scannerHasErrorToken && findErrorRecovery(parseStack, info)) {
									recoverPending = true;
								}
								info.anLookAheadTokenIndices = scanner.getTargetIndices(pGroup);
								if (!OnErrorStop(info, recoverPending) && recoverPending) {
									parseStack.releaseTop(info.nStackPopUpCounter);
									dropStackFrames(parseStack, info.nStackPopUpCounter);
									parseStack.pop(info.nStackPopUpCounter);
									scanner.pos.Copy(info.errorTokenInfo.startPos);
									continue;
								}
								// Before failing, the furthest failed trial is replayed so that
								// the real parse reaches that point.
								if (deferredItems.getSize() > 0) {
									pendingItems.copyFrom(deferredItems);
									deferredItems.clear();
									continue;
								}
								// With nothing left to replay, the error becomes INCOMPLETE_TOKEN
								// with no expected tokens, and the hook's answer is ignored.
								info.errorType = TErrorInfo.ErrType.INCOMPLETE_TOKEN;
								info.errorPos.Copy(scanner.pos);
								info.anLookAheadTokenIndices = new int[0];
								OnErrorStop(info, false);
								parseStack.releaseTop(parseStack.size());
								return false;
							}
						}
						if (!accept) {
							pendingItems.copyFrom(deferredItems);
							deferredItems.clear();
							continue;
						}
						// A successful trial discards the saved failure path and the
						// furthest-error record.
						deferredItems.clear();
						errorPos.SetToZero();
						bestErrorOffset = Integer.MAX_VALUE;
					}
					recoverPending = false;
					matchStart = scanner.getMatch().startPos.nOffs;
					// The trials filled the queue, so the next iteration replays it from its first
					// entry instead of acting on pCell.
					if (pendingItems.getSize() > 0) {
						continue;
					}
				}
				// Fires once per token start. For example, two reductions followed by a shift, all
				// at offset 12, produce a single call.
				if (lastTokenOffset != matchStart) {
					OnAcceptToken(pCell.getSymbol(), scanner.getMatch());
					lastTokenOffset = matchStart;
				}
				if (pCell.getActionType() == DfaCell.ACTION.Reduce) {
					DfaCell.REDUCE_INFO reduceInfo = pCell.getReduceInfo();
					// During OnReduce the production's frames are still on the stack, and the
					// returned data is stored on the frame that reduce pushes.
					productionStack = parseStack;
					productionCount = reduceInfo.nProductionLength;
					StackData pData = OnReduce(reduceInfo.nProductionIndex);
					productionCount = 0;
					productionStack = null;
					if (UserAbort()) {
						accept = false;
						break;
					}
					parseStack.releaseTop(reduceInfo.nProductionLength);
					reduce(parseStack, pCell);
					parseStack.peek().data = pData;
				}
				else if (pCell.getActionType() == DfaCell.ACTION.Shift) {
					shift(parseStack, pCell);
					recoverPending = false;
				}
				else if (pCell.getActionType() == DfaCell.ACTION.Accept) {
					parseStack.releaseTop(parseStack.size());
					resetScanner();
					accept = true;
					break;
				}
			}
		}
		else
		{
			accept = false;
		}
		return accept;
	}

	protected void InitLexer(int[] pData) {
		if (scanner != null) {
			scanner.load(pData);
		}
	}

	protected void InitDfaTable(int[] pData){
		if (stateTable != null){
			stateTable.load(pData);
		}
	}

	protected void Reset(){
		resetScanner();
	}

	/**
	 * Checked during Parse and during trials; returning true makes Parse return false.
	 */
	protected boolean UserAbort() {
		return false;
	}

	protected StackData OnReduce(int nProduction) {
		return null;
	}

	protected void OnAcceptToken(int aToken, TextInfo anInfo)
	{
	}

	/**
	 * Returning false lets Parse resume at a recovery point when recoverable is true; returning
	 * true ends Parse with false.
	 */
	protected boolean OnErrorStop(TErrorInfo info, boolean recoverable)
	{
		return false;
	}

	/**
	 * Works only inside OnReduce. With 10 frames and a 3-symbol production, position 0 reads frame
	 * 7 and position 2 reads frame 9, the top. Positions at or past the length return false.
	 */
	protected boolean GetProductionItemInfo(int nPosition, TextInfo info)
	{
		boolean nResult = false;
		do {
			if (productionStack != null && nPosition < productionCount) {
				ParseFrame pFrame = productionStack.getAt(parseStack.size() - productionCount + nPosition);
				info.startPos.Copy(pFrame.pos);
				info.nLength = pFrame.length;
				nResult = true;
				break;
			}
		} while (false);
		return nResult;
	}

	/**
	 * Uses the same indexing as GetProductionItemInfo and returns the data stored on that child
	 * frame, or null outside OnReduce.
	 */
	protected StackData GetProductionItemData(int nPosition)
	{
		StackData pResult = null;
		do {
			if (productionStack != null && nPosition < productionCount) {
				ParseFrame pFrame = productionStack.getAt(parseStack.size() - productionCount + nPosition);
				pResult = pFrame.data;
				break;
			}
		} while (false);
		return pResult;
	}

	/**
	 * Pushes a frame for the target state that covers the current match and remembers the
	 * pendingItems size, then moves the scanner past the match.
	 */
	private void shift(ParseStack pStack, DfaCell pCell)
	{
		DfaCell.SHIFT_INFO pInfo;
		pInfo = pCell.getShiftInfo();
		DfaState pRule;
		pRule =stateTable.getRule(pInfo.nTargetState);
		TextInfo pMatch = scanner.getMatch();
		pStack.push(new ParseFrame(pRule, pMatch.startPos, pMatch.nLength ,pendingItems.getSize()));
		shiftStackFrame(pStack);
		scanner.skipMatch();
	}

	/**
	 * The new frame runs from the deepest popped frame's start to the end of the top frame.
	 * Children at offset 4 (length 2) and 7 (length 3) give start 4 and length 6. An empty
	 * production uses the scanner position and length 0. The goto target comes from the cell at
	 * nRuleIndex in the state exposed after popping.
	 */
	private void reduce(ParseStack pStack, DfaCell pCell) {
		DfaCell.REDUCE_INFO pRuleInfo = pCell.getReduceInfo();
		TextPos pText = new TextPos();
		int nLength;
		nLength = 0;
		if (pRuleInfo.nProductionLength > 0) {
			int i;
			i = (pStack.fromTop(pRuleInfo.nProductionLength - 1)).pos.nOffs;
			nLength = (pStack.peek()).pos.nOffs + (pStack.peek()).length - i;
			pText.Copy((pStack.fromTop(pRuleInfo.nProductionLength - 1)).pos);
		}
		else
			pText.Copy(scanner.pos);
		dropStackFrames(pStack, pRuleInfo.nProductionLength);
		pStack.pop(pRuleInfo.nProductionLength);
		DfaState pGroup;
		DfaCell pNTCell;
		pGroup = (pStack.peek()).group;
		pNTCell = pGroup.getCellAtOffset(pRuleInfo.nRuleIndex);
		DfaCell.SHIFT_INFO pNTRuleInfo = pNTCell.getShiftInfo();
		DfaState pRule;
		pRule = stateTable.getRule(pNTRuleInfo.nTargetState);
		pStack.push(new ParseFrame(pRule, pText, nLength, pendingItems.getSize()));
		shiftStackFrame(pStack);
	}

	/**
	 * For each depth j from the top whose state has an error index, trial-parses a popped copy of
	 * the stack from successive start offsets. A resync counts once it reaches Accept or more than
	 * three further shifts. The depth with the smallest resync offset wins, and the scanner
	 * position is restored afterwards.
	 */
	private boolean findErrorRecovery(ParseStack pStack, TErrorInfo info) {
		info.nStackPopUpCounter = -1;
		info.errorTokenInfo.startPos.nOffs = -1;
		info.errorTokenInfo.nLength = 0;
		boolean found = false;
		int nOffs;
		// Starts past the input end, so any resync that is found beats it.
		nOffs = scanner.getInputLength() + 1;
		TextPos initialPos = new TextPos(scanner.pos);
		if (scanner.getErrorIndex() > -1) {
			int j;
			j = 0;
			while (true) {
				if (j < pStack.size()) {
					int nErrorIndex;
					ParseFrame pFrame = pStack.getAt(pStack.size() - 1 - j);
					nErrorIndex = pFrame.group.getErrorIndex();
					if (nErrorIndex > -1) {
						ParseStack clonedStack = new ParseStack();
						clonedStack.copyFrom(pStack);
						clonedStack.clearRefs();
						dropStackFrames(clonedStack, j);
						clonedStack.pop(j);
						int n = initialPos.nOffs;
						OffsetHolder candidate = new OffsetHolder();
						candidate.offset = scanner.getInputLength() + 1;
						while (n < scanner.getInputLength()) {
							ParseStack pWorkStack = new ParseStack();
							pWorkStack.copyFrom(clonedStack);
							int nCount;
							nCount = 0;
							boolean flag = false;
							boolean hasContinuation = true;
							TextInfo match = new TextInfo();
							boolean shiftedSinceLast = false;
							candidate.offset = scanner.getInputLength();
							scanner.seekTo(n);
							while (true) {
								boolean matched;
								DfaCell pCell;
								DfaState pGroup;
								pCell = null;
								pGroup = pWorkStack.peek().group;
								// Until a resync token is found, a zero-length fixed match is
								// tried, but a shift is refused after an earlier shift. This
								// forces searchFrom to find the next token, whose position becomes
								// the candidate offset.
								if (hasContinuation) {
									matched = scanner.matchFixed(pGroup, 0);
									if (matched && (pCell = scanner.getCells().get(0)).getActionType() == DfaCell.ACTION.Shift && shiftedSinceLast)
										matched = false;
									if (!matched) {
										matched = scanner.searchFrom(pGroup, match);
										if (matched) {
											pCell = scanner.getCells().get(0);
											candidate.offset = scanner.getPosition();
											hasContinuation = false;
										}
									}
								}
								else
								{
									matched = scanner.matchAt(pGroup, -1);
									if (matched) {
										pCell = scanner.getCells().get(0);
										if (pCell.getActionType() == DfaCell.ACTION.Shift) {
											++nCount;
										}
									}
								}
								if (!matched) {
									flag = false;
									break;
								}
								if (pCell.getActionType() == DfaCell.ACTION.Reduce) {
									reduce(pWorkStack, pCell);
									if (UserAbort()) {
										flag = false;
										break;
									}
								}
								else if (pCell.getActionType() == DfaCell.ACTION.Shift) {
									shift(pWorkStack, pCell);
									shiftedSinceLast = true;
								}
								else if (pCell.getActionType() == DfaCell.ACTION.Accept) {
									flag = true;
									break;
								}
								if (nCount > 3) {
									flag = true;
									break;
								}
							}
							if (flag) {
								break;
							}
							// The next attempt starts one past the previous resync offset.
							n = candidate.offset + 1;
						}
						if (candidate.offset < nOffs) {
							nOffs = candidate.offset;
							info.nStackPopUpCounter = j;
							found = true;
						}
					}
				}
				else
					break;
				j++;
			}
			scanner.pos.Copy(initialPos);
		}
		// The error token starts at the deepest popped frame, or at the initial position when
		// nothing is popped. Popping frames at 20 and 14 with a resync at 30 gives start 14 and
		// length 16.
		info.errorTokenInfo.startPos = info.nStackPopUpCounter > 0 ? pStack.fromTop(info.nStackPopUpCounter - 1).pos : initialPos;
		info.errorTokenInfo.nLength = found ? nOffs - info.errorTokenInfo.startPos.nOffs : 0;
		return found;
	}

	/**
	 * Rewinds the scanner and empties the parse stack; called at the start of Parse, by Reset and
	 * on Accept.
	 */
	private void resetScanner() {
		scanner.rewind();
		parseStack.reset();
	}

	/**
	 * In a state with a skip cell, tries skipping n = 1, 2, ... characters. When the skip cell's
	 * target state matches at that point, or has its own skip cell, the span from the start over n
	 * characters becomes the match, and recoverLoop trial-parses from the skip cell on a stack
	 * copy. On failure, pendingItems and the scanner position are restored.
	 */
	private boolean matchAhead(ParseStack pStack, DfaState pGroup) {
		boolean result = false;
		do {
			if (pGroup.getSkipIndex() > -1 && scanner.getPosition() < scanner.getInputLength()) {
				TextPos initialPos = new TextPos(scanner.pos);
				int initialPending = pendingItems.getSize();
				int n = 1;
				DfaCell pNextCell = pGroup.getCell(pGroup.getSkipIndex());
				DfaState pNextGroup = null;
				if (pNextCell.getActionType() == DfaCell.ACTION.Shift) {
					DfaCell.SHIFT_INFO pInfo = pNextCell.getShiftInfo();
					pNextGroup = stateTable.getRule(pInfo.nTargetState);
				}
				while (true) {
					int nSkipIndex, k;
					k = scanner.getInputLength() + 1;
					pendingItems.setSize(initialPending);
					scanner.pos.Copy(initialPos);
					scanner.pos.nOffs += n;
					if (UserAbort()) {
						break;
					}
					scanner.getCells().clear();
					boolean matched;
					if (pNextGroup != null) {
						if (!scanner.matchAt(pNextGroup, -1)) {
							nSkipIndex = pNextGroup.getSkipIndex();
							if (nSkipIndex > -1) {
								matched = true;
							}
							else
							{
								matched = false;
								n = scanner.pos.nOffs - initialPos.nOffs;
							}
						}
						else
							matched = true;
					}
					else
						matched = true;
					ParseStack pWorkStack = null;
					if (matched) {
						pWorkStack = new ParseStack();
						pWorkStack.copyFrom(pStack);
						pWorkStack.clearRefs();
						n = scanner.pos.nOffs - initialPos.nOffs;
						// k is the end of the next matched token, or the end of the skipped span
						// when nothing matched. The loop stops once k passes the input length.
						k = scanner.getCells().getSize() > 0 ? scanner.pos.nOffs : (initialPos.nOffs + n);
						scanner.getMatch().startPos.Copy(initialPos);
						scanner.getMatch().nLength = n;
						scanner.pos.Copy(initialPos);
						if (recoverLoop(pWorkStack, pNextCell)) {
							result = true;
							break;
						}
						else if (initialPos.nOffs + n >= scanner.getInputLength()) {
							result = false;
							break;
						}
					}
					if (k > scanner.getInputLength()) {
						k = initialPos.nOffs + n;
					}
					if (UserAbort() || k > scanner.getInputLength()) {
						break;
					}
					n++;
				}
				if (UserAbort()) {
					result = false;
				}
				if (!result) {
					pendingItems.setSize(initialPending);
					scanner.pos.Copy(initialPos);
				}
			}
		} while (false);
		return result;
	}

	/**
	 * Trial-parses each ambiguous cell, and every cell chained to it through next, on a stack copy
	 * with the scanner reset to the saved match. The first success wins. Without nullable rules, a
	 * winner other than the first is swapped to the front of the state. With maxLookahead 0, only
	 * the first tried cell's chain is attempted. The scanner's cells are always cleared at the
	 * end.
	 */
	private boolean tryGroupMatch(ParseStack pStack, DfaState pGroup) {
		boolean result = false;
		do {
			if (scanner.getCells().getSize() > 0) {
				CellBuffer localAmbCells = new CellBuffer();
				localAmbCells.copyFrom(scanner.getCells());
				TextInfo localCurrentMatch = new TextInfo(scanner.getMatch());
				TextPos localCurrentPos = new TextPos(scanner.pos);
				int i = 0;
				while (true) {
					DfaCell groupCheckCell;
					if (i < localAmbCells.getSize()) {
						groupCheckCell = localAmbCells.get(i);
						// check group
						if (pGroup.getSkipIndex() != groupCheckCell.getStateIndex()) {
							while (groupCheckCell != null) {
								ParseStack localWorkStack = new ParseStack();
								localWorkStack.copyFrom(pStack);
								localWorkStack.clearRefs();
								scanner.getCells().clear();
								scanner.getCells().add(groupCheckCell, false);
								scanner.pos.Copy(localCurrentPos);
								scanner.setMatch(localCurrentMatch);
								if (recoverLoop(localWorkStack, groupCheckCell)) {
									if (!stateTable.hasNullableRules() && i > 0) {
										pGroup.swapCells(localAmbCells.get(0), groupCheckCell);
									}
									result = true;
									break;
								}
								groupCheckCell = groupCheckCell.next;
							}
							if (result || maxLookahead == 0) {
								break;
							}
						}
					}
					else {
						break;
					}
					i++;
				}
				scanner.pos.Copy(localCurrentPos);
				scanner.setMatch(localCurrentMatch);
			}
			scanner.getCells().clear();
		} while (false);
		return result;
	}

	/**
	 * Trial-parses from targetCell and appends each step to pendingItems for Parse to replay.
	 * Nested ambiguity, a skip state or pending lookahead hands over to tryGroupMatch or
	 * matchAhead, whose result ends the trial. Otherwise the trial succeeds on Accept, or once
	 * unambiguous shifts exceed maxLookahead; with maxLookahead 2, the third such shift succeeds.
	 */
	private boolean recoverLoop(ParseStack trialStack, DfaCell targetCell) {
		TErrorInfo info = new TErrorInfo();
		boolean trialRecoverPending = false;
		int trialLookaheads = 0;
		int trialStartSize = pendingItems.getSize();
		DfaState pTopGroup;
		DfaCell pSkipCell;
		pSkipCell = null;
		pTopGroup = trialStack.peek().group;
		int m = pTopGroup.getSkipIndex();
		if (m >= 0) {
			pSkipCell = pTopGroup.getCell(m);
		}
		boolean initialFixed = (targetCell == pSkipCell);
		boolean trialAccept = false;
		DfaState trialGroup;
		boolean trialHasSkip;
		boolean trialMatched;
		DfaCell trialCell;
		while (true) {
			trialCell = null;
			if (targetCell != null) {
				trialCell = targetCell;
				targetCell = null;
			}
			else
			{
				trialGroup = trialStack.peek().group;
				trialHasSkip = (trialGroup.getSkipIndex() > -1);
				if (trialRecoverPending && scanner.matchFixed(trialGroup, info.errorTokenInfo.nLength)) {
					trialCell = scanner.getCells().get(0);
				}
				else if (scanner.matchAt(trialGroup, -1) || trialHasSkip) {
					boolean isAmbiguous = (scanner.getCells().getSize() > 1);
					trialAccept = false;
					if (scanner.getCells().getSize() > 0) {
						trialCell = scanner.getCells().get(0);
						trialAccept = scanner.isAccepted();
					}
					if (trialHasSkip || trialAccept || (isAmbiguous && maxLookahead > 0)) {
						trialMatched = tryGroupMatch(trialStack, trialGroup);
						if (!trialMatched && trialHasSkip) {
							trialMatched = matchAhead(trialStack, trialGroup);
						}
						if (!trialMatched) {
							if (scannerHasErrorToken && findErrorRecovery(trialStack, info)) {
								trialRecoverPending = true;
							}
							if (trialRecoverPending) {
								dropStackFrames(trialStack, info.nStackPopUpCounter);
								trialStack.pop(info.nStackPopUpCounter);
								// Recovery cuts pendingItems back to the size saved on the frame
								// now on top.
								pendingItems.setSize(trialStack.peek().index);
								scanner.pos.Copy(info.errorTokenInfo.startPos);
								continue;
							}
						}
						break;
					}
					else {
						if (trialCell.getActionType() == DfaCell.ACTION.Shift)
							++trialLookaheads;
						trialRecoverPending = false;
					}
				}
				else {
					// a recovery is only searched when not resuming with the group's own cell
					if (!initialFixed && scannerHasErrorToken && findErrorRecovery(trialStack, info)) {
						trialRecoverPending = true;
					}
					if (trialRecoverPending) {
						dropStackFrames(trialStack, info.nStackPopUpCounter);
						trialStack.pop(info.nStackPopUpCounter);
						pendingItems.setSize(trialStack.peek().index);
						scanner.pos.Copy(info.errorTokenInfo.startPos);
						continue;
					}
					trialMatched = false;
					break;
				}
			}
			pendingItems.add(new Candidate(trialCell, scanner.getMatch()));
			if (trialCell.getActionType() == DfaCell.ACTION.Reduce) {
				if (UserAbort()) {
					trialMatched = false;
					break;
				}
				reduce(trialStack, trialCell);
			}
			else if (trialCell.getActionType() == DfaCell.ACTION.Shift) {
				shift(trialStack, trialCell);
			}
			else if (trialCell.getActionType() == DfaCell.ACTION.Accept) {
				trialMatched = true;
				break;
			}
			// While a skip-state frame is on the stack or lookahead is pending, the trial
			// continues regardless of the lookahead count.
			if (lookaheadPending || trialStack.getBase() != 0) {
				continue;
			}
			if (trialLookaheads > maxLookahead) {
				trialMatched = true;
				break;
			}
		}
		// A failure that reached at least as far as the furthest earlier one copies its own steps
		// into deferredItems. A failure that fell short but started before the saved segment
		// copies the steps from its start up to that segment. In both cases pendingItems is cut
		// back to where this trial started.
		if (!trialMatched) {
			if (!(errorPos.nOffs > scanner.pos.nOffs)) {
				errorPos.Copy(scanner.pos);
				bestErrorOffset = trialStartSize;
				int segmentLength = pendingItems.getSize() - bestErrorOffset;
				deferredItems.copyRange(pendingItems, bestErrorOffset, segmentLength);
			}
			else if (trialStartSize < bestErrorOffset) {
				int segmentLength = bestErrorOffset - trialStartSize;
				deferredItems.copyRange(pendingItems, trialStartSize, segmentLength);
				bestErrorOffset = trialStartSize;
			}
			pendingItems.setSize(trialStartSize);
		}
		return trialMatched;
	}

	/**
	 * Decrements the base once for each of the top count frames whose state has a skip cell; call
	 * it before pop with the same count.
	 */
	private static void dropStackFrames(ParseStack pStack, int count) {
		for (int i = 0; i < count; i++) {
			ParseFrame pFrame = pStack.fromTop(i);
			if (pFrame.group.getSkipIndex() > -1) {
				pStack.setBase(pStack.getBase() - 1);
			}
		}
	}

	/**
	 * Counterpart of dropStackFrames: after a push, counts the new top frame if its state has a
	 * skip cell.
	 */
	private static void shiftStackFrame(ParseStack pStack) {
		ParseFrame pFrame = pStack.peek();
		if (pFrame.group.getSkipIndex() > -1) {
			pStack.setBase(pStack.getBase() + 1);
		}
	}
};
