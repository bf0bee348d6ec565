package ustp;

/**
 * <p>
 * <code>CellBuffer</code>
 * </p>
 * <p>
 * 对象操作缓存区域
 * </p>
 */
final class CellBuffer {
    private int capacity = 0;
    private int priority1Size;
    private int priority2Size;
    private DfaCell[] priority2List = null;
    private DfaCell[] priority1List = null;

    /**
     * <p>
     * <code>CellBuffer</code>构造函数
     * </p>
     */
    public CellBuffer() {
        priority1Size = 0;
        priority2Size = 0;
    }

    /**
     * <p>
     * 设置缓存区域容量
     * </p>
     *
     * @param minCapacity 需要的缓存区域大小
     */
    public final void setCapacity(int minCapacity) {
        // The lists are rebuilt only when the capacity changes, and that also empties both lists.
        // Setting the same capacity again keeps the current entries.
        if (capacity != minCapacity) {
            capacity = minCapacity;
            priority2List = new DfaCell[capacity];
            priority1List = new DfaCell[capacity];
            priority1Size = 0;
            priority2Size = 0;
        }
    }

    /**
     * <p>
     * 缓存区中数据的总数
     * </p>
     *
     * @return 缓存区大小
     */
    public final int getSize() {
        return priority1Size + priority2Size;
    }

    /**
     * <p>
     * 清空缓存区数量
     * </p>
     */
    public final void clear() {
        priority1Size = 0;
        priority2Size = 0;
    }

    /**
     * <p>
     * 添加缓存数据
     * </p>
     *
     * @param newItem    新数据
     * @param isPriority 是否第一优先
     */
    public final void add(DfaCell newItem, boolean isPriority) {
        if (isPriority) {
            // There is no bounds check. Each list may hold at most capacity entries before this
            // throws ArrayIndexOutOfBoundsException.
            priority1List[priority1Size++] = newItem;
        } else {
            priority2List[priority2Size++] = newItem;
        }
    }

    /**
     * <p>
     * 获得指定索引值处的缓存数据
     * </p>
     *
     * @param dataIndex 索引值
     * @return 缓存数据的引用
     */
    public final DfaCell get(int dataIndex) {
        DfaCell result = null;
        // Priority entries come first and the rest follow them. With priority1Size 3, index 4
        // reads priority2List[1].
        if (dataIndex < priority1Size) {
            result = priority1List[dataIndex];
        } else {
            result = priority2List[dataIndex - priority1Size];
        }
        return result;
    }

    /**
     * <p>
     * 复制缓存区
     * </p>
     *
     * @param source 被复制的数据缓存
     */
    public final void copyFrom(CellBuffer source) {
        setCapacity(source.capacity);
        // Every slot is copied, not just the used ones. This works because setCapacity has just
        // made both arrays the same length as the source.
        for (int i = 0; i < priority2List.length; i++) {
            priority2List[i] = source.priority2List[i];
            priority1List[i] = source.priority1List[i];
        }
        priority1Size = source.priority1Size;
        priority2Size = source.priority2Size;
    }
}
