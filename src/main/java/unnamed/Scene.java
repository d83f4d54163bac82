package unnamed;

/**
 * One scenic spot or region (&lt;scene id name type parentId detail isdetail/&gt;).
 *
 */
public final class Scene 
{
	/**
	 * Scene type
	 */
	public String type;

	/**
	 * Scene id
	 */
	public String id;

	/**
	 * Scene name
	 */
	public String name;

	public String parentId;

	public int level = 0;

	public String detail;
}
