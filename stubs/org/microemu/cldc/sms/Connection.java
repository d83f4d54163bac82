/*
 * Stand-in for the phone's SMS service (JSR-120 "sms://" connections). MicroEmulator's Connector loads
 * org.microemu.cldc.<scheme>.Connection for a URL; this one keeps every sent message (address and text)
 * in SENT, where a test can read it, and prints it. No message leaves the machine.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
    /** Each sent message as {address, text}, oldest first. */
    public static final Vector SENT = new Vector();

    private String url;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        Connection c = new Connection();
        c.url = name;
        return c;
    }

    public Message newMessage(String type) {
        Text t = new Text();
        t.address = url;
        return t;
    }

    public void send(Message msg) throws IOException {
        String text = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText() : null;
        String address = msg.getAddress() != null ? msg.getAddress() : url;
        SENT.addElement(new String[] {address, text});
        System.out.println("SMS to " + address + ": " + text);
    }

    public void close() throws IOException {
    }

    static final class Text implements TextMessage {
        String address;
        String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
