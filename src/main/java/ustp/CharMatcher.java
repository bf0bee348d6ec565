package ustp;

/**
 * <p>
 * <code>CharMatcher</code>
 * </p> <p>
 * 字符匹配控制器
 * </p>
 */
final class CharMatcher extends Node {
    private char matchChar = '\0';

    /**
     * <p>
     * <code>CharMatcher</code>构造函数
     * </p>
     */
    public CharMatcher() {
    }

    /**
     * <p>
     * 匹配
     * </p>
     *
     * @return 是否匹配成功
     * @see ustp.Node#match()
     */
    @Override
    public final boolean match() {
        setPos(0);
        // The limit is checked first, so charAt is never reached at or past the limit.
        if (getOffset() < getLimit() && matchChar == getInput().charAt(getOffset())) {
            setPos(1);
            return true;
        }
        return false;
    }

    /**
     * <p>
     * 导入数据(作为父类<code>Node</code>的接口)
     * </p>
     *
     * @param data 被解析的数据
     * @param offset 偏移量
     * @return 该数据的长度
     * @see ustp.Node#parse(int[], int)
     */
    @Override
    public final int parse(int[] data, int offset) {
        return parseBody(data, offset);
    }

    /**
     * <p>
     * 导入链表数据的核心方法
     * </p>
     *
     * @param data 被解析的数据
     * @param offset 偏移量
     * @return 该数据的长度
     * @see ustp.Node#parseBody(int[], int)
     */
    @Override
    protected final int parseBody(int[] data, int offset) {
        // 跳过节点类型
        int pos = 1;
        setMatched((data[pos + offset]) == 0 ? false : true);
        pos++;
        // Layout: type, flag, character code. The cast keeps only the low 16 bits.
        matchChar = (char) (data[pos + offset]);
        pos++;
        // Always 3 words.
        return pos;
    }
}
