package unnamed;

/**
 * What a Panel reports through getScrollState: the height its content takes, which GameScreen
 * uses as the node's row height and for the separator lines under it.
 */
public final class ScrollBar {
	public int height;
}
