/*
 * Plain holder of five public text fields; extras starts as a fresh ItemList7, not null.
 */
package unnamed;

public final class ChannelConfig
{
    public String title;

    public String url;

    public String imageUrl;

    public String description;

    public String date;

    public ItemList7 extras = new ItemList7();
}
