/*
 * Plain record for one page entry; the constructor sets id to -1, the strings to empty and the
 * numbers to zero, and leaves status null.
 */
package unnamed;

// 定义页结构
public final class Page
{
    public Page()
    {
        id = -1;

        title = "";
        date = "";

        index = 0;
        text = "";
        size = 0;
    }

    public int index;

    public int id;

    public String title;

    public String date;

    public String text;

    public int size;

    public String status;
}
