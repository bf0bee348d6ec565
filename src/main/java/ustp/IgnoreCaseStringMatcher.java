package ustp;

/**
 * <p>
 * <code>IgnoreCaseStringMatcher</code>
 * </p>
 * <p>
 * 大小写不敏感的匹配控制器
 * </p>
 */
final class IgnoreCaseStringMatcher extends StringMatcher {
    private String upperText = null;

    /**
     * <p>
     * 构造函数
     * </p>
     */
    public IgnoreCaseStringMatcher() {

    }

    /**
     * <p>
     * 字符串匹配
     * </p>
     *
     * @return 是否匹配
     * @see ustp.StringMatcher#match()
     */
    @Override
    public final boolean match() {
        String sub;
        resetPos();
        int end = getOffset() + length;
        if (end <= getLimit()) {
            // An empty pattern never matches.
            if (length > 0) {
                sub = getInput().substring(getOffset(), end);
                // Comparison is case-insensitive character by character, so using the uppercase
                // copy gives the same result as the pattern.
                if (sub.compareToIgnoreCase(upperText) == 0) {
                    setPos(length);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * <p>
     * 设置目标字符串,并保存其大写形式
     * </p>
     *
     * @param pattern 目标字符串
     * @see ustp.StringMatcher#setText(String)
     */
    @Override
    public final void setText(String pattern) {
        super.setText(pattern);
        // Until setText runs, length is 0, so match fails before it reaches upperText.
        upperText = pattern.toUpperCase();
    }
}
