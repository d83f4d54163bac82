package unnamed;

/**
 * One station a train stops at.
 */
public final class Entry {

	public String station;

	public String arriveTime;

	public String departTime;

	public String duration;

	public String distance;

	public String hardSeat;

	public String softSeat;

	public String hardSleeper;

	public String softSleeper;
}
