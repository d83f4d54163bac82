package unnamed;

/**
 * Current conditions of a city's weather (cc).
 */
public final class Settings {

	/**
	 * Time of the last update (lsup).
	 */
	public String date;

	public String temperature;

	/**
	 * Weather text.
	 */
	public String text;

	/**
	 * Icon number (w00..w47), -1 when none.
	 */
	public int icon = -1;

	public String wind;

	public String humidity;

	public String visibility;

	public String uv;
}
