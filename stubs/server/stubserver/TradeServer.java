package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;

/**
 * The trade server of every platform environment (/trade/<platform>/<env>[/heartbeat|/report]).
 * Requests are XML templates (root <REQ name="...">, answered by the handler registered under that
 * name) or little-endian binary packets (a short type first: 1 metal info, 2 heartbeat, 4 captcha,
 * 7 login). After a login that turned encryption on, either may come in the AES envelope
 * (FF FF, short 1 binary / 2 XML, short+key id, int+AES data, keyed by the session's key); every
 * reply to such a session's requests goes back in it (short, short, int+AES data).
 */
public class TradeServer extends StubServers.Service {
	public final TradeState state;
	/** The report server, whose pricing of a day's holdings the contest's ranks use. */
	final ReportService reports;
	private final Map<String, Template> templates = new HashMap<String, Template>();
	private final Map<Integer, Binary> binaries = new HashMap<Integer, Binary>();

	/** An XML template's handler: the whole reply document (see rep()). */
	public interface Template {
		String reply(Request r) throws Exception;
	}

	/** A binary packet's handler: the reader stands after the type short. */
	public interface Binary {
		byte[] reply(ByteBuffer in, Request r) throws Exception;
	}

	TradeServer(QuoteServer quotes, Directory directory) {
		state = new TradeState(quotes);
		directory.trade = this;
		new AccountService(this);
		reports = new ReportService(this);
		new BankService(this);
		new OrderService(this);
		new InfoService(this);
	}

	/** Registers an XML template's handler. */
	public void handle(String name, Template t) {
		templates.put(name, t);
	}

	/** Registers a binary packet's handler. */
	public void binary(int type, Binary b) {
		binaries.put(type, b);
	}

	byte[] reply(String path, byte[] body) throws Exception {
		synchronized (state) {
			Request r = new Request(path);
			int kind = 0;
			if (body.length > 4 && body[0] == -1 && body[1] == -1) {
				ByteBuffer in = le(body);
				in.getShort();
				kind = in.getShort();
				byte[] keyId = new byte[in.getShort()];
				in.get(keyId);
				byte[] data = new byte[in.getInt()];
				in.get(data);
				r.session = sessionByKey(new String(keyId, StandardCharsets.UTF_8));
				if (r.session == null) {
					return kind == 2 ? StubServers.utf8(rep(10001, "会话已失效，请重新登录", ""))
							: head(2, "会话已失效", 10001).bytes();
				}
				body = aes(Cipher.DECRYPT_MODE, r.session.key, data);
			}
			boolean isXml = body[0] == '<';
			byte[] reply = isXml ? xml(body, r) : binary(body, r);
			// the app decodes every reply once its login turned encryption on
			if (r.session == null || !r.session.encrypt) {
				return reply;
			}
			kind = isXml ? 2 : 1;
			byte[] data = aes(Cipher.ENCRYPT_MODE, r.session.key, reply);
			return new Out().s(-1).s(kind).i(data.length).put(data).bytes();
		}
	}

	/** Answers an XML template request (also used by the directory for the REQ requests it gets). */
	byte[] xml(byte[] body, Request r) throws Exception {
		synchronized (state) {
			r.root = StubServers.parse(body);
			r.name = r.root.getAttribute("name");
			if (r.session == null) {
				r.session = state.sessions.get(r.root.getAttribute("sid"));
			}
			Template t = templates.get(r.name);
			String reply;
			try {
				reply = t == null ? rep(1, "不支持的请求：" + StubServers.esc(r.name), "") : t.reply(r);
			} catch (Fail f) {
				reply = rep(f.code, f.getMessage(), "");
			}
			return StubServers.utf8(reply);
		}
	}

	private byte[] binary(byte[] body, Request r) throws Exception {
		ByteBuffer in = le(body);
		int type = in.getShort();
		Binary b = binaries.get(type);
		if (b == null) {
			return head(type, "不支持的请求", 1).s(0).bytes();
		}
		return b.reply(in, r);
	}

	TradeState.Session sessionByKey(String keyId) {
		for (TradeState.Session s : state.sessions.values()) {
			if (s.keyId.equals(keyId)) {
				return s;
			}
		}
		return null;
	}

	/** A request: the path it came to, its template (name, root element) and its session, if any. */
	public static class Request {
		public final String path;
		public String name;
		public Element root;
		public TradeState.Session session;

		Request(String path) {
			this.path = path;
		}

		/** The text of a request field ("" when absent). */
		public String p(String tag) {
			return StubServers.text(root, tag);
		}

		/** The logged-in account; a request without a live session is answered 10001 (logs the app out). */
		public TradeState.Account account() throws Fail {
			if (session == null) {
				throw new Fail(10001, "会话已失效，请重新登录");
			}
			return session.account;
		}

		/** The platform and environment in the path /trade/<platform>/<env>, or 0. */
		public int platform() {
			return segment(2);
		}

		public int env() {
			return segment(3);
		}

		private int segment(int i) {
			String[] s = path.split("/");
			return s.length > i ? Integer.parseInt(s[i]) : 0;
		}
	}

	/** Thrown by a handler to answer retcode/message. */
	public static class Fail extends Exception {
		public final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A successful reply: <REP retcode="0" message="">inner</REP>. */
	public static String rep(String inner) {
		return rep(0, "", inner);
	}

	public static String rep(int code, String message, String inner) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MEBS><REP retcode=\"" + code + "\" message=\""
				+ StubServers.esc(message) + "\">" + inner + "</REP></MEBS>";
	}

	/** <RESULTLIST> of the given records. */
	public static String list(List<String> recs) {
		StringBuilder x = new StringBuilder("<RESULTLIST>");
		for (String r : recs) {
			x.append(r);
		}
		return x.append("</RESULTLIST>").toString();
	}

	/** <REC> with tag, value, tag, value... (doubles with two decimals). */
	public static String rec(Object... tagValues) {
		return "<REC>" + tags(tagValues) + "</REC>";
	}

	public static String tags(Object... tagValues) {
		StringBuilder x = new StringBuilder();
		for (int i = 0; i < tagValues.length; i += 2) {
			Object v = tagValues[i + 1];
			String s = v instanceof Double ? num((Double) v) : String.valueOf(v);
			x.append('<').append(tagValues[i]).append('>').append(StubServers.esc(s)).append("</")
					.append(tagValues[i]).append('>');
		}
		return x.toString();
	}

	public static String num(double v) {
		return String.format("%.2f", v);
	}

	static ByteBuffer le(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	/** Short-prefixed and byte-prefixed strings of a binary request. */
	public static String str16(ByteBuffer in) {
		byte[] b = new byte[in.getShort()];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public static byte[] bytes8(ByteBuffer in) {
		byte[] b = new byte[in.get()];
		in.get(b);
		return b;
	}

	/** The common head of a binary reply: short type, short+message, long code. */
	public static Out head(int type, String message, long code) {
		return new Out().s(type).str16(message).l(code);
	}

	/** A little-endian binary reply. */
	public static class Out {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		private Out le(int size, long v) {
			for (int i = 0; i < size; i++) {
				out.write((int) (v >> (8 * i)));
			}
			return this;
		}

		public Out b(int v) {
			return le(1, v);
		}

		public Out s(int v) {
			return le(2, v);
		}

		public Out i(int v) {
			return le(4, v);
		}

		public Out l(long v) {
			return le(8, v);
		}

		public Out d(double v) {
			return l(Double.doubleToLongBits(v));
		}

		public Out put(byte[] b) {
			out.write(b, 0, b.length);
			return this;
		}

		public Out str16(String s) {
			byte[] b = StubServers.utf8(s);
			return s(b.length).put(b);
		}

		public Out str8(String s) {
			byte[] b = StubServers.utf8(s);
			return b(b.length).put(b);
		}

		public byte[] bytes() {
			return out.toByteArray();
		}
	}

	/** The handler registered under the template name, or null. */
	Template template(String name) {
		return templates.get(name);
	}
}
