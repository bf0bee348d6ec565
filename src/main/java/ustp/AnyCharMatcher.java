package ustp;

/**
 * <p>
 * <code>AnyCharMatcher</code>
 * </p>
 * <p>
 * 任意字符匹配
 * </p>
 */
final class AnyCharMatcher extends Node {

    /**
     * <p>
     * <code>AnyCharMatcher</code>构造函数
     * </p>
     */
    public AnyCharMatcher() {
        super();
    }

    /**
     * <p>
     * 匹配当前偏移位置
     * </p>
     *
     * @return 是否匹配
     * @see ustp.Node#match()
     */
    @Override
    public final boolean match() {
        // The length is reset first so that a failed match always reports 0.
        setPos(0);
        if (getOffset() < getLimit()) {
            // Any single character counts as long as the offset is below the limit. Only the limit
            // is checked, never the input itself.
            setPos(1);
            return true;
        }
        return false;
    }

    /**
     * <p>
     * 从结构化的整型数组中导入一个新的子状态对象
     * </p>
     *
     * @param data   被解析的数据
     * @param offset 偏移量
     * @return 该字符匹配对象长度
     * @see ustp.Node#parse(int[], int)
     */
    @Override
    public final int parse(int[] data, int offset) {
        return parseBody(data, offset);
    }

    /**
     * <p>
     * 数据的核心解析过程
     * </p>
     *
     * @param data   被导入的数据
     * @param offset 偏移量
     * @return 占用的数组长度
     * @see ustp.Node#parseBody(int[], int)
     */
    @Override
    protected final int parseBody(int[] data, int offset) {
        // 跳过节点类型
        int pos = 1;
        // Layout: the type word, then the matched flag. Any nonzero flag counts as true.
        setMatched((data[pos + offset]) == 0 ? false : true);
        pos++;
        // Always returns 2: one word for the type and one for the flag.
        return pos;
    }
}
