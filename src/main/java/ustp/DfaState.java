package ustp;

/**
 * <p>
 * <code>DfaState</code>
 * </p>
 * <p>
 * DFA 的子状态
 * </p>
 */
final class DfaState {
    private DfaCell[] cells;
    private int headCount = 0;
    private int base = 0;
    private int tailCount = 0;
    private int errorIndex = -1;
    private int skipIndex = -1;
    private boolean forward = false;
    private boolean linked = false;

    /**
     * <p>
     * <code>DfaState</code>构造函数
     * </p>
     */
    public DfaState() {
        cells = null;
    }

    /**
     * <p>
     * 交换两个子状态单元
     * </p>
     *
     * @param cell1 被操作的子状态对象1
     * @param cell2 被操作的子状态对象2
     * @return 总是返回true
     */
    public final boolean swapCells(DfaCell cell1, DfaCell cell2) {
        // Each cell's state index must equal its position in cells. Both indexes are rewritten so
        // that this stays true.
        int pos1;
        int pos2;
        pos1 = cell1.getStateIndex();
        pos2 = cell2.getStateIndex();
        this.cells[pos1] = cell2;
        this.cells[pos1].setStateIndex(pos1);
        this.cells[pos2] = cell1;
        this.cells[pos2].setStateIndex(pos2);
        return true;
    }

    /**
     * <p>
     * 取出该子状态队列头部子状态对象个数
     * </p>
     *
     * @return 返回结果
     */
    public final int getHeadCount() {
        return headCount;
    }

    /**
     * <p>
     * 取出该状态索引值处的操作原子
     * </p>
     *
     * @param cellIndex 索引值
     * @return 索引值处的操作原子对象
     */
    public final DfaCell getCell(int cellIndex) {
        return cells[cellIndex];
    }

    /**
     * <p>
     * 取出当前偏移位置的操作原子
     * </p>
     *
     * @param offset 偏移位置
     * @return 操作原子对象
     */
    public final DfaCell getCellAtOffset(int offset) {
        // With offset equal to base, this gives the last head cell. Larger offsets reach the tail
        // cells. For example, headCount 3, base 5, offset 7 gives index 4.
        return cells[offset - base + headCount - 1];
    }

    /**
     * <p>
     * 取出错误符号单元的索引值
     * </p>
     *
     * @return 返回错误符号单元的索引值
     */
    public final int getErrorIndex() {
        return errorIndex;
    }

    /**
     * <p>
     * 设置有向标记
     * 导入时传给新建的每个子状态单元
     * </p>
     *
     * @param direct 有向标记
     */
    public final void setForward(boolean direct) {
        // This must be set before parse, because parse hands the flag to each cell it creates.
        forward = direct;
    }

    /**
     * <p>
     * 是否存在子状态转移
     * </p>
     *
     * @return 存在返回true; 否则false
     */
    public final boolean isLinked() {
        return linked;
    }

    /**
     * <p>
     * 从结构化的整型数组中导入子状态数据
     * 之后返回导入的子状态数据长度,便于下次导入
     * </p>
     *
     * @param data   被解析的数据
     * @param offset 偏移量
     * @return 导入的数据长度
     */
    public final int parse(int[] data, int offset) {
        // The header is 6 words: count of head cells at +1, base at +2, count of tail cells at +3.
        // Words +0, +4 and +5 are skipped, and the cells start at +6.
        int pos = 0;
        pos++;
        pos++;
        headCount = data[offset + 1];
        pos++;
        base = data[offset + 2];
        pos++;
        tailCount = data[offset + 3];
        pos++;
        pos++;
        linked = false;
        int cellCount = headCount + tailCount;
        // With no cells the array stays null, so getCell must not be called.
        cells = cellCount > 0 ? new DfaCell[cellCount] : null;
        for (int i = 0; i < cellCount; i++) {
            DfaCell cell;
            cell = new DfaCell();
            cell.setHasChain(forward);
            cells[i] = cell;
            cells[i].setStateIndex(i);
            // load returns the words each cell used, so pos ends up as the length of the whole
            // state.
            pos += cell.load(data, pos + offset);
            // linked becomes true if any cell has a next.
            if (cell.next != null) {
                linked = true;
            }
        }
        return pos;
    }

    /**
     * <p>
     * 返回跳过符号单元的索引值
     * </p>
     *
     * @return 索引值
     */
    public final int getSkipIndex() {
        return skipIndex;
    }

    /**
     * <p>
     * 在头部子状态单元中查找两个符号的位置
     * </p>
     *
     * @param errorSymbol 错误符号
     * @param skipSymbol  跳过符号
     */
    public final void locate(int errorSymbol, int skipSymbol) {
        errorIndex = -1;
        skipIndex = -1;
        // When both symbols are negative there is no search, and both indexes stay -1.
        if ((errorSymbol < 0) && (skipSymbol < 0)) {
            return;
        }
        // Only head cells are searched.
        for (int i = 0; i < headCount; i++) {
            DfaCell cell = cells[i];
            // Because of else-if, when both symbols are equal only errorIndex is set. A later cell
            // with the same symbol overwrites the earlier index until both are found.
            if (cell.getSymbol() == errorSymbol) {
                errorIndex = i;
            } else if (cell.getSymbol() == skipSymbol) {
                skipIndex = i;
            }
            if ((errorIndex >= 0) && (skipIndex >= 0)) {
                return;
            }
        }
    }
}
