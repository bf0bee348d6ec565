package ustp;

/**
 * <p>
 * <code>Node</code>
 * </p>
 * <p>
 * 令牌文法的子准备节点
 * </p>
 *
 */
abstract class Node {
    private String input = null;
    private int offset = 0;
    private int limit = 0;
    private boolean matched = false;
    private int pos = 0;

    /**
     * <p>
     * 构造函数
     * </p>
     */
    public Node() {
    }

    /**
     * <p>
     * 设置被匹配的字符串和匹配上限
     * </p>
     *
     * @param input 被匹配的字符串
     * @param length 匹配上限
     */
    public void init(String input, int length) {
        // The limit is kept apart from input.length(). Matchers read up to the limit, so it must
        // not exceed the input length.
        this.input = input;
        limit = length;
    }

    /**
     * <p>
     * 返回被匹配的字符串
     * </p>
     *
     * @return 字符串
     */
    public String getInput() {
        return input;
    }

    /**
     * <p>
     * 设置偏移量
     * </p>
     *
     * @param data 偏移量
     * @return 是否设置成功
     */
    public final boolean setOffset(int data) {
        // The offset may equal the limit. A larger value is rejected and the old offset is kept.
        if (data <= limit) {
            offset = data;
            return true;
        }
        return false;
    }

    /**
     * <p>
     * 是否匹配
     * </p>
     *
     * @return 匹配为true; 否则false
     */
    public final boolean isMatched() {
        return matched;
    }

    /**
     * <p>
     * 设置匹配标记
     * </p>
     *
     * @param data 标记
     * @see #isMatched()
     */
    public final void setMatched(boolean data) {
        matched = data;
    }

    /**
     * <p>
     * 取出匹配长度
     * </p>
     *
     * @return 值
     * @see #setPos
     */
    public final int getPos() {
        return pos;
    }

    /**
     * <p>
     * 设置匹配长度
     * </p>
     *
     * @param data 匹配长度
     */
    public final void setPos(int data) {
        pos = data;
    }

    /**
     * <p>
     * 匹配函数
     * <p/>
     * <p>
     * 每一种类型的节点各有其匹配的函数
     * </p>
     *
     * @return 是否匹配成功
     */
    public abstract boolean match();

    /**
     * <p>
     * 从指定的偏移位置开始匹配
     * </p>
     *
     * @param start 开始的偏移位置
     * @return 匹配长度
     */
    public final int matchAt(int start) {
        // If start is past the limit, the old offset stays in place and matching runs from there.
        setOffset(start);
        match();
        // This is the length left by match(), which is 0 on failure for the matchers that reset
        // it.
        return this.pos;
    }

    /**
     * <p>
     * 将数据导入到对象节点
     * <p/>
     * <p>
     * 新的节点类型需要在createNode方法内注册才能被创建
     * </p>
     *
     * @param data   被解析的数据
     * @param offset 偏移量
     * @return 对象节点长度
     */
    public abstract int parse(int[] data, int offset);

    /**
     * <p>
     * 返回该节点的种类
     * </p>
     *
     * @return 种类(默认为3)
     */
    public int getKind() {
        // FlagNode overrides this with 1, 2, 4 or 0.
        return 3;
    }

    /**
     * <p>
     * 抽象工厂方法,按节点类型编码创建不同的节点对象
     * </p>
     *
     * @param data   被解析的数据
     * @param offset 偏移量
     * @return 抽象节点;未知类型返回null
     */
    static Node createNode(int[] data, int offset) {
        int kind = 0;
        Node obj = null;
        // The first word is the type code. Code 0 and unknown codes give null. Codes 24, 25 and 26
        // all give a FlagNode, which tells them apart by reading the code again.
        kind = data[offset];
        if (kind == 0) {
            obj = null;
        } else if (kind == 2) {
            obj = new CharMatcher();
        } else if (kind == 3) {
            obj = new AnyCharMatcher();
        } else if (kind == 4) {
            obj = new CharRangeNode();
        } else if (kind == 5) {
            obj = new RepeatNode();
        } else if (kind == 6) {
            obj = new SequenceNode();
        } else if (kind == 7) {
            obj = new ChoiceNode();
        } else if (kind == 8) {
            obj = new LookaheadChoiceNode();
        } else if (kind == 9) {
            obj = new StringMatcher();
        } else if (kind == 10) {
            obj = new IgnoreCaseStringMatcher();
        } else if (kind == 11) {
            obj = new DifferenceNode();
        } else if (kind == 24) {
            obj = new FlagNode();
        } else if (kind == 25) {
            obj = new FlagNode();
        } else if (kind == 26) {
            obj = new FlagNode();
        }
        return obj;
    }

    /**
     * <p>
     * 核心解析过程
     * </p>
     *
     * @param data   被解析的数据
     * @param offset 偏移量
     * @return 返回被操作的字数
     * @see #parse(int[], int)
     */
    protected abstract int parseBody(int[] data, int offset);

    /**
     * <p>
     * 取出偏移值
     * </p>
     *
     * @return 返回结果
     */
    protected final int getOffset() {
        return offset;
    }

    /**
     * <p>
     * 重置匹配长度
     * </p>
     *
     * @see #setPos
     * @see #match()
     */
    protected final void resetPos() {
        pos = 0;
    }

    /**
     * <p>
     * 获得匹配上限
     * </p>
     *
     * @return 上限
     * @see #getOffset()
     * @see #setOffset(int)
     */
    protected final int getLimit() {
        return limit;
    }
}
