/*
 * Plain holder of five public text fields, with no behaviour of its own.
 */
package unnamed;

public final class Detail
{
    public String name;
    public String zip;
    public String address;
    public String phone;
    public String note;
}
