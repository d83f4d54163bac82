/*
 * One train of a station-to-station reply, with its own start and end stations, the boarding and
 * leaving stations, times, duration, type and seats.
 */
package unnamed;

/**
 * One train of a station-to-station reply.
 */
public final class TrainTransfer {

	public String trainNo;

	public String startStation;

	public String endStation;

	public String departStation;

	public String arriveStation;

	public String departTime;

	public String arriveTime;

	public String duration;

	public String trainType;

	public String hardSeat;

	public String softSeat;

	public String hardSleeper;

	public String softSleeper;
}
