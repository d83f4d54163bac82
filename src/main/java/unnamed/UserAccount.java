package unnamed;

/**
 * Thông tin tài khoản.
 *
 */
public final class UserAccount 
{
	/**
	 * Tên tài khoản
	 */
	public String username;

	/**
	 * Password đăng nhập
	 */
	public String password;

	/**
	 * Số điện thoại
	 */
	public String phone;

	public String nickname;

	public int level = 0;

	public String sessionId;
}
