package unnamed;

/**
 * Holds one train search result, with every field as text.
 */
public final class TrainInfo {
	public String trainNo;//车次
	public String fromStation;//发站
	public String toStation;//到站
	public String startTime;//出发时间
	public String arriveTime;//到达时间
	public String duration;//耗时
}
