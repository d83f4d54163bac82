package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender extends Thread {
	private String address;
	private String text;

	public SmsSender(String address, String text) {
		this.address = address;
		this.text = text;
	}

	public final void run() {

		StringBuffer sb = new StringBuffer("sms://");
		sb.append(address.trim());
		String addrStr = sb.toString();

		MessageConnection mc = null;
		try {

			mc = (MessageConnection) Connector
					.open(addrStr);
			TextMessage msg = (TextMessage) mc
					.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setAddress(addrStr);

			msg.setPayloadText(text.trim());
			mc.send(msg);

		} catch (IOException e) {
			// Failures are only printed, and the caller gets no result.
			e.printStackTrace();
		} finally {
			// The finally block closes the connection whether the send succeeded or threw.
			if (mc != null) {
				try {
					mc.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

}
