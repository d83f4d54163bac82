/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: only the members the app calls.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);

    String getAddress();
}
