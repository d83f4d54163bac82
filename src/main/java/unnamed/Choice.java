package unnamed;

/**
 * One flight of a flight list reply. Every field starts null.
 */
public final class Choice {

	public String flightNo;

	/**
	 * Carrier.
	 */
	public String airline;

	public String aircraft;

	public String departAirport;

	public String arriveAirport;

	public String departTime;

	public String arriveTime;

	/**
	 * Text of the flight's &lt;extend&gt; element.
	 */
	public String content;

	public String price;

	public String tax;

	public String schedule;

	public String fromCity;

	public String toCity;
}
