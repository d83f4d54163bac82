package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * status starts at -1, while price and the box edges (left, top, right, bottom) start at 0. stops
 * stays null until assigned, so readers must check for it.
 */
public final class TrainInfo2
{
    public int index;
    public String station;
    public int type;
    public int price = 0;
    public String number;
    public String departure;
    public String arrival;
    public Image icon;
    public String remark;
    public String name;
    public String startTime;
    public int seats;
    public int serial;
    public String endTime;
    public String duration;
    public String date;
    public String url;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int status;
    public String extra;
    public Vector stops;
    public int level;
    public boolean transfer;

    public TrainInfo2()
    {
        type = 0;
        number = "";
        departure = "";
        arrival = "";
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        status = -1;
        extra = "";
        stops = null;
        icon = null;
        transfer = false;
    }
}
