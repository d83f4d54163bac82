package unnamed;

import javax.microedition.lcdui.Image;

/**
 * This class used for setting the information of
 * an item in the list. For example: title, subtitle,
 * summary, index, icon, category, date and url.
 *
 */

public final class ItemInfo
{
    public String title = "";
    public String subtitle = "";
    public String summary = "";
    public int index = -1;
    public String url = "";
    public Image icon;
    public String category = "";
    public String date = "";
    public String path = "";
}
