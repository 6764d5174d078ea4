package stubserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Quote front-end of each category (/quote/<category>), big-endian binary packets: protocol info
 * (type 1), login handing out a session key (0x0F), K-line cycles (11), markets and commodities
 * (0x14), prices (3). Every request but 1 and 0x0F carries the session key in its header; a wrong
 * key is answered with return code 1001. Prices move by a seeded random walk.
 */
public class QuoteServer extends StubServers.Service {
	static final int[] CATEGORIES = {1, 2};
	/** Per category: market, env, env type, main env, then commodities {number, code, name, base price}. */
	static final Object[][] COMMODITIES = {
			{1, 1, 1, 1, 1, 1, "XAU", "现货黄金", 1900.0}, {1, 1, 1, 1, 1, 2, "XAG", "现货白银", 24.5},
			{1, 1, 1, 1, 1, 3, "XPT", "现货铂金", 950.0},
			{2, 2, 1, 1, 1, 1, "OIL", "现货原油", 75.0}, {2, 2, 1, 1, 1, 2, "GAS", "天然气", 3.2}};
	static final String[][] CYCLES = {{"1", "1分钟"}, {"5", "5分钟"}, {"15", "15分钟"}, {"30", "30分钟"},
			{"60", "60分钟"}, {"100", "日线"}};

	private final Random random;
	/** "category:user" -> session key. */
	final Map<String, byte[]> sessions = new ConcurrentHashMap<String, byte[]>();
	/** "category:number" -> latest price. */
	final Map<String, double[]> prices = new ConcurrentHashMap<String, double[]>();
	public volatile int requests;

	QuoteServer(long seed) {
		random = new Random(seed);
		for (Object[] c : COMMODITIES) {
			double p = (Double) c[8];
			// latest, open, high, low, previous close
			prices.put(c[0] + ":" + c[5], new double[] {p, p, p, p, p});
		}
	}

	byte[] reply(String path, byte[] body) throws Exception {
		requests++;
		int category = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
		ByteBuffer in = ByteBuffer.wrap(body);
		int type = in.get();
		if (type == 1) {
			ByteBuffer out = ByteBuffer.allocate(64);
			out.put((byte) 1);
			putByteString(out, "1");
			out.putShort((short) 0);
			putShortString(out, "default");
			putByteString(out, "quote-v1");
			return done(out);
		}
		String user = byteString(in);
		if (type == 0x0F) {
			return login(category, user, in);
		}
		// header: half count, then per half {len, pk, key}, then 3 x {len, ts}
		in.get();
		in.get();
		in.get(new byte[3]);
		byte[] key = new byte[in.get()];
		in.get(key);
		in.get();
		for (int i = 0; i < 3; i++) {
			in.get(new byte[in.get()]);
		}
		byte[] session = sessions.get(category + ":" + user);
		if (session == null || !Arrays.equals(session, key)) {
			return header(type, 1001, "会话已失效，请重新登录", 0).array();
		}
		switch (type) {
		case 11:
			return cycles();
		case 0x14:
			return markets(category);
		case 3:
			return prices(category);
		default:
			return header(type, 1, "不支持的请求", 0).array();
		}
	}

	private byte[] login(int category, String user, ByteBuffer in) throws Exception {
		in.get();
		byte[] encryptKey = new byte[in.get()];
		in.get(encryptKey);
		byte[] pwd = new byte[in.get()];
		in.get(pwd);
		byte[] encryptPwd = new byte[in.get()];
		in.get(encryptPwd);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptKey, "AES"));
		if (!Arrays.equals(cipher.doFinal(encryptPwd), pwd)) {
			return header(0x0F, 2, "登录校验失败", 0).array();
		}
		byte[] session = new byte[16];
		new SecureRandom().nextBytes(session);
		sessions.put(category + ":" + user, session);
		ByteBuffer out = header(0x0F, 0, "", 16);
		out.put(session);
		return out.array();
	}

	private byte[] cycles() {
		ByteBuffer out = header(11, 0, "", 512);
		out.put((byte) CYCLES.length);
		for (String[] c : CYCLES) {
			out.put((byte) Integer.parseInt(c[0]));
			putByteString(out, c[1]);
			putByteString(out, c[1] + "K线");
		}
		return done(out);
	}

	private byte[] markets(int category) {
		ByteBuffer out = header(0x14, 0, "", 1024);
		// one market with one environment per category
		out.put((byte) 1);
		Object[] first = null;
		int count = 0;
		for (Object[] c : COMMODITIES) {
			if ((Integer) c[0] == category) {
				first = first == null ? c : first;
				count++;
			}
		}
		out.put((byte) (int) (Integer) first[1]);
		out.put((byte) 1);
		out.put((byte) (int) (Integer) first[2]);
		out.put((byte) (int) (Integer) first[3]);
		out.put((byte) (int) (Integer) first[4]);
		out.put((byte) count);
		for (Object[] c : COMMODITIES) {
			if ((Integer) c[0] == category) {
				out.put((byte) (int) (Integer) c[5]);
				putByteString(out, (String) c[6]);
				putByteString(out, (String) c[7]);
				out.put((byte) 0);
				out.putInt(2);
			}
		}
		return done(out);
	}

	private synchronized byte[] prices(int category) {
		ByteBuffer out = header(3, 0, "", 2048);
		int count = 0;
		for (Object[] c : COMMODITIES) {
			count += (Integer) c[0] == category ? 1 : 0;
		}
		out.put((byte) count);
		for (Object[] c : COMMODITIES) {
			if ((Integer) c[0] != category) {
				continue;
			}
			double[] p = step(category + ":" + c[5]);
			out.put((byte) (int) (Integer) c[5]);
			out.putDouble(p[0]);
			out.putDouble(p[0] - 0.5 * spreadOf(p[0]));
			out.putDouble(p[0] + 0.5 * spreadOf(p[0]));
			out.putLong(1000 + random.nextInt(1000));
			out.putDouble(p[2]);
			out.putDouble(p[3]);
			out.putInt(0);
			out.putLong(5000);
			out.putDouble(p[4]);
			out.putDouble(p[1]);
			out.putLong(0);
			out.putLong(0);
		}
		return done(out);
	}

	/** One step of the random walk: moves the latest price and keeps the day's high and low. */
	synchronized double[] step(String key) {
		double[] p = prices.get(key);
		p[0] = Math.round((p[0] * (1 + (random.nextDouble() - 0.5) / 500)) * 100) / 100.0;
		p[2] = Math.max(p[2], p[0]);
		p[3] = Math.min(p[3], p[0]);
		return p;
	}

	private static double spreadOf(double price) {
		return Math.round(price / 1000 * 100) / 100.0 + 0.01;
	}

	/** Reply header: type, byte+version, short return code, short+message. */
	static ByteBuffer header(int type, int code, String message, int room) {
		byte[] m = message.getBytes(StandardCharsets.UTF_8);
		ByteBuffer out = ByteBuffer.allocate(1 + 2 + 2 + 2 + m.length + room);
		out.put((byte) type);
		putByteString(out, "1");
		out.putShort((short) code);
		out.putShort((short) m.length);
		out.put(m);
		return out;
	}

	static byte[] done(ByteBuffer out) {
		return Arrays.copyOf(out.array(), out.position());
	}

	static void putByteString(ByteBuffer out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.put((byte) b.length);
		out.put(b);
	}

	static void putShortString(ByteBuffer out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.putShort((short) b.length);
		out.put(b);
	}

	static String byteString(ByteBuffer in) {
		byte[] b = new byte[in.get()];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
