package unnamed;

/**
 * Location part of a city's weather.
 */
public final class Header {

	/**
	 * City name (dnam).
	 */
	public String title;

	/**
	 * City id.
	 */
	public String subtitle;
}
