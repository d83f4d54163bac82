package unnamed;

/**
 * The logged-in user, as read by ResponseParser.parseUser and written back by userToXml.
 */
public final class UserInfo {
	public String username;
	public String password;
	public String lianghao;
	public String nickname;
	public String id;
	public String gender;
	public String city;
	public String email;
	public String mobile;
	public String avatar;
	public String note;
	public String score;
	public String regDate;
	public String birthday;
	public String level;
	public String faith;
	public String complete;
	public String token;
}
