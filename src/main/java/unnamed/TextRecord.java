package unnamed;

/**
 * Plain holder of one text entry; every field starts null.
 */
public final class TextRecord {

	/**
	 * 标题
	 */
	public String trainNo;

	/**
	 * 作者
	 */
	public String arriveTime;

	/**
	 * 发布时间
	 */
	public String endStation;

	/**
	 * 摘要
	 */
	public String startStation;

	/**
	 * 内容分类
	 */
	public String trainType;

	/**
	 * 链接地址
	 */
	public String departTime;

}
