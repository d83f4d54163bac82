package unnamed;

/**
 * One game of a game list reply.
 */
public final class GameItem {

	public String id;

	public String name;

	public String description;

	public String fee;

	/**
	 * Score of the game.
	 */
	public String popularity;

	/**
	 * Picture path.
	 */
	public String pic;

	/**
	 * Size as shown ("12K" above 1024 bytes).
	 */
	public String size;

	public String downloadUrl;
}
