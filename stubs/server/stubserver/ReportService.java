package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.TradeServer.Fail;
import stubserver.TradeServer.Request;
import stubserver.TradeState.Account;
import stubserver.TradeState.BankRecord;
import stubserver.TradeState.Deal;
import stubserver.TradeState.Order;
import stubserver.TradeState.Position;

/**
 * The report server (URL group 3): dealform, holdform, dropform, capitalflowform, capitalstateform
 * and dayinterest over the clear dates from starttime's day to endtime's day, 20 records a page
 * from record "from" (1-based), with the sums over the whole range. Computed from the account's
 * deals, positions and bank records; a day's holdings are the positions opened by its end, priced
 * at the quote's last price.
 */
public class ReportService {
	static final int PAGE = 20;
	/** The yearly rate of the daily interest on the funds not held as margin. */
	static final double RATE = 0.0035;
	private final TradeState state;

	ReportService(TradeServer server) {
		state = server.state;
		server.handle("dealform", this::deals);
		server.handle("holdform", this::holds);
		server.handle("dropform", this::drops);
		server.handle("capitalflowform", this::flows);
		server.handle("capitalstateform", this::states);
		server.handle("dayinterest", this::interest);
	}

	/** A money movement: bank in/out, fee, closed P/L; balance is the funds after it. */
	static class Flow {
		long time, voucher;
		String type;
		double amount, balance;

		Flow(long time, long voucher, String type, double amount) {
			this.time = time;
			this.voucher = voucher;
			this.type = type;
			this.amount = amount;
		}
	}

	String deals(Request r) throws Fail {
		Account a = r.account();
		long[] range = range(r);
		List<String> recs = new ArrayList<String>();
		long quantity = 0;
		double funds = 0, fee = 0;
		for (Deal d : a.deals) {
			if (in(d.time, range)) {
				double amount = d.price * d.quantity * d.commodity.contract();
				quantity += d.quantity;
				funds += amount;
				fee += d.fee;
				recs.add(TradeServer.rec("TRADE_NO", d.dealNo, "COMMODITY_NAME", d.commodity.name, "BS_FLAG",
						d.direction, "QUANTITY", d.quantity, "PRICE", d.price, "TRADE_FUNDS", amount, "TRADE_FEE",
						d.fee, "HOLD_TIME", d.time, "CLEAR_DATE", day(d.time)));
			}
		}
		return TradeServer.rep(TradeServer.tags("QUANTITY_SUM", quantity, "TRADE_FUNDS_SUM", funds, "TRADE_FEE_SUM",
				fee) + TradeServer.list(page(recs, r)));
	}

	String holds(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		long quantity = 0;
		double pl = 0, margin = 0;
		for (long d : days(r)) {
			for (Position p : held(a, next(d))) {
				double clear = state.quote(p.commodity)[0];
				double holdPl = holdPl(p, clear);
				quantity += p.quantity;
				pl += holdPl;
				margin += p.margin;
				recs.add(TradeServer.rec("HOLD_NO", p.holdId, "COMMODITY_NAME", p.commodity.name, "BS_FLAG",
						p.direction, "HOLD_QTY", p.quantity, "OPEN_PRICE", p.openPrice, "HOLD_PRICE", p.holdPrice,
						"CLEAR_PRICE", clear, "DELAY_FEE", 0.0, "HOLD_PL", holdPl, "HOLD_MARGIN_RATE",
						p.commodity.info.get("MA_V"), "HOLD_MARGIN", p.margin, "HOLD_TIME", p.time, "CLEAR_DATE", d));
			}
		}
		return TradeServer.rep(TradeServer.tags("HOLDQTY_SUM", quantity, "HOLDE_PL_SUM", pl, "HOLD_MARGIN_SUM", margin,
				"DELAY_FEE_SUM", 0.0) + TradeServer.list(page(recs, r)));
	}

	String drops(Request r) throws Fail {
		Account a = r.account();
		long[] range = range(r);
		List<String> recs = new ArrayList<String>();
		long quantity = 0;
		double pl = 0, fee = 0;
		for (Deal d : a.deals) {
			if (d.openClose == 2 && in(d.time, range)) {
				Deal open = d;
				for (Deal o : a.deals) {
					if (o.openClose == 1 && o.holdId == d.holdId) {
						open = o;
					}
				}
				String type = "1";
				for (Order o : a.orders) {
					if (o.orderNo == d.orderNo && o.type == 2) {
						type = "4";
					}
				}
				quantity += d.quantity;
				pl += d.profit;
				fee += d.fee;
				recs.add(TradeServer.rec("TRADE_NO", d.dealNo, "COMMODITY_NAME", d.commodity.name, "BS_FLAG",
						d.direction, "QUANTITY", d.quantity, "OPEN_PRICE", open.price, "HOLD_PRICE", open.price,
						"PRICE", d.price, "CLOSE_PL", d.profit, "TRADE_FEE", d.fee, "TRADE_TYPE", type,
						"OPERATE_TYPE", 1, "HOLD_TIME", open.time, "CLOSE_TIME", d.time, "CLEAR_DATE", day(d.time)));
			}
		}
		return TradeServer.rep(TradeServer.tags("QUANTITY_SUM", quantity, "CLOSE_PL_SUM", pl, "TRADE_FEE_SUM", fee)
				+ TradeServer.list(page(recs, r)));
	}

	String flows(Request r) throws Fail {
		Account a = r.account();
		long[] range = range(r);
		List<String> recs = new ArrayList<String>();
		List<Flow> flows = flows(a);
		double sum = 0;
		for (int i = 0; i < flows.size(); i++) {
			Flow f = flows.get(i);
			if (in(f.time, range)) {
				sum += f.amount;
				recs.add(TradeServer.rec("FUND_FLOW", i + 1, "OPR_CODE", f.type, "AMOUNT", f.amount, "BALANCE",
						f.balance, "VOUCHER_NO", f.voucher, "CLEAR_DATE", day(f.time), "CREATE_TIME", f.time));
			}
		}
		return TradeServer.rep(TradeServer.tags("AMOUNT_SUM", sum) + TradeServer.list(page(recs, r)));
	}

	String states(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		List<Flow> flows = flows(a);
		double[] sums = new double[5];
		for (long d : days(r)) {
			long end = next(d);
			double io = 0, closePl = 0, fee = 0;
			for (Flow f : flows) {
				if (f.time >= d && f.time < end) {
					io += f.type.endsWith("金") ? f.amount : 0;
					closePl += f.type.equals("平仓盈亏") ? f.amount : 0;
					fee -= f.type.equals("手续费") ? f.amount : 0;
				}
			}
			double holdPl = holdPl(a, end), margin = margin(a, end);
			double capital = cash(a, flows, end) + holdPl;
			double[] row = {io, closePl, holdPl, fee, margin};
			for (int i = 0; i < row.length; i++) {
				sums[i] += row[i];
			}
			recs.add(TradeServer.rec("LAST_CAPITAL", cash(a, flows, d) + holdPl(a, d), "CAPITAL", capital, "FUNDIO", io,
					"CLOSE_PL", closePl, "HOLD_PL", holdPl, "TRADE_FEE", fee, "DELAY_FEE", 0.0, "MARGIN", margin,
					"CLEAR_DATE", d, "STATUS", a.status, "RISK_RATE", capital / margin));
		}
		return TradeServer.rep(TradeServer.tags("FUNDIO_SUM", sums[0], "CLOSEPL_SUM", sums[1], "HOLDPL_SUM", sums[2],
				"TRADEFEE_SUM", sums[3], "DELAYFEE_SUM", 0.0, "MARGIN_SUM", sums[4]) + TradeServer.list(page(recs, r)));
	}

	String interest(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		List<Flow> flows = flows(a);
		for (long d : days(r)) {
			long end = next(d);
			double principal = cash(a, flows, end), margin = margin(a, end);
			String bank = "";
			for (BankRecord b : a.bankRecords) {
				bank = b.time < end ? b.bankName : bank;
			}
			recs.add(TradeServer.rec("BANK_CAPITAL", principal - margin, "BANK_NAME", bank, "CLEAR_DATE", d,
					"INTEREST", (principal - margin) * RATE / 360, "OCCUPY_MARGIN", margin, "PRINCIPAL", principal,
					"RATESCHEMENAME", "活期" + TradeServer.num(RATE * 100) + "%"));
		}
		return TradeServer.rep(TradeServer.list(page(recs, r)));
	}

	/** The account's money movements in time order, each with the funds after it. */
	static List<Flow> flows(Account a) {
		List<Flow> flows = new ArrayList<Flow>();
		for (BankRecord b : a.bankRecords) {
			flows.add("I".equals(b.type) ? new Flow(b.time, b.id, "入金", b.amount) : new Flow(b.time, b.id, "出金", -b.amount));
		}
		for (Deal d : a.deals) {
			if (d.openClose == 2) {
				flows.add(new Flow(d.time, d.dealNo, "平仓盈亏", d.profit));
			}
			if (d.fee != 0) {
				flows.add(new Flow(d.time, d.dealNo, "手续费", -d.fee));
			}
		}
		flows.sort((x, y) -> Long.compare(x.time, y.time));
		double balance = a.initFunds;
		for (Flow f : flows) {
			f.balance = balance += f.amount;
		}
		return flows;
	}

	/** The funds before time t. */
	static double cash(Account a, List<Flow> flows, long t) {
		double cash = a.initFunds;
		for (Flow f : flows) {
			cash += f.time < t ? f.amount : 0;
		}
		return cash;
	}

	/** The positions opened before time t. */
	static List<Position> held(Account a, long t) {
		List<Position> held = new ArrayList<Position>();
		for (Position p : a.positions) {
			if (p.time < t) {
				held.add(p);
			}
		}
		return held;
	}

	double holdPl(Position p, double clear) {
		return (clear - p.holdPrice) * (p.direction == 1 ? 1 : -1) * p.quantity * p.commodity.contract();
	}

	double holdPl(Account a, long t) {
		double pl = 0;
		for (Position p : held(a, t)) {
			pl += holdPl(p, state.quote(p.commodity)[0]);
		}
		return pl;
	}

	static double margin(Account a, long t) {
		double m = 0;
		for (Position p : held(a, t)) {
			m += p.margin;
		}
		return m;
	}

	/** The start of the day of time t. */
	static long day(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static long next(long day) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/** {start of starttime's day, end of endtime's day}. */
	static long[] range(Request r) {
		return new long[] {day(Long.parseLong(r.p("starttime"))), next(day(Long.parseLong(r.p("endtime"))))};
	}

	static boolean in(long t, long[] range) {
		return t >= range[0] && t < range[1];
	}

	/** The clear dates of the range, each the start of its day. */
	static List<Long> days(Request r) {
		long[] range = range(r);
		List<Long> days = new ArrayList<Long>();
		for (long d = range[0]; d < range[1]; d = next(d)) {
			days.add(d);
		}
		return days;
	}

	/** The page of 20 records from record "from". */
	static List<String> page(List<String> recs, Request r) {
		int from = Integer.parseInt(r.p("from")) - 1;
		return recs.subList(Math.min(recs.size(), from), Math.min(recs.size(), from + PAGE));
	}
}
