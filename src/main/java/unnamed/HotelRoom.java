package unnamed;

/**
 * One room type of a hotel: "name|breakfast|price0|price1..." in the hotel's room attribute.
 * prices[0] is the rack price, prices[i] the price of night i; unset prices stay 0.
 */
public final class HotelRoom {

	public String name;

	public String breakfast;

	public int[] prices = new int[32];
}
