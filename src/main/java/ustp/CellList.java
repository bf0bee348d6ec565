package ustp;

/**
 * <p>
 * <code>CellList</code>
 * </p>
 * <p>
 * 该动态变量的集合
 * </p>
 */
final class CellList {
    private Candidate[] cellList = null;
    private int capacity = 0;
    private int count = 0;

    /**
     * <p>
     * <code>CellList</code>构造函数
     * </p>
     */
    public CellList() {
        // Slots are filled ahead of time so that get() returns a non-null object for any index
        // below capacity, even past count.
        int preSize = 10000;
        cellList = new Candidate[preSize];
        capacity = preSize;
        for (int i = 0; i < capacity; i++) {
            cellList[i] = new Candidate();
        }
        count = 0;
    }

    /**
     * <p>
     * 获得集合的大小
     * </p>
     *
     * @return 集合大小
     */
    public final int getSize() {
        return count;
    }

    /**
     * <p>
     * 设置集合的大小
     * </p>
     *
     * @param newSize 新的大小
     */
    public final void setSize(int newSize) {
        // Only the counter changes. Nothing is allocated or checked against capacity.
        count = newSize;
    }

    /**
     * <p>
     * 调整集合大小
     * <p/>
     * <p>
     * 该方法在复制的时候用到
     * </p>
     *
     * @param minCapacity 最小容量
     * @see #copyFrom(CellList)
     * @see #copyRange(CellList, int, int)
     * @see #add(Candidate)
     */
    private void ensureCapacity(int minCapacity) {
        Candidate[] actualItemList;
        // Capacity never drops below the current count.
        if (minCapacity < count) {
            minCapacity = count;
        }
        if (cellList == null) {
            cellList = new Candidate[minCapacity];
            for (int i = 0; i < minCapacity; i++) {
                cellList[i] = new Candidate();
            }
            capacity = minCapacity;
        } else {
            if (capacity < minCapacity) {
                actualItemList = new Candidate[minCapacity];
                for (int i = 0; i < minCapacity; i++) {
                    // Existing slots are rebuilt with new Candidate(old) and the extra slots get
                    // fresh objects. As a result, every index below capacity stays non-null.
                    actualItemList[i] = i < capacity ? new Candidate(cellList[i])
                                                     : new Candidate();
                }
                cellList = actualItemList;
                capacity = minCapacity;
            }
        }
    }

    /**
     * <p>
     * 添加变量
     * </p>
     *
     * @param item 需要添加的变量
     */
    public final void add(Candidate item) {
        if (capacity <= count) {
            // The list grows in steps of 10000 slots.
            ensureCapacity(capacity + 10000);
        }
        // The caller's object itself is stored and replaces the object that was filled in ahead of
        // time.
        cellList[count++] = item;
    }

    /**
     * <p>
     * 获得索引值处的变量
     * </p>
     *
     * @param cellIndex 索引值
     * @return <code>Candidate<code>候选变量
     * @see Candidate
     */
    public final Candidate get(int cellIndex) {
        return cellList[cellIndex];
    }

    /**
     * <p>
     * 清空集合的大小
     * </p>
     */
    public final void clear() {
        count = 0;
    }

    /**
     * <p>
     * 复制另一个集合的全部变量
     * </p>
     *
     * @param source 被复制的集合
     */
    public final void copyFrom(CellList source) {
        // The count is taken even when it is 0. In that case nothing is copied, and the old
        // entries are left beyond the count.
        count = source.count;
        if (count > 0) {
            ensureCapacity(source.capacity);
            // Every slot up to the source capacity is copied into the existing objects, not only
            // the slots below the count.
            for (int i = 0; i < source.capacity; i++) {
                cellList[i].copyFrom(source.cellList[i]);
            }
        }
    }

    /**
     * <p>
     * 从第{pos}索引值处开始复制{length}长度的变量
     * </p>
     *
     * @param source 被复制的集合
     * @param pos    索引
     * @param length 长度
     */
    public final void copyRange(CellList source, int pos, int length) {
        // An empty source copies nothing, even when length is positive.
        if (source.count > 0) {
            ensureCapacity(source.capacity);
            // Source and target use the same indexes. pos + length must not exceed the source
            // capacity.
            for (int i = pos; i < (pos + length); i++) {
                cellList[i].copyFrom(source.cellList[i]);
            }
            // The count only grows here. Copying inside the current count leaves it unchanged.
            if (count < (pos + length)) {
                count = pos + length;
            }
        }
    }
}
