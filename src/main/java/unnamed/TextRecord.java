package unnamed;

/**
 * Plain holder of one text entry; every field starts null.
 */
public final class TextRecord {

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 作者
	 */
	public String author;

	/**
	 * 发布时间
	 */
	public String date;

	/**
	 * 摘要
	 */
	public String summary;

	/**
	 * 内容分类
	 */
	public String category;

	/**
	 * 链接地址
	 */
	public String url;

}
