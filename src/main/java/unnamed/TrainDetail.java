package unnamed;

/**
 * One train of a train detail reply, with the stations it stops at.
 */
public final class TrainDetail {

	public String trainNo;

	public String startStation;

	public String endStation;

	public String departTime;

	public String arriveTime;

	public String trainType;

	public String distance;

	public String duration;

	public String hardSeat;

	public String softSeat;

	public String hardSleeper;

	public String softSleeper;

	/**
	 * Entry per station.
	 */
	public ItemList6 stops;
}
