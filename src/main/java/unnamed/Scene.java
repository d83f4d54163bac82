package unnamed;

/**
 * Thông tin tài khoản.
 *
 */
public final class Scene 
{
	/**
	 * Tên tài khoản
	 */
	public String type;

	/**
	 * Password đăng nhập
	 */
	public String id;

	/**
	 * Số điện thoại
	 */
	public String name;

	public String parentId;

	public int level = 0;

	public String detail;
}
