package ustp;

/**
 * <p>
 * <code>FlagNode</code>
 * </p> <p>
 * 标志符操作节点
 * </p>
 *
 */
final class FlagNode extends Node {
    private int kind = 0;

    /**
     * <p>
     * <code>FlagNode</code>构造函数
     * </p>
     */
    public FlagNode() {
    }

    /**
     * <p>
     * 匹配
     * </p>
     *
     * @return 总是返回false
     * @see ustp.Node#match()
     */
    @Override
    public final boolean match() {
        // A flag never consumes input.
        return false;
    }

    /**
     * <p>
     * 导入函数(接口)
     * </p>
     *
     * @param data 数据
     * @param offset 偏移量
     * @return 字符数组长度
     * @see ustp.Node#parse(int[], int)
     */
    @Override
    public final int parse(int[] data, int offset) {
        return parseBody(data, offset);
    }

    /**
     * <p>
     * 返回种类
     * </p>
     *
     * @return 1,2,4或者0
     * @see ustp.Node#getKind()
     */
    @Override
    public final int getKind() {
        // The type codes 24, 25 and 26 map to 1, 2 and 4. Any other code gives 0, unlike the
        // default of 3 in Node.
        if (kind == 24) {
            return 1;
        }
        if (kind == 25) {
            return 2;
        }
        if (kind == 26) {
            return 4;
        }
        return 0;
    }

    /**
     * <p>
     * 导入字符数组
     * </p>
     *
     * @param data 数据
     * @param offset 偏移量
     * @return 1
     * @see ustp.Node#parseBody(int[], int)
     */
    @Override
    protected final int parseBody(int[] data, int offset) {
        int pos = 0;
        // The type word itself is read as kind. Only that one word is used.
        kind = data[offset + pos];
        pos++;
        return pos;
    }
}
