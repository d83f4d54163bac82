package unnamed;

/**
 * ListView moves its rows by the offset; DragScroller passes it pixel deltas.
 */
public interface ScrollListener {
    /**
     * 滚动组件接口
     * @param offset 滚动偏移量（正数表示向下滚动，负数表示向上滚动）
     */
    void scrollBy(int offset);
}
