package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/**
 * The SMS code gateway: /reqcode (FUNC 0, PHNUM) makes a code for the phone and prints it, as no
 * phone is here, and answers a session id; /verifycode (FUNC 1, AUCD, SSID) checks the code and
 * answers the phone number in a TKNB (formats: the app's UserParser parseStatus/parsePhoneNumber).
 * The token the code was asked with (D1/D2) comes back with the phone, which it then stands for
 * (verified: what the account opening reads).
 */
public class CodeServer extends StubServers.Service {
	/** phone -> the code last sent to it */
	public final Map<String, String> sent = new ConcurrentHashMap<String, String>();
	/** session id -> phone */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** session id -> the token's D1, D2 it was asked with; token D1 -> the phone it verified */
	final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();
	public final Map<String, String> verified = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();

	byte[] reply(String path, byte[] body) throws Exception {
		Element req = StubServers.parse(body);
		if (path.endsWith("/reqcode")) {
			// phonenumber from the template messagerequest, else PHNUM from the user server's client (the
			// token after it may hold another)
			String phone = StubServers.text(req, "phonenumber");
			String ssid = send(phone.isEmpty() ? StubServers.text(req, "PHNUM") : phone);
			tokens.put(ssid, new String[] {StubServers.text(req, "D1"), StubServers.text(req, "D2")});
			return rep(0, "验证码已发送", "<SSID>" + ssid + "</SSID>");
		}
		// SSID/AUCD, or ssid/code from the template messageverify
		String ssid = StubServers.text(req, "SSID") + StubServers.text(req, "ssid");
		String phone = check(ssid, StubServers.text(req, "AUCD") + StubServers.text(req, "code"));
		if (phone == null) {
			return rep(202, "验证码错误", "");
		}
		String[] token = tokens.remove(ssid);
		verified.put(token[0], phone);
		return rep(0, "验证成功", "<TKNB><D1>" + token[0] + "</D1><D2>" + token[1] + "</D2><PHNUM>" + phone
				+ "</PHNUM></TKNB>");
	}

	/** Makes a code for the phone and prints it; the session id it is checked by. */
	public String send(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		String ssid = UUID.randomUUID().toString();
		sent.put(phone, code);
		sessions.put(ssid, phone);
		System.out.println("SMS code for " + phone + ": " + code);
		return ssid;
	}

	/** The phone the session's code went to, if the code is right (the session then ends); else null. */
	public String check(String ssid, String code) {
		String phone = sessions.get(ssid);
		if (phone == null || !code.equals(sent.get(phone))) {
			return null;
		}
		sessions.remove(ssid);
		sent.remove(phone);
		return phone;
	}

	static byte[] rep(int code, String desc, String body) {
		return StubServers.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><REP><RCOD>" + code
				+ "</RCOD><DESC>" + desc + "</DESC>" + body + "</REP></LYSS>");
	}
}
