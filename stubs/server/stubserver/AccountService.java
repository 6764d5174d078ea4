package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import stubserver.TradeServer.Fail;
import stubserver.TradeServer.Out;
import stubserver.TradeServer.Request;
import stubserver.TradeState.Account;
import stubserver.TradeState.Commodity;
import stubserver.TradeState.Deal;
import stubserver.TradeState.Position;
import stubserver.TradeState.Session;

/**
 * Trade login and the account's standing: captcha (binary 4), version, login (XML "login" with a
 * captcha, binary 7 without), metal prices (binary 1), heartbeat (binary 2: server time, deals,
 * kick-out), firmquery, account_info, stuffinfo, holdpos, holdquery, logout.
 */
public class AccountService {
	private final TradeState state;
	private final SecureRandom random = new SecureRandom();

	AccountService(TradeServer server) {
		state = server.state;
		server.binary(4, this::captcha);
		server.binary(7, this::binaryLogin);
		server.binary(1, this::metalInfo);
		server.binary(2, this::heartbeat);
		server.handle("version", this::version);
		server.handle("login", this::login);
		server.handle("firmquery", this::firmQuery);
		server.handle("account_info", this::accountInfo);
		server.handle("stuffinfo", this::stuffInfo);
		server.handle("holdpos", this::holdPositions);
		server.handle("holdquery", this::holdTotals);
		server.handle("logout", this::logout);
	}

	/** A new captcha: four digits drawn on a PNG; the key the login sends back as cid. */
	byte[] captcha(ByteBuffer in, Request r) throws Exception {
		String code = String.format("%04d", random.nextInt(10000));
		String key = UUID.randomUUID().toString();
		state.captchas.put(key, code);
		System.out.println("captcha " + key + ": " + code);
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
		g.drawString(code, 10, 23);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		byte[] b = png.toByteArray();
		return TradeServer.head(4, "成功", 0).str16("").i(b.length).put(b).str16(key).bytes();
	}

	String version(Request r) {
		return TradeServer.rep(TradeServer.tags("VERSION", state.version, "VERSION2", state.version2));
	}

	/** The account logging in at this environment, checked against its password. */
	private Account check(Request r, String userId, String password) throws Fail {
		Account a = state.accounts.get(userId);
		// 10018: no such account here; 10017: a wrong password (the app's stored-account login tells them apart)
		if (a == null || a.platform != r.platform() || a.env != r.env()) {
			throw new Fail(10018, "交易账号不存在");
		}
		if (!a.password.equals(password)) {
			throw new Fail(10017, "交易账号或密码错误");
		}
		if (!"N".equals(a.status)) {
			throw new Fail(1003, "账户状态异常，不能登录");
		}
		return a;
	}

	/** Opens a session for the account, ending its others (their next request is answered 10001). */
	private Session open(Account a) {
		for (Iterator<Session> i = state.sessions.values().iterator(); i.hasNext();) {
			if (i.next().account == a) {
				i.remove();
			}
		}
		byte[] key = new byte[16];
		random.nextBytes(key);
		Session s = new Session(UUID.randomUUID().toString().replace("-", ""), "K" + random.nextInt(1000000),
				key, a, a.encrypt);
		state.sessions.put(s.sid, s);
		return s;
	}

	/** The client key block: AES(short+key, short+session id), keyed by md5 of the two login fields. */
	private String clientKey(Session s, String first, String second) throws Exception {
		byte[] sid = StubServers.utf8(s.sid);
		ByteBuffer b = ByteBuffer.allocate(4 + s.key.length + sid.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) s.key.length).put(s.key).putShort((short) sid.length).put(sid);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(StubServers.utf8(first + second));
		return Base64.getEncoder().encodeToString(TradeServer.aes(Cipher.ENCRYPT_MODE, md5, b.array()));
	}

	/** The XML login, with the captcha from captcha(). */
	String login(Request r) throws Exception {
		String expected = state.captchas.remove(r.p("cid"));
		if (expected == null || !expected.equalsIgnoreCase(r.p("code"))) {
			throw new Fail(1001, "验证码错误");
		}
		Account a = check(r, r.p("loginid"), r.p("psd"));
		Session s = open(a);
		String reply = TradeServer.rep(TradeServer.tags("SRV_KEY", s.keyId, "IS_ENCRYPT", s.encrypt ? "1" : "0",
				"CLT_KEY", clientKey(s, r.p("loginid"), r.p("psd")), "LAST_IP", a.lastIp,
				"LAST_TIME", a.lastTime == 0 ? "" : String.valueOf(a.lastTime), "LAST_MODULE", a.lastModule,
				"CHG_PWD", a.changePassword ? "1" : "0"));
		loggedIn(a);
		return reply;
	}

	private void loggedIn(Account a) {
		a.lastTime = System.currentTimeMillis();
		a.lastIp = "127.0.0.1";
		a.lastModule = "M";
	}

	/**
	 * The binary login: byte-prefixed version, password, '0', user id, 16 bytes, AES(password),
	 * long time, "0", token.
	 */
	byte[] binaryLogin(ByteBuffer in, Request r) throws Exception {
		TradeServer.bytes8(in);
		String password = new String(TradeServer.bytes8(in), StandardCharsets.UTF_8);
		in.get();
		String userId = new String(TradeServer.bytes8(in), StandardCharsets.UTF_8);
		Account a;
		try {
			a = check(r, userId, password);
		} catch (Fail f) {
			return new Out().s(7).str8(f.getMessage()).l(f.code).str8(f.getMessage()).bytes();
		}
		Session s = open(a);
		Out out = new Out().s(7).str8("登录成功").l(0).str8("").b(0).str8("M").l(a.lastTime).str8(a.lastIp)
				.b(a.lastModule.isEmpty() ? ' ' : a.lastModule.charAt(0)).b(a.changePassword ? 1 : 0)
				.str8(String.valueOf(a.platform)).str8(a.userId).str8(s.keyId).str8(clientKey(s, password, userId))
				.b(s.encrypt ? '1' : '0');
		loggedIn(a);
		return out.bytes();
	}

	/** The session of a binary request: its envelope's, else the user's. */
	private Session session(Request r, String userId) {
		for (Session s : state.sessions.values()) {
			if (r.session == null && s.account.userId.equals(userId)) {
				r.session = s;
			}
		}
		return r.session;
	}

	/** Metal prices: version, user id, "", model, "", "" -> per commodity code, max, min, new, buy, sell, time. */
	byte[] metalInfo(ByteBuffer in, Request r) {
		TradeServer.str16(in);
		Session s = session(r, TradeServer.str16(in));
		if (s == null) {
			return TradeServer.head(1, "会话已失效", 10001).str16("").bytes();
		}
		Map<String, Commodity> list = state.commodities(s.account);
		Out out = TradeServer.head(1, "", 0).str16("").b(list.size());
		String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		for (Commodity c : list.values()) {
			double[] q = state.quote(c);
			out.str16(c.code).d(q[3]).d(q[4]).d(q[0]).d(q[1]).d(q[2]).str16(time);
		}
		return out.bytes();
	}

	/**
	 * Heartbeat: version, user id, long notice id, long seq, session id, byte first, "", "", long.
	 * The reply carries the server time, the newest notice id, the session id and, after the first,
	 * the deals made since the last one.
	 */
	byte[] heartbeat(ByteBuffer in, Request r) {
		TradeServer.str16(in);
		String userId = TradeServer.str16(in);
		in.getLong();
		in.getLong();
		Session s = state.sessions.get(TradeServer.str16(in));
		byte first = in.get();
		if (s == null || !s.account.userId.equals(userId)) {
			return TradeServer.head(2, "您的账号已在别处登录或会话已失效", 10001).bytes();
		}
		r.session = s;
		List<Deal> deals = new ArrayList<Deal>();
		if (first == 0) {
			deals.addAll(s.pendingDeals);
			s.pendingDeals.clear();
		}
		Out out = TradeServer.head(2, "", 0).str16("").str16("").str16("").l(System.currentTimeMillis())
				.l(state.maxNoticeId()).b(deals.isEmpty() ? 0 : 1).l(s.seq++).str16(s.sid).i(deals.size());
		for (Deal d : deals) {
			out.l(d.orderNo).str16(d.commodity.code).l(d.quantity).s(d.openClose).s(d.direction).s(0);
		}
		return out.b(state.marketState).l(state.commodityVersion).bytes();
	}

	String firmQuery(Request r) throws Fail {
		Account a = r.account();
		return TradeServer.rep(TradeServer.list(one(TradeServer.rec("E_M_ID", a.platform))));
	}

	String accountInfo(Request r) throws Fail {
		Account a = r.account();
		// CM (carried over with the start-of-day funds) is none here: IF holds them whole
		return TradeServer.rep(TradeServer.list(one(TradeServer.rec("FN", a.name, "IF", a.initFunds, "CM", 0.0,
				"UF", a.balance(), "IOF", a.inOut, "RM", a.margin(), "OR_F", a.frozenMargin() + a.frozenFee(),
				"PL", a.closePl, "FEE", a.fee, "CD", a.delayFee, "OR_F_M", a.frozenMargin(),
				"OR_F_F", a.frozenFee(), "C_STA", a.status))));
	}

	/** The platform's commodities (stuffno empty) or the one numbered stuffno. */
	String stuffInfo(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		for (Commodity c : state.commodities(a).values()) {
			if (r.p("stuffno").isEmpty() || r.p("stuffno").equals(c.code)) {
				StringBuilder x = new StringBuilder();
				for (Map.Entry<String, String> f : c.info.entrySet()) {
					x.append(TradeServer.tags(f.getKey(), f.getValue()));
				}
				recs.add("<REC>" + x + "</REC>");
			}
		}
		return TradeServer.rep(TradeServer.list(recs));
	}

	/** Holdings from record fromno (1-based), count of them, of one commodity or all. */
	String holdPositions(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		for (Position p : a.positions) {
			if (r.p("stuffid").isEmpty() || r.p("stuffid").equals(p.commodity.code)) {
				recs.add(TradeServer.rec("TY", p.direction, "CO_I", p.commodity.code, "C_QTY", p.quantity,
						"H_ID", p.holdId, "H_P", p.holdPrice, "PR", p.openPrice, "OR_T", p.time,
						"O_QTY", p.openQuantity, "STOP_LOSS", p.stopLoss, "STOP_PROFIT", p.stopProfit,
						"MAR_RATE", p.commodity.info.get("MA_V"), "MAR", p.margin, "CO_ID", ""));
			}
		}
		return TradeServer.rep(TradeServer.list(page(recs, r)));
	}

	/** Holdings summed per commodity and side: quantity, averages, floating P/L at the quote, margin. */
	String holdTotals(Request r) throws Fail {
		Account a = r.account();
		Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
		Map<String, Position> first = new LinkedHashMap<String, Position>();
		for (Position p : a.positions) {
			String k = p.commodity.code + ":" + p.direction;
			double[] s = sums.get(k);
			if (s == null) {
				sums.put(k, s = new double[5]);
				first.put(k, p);
			}
			s[0] += p.quantity;
			s[1] += p.openPrice * p.quantity;
			s[2] += p.holdPrice * p.quantity;
			s[3] += floating(p);
			s[4] += p.margin;
		}
		List<String> recs = new ArrayList<String>();
		for (String k : sums.keySet()) {
			double[] s = sums.get(k);
			Position p = first.get(k);
			recs.add(TradeServer.rec("CO_I", p.commodity.code, "TY", p.direction, "QTY", (long) s[0],
					"O_A", s[1] / s[0], "A_H", s[2] / s[0], "FL_P", s[3], "MAR", s[4]));
		}
		return TradeServer.rep(TradeServer.list(page(recs, r)));
	}

	/** A holding's floating P/L: a long one closes at the bid (sell), a short one at the ask (buy). */
	public double floating(Position p) {
		double[] q = state.quote(p.commodity);
		double diff = p.direction == 1 ? q[2] - p.holdPrice : p.holdPrice - q[1];
		return diff * p.quantity * p.commodity.contract();
	}

	String logout(Request r) throws Fail {
		r.account();
		state.sessions.remove(r.session.sid);
		return TradeServer.rep("");
	}

	static List<String> one(String rec) {
		List<String> l = new ArrayList<String>();
		l.add(rec);
		return l;
	}

	/** The records from fromno (1-based), at most count of them. */
	static List<String> page(List<String> recs, Request r) {
		int from = r.p("fromno").isEmpty() ? 1 : Integer.parseInt(r.p("fromno"));
		int count = r.p("count").isEmpty() ? recs.size() : Integer.parseInt(r.p("count"));
		return recs.subList(Math.min(recs.size(), from - 1), Math.min(recs.size(), from - 1 + count));
	}
}
