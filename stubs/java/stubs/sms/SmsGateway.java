// Stand-in for the SMS gateway that texts a code to a phone: no text leaves the machine. It keeps
// the last text handed in for each number, so a run or a test reads it as the phone would.
package stubs.sms;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SmsGateway {

	private static final Map<String, String> texts = new HashMap<String, String>();

	private SmsGateway() {
	}

	/** Refuses a number that is not an 11-digit mobile number starting with 1. */
	public static synchronized void send(String phone, String text) throws IOException {
		if (phone == null || !phone.matches("1\\d{10}"))
			throw new IOException("not a mobile number: " + phone);
		texts.put(phone, text);
	}

	/** The last text sent to the number, or null if none. */
	public static synchronized String lastText(String phone) {
		return texts.get(phone);
	}

	public static synchronized void clear() {
		texts.clear();
	}
}
