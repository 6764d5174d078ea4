package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The trade server's state, kept in memory: trading accounts (password, funds), sessions, the
 * commodities of each platform (the stuffinfo table, priced from the quote server's random walk),
 * positions, orders, deals, bank records and notices. TradeServer's handlers read and change it,
 * holding its lock.
 */
public class TradeState {
	/** The directory's trade platform (PLATFORM ID) and its environments (ENV INDEX -> TYPE: 1 captcha, 2 none). */
	public static final int PLATFORM = 3;
	public static final int[][] ENVS = {{1, 2}, {2, 1}};

	final QuoteServer quotes;
	/** user id -> account */
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** session id (the sid the app sends) -> session */
	public final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	/** captcha key -> code */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** platform -> commodity code -> commodity */
	public final Map<Integer, Map<String, Commodity>> commodities = new LinkedHashMap<Integer, Map<String, Commodity>>();
	public final List<Notice> notices = new ArrayList<Notice>();
	/** Raised whenever the commodity table changes; the heartbeat carries it. */
	public long commodityVersion = 1;
	/** The market state the heartbeat reports (CurrentState: 5 trading). */
	public int marketState = 5;
	/** The trade protocol versions the server speaks. */
	public String version = "1.0", version2 = "1.6";
	/** Numbers for holdings, orders, deals and bank records. */
	public final AtomicLong ids = new AtomicLong(1000);

	TradeState(QuoteServer quotes) {
		this.quotes = quotes;
		Map<String, Commodity> list = new LinkedHashMap<String, Commodity>();
		// the quote server's category 1 commodities: code, name, quote key, contract size, margin rate
		list.put("XAU", new Commodity(1, "XAU", "现货黄金", "1:1", "1000", "0.08"));
		list.put("XAG", new Commodity(2, "XAG", "现货白银", "1:2", "15000", "0.08"));
		list.put("XPT", new Commodity(3, "XPT", "现货铂金", "1:3", "1000", "0.1"));
		commodities.put(PLATFORM, list);
		for (int[] env : ENVS) {
			Account a = add(new Account("8800000" + env[0], "123456", env[0], "13800000000", "654321", 100000));
			System.out.println("trade account: platform " + PLATFORM + " env " + env[0] + " id " + a.userId + " password " + a.password);
		}
		Account b = add(new Account("88000011", "123456", 1, "13900000000", "654321", 50000));
		b.encrypt = true;
		System.out.println("trade account: platform " + PLATFORM + " env 1 id " + b.userId + " password " + b.password + " (encrypted)");
	}

	public Account add(Account a) {
		accounts.put(a.userId, a);
		return a;
	}

	/** The environment's type: 1 logs in with a captcha (XML login), 2 without (binary login). */
	public static int envType(int env) {
		for (int[] e : ENVS) {
			if (e[0] == env) {
				return e[1];
			}
		}
		return 0;
	}

	public Map<String, Commodity> commodities(Account a) {
		return commodities.get(a.platform);
	}

	/** The commodity's quote now: {new, buy, sell, max, min}; buy is the ask, sell the bid. */
	public double[] quote(Commodity c) {
		double[] p = quotes.prices.get(c.quoteKey);
		synchronized (quotes) {
			double half = (Math.round(p[0] / 1000 * 100) / 100.0 + 0.01) / 2;
			return new double[] {p[0], round(p[0] + half), round(p[0] - half), p[2], p[3]};
		}
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** Hands a deal to every session of its account, for the next heartbeat. */
	public void notifyDeal(Deal d) {
		for (Session s : sessions.values()) {
			if (s.account == d.account) {
				s.pendingDeals.add(d);
			}
		}
	}

	public long maxNoticeId() {
		long max = 0;
		for (Notice n : notices) {
			max = Math.max(max, n.id);
		}
		return max;
	}

	public static class Account {
		public String userId, password, phone, fundPassword, name;
		public int platform = PLATFORM, env;
		/** C_STA: N normal, U, F, D, C */
		public String status = "N";
		/** Encrypts its sessions (IS_ENCRYPT). */
		public boolean encrypt;
		/** Funds: start of day, today's bank in/out, closed P/L, fees, deferral fees. */
		public double initFunds, inOut, closePl, fee, delayFee;
		/** The last login: ms (0 = none), ip, module P/M; a forced password change. */
		public long lastTime;
		public String lastIp = "", lastModule = "";
		public boolean changePassword;
		public final List<Position> positions = new ArrayList<Position>();
		public final List<Order> orders = new ArrayList<Order>();
		public final List<Deal> deals = new ArrayList<Deal>();
		public final List<BankRecord> bankRecords = new ArrayList<BankRecord>();

		public Account(String userId, String password, int env, String phone, String fundPassword, double funds) {
			this.userId = userId;
			this.password = password;
			this.env = env;
			this.phone = phone;
			this.fundPassword = fundPassword;
			this.initFunds = funds;
			this.name = "客户" + userId.substring(userId.length() - 2);
		}

		/** Cash: start of day plus in/out and closed P/L, less fees. */
		public double balance() {
			return initFunds + inOut + closePl - fee - delayFee;
		}

		public double margin() {
			double m = 0;
			for (Position p : positions) {
				m += p.margin;
			}
			return m;
		}

		/** Margin and fee held by pending orders. */
		public double frozenMargin() {
			double m = 0;
			for (Order o : orders) {
				m += o.pending() ? o.frozenMargin : 0;
			}
			return m;
		}

		public double frozenFee() {
			double m = 0;
			for (Order o : orders) {
				m += o.pending() ? o.frozenFee : 0;
			}
			return m;
		}

		/** The bank accounts linked for transfers (BankService). */
		public final List<Bank> banks = new ArrayList<Bank>();
		/** The telephone trading password (OpenAccountService). */
		public String phonePassword = "112233";
	}

	public static class Session {
		public final String sid, keyId;
		public final byte[] key;
		public final Account account;
		/** Whether requests and replies go in the AES envelope. */
		public final boolean encrypt;
		public long seq;
		public final List<Deal> pendingDeals = new ArrayList<Deal>();

		Session(String sid, String keyId, byte[] key, Account account, boolean encrypt) {
			this.sid = sid;
			this.keyId = keyId;
			this.key = key;
			this.account = account;
			this.encrypt = encrypt;
		}
	}

	public static class Commodity {
		public final int id;
		public final String code, name, quoteKey;
		/** The stuffinfo fields, by tag (CO_I, CO_N, CT_S, MA_V, SPREAD, P_MIN_H, rights B_O_P ...). */
		public final Map<String, String> info = new LinkedHashMap<String, String>();

		Commodity(int id, String code, String name, String quoteKey, String contract, String marginRate) {
			this.id = id;
			this.code = code;
			this.name = name;
			this.quoteKey = quoteKey;
			String[][] fields = {{"CO_I", code}, {"CO_N", name}, {"CT_S", contract}, {"M_H", "100"},
					{"X_O_B_D_D", "50"}, {"X_O_S_D_D", "50"}, {"STOP_L_P", "50"}, {"STOP_P_P", "50"},
					{"U_O_D_D_MIN", "0"}, {"U_O_D_D_MAX", "100"}, {"U_O_D_D_DF", "50"}, {"P_MIN_H", "1"},
					{"P_M_H", "50"}, {"SPREAD", "0.01"}, {"B_P_D_D", "50"}, {"S_P_D_D", "50"},
					{"MA_V", marginRate}, {"CON_U", "千克"}, {"STA", "N"}, {"FE_A", "1"}, {"FEE_T", "1"},
					{"FEE_V", "0.0008"}, {"MA_A", "1"}, {"YA_A", "1"}, {"W_D_T_P", "1"}, {"W_D_S_L_P", "1"},
					{"W_D_S_P_P", "1"}, {"B_X_O_P", "1"}, {"S_X_O_P", "1"}, {"B_O_P", "1"}, {"B_L_P", "1"},
					{"S_O_P", "1"}, {"S_L_P", "1"}, {"B_S_L", "1"}, {"B_S_P", "1"}, {"S_S_L", "1"},
					{"S_S_P", "1"}};
			for (String[] f : fields) {
				info.put(f[0], f[1]);
			}
		}

		public double contract() {
			return Double.parseDouble(info.get("CT_S"));
		}

		public double marginRate() {
			return Double.parseDouble(info.get("MA_V"));
		}

		public double feeRate() {
			return Double.parseDouble(info.get("FEE_V"));
		}
	}

	public static class Position {
		public long holdId, orderNo;
		public Commodity commodity;
		/** 1 buy (long), 2 sell (short) */
		public int direction;
		public long quantity, openQuantity;
		public double openPrice, holdPrice, stopLoss, stopProfit, margin;
		public long time;
	}

	public static class Order {
		public long orderNo, holdId;
		public Commodity commodity;
		public int direction;
		/** 1 open, 2 close */
		public int openClose;
		/** 1 market, 2 limit */
		public int type;
		public long quantity;
		public double price, stopLoss, stopProfit, frozenMargin, frozenFee;
		/** 1 pending, 2 filled, 3 cancelled */
		public int status;
		public long time;

		public boolean pending() {
			return status == 1;
		}
	}

	public static class Deal {
		public Account account;
		public long dealNo, orderNo, holdId;
		public Commodity commodity;
		public int direction, openClose;
		public long quantity;
		public double price, profit, fee;
		public long time;
	}

	public static class BankRecord {
		public long id;
		/** I in, O out */
		public String type;
		public String bankName;
		public double amount;
		public long time;
	}

	public static class Notice {
		public long id;
		public String type, title, content, publisher;
		public long sendTime, expiryTime;
	}

	/** A linked bank account: its own balance and password, the passwords its transfers ask for, its transfer window. */
	public static class Bank {
		public final String id, name, number;
		public String password;
		public double balance;
		/** OPI/IPI/BBI: the password out/in transfers and balance queries ask for ("" = not offered). */
		public String outLabel = "资金密码", inLabel = "资金密码", balanceLabel = "银行密码";
		/** ST/ET, HH:mm:ss */
		public String start = "00:00:00", end = "23:59:59";

		public Bank(String id, String name, String number, String password, double balance) {
			this.id = id;
			this.name = name;
			this.number = number;
			this.password = password;
			this.balance = balance;
		}
	}
}
