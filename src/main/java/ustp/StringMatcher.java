package ustp;

/**
 * <p>
 * <code>StringMatcher</code>
 * </p>
 * <p>
 * 字符串匹配
 * </p>
 *
 */
class StringMatcher extends Node {
    private String text = null;
    protected int length = 0;

    /**
     * <p>
     * <code>StringMatcher</code>构造函数
     * </p>
     */
    public StringMatcher() {
    }

    /**
     * <p>
     * 设置匹配的目标字符串
     * </p>
     *
     * @param pattern 目标字符串
     */
    public void setText(String pattern) {
        text = pattern;
        // A null pattern throws NullPointerException here.
        length = text.length();
    }

    /**
     * <p>
     * 匹配获得的目标字符串
     * </p>
     *
     * @return 是否匹配
     * @see #setText(String)
     * @see ustp.Node#match()
     */
    @Override
    public boolean match() {
        String sub;
        setPos(0);
        // For example, offset 4, length 3 and limit 7 give end 7. This is allowed, and characters
        // 4 to 6 are compared.
        int end = getOffset() + length;
        if (end <= getLimit()) {
            // An empty pattern never matches.
            if (length > 0) {
                sub = getInput().substring(getOffset(), end);
                if (sub.compareTo(text) == 0) {
                    setPos(length);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>
     * 重载导入函数
     * </p>
     *
     * @param data 被解析的数据
     * @param offset 偏移量
     * @return 占用的数组长度
     * @see ustp.Node#parse(int[], int)
     */
    @Override
    public final int parse(int[] data, int offset) {
        return parseBody(data, offset);
    }

    /**
     * <p>
     * 导入字符串数组规则
     * </p>
     *
     * @param data 被解析的数据
     * @param offset 偏移量
     * @return 占用的数组长度
     * @see ustp.Node#parseBody(int[], int)
     */
    @Override
    protected final int parseBody(int[] data, int offset) {
        // 跳过节点类型
        int pos = 1;
        int len;
        StringBuffer buf;
        // Layout: type, flag, character count, then one word per character.
        setMatched(data[offset + pos] == 0 ? false : true);
        pos++;
        len = data[offset + pos];
        pos++;
        buf = new StringBuffer();
        buf.setLength(len);
        for (int i = 0; i < len; i++) {
            // Each word is cast to char, which keeps the low 16 bits.
            buf.setCharAt(i, (char) (data[offset + pos + i]));
        }
        // This calls the override, so IgnoreCaseStringMatcher also stores its uppercase copy.
        this.setText(buf.toString());
        // pos is 3 here, so "abc" uses 6 words. length equals len after setText.
        return pos + length;
    }
}
