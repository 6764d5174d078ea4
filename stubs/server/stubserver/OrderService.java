package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.TradeServer.Fail;
import stubserver.TradeServer.Request;
import stubserver.TradeState.Account;
import stubserver.TradeState.Commodity;
import stubserver.TradeState.Deal;
import stubserver.TradeState.Order;
import stubserver.TradeState.Position;

/**
 * Orders: market opens and closes (build), limit opens (ebuild), a holding's stop-loss and
 * take-profit (edrop, rlosewin), the order list and its cancel (trust, cancleetrust) and the deals
 * (deal). Market orders fill at the server's quote (buys at the ask, sells at the bid); every half
 * second pending limit orders fill at their price once the quote has crossed it, and holdings close
 * at the quote once it reaches their stop-loss or take-profit. Each fill goes to the account's
 * sessions for the next heartbeat.
 */
public class OrderService {
	static final int PAGE = 20;
	private final TradeState state;
	/** Pending limit order -> whether it waits for the quote to rise to its price (else to fall). */
	private final Map<Order, Boolean> rising = new HashMap<Order, Boolean>();

	OrderService(TradeServer server) {
		state = server.state;
		server.handle("build", this::build);
		server.handle("ebuild", this::limitOrder);
		server.handle("edrop", this::setStops);
		server.handle("rlosewin", this::cancelStop);
		server.handle("trust", this::orders);
		server.handle("cancleetrust", this::cancelOrder);
		server.handle("deal", this::deals);
		new Timer("orders", true).schedule(new TimerTask() {
			public void run() {
				synchronized (state) {
					match();
				}
			}
		}, 500, 500);
	}

	private Commodity commodity(Account a, String code) throws Fail {
		Commodity c = state.commodities(a).get(code);
		if (c == null) {
			throw new Fail(2003, "商品不存在");
		}
		return c;
	}

	/** The lots, an integer within the commodity's P_MIN_H~P_M_H. */
	private static long lots(Commodity c, String num) throws Fail {
		long min = Long.parseLong(c.info.get("P_MIN_H")), max = Long.parseLong(c.info.get("P_M_H"));
		long n;
		try {
			n = Long.parseLong(num);
		} catch (NumberFormatException e) {
			throw new Fail(2002, "手数必须为整数");
		}
		if (n < min || n > max) {
			throw new Fail(2002, "手数超出范围(" + min + "~" + max + ")");
		}
		return n;
	}

	/** Funds free for new margin and fees: cash less margin held and frozen. */
	private static void afford(Account a, double need) throws Fail {
		if (a.balance() - a.margin() - a.frozenMargin() - a.frozenFee() < need) {
			throw new Fail(2001, "可用资金不足");
		}
	}

	private Order order(Account a, Commodity c, int direction, int openClose, int type, long quantity, double price) {
		Order o = new Order();
		o.orderNo = state.ids.incrementAndGet();
		o.commodity = c;
		o.direction = direction;
		o.openClose = openClose;
		o.type = type;
		o.quantity = quantity;
		o.price = price;
		o.status = 2;
		o.time = System.currentTimeMillis();
		a.orders.add(o);
		return o;
	}

	private Deal deal(Account a, Order o, long holdId, long quantity, double price, double profit, double fee) {
		Deal d = new Deal();
		d.account = a;
		d.dealNo = state.ids.incrementAndGet();
		d.orderNo = o.orderNo;
		d.holdId = holdId;
		d.commodity = o.commodity;
		d.direction = o.direction;
		d.openClose = o.openClose;
		d.quantity = quantity;
		d.price = price;
		d.profit = profit;
		d.fee = fee;
		d.time = System.currentTimeMillis();
		a.deals.add(d);
		state.notifyDeal(d);
		return d;
	}

	/** Opens a holding for a filled open order at the price, charging its fee. */
	private void open(Account a, Order o, double price) {
		Commodity c = o.commodity;
		double value = price * o.quantity * c.contract();
		Position p = new Position();
		p.holdId = state.ids.incrementAndGet();
		p.orderNo = o.orderNo;
		p.commodity = c;
		p.direction = o.direction;
		p.quantity = p.openQuantity = o.quantity;
		p.openPrice = p.holdPrice = price;
		p.stopLoss = o.stopLoss;
		p.stopProfit = o.stopProfit;
		p.margin = value * c.marginRate();
		p.time = System.currentTimeMillis();
		a.positions.add(p);
		o.holdId = p.holdId;
		a.fee += value * c.feeRate();
		deal(a, o, p.holdId, o.quantity, price, 0, value * c.feeRate());
	}

	/** Closes n lots of the holding at the price: books the profit against the hold price and the fee. */
	private void close(Account a, Order o, Position p, long n, double price) {
		double profit = (price - p.holdPrice) * n * p.commodity.contract() * (p.direction == 1 ? 1 : -1);
		double fee = price * n * p.commodity.contract() * p.commodity.feeRate();
		p.margin -= p.margin * n / p.quantity;
		p.quantity -= n;
		if (p.quantity == 0) {
			a.positions.remove(p);
		}
		a.closePl += profit;
		a.fee += fee;
		o.holdId = p.holdId;
		deal(a, o, p.holdId, n, price, profit, fee);
	}

	/** The account's holding of that number and commodity that an order of the direction closes. */
	private static Position holding(Account a, String holdId, String code, int direction) throws Fail {
		for (Position p : a.positions) {
			if (String.valueOf(p.holdId).equals(holdId) && p.commodity.code.equals(code) && p.direction != direction) {
				return p;
			}
		}
		throw new Fail(2004, "持仓不存在");
	}

	/**
	 * A market order: direct 1 buy / 2 sell, signal code, price the quote the user saw, num lots,
	 * type 1 open / 2 close, closemode 1 the commodity's oldest holdings / 2 the holding holding_id,
	 * cut the largest allowed distance in points between that price and the fill (65535 none).
	 */
	String build(Request r) throws Exception {
		Account a = r.account();
		Commodity c = commodity(a, r.p("signal"));
		int direction = Integer.parseInt(r.p("direct"));
		long n = lots(c, r.p("num"));
		double[] q = state.quote(c);
		double price = direction == 1 ? q[1] : q[2];
		double cut = Double.parseDouble(r.p("cut"));
		if (cut != 65535 && Math.abs(price - Double.parseDouble(r.p("price"))) > cut * Double.parseDouble(c.info.get("SPREAD")) + 1e-9) {
			throw new Fail(2005, "成交价与报价的差点超出范围");
		}
		if ("1".equals(r.p("type"))) {
			afford(a, price * n * c.contract() * (c.marginRate() + c.feeRate()));
			open(a, order(a, c, direction, 1, 1, n, price), price);
			return TradeServer.rep("");
		}
		List<Position> closing = new ArrayList<Position>();
		if ("2".equals(r.p("closemode"))) {
			closing.add(holding(a, r.p("holding_id"), c.code, direction));
		} else {
			for (Position p : a.positions) {
				if (p.commodity == c && p.direction != direction) {
					closing.add(p);
				}
			}
		}
		long held = 0;
		for (Position p : closing) {
			held += p.quantity;
		}
		if (held < n) {
			throw new Fail(2006, "可平持仓不足");
		}
		Order o = order(a, c, direction, 2, 1, n, price);
		for (Position p : closing) {
			long part = Math.min(n, p.quantity);
			if (part > 0) {
				close(a, o, p, part, price);
				n -= part;
			}
		}
		return TradeServer.rep("");
	}

	/** A limit open: direct, signal, price, num, stop_loss and stop_profit (0 none); funds frozen until it fills. */
	String limitOrder(Request r) throws Exception {
		Account a = r.account();
		Commodity c = commodity(a, r.p("signal"));
		int direction = Integer.parseInt(r.p("direct"));
		long n = lots(c, r.p("num"));
		double price = Double.parseDouble(r.p("price"));
		double value = price * n * c.contract();
		afford(a, value * (c.marginRate() + c.feeRate()));
		Order o = order(a, c, direction, 1, 2, n, price);
		o.stopLoss = Double.parseDouble(r.p("stop_loss"));
		o.stopProfit = Double.parseDouble(r.p("stop_profit"));
		o.frozenMargin = value * c.marginRate();
		o.frozenFee = value * c.feeRate();
		o.status = 1;
		double[] q = state.quote(c);
		rising.put(o, price > (direction == 1 ? q[1] : q[2]));
		return TradeServer.rep("");
	}

	/** Sets a holding's stop-loss and take-profit (0 leaves one as it is): h_id, direct (the closing side), signal. */
	String setStops(Request r) throws Exception {
		Account a = r.account();
		Position p = holding(a, r.p("h_id"), r.p("signal"), Integer.parseInt(r.p("direct")));
		double loss = Double.parseDouble(r.p("stop_loss")), profit = Double.parseDouble(r.p("stop_profit"));
		double[] q = state.quote(p.commodity);
		// a long holding closes at the bid and a short one at the ask
		double now = p.direction == 1 ? q[2] : q[1];
		int side = p.direction == 1 ? 1 : -1;
		if (loss != 0 && (loss - now) * side >= 0) {
			throw new Fail(2008, "止损价格不符合规定");
		}
		if (profit != 0 && (profit - now) * side <= 0) {
			throw new Fail(2008, "止盈价格不符合规定");
		}
		p.stopLoss = loss != 0 ? loss : p.stopLoss;
		p.stopProfit = profit != 0 ? profit : p.stopProfit;
		return TradeServer.rep("");
	}

	/** Clears a holding's stop-loss (withdrawtype 1) or take-profit (2): h_id, signal. */
	String cancelStop(Request r) throws Exception {
		Account a = r.account();
		for (Position p : a.positions) {
			if (String.valueOf(p.holdId).equals(r.p("h_id")) && p.commodity.code.equals(r.p("signal"))) {
				if ("1".equals(r.p("withdrawtype"))) {
					p.stopLoss = 0;
				} else {
					p.stopProfit = 0;
				}
				return TradeServer.rep("");
			}
		}
		throw new Fail(2004, "持仓不存在");
	}

	/** Fills the pending limit orders the quote has crossed and closes the holdings whose stop it has reached. */
	void match() {
		for (Account a : state.accounts.values()) {
			for (Order o : new ArrayList<Order>(a.orders)) {
				if (o.pending()) {
					double[] q = state.quote(o.commodity);
					double now = o.direction == 1 ? q[1] : q[2];
					if (rising.get(o) ? now >= o.price : now <= o.price) {
						o.status = 2;
						rising.remove(o);
						open(a, o, o.price);
					}
				}
			}
			for (Position p : new ArrayList<Position>(a.positions)) {
				double[] q = state.quote(p.commodity);
				double now = p.direction == 1 ? q[2] : q[1];
				int side = p.direction == 1 ? 1 : -1;
				if (p.stopLoss != 0 && (now - p.stopLoss) * side <= 0 || p.stopProfit != 0 && (now - p.stopProfit) * side >= 0) {
					close(a, order(a, p.commodity, 3 - p.direction, 2, 2, p.quantity, now), p, p.quantity, now);
				}
			}
		}
	}

	/** Orders filtered by stuffid, or_oc, buy_sell, or_type, or_state (empty: all), newest first, 20 from startnum. */
	String orders(Request r) throws Fail {
		Account a = r.account();
		List<String> recs = new ArrayList<String>();
		for (int i = a.orders.size() - 1; i >= 0; i--) {
			Order o = a.orders.get(i);
			if (match(r, "stuffid", o.commodity.code) && match(r, "or_oc", o.openClose) && match(r, "buy_sell", o.direction)
					&& match(r, "or_type", o.type) && match(r, "or_state", o.status)) {
				recs.add(TradeServer.rec("OR_N", o.orderNo, "CO_I", o.commodity.code, "TYPE", o.direction, "QTY", o.quantity,
						"PRI", o.price, "STOP_LOSS", o.stopLoss, "STOP_PROFIT", o.stopProfit, "F_MAR", o.frozenMargin,
						"F_FEE", o.frozenFee, "STA", o.status, "O_T", o.type, "SE_F", o.openClose,
						"H_NO", o.holdId == 0 ? "" : o.holdId, "CO_ID", ""));
			}
		}
		return TradeServer.rep(TradeServer.list(page(recs, r.p("startnum"))));
	}

	/** Cancels a pending order (order_no), releasing its frozen funds. */
	String cancelOrder(Request r) throws Fail {
		Account a = r.account();
		for (Order o : a.orders) {
			if (String.valueOf(o.orderNo).equals(r.p("order_no")) && o.pending()) {
				o.status = 3;
				rising.remove(o);
				return TradeServer.rep("");
			}
		}
		throw new Fail(2010, "委托不存在或已成交");
	}

	/** Deals filtered by commid, buy_sell, is_drop (1 open / 2 close; empty: all), newest first, 20 from startnum. */
	String deals(Request r) throws Fail {
		Account a = r.account();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> recs = new ArrayList<String>();
		for (int i = a.deals.size() - 1; i >= 0; i--) {
			Deal d = a.deals.get(i);
			if (match(r, "commid", d.commodity.code) && match(r, "buy_sell", d.direction) && match(r, "is_drop", d.openClose)) {
				String type = "1";
				for (Order o : a.orders) {
					type = o.orderNo == d.orderNo && o.type == 2 ? "6" : type;
				}
				recs.add(TradeServer.rec("TR_N", d.dealNo, "CO_I", d.commodity.code, "TY", d.direction, "QTY", d.quantity,
						"PR", d.price, "LIQPL", d.profit, "COMM", d.fee, "OR_N", d.orderNo, "HL_N", d.holdId,
						"SE_F", d.openClose, "OTHER_ID", "", "TR_T", type, "TI", format.format(new Date(d.time))));
			}
		}
		return TradeServer.rep(TradeServer.list(page(recs, r.p("startnum"))));
	}

	private static boolean match(Request r, String tag, Object value) {
		return r.p(tag).isEmpty() || r.p(tag).equals(String.valueOf(value));
	}

	private static List<String> page(List<String> recs, String start) {
		int from = start.isEmpty() ? 1 : Integer.parseInt(start);
		return recs.subList(Math.min(recs.size(), from - 1), Math.min(recs.size(), from - 1 + PAGE));
	}
}
