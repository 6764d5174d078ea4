package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.TradeServer.Fail;
import stubserver.TradeServer.Request;
import stubserver.TradeState.Account;
import stubserver.TradeState.Bank;
import stubserver.TradeState.BankRecord;

/**
 * Bank business: the account's linked banks (bankinfo), its funds per bank (marketcapital), deposits
 * and withdrawals between a bank and the trading funds (capitaloprite), their records (capitalquery,
 * 20 a page), a bank's balance (bankremaincaiptal), the transfer from bank 006 to another bank
 * (crossbanktransfer) and the fund password (updatecapitalpassworld).
 */
public class BankService {
	private final TradeState state;

	BankService(TradeServer server) {
		state = server.state;
		for (Account a : state.accounts.values()) {
			a.banks.add(new Bank("006", "华夏银行", "6230200" + a.userId, "111111", 500000));
			a.banks.add(new Bank("002", "中国工商银行", "6222020" + a.userId, "111111", 200000));
		}
		server.handle("bankinfo", this::bankInfo);
		server.handle("marketcapital", this::marketCapital);
		server.handle("capitaloprite", this::operate);
		server.handle("capitalquery", this::query);
		server.handle("bankremaincaiptal", this::balance);
		server.handle("crossbanktransfer", this::crossTransfer);
		server.handle("updatecapitalpassworld", this::updatePassword);
	}

	String bankInfo(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		for (Bank b : a.banks) {
			recs.add(TradeServer.rec("BANK_ID", b.id, "BANK_NAME", b.name, "OPI", b.outLabel, "IPI", b.inLabel, "BBI",
					b.balanceLabel, "ST", b.start, "ET", b.end));
		}
		return TradeServer.rep(TradeServer.tags("FUNDS_PWD", a.fundPassword == null ? "N" : "Y") + TradeServer.list(recs));
	}

	/** The trading account's funds, then each bank: the first is the main account. */
	String marketCapital(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		recs.add(TradeServer.rec("FIRMID", a.userId, "EQ", a.initFunds, "IOF", a.inOut, "COM", available(a), "UF",
				available(a)));
		for (Bank b : a.banks) {
			boolean main = b == a.banks.get(0);
			recs.add(TradeServer.rec("BANK_NAME", b.name, "BANK_ACCOUNT", b.number, "AP", main ? "M" : "S", "EQ",
					main ? a.initFunds : 0.0, "IOF", inOut(a, b), "COM", available(a), "FIF", 0.0));
		}
		return TradeServer.rep(TradeServer.list(recs));
	}

	/** In (I): bank to trading funds; out (O): back to the bank. */
	String operate(Request r) throws Fail {
		Account a = r.account();
		Bank b = bank(a, r.p("bankid"));
		boolean in = "I".equals(r.p("type"));
		checkPassword(a, b, in ? b.inLabel : b.outLabel, r.p("pw"));
		String now = LocalTime.now().toString();
		if (now.compareTo(b.start) < 0 || now.compareTo(b.end) > 0) {
			throw new Fail(2104, "不在出入金时间内：" + b.start + "--" + b.end);
		}
		double amount = amount(r.p("amount"));
		if (in && amount > b.balance) {
			throw new Fail(2105, "银行账户余额不足");
		}
		if (!in && amount > available(a)) {
			throw new Fail(2106, "可出金额不足");
		}
		b.balance += in ? -amount : amount;
		a.inOut += in ? amount : -amount;
		BankRecord rec = new BankRecord();
		rec.id = state.ids.incrementAndGet();
		rec.type = in ? "I" : "O";
		rec.bankName = b.name;
		rec.amount = amount;
		rec.time = System.currentTimeMillis();
		a.bankRecords.add(rec);
		return TradeServer.rep("");
	}

	/** The records of the days st..et (ms), newest first, 20 from startno (1-based), with the range's sums. */
	String query(Request r) throws Fail {
		Account a = r.account();
		LocalDate from = day(Long.parseLong(r.p("st"))), to = day(Long.parseLong(r.p("et")));
		List<BankRecord> found = new ArrayList<BankRecord>();
		double in = 0, out = 0;
		for (BankRecord b : a.bankRecords) {
			LocalDate d = day(b.time);
			if (!d.isBefore(from) && !d.isAfter(to)) {
				found.add(0, b);
				in += "I".equals(b.type) ? b.amount : 0;
				out += "O".equals(b.type) ? b.amount : 0;
			}
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> recs = new ArrayList<String>();
		int start = Integer.parseInt(r.p("startno")) - 1;
		for (int i = start; i < found.size() && i < start + 20; i++) {
			BankRecord b = found.get(i);
			recs.add(TradeServer.rec("MID", b.id, "TD", format.format(new Date(b.time)), "BANK_NAME", b.bankName, "TT",
					b.type, "AM", b.amount, "TS", "成功", "REM", ""));
		}
		return TradeServer.rep(TradeServer.tags("IMS", in, "OMS", out, "TTLREC", found.size()) + TradeServer.list(recs));
	}

	String balance(Request r) throws Fail {
		Account a = r.account();
		Bank b = bank(a, r.p("bankid"));
		checkPassword(a, b, b.balanceLabel, r.p("pw"));
		return TradeServer.rep(TradeServer.tags("BANK_FUNDS", b.balance));
	}

	/** From the account's bank (bankid) to another bank's account: leaves the bank balance. */
	String crossTransfer(Request r) throws Fail {
		Account a = r.account();
		Bank b = bank(a, r.p("bankid"));
		checkPassword(a, b, "资金密码", r.p("pwd"));
		double amount = amount(r.p("getmoney"));
		if (amount > b.balance) {
			throw new Fail(2105, "银行账户余额不足");
		}
		b.balance -= amount;
		System.out.println("cross-bank transfer " + a.userId + " " + b.name + " -> " + r.p("crossbank") + " "
				+ r.p("cossnum") + " " + r.p("crossname") + ": " + amount + " (" + r.p("getwhat") + ", " + r.p("crosstime") + ")");
		return TradeServer.rep("");
	}

	/** Sets the fund password (opwd empty while none is set) or changes it. */
	String updatePassword(Request r) throws Fail {
		Account a = r.account();
		if (a.fundPassword != null && !a.fundPassword.equals(r.p("opwd"))) {
			throw new Fail(2102, "原资金密码错误");
		}
		if (!r.p("npwd").matches("\\d{6}")) {
			throw new Fail(2107, "资金密码须为6位数字");
		}
		a.fundPassword = r.p("npwd");
		return TradeServer.rep("");
	}

	static Bank bank(Account a, String id) throws Fail {
		for (Bank b : a.banks) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		throw new Fail(2101, "未签约此银行");
	}

	/** The label names the password asked: the bank's own, else the fund password. */
	static void checkPassword(Account a, Bank b, String label, String pw) throws Fail {
		String expected = "银行密码".equals(label) ? b.password : a.fundPassword;
		if (expected == null) {
			throw new Fail(2103, "请先设置资金密码");
		}
		if (!expected.equals(pw)) {
			throw new Fail(2102, label + "错误");
		}
	}

	static double amount(String s) throws Fail {
		try {
			double v = Double.parseDouble(s);
			if (v > 0) {
				return v;
			}
		} catch (NumberFormatException e) {
		}
		throw new Fail(2108, "金额不正确");
	}

	/** Cash less margin and what pending orders hold. */
	static double available(Account a) {
		return Math.max(0, a.balance() - a.margin() - a.frozenMargin() - a.frozenFee());
	}

	static double inOut(Account a, Bank b) {
		double v = 0;
		for (BankRecord rec : a.bankRecords) {
			if (rec.bankName.equals(b.name) && day(rec.time).equals(LocalDate.now())) {
				v += "I".equals(rec.type) ? rec.amount : -rec.amount;
			}
		}
		return v;
	}

	static LocalDate day(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
