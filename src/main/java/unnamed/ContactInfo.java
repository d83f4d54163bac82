package unnamed;

/**
 * A stored hotel guest (入住人), read by HotelPage from a '|'-separated record: name, gender, ID
 * type, ID number, check-in date, phone, email.
 */
public final class ContactInfo {
    public String name;
    public String gender;
    public String idType;
    public String idNumber;
    public String checkInDate;
    public String phone;
    public String email;
}
