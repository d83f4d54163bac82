package unnamed;

/**
 * One day of a city's forecast (day with its dpart and npart).
 */
public final class Slot {

	public String dayName;

	public String date;

	public String highTemp;

	public String lowTemp;

	/**
	 * Icon number (w00..w47), -1 when none.
	 */
	public int dayIcon = -1;

	public String dayWeather;

	public String dayWind;

	public String dayPrecip;

	public String dayHumidity;

	public int nightIcon = -1;

	public String nightText;

	public String nightWind;

	public String nightPrecip;

	public String nightHumidity;
}
