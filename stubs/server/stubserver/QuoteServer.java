package stubserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Quote front-end of each category (/quote/<category>), big-endian binary packets: protocol info
 * (type 1), login checking the app key's account and handing out a session key (0x0F), K-line
 * cycles (11), markets and commodities (0x14), prices (3), the day's time line (6), K-lines of a
 * cycle (7) and all K-lines of a cycle (21). Every request but 1 and 0x0F carries the session key
 * in its header; a wrong key is answered with return code 1001. Prices move by a seeded random
 * walk; each commodity's tape keeps the walk's ticks as minute bars of the last days (trading days
 * start at 6:00) after a seeded daily history, and the time line and K-lines are built from that
 * tape.
 */
public class QuoteServer extends StubServers.Service {
	static final int[] CATEGORIES = {1, 2};
	/**
	 * Category, market (the directory's platform), env (its environment), env type, main env (0: a
	 * top-level env), then the commodity {number, code, name, base price}.
	 */
	static final Object[][] COMMODITIES = {
			{1, 3, 1, 1, 0, 1, "XAU", "现货黄金", 1900.0}, {1, 3, 1, 1, 0, 2, "XAG", "现货白银", 24.5},
			{1, 3, 1, 1, 0, 3, "XPT", "现货铂金", 950.0},
			{2, 3, 2, 1, 0, 1, "OIL", "现货原油", 75.0}, {2, 3, 2, 1, 0, 2, "GAS", "天然气", 3.2},
			{2, 3, 2, 1, 0, 3, "CU", "现货铜", 8500.0}, {2, 3, 2, 1, 0, 4, "AL", "现货铝", 2300.0},
			{2, 3, 2, 1, 0, 5, "NI", "现货镍", 16000.0}, {2, 3, 2, 1, 0, 6, "ZN", "现货锌", 2600.0}};
	/** K-line cycles: value, name; 1-5 are minute bars of {@link #CYCLE_MINUTES}, 6 day, 7 week, 8 month. */
	static final String[][] CYCLES = {{"1", "1分钟"}, {"2", "5分钟"}, {"3", "15分钟"}, {"4", "30分钟"},
			{"5", "60分钟"}, {"6", "日线"}, {"7", "周线"}, {"8", "月线"}};
	static final int[] CYCLE_MINUTES = {0, 1, 5, 15, 30, 60};
	/** Trading days kept as minute bars before today, and days of daily history before those. */
	static final int MINUTE_DAYS = 3, HISTORY_DAYS = 400;

	private final Random random;
	/** "category:user" -> session key. */
	final Map<String, byte[]> sessions = new ConcurrentHashMap<String, byte[]>();
	/** "category:number" -> latest price, today's open, high, low, previous close. */
	final Map<String, double[]> prices = new ConcurrentHashMap<String, double[]>();
	/** "category:number" -> the commodity's tape. */
	final Map<String, Tape> tapes = new ConcurrentHashMap<String, Tape>();
	public volatile int requests;

	QuoteServer(long seed) {
		random = new Random(seed);
		LocalDateTime now = LocalDateTime.now();
		LocalDate first = tradingDay(now).minusDays(MINUTE_DAYS);
		for (Object[] c : COMMODITIES) {
			Tape t = new Tape();
			t.walk = t.price = (Double) c[8];
			for (LocalDate d = first.minusDays(HISTORY_DAYS); d.isBefore(first); d = d.plusDays(1)) {
				double[] bar = {d.toEpochDay(), t.price, t.price, t.price, t.price, 0};
				for (int i = 0; i < 24; i++) {
					walk(t, 250);
					bar[2] = Math.max(bar[2], t.price);
					bar[3] = Math.min(bar[3], t.price);
					bar[5] += 1000 + random.nextInt(4000);
				}
				bar[4] = t.price;
				t.days.add(bar);
			}
			t.last = minuteOf(first.atTime(6, 0)) - 1;
			String key = c[0] + ":" + c[5];
			tapes.put(key, t);
			prices.put(key, new double[5]);
			catchUp(key, now);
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
		case 6:
			return timeLine(category, in);
		case 7:
			return kLines(category, in);
		case 21:
			in.get();
			int number = in.get();
			return kLineReply(21, category, number, in.getShort(), -1, Integer.MAX_VALUE);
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
		byte[] block = new byte[in.getInt()];
		in.get(block);
		// the block: app type, app id, md5 of the account's password, version (each int length + bytes)
		ByteBuffer fields = ByteBuffer.wrap(cipher.doFinal(block));
		fields.get(new byte[fields.getInt()]);
		fields.get(new byte[fields.getInt()]);
		byte[] passwordHash = new byte[fields.getInt()];
		fields.get(passwordHash);
		byte[] expected = MessageDigest.getInstance("MD5").digest(Directory.QUOTE_PASSWORD.getBytes(StandardCharsets.UTF_8));
		if (!Arrays.equals(cipher.doFinal(encryptPwd), pwd) || !user.equals(Directory.QUOTE_USER)
				|| !Arrays.equals(passwordHash, expected)) {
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
			String key = category + ":" + c[5];
			double[] p = step(key);
			out.put((byte) (int) (Integer) c[5]);
			out.putDouble(p[0]);
			out.putDouble(p[0] - 0.5 * spreadOf(p[0]));
			out.putDouble(p[0] + 0.5 * spreadOf(p[0]));
			out.putLong(dayVolume(tapes.get(key)));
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

	/** One step of the random walk: a tick of the current minute, which moves the latest price. */
	synchronized double[] step(String key) {
		Tape t = tapes.get(key);
		catchUp(key, LocalDateTime.now());
		walk(t, 500);
		tick(t, t.minutes.lastEntry().getValue());
		return quote(key);
	}

	/** The latest price of a commodity. */
	public synchronized double latest(int category, int number) {
		return prices.get(category + ":" + number)[0];
	}

	/** The tape's minutes up to now: each minute that passed without a request gets one tick. */
	private synchronized void catchUp(String key, LocalDateTime now) {
		Tape t = tapes.get(key);
		for (long m = t.last + 1; m <= minuteOf(now); m++) {
			double[] bar = {t.price, t.price, t.price, t.price, 0, 0};
			walk(t, 2000);
			tick(t, bar);
			t.minutes.put(m, bar);
			t.last = m;
		}
		quote(key);
	}

	private void walk(Tape t, int scale) {
		t.walk *= 1 + (random.nextDouble() - 0.5) / scale;
		t.price = Math.round(t.walk * 100) / 100.0;
	}

	/** A tick at the tape's price into a minute bar {open, high, low, close, volume, amount}. */
	private void tick(Tape t, double[] bar) {
		int volume = 1 + random.nextInt(20);
		bar[1] = Math.max(bar[1], t.price);
		bar[2] = Math.min(bar[2], t.price);
		bar[3] = t.price;
		bar[4] += volume;
		bar[5] += volume * t.price;
	}

	/** Refreshes the commodity's quote from its tape: latest, today's open, high, low, previous close. */
	private double[] quote(String key) {
		Tape t = tapes.get(key);
		double[] p = prices.get(key);
		long start = minuteOf(tradingStart(t.last));
		Map<Long, double[]> today = t.minutes.tailMap(start);
		p[0] = t.price;
		p[1] = today.isEmpty() ? t.price : today.values().iterator().next()[0];
		p[2] = p[3] = p[1];
		for (double[] bar : today.values()) {
			p[2] = Math.max(p[2], bar[1]);
			p[3] = Math.min(p[3], bar[2]);
		}
		p[4] = t.minutes.lowerEntry(start) == null ? t.days.get(t.days.size() - 1)[4] : t.minutes.lowerEntry(start).getValue()[3];
		return p;
	}

	private static long dayVolume(Tape t) {
		long volume = 0;
		for (double[] bar : t.minutes.tailMap(minuteOf(tradingStart(t.last))).values()) {
			volume += (long) bar[4];
		}
		return volume;
	}

	/**
	 * Time line (type 6): kind, number, short start, long time, byte (1: the points from that
	 * yyyyMMddHHmm on, 0: the whole day), int period. Reply: kind, kind, short number, the day's
	 * open, high, low, the last minute, previous close, volume, amount, the point count, then the
	 * points grouped by calendar date {int yyyyMMdd, short n, n x {short HHmm, price, average,
	 * int volume, long position}}. A time before today's trading day is answered with 1001.
	 */
	private synchronized byte[] timeLine(int category, ByteBuffer in) {
		int kind = in.get();
		int number = kind == 0 ? 0 : in.get();
		in.getShort();
		long from = in.getLong();
		boolean since = in.get() == 1;
		String key = category + ":" + number;
		if (!tapes.containsKey(key)) {
			return header(6, 1, "没有该商品", 0).array();
		}
		catchUp(key, LocalDateTime.now());
		Tape t = tapes.get(key);
		long start = minuteOf(tradingStart(t.last));
		if (since && minuteOf(parseTime(from)) < start) {
			return header(6, 1001, "交易日已切换", 0).array();
		}
		double[] p = quote(key);
		double volume = 0, amount = 0;
		List<Object[]> points = new ArrayList<Object[]>();
		for (Map.Entry<Long, double[]> e : t.minutes.tailMap(start).entrySet()) {
			volume += e.getValue()[4];
			amount += e.getValue()[5];
			if (!since || e.getKey() >= minuteOf(parseTime(from))) {
				points.add(new Object[] {e.getKey(), e.getValue(), amount / volume});
			}
		}
		ByteBuffer out = header(6, 0, "", 96 + points.size() * 36);
		out.put((byte) 1).put((byte) 1).putShort((short) number);
		out.putDouble(p[1]).putDouble(p[2]).putDouble(p[3]);
		out.putLong(timeOf(t.last)).putDouble(p[4]).putLong((long) volume).putDouble(amount);
		out.putInt(points.size());
		List<List<Object[]>> groups = new ArrayList<List<Object[]>>();
		for (Object[] point : points) {
			if (groups.isEmpty() || timeOf((Long) point[0]) / 10000 != timeOf((Long) groups.get(groups.size() - 1).get(0)[0]) / 10000) {
				groups.add(new ArrayList<Object[]>());
			}
			groups.get(groups.size() - 1).add(point);
		}
		out.putShort((short) groups.size());
		for (List<Object[]> group : groups) {
			out.putInt((int) (timeOf((Long) group.get(0)[0]) / 10000));
			out.putShort((short) group.size());
			for (Object[] point : group) {
				double[] bar = (double[]) point[1];
				out.putShort((short) (timeOf((Long) point[0]) % 10000));
				out.putDouble(bar[3]).putDouble(Math.round((Double) point[2] * 100) / 100.0);
				out.putInt((int) bar[4]).putLong(5000);
			}
		}
		return done(out);
	}

	/** K-lines (type 7): kind, number, short cycle, long time, byte (1: from that time on), int count. */
	private byte[] kLines(int category, ByteBuffer in) {
		int kind = in.get();
		int number = kind == 0 ? 0 : in.get();
		int cycle = in.getShort();
		long from = in.getLong();
		boolean since = in.get() == 1;
		return kLineReply(7, category, number, cycle, since ? from : -1, in.getInt());
	}

	/**
	 * The last count bars of the cycle, or those from the given yyyyMMddHHmm on. Reply: kind,
	 * cycle, short number, int n, n x {long yyyyMMddHHmm, open, high, low, close, int volume, long
	 * position}.
	 */
	private synchronized byte[] kLineReply(int type, int category, int number, int cycle, long from, int count) {
		String key = category + ":" + number;
		if (!tapes.containsKey(key) || cycle < 1 || cycle > CYCLES.length) {
			return header(type, 1, "没有该商品或周期", 0).array();
		}
		catchUp(key, LocalDateTime.now());
		List<double[]> bars = bars(tapes.get(key), cycle);
		int begin = Math.max(0, bars.size() - count);
		while (from != -1 && begin < bars.size() && bars.get(begin)[0] < from) {
			begin++;
		}
		ByteBuffer out = header(type, 0, "", 8 + (bars.size() - begin) * 52);
		out.put((byte) 1).put((byte) cycle).putShort((short) number).putInt(bars.size() - begin);
		for (double[] bar : bars.subList(begin, bars.size())) {
			out.putLong((long) bar[0]).putDouble(bar[1]).putDouble(bar[2]).putDouble(bar[3]).putDouble(bar[4]);
			out.putInt((int) bar[5]).putLong(5000);
		}
		return done(out);
	}

	/** The tape's bars of a cycle, oldest first: {yyyyMMddHHmm, open, high, low, close, volume}. */
	private static List<double[]> bars(Tape t, int cycle) {
		List<double[]> bars = new ArrayList<double[]>();
		if (cycle <= 5) {
			for (Map.Entry<Long, double[]> e : t.minutes.entrySet()) {
				LocalDateTime time = timeAt(e.getKey());
				long offset = ChronoUnit.MINUTES.between(tradingStart(e.getKey()), time);
				add(bars, timeOf(minuteOf(time.minusMinutes(offset % CYCLE_MINUTES[cycle]))), e.getValue());
			}
			return bars;
		}
		for (double[] day : t.days) {
			add(bars, timeOf(minuteOf(periodStart(LocalDate.ofEpochDay((long) day[0]), cycle).atStartOfDay())),
					new double[] {day[1], day[2], day[3], day[4], day[5]});
		}
		for (Map.Entry<Long, double[]> e : t.minutes.entrySet()) {
			LocalDate day = tradingDay(timeAt(e.getKey()));
			add(bars, timeOf(minuteOf(periodStart(day, cycle).atStartOfDay())), e.getValue());
		}
		return bars;
	}

	/** Adds a bar {open, high, low, close, volume} to the one of the same time, or as a new one. */
	private static void add(List<double[]> bars, long time, double[] bar) {
		double[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
		if (last == null || last[0] != time) {
			bars.add(new double[] {time, bar[0], bar[1], bar[2], bar[3], bar[4]});
		} else {
			last[2] = Math.max(last[2], bar[1]);
			last[3] = Math.min(last[3], bar[2]);
			last[4] = bar[3];
			last[5] += bar[4];
		}
	}

	private static LocalDate periodStart(LocalDate day, int cycle) {
		return cycle == 7 ? day.minusDays(day.getDayOfWeek().getValue() - 1) : cycle == 8 ? day.withDayOfMonth(1) : day;
	}

	/** The trading day a time belongs to: it starts at 6:00. */
	static LocalDate tradingDay(LocalDateTime time) {
		return time.minusHours(6).toLocalDate();
	}

	static LocalDateTime tradingStart(long minute) {
		return tradingDay(timeAt(minute)).atTime(6, 0);
	}

	static long minuteOf(LocalDateTime time) {
		return time.toEpochSecond(ZoneOffset.UTC) / 60;
	}

	static LocalDateTime timeAt(long minute) {
		return LocalDateTime.ofEpochSecond(minute * 60, 0, ZoneOffset.UTC);
	}

	/** yyyyMMddHHmm of a minute. */
	static long timeOf(long minute) {
		LocalDateTime t = timeAt(minute);
		return t.getYear() * 100000000L + t.getMonthValue() * 1000000L + t.getDayOfMonth() * 10000L
				+ t.getHour() * 100L + t.getMinute();
	}

	static LocalDateTime parseTime(long yyyyMMddHHmm) {
		return LocalDateTime.of((int) (yyyyMMddHHmm / 100000000L), (int) (yyyyMMddHHmm / 1000000L % 100),
				(int) (yyyyMMddHHmm / 10000L % 100), (int) (yyyyMMddHHmm / 100 % 100), (int) (yyyyMMddHHmm % 100));
	}

	/** A commodity's walk: minute bars by epoch minute {open, high, low, close, volume, amount}, daily history {epoch day, open, high, low, close, volume}. */
	static final class Tape {
		final TreeMap<Long, double[]> minutes = new TreeMap<Long, double[]>();
		final List<double[]> days = new ArrayList<double[]>();
		/** The walk, and its price to the cent. */
		double walk, price;
		long last;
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

	/** Moves the commodity's price ("category:number") to the given one by a tick, as the walk would. */
	public synchronized void move(String key, double price) {
		Tape t = tapes.get(key);
		catchUp(key, LocalDateTime.now());
		t.walk = t.price = price;
		tick(t, t.minutes.lastEntry().getValue());
		quote(key);
	}
}
