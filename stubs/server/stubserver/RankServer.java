package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;

import stubserver.TradeState.Account;
import stubserver.TradeState.Deal;

/**
 * The contest (rank) service, reached through the user server's FUNC calls (format: the app's
 * parser/news/ActivityParser) and serving the rank pages under /rank. It takes each trade
 * account's closing equity per day from the trade server (see load()); a day's best return earns
 * 5 points, the next 4 ... down to 1;
 * ranks order the accounts by their points in total or in the day's week. Ranks of a day are
 * listed once the day is over, i.e. for days before the one asked.
 */
public class RankServer extends StubServers.Service {
	static final List<String> FUNCS = Arrays.asList("SelectStarttime", "SelectRank", "SelectPersonalPoint",
			"DeployPersonalPoint", "SelectActiveStatics", "SelectClearanceStatics");

	/** The trade server whose accounts the contest ranks (StubServers sets it). */
	TradeServer trade;
	/** day (yyyy-MM-dd) -> account -> closing equity */
	TreeMap<String, Map<String, Double>> days;

	/**
	 * Takes each trade account's closing equity of each finished day since the contest's start (the
	 * first day with a deal), from the account's first deal on: its funds plus its holdings priced
	 * as the report server prices a day's. A day without deals keeps the day before's equity.
	 */
	private void load() {
		days = new TreeMap<String, Map<String, Double>>();
		long today = ReportService.day(System.currentTimeMillis());
		synchronized (trade.state) {
			long start = today;
			for (Account a : trade.state.accounts.values()) {
				for (Deal d : a.deals) {
					start = Math.min(start, ReportService.day(d.time));
				}
			}
			for (Account a : trade.state.accounts.values()) {
				List<ReportService.Flow> flows = ReportService.flows(a);
				Double equity = null;
				for (long t = start; t < today; t = ReportService.next(t)) {
					long end = ReportService.next(t);
					boolean dealt = false;
					for (Deal d : a.deals) {
						dealt |= d.time >= t && d.time < end;
					}
					if (dealt) {
						equity = ReportService.cash(a, flows, end) + trade.reports.holdPl(a, end);
					}
					if (equity != null) {
						days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)),
								k -> new HashMap<String, Double>()).put(a.userId, equity);
					}
				}
			}
		}
	}

	/** The account's equity on the last day before this one it has an entry, or null. */
	private Double previous(String account, String day) {
		for (Map<String, Double> d : days.headMap(day, false).descendingMap().values()) {
			if (d.containsKey(account)) {
				return d.get(account);
			}
		}
		return null;
	}

	/** Points earned on a day, by the day's return. */
	private Map<String, Integer> dayPoints(final String day) {
		List<String> accounts = new ArrayList<String>(days.get(day).keySet());
		final Map<String, Double> returns = new HashMap<String, Double>();
		for (String a : accounts) {
			Double prev = previous(a, day);
			returns.put(a, prev == null ? 0 : days.get(day).get(a) / prev - 1);
		}
		accounts.sort((x, y) -> returns.get(y).compareTo(returns.get(x)) != 0
				? returns.get(y).compareTo(returns.get(x)) : x.compareTo(y));
		Map<String, Integer> points = new HashMap<String, Integer>();
		for (int i = 0; i < accounts.size(); i++) {
			points.put(accounts.get(i), Math.max(0, 5 - i));
		}
		return points;
	}

	/** Points of every account over the days from (inclusive) to day (inclusive). */
	private Map<String, Integer> points(String from, String day) {
		Map<String, Integer> sum = new HashMap<String, Integer>();
		for (String d : days.subMap(from, true, day, true).keySet()) {
			for (Map.Entry<String, Integer> p : dayPoints(d).entrySet()) {
				sum.merge(p.getKey(), p.getValue(), Integer::sum);
			}
		}
		return sum;
	}

	/** Accounts by points, best first. */
	private static List<String> order(final Map<String, Integer> points) {
		List<String> accounts = new ArrayList<String>(points.keySet());
		accounts.sort((x, y) -> points.get(y).equals(points.get(x)) ? x.compareTo(y) : points.get(y) - points.get(x));
		return accounts;
	}

	private static String monday(String day) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(f.parse(day));
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return f.format(c.getTime());
	}

	private Map<String, Integer> ranking(int type, String day) throws Exception {
		return points(type == 1 ? days.firstKey() : monday(day), day);
	}

	/** Rank of the account on a day in total points, 1 first; 0 when it has none. */
	private int rank(String account, String day) {
		return day == null ? 0 : order(points(days.firstKey(), day)).indexOf(account) + 1;
	}

	synchronized byte[] answer(Element req, String func) throws Exception {
		load();
		String account = StubServers.text(req, "ACCOUNT");
		String before = StubServers.text(req, "RANKTIME");
		String head = "<SESSIONID>1</SESSIONID><EXCHANGECODE>" + StubServers.esc(StubServers.text(req, "EXCHANGECODE"))
				+ "</EXCHANGECODE>";
		StringBuilder x = new StringBuilder();
		if ("SelectStarttime".equals(func)) {
			return UserServer.resp(0, "成功", "<STARTTIME>" + (days.isEmpty() ? "" : days.firstKey()) + "</STARTTIME>");
		} else if ("SelectRank".equals(func)) {
			int type = Integer.parseInt(StubServers.text(req, "TYPE"));
			int count = Integer.parseInt(StubServers.text(req, "COUNT"));
			for (String day : days.headMap(before, false).descendingKeySet()) {
				if (count-- == 0) {
					break;
				}
				List<String> order = order(ranking(type, day));
				x.append("<RANK>").append(head).append("<RANKTIME>").append(day).append("</RANKTIME><URL>/rank/")
						.append(type).append("/").append(day).append("</URL><CREATETIME>").append(day).append(" 23:59:59")
						.append("</CREATETIME><TITLE>").append(type == 1 ? "大赛总排行 " : "大赛本周排行 ").append(day)
						.append("</TITLE><SUMMARY>第一名：").append(StubServers.esc(order.get(0))).append("，")
						.append(ranking(type, day).get(order.get(0))).append("分</SUMMARY></RANK>");
			}
			return UserServer.resp(0, "成功", "<RANKS>" + x + "</RANKS>");
		} else if ("SelectPersonalPoint".equals(func)) {
			int count = Integer.parseInt(StubServers.text(req, "COUNT"));
			for (String day : days.headMap(before, false).descendingKeySet()) {
				if (days.get(day).containsKey(account) && count-- > 0) {
					x.append(point(head, account, day, true));
				}
			}
			return UserServer.resp(0, "成功", "<POINTS>" + x + "</POINTS>");
		} else if ("DeployPersonalPoint".equals(func)) {
			if (!days.containsKey(before) || !days.get(before).containsKey(account)) {
				return UserServer.resp(1, "当日无成绩", "");
			}
			return UserServer.resp(0, "成功", point(head, account, before, false));
		}
		// active days (with an entry) in a row, or days won (5 points): each 5 of them is a prize
		boolean active = "SelectActiveStatics".equals(func);
		int run = 0;
		String last = "";
		for (String day : days.keySet()) {
			boolean hit = active ? days.get(day).containsKey(account)
					: Integer.valueOf(5).equals(dayPoints(day).get(account));
			if (days.get(day).containsKey(account)) {
				last = day;
			}
			run = hit ? run + 1 : active ? 0 : run;
			if (run == 5) {
				x.append("<PRIZEDAY>").append(day).append("</PRIZEDAY>");
				run = 0;
			}
		}
		return UserServer.resp(0, "成功", "<ACCOUNT>" + StubServers.esc(account) + "</ACCOUNT><"
				+ (active ? "ACTIVEDAY>" + run + "</ACTIVEDAY>" : "MEDALCOUNT>" + run + "</MEDALCOUNT>")
				+ "<BALANCEDAY>" + last + "</BALANCEDAY><PRIZES>" + x + "</PRIZES>");
	}

	/** The account's result of a day: in full for the list, or only what sharing needs. */
	private String point(String head, String account, String day, boolean full) {
		int total = points(days.firstKey(), day).get(account);
		int rank = rank(account, day);
		String prevDay = days.lowerKey(day);
		String url = "/rank/point/" + day + "/" + account;
		String summary = "总排行第" + rank + "名，积分" + total;
		if (!full) {
			return "<POINT>" + head + "<RANKTIME>" + day + "</RANKTIME><ACCOUNT>" + StubServers.esc(account)
					+ "</ACCOUNT><URL>" + StubServers.esc(url) + "</URL><TITLE>我的大赛成绩 " + day + "</TITLE><SUMMARY>"
					+ summary + "</SUMMARY></POINT>";
		}
		Double prev = previous(account, day);
		Integer prevPoints = prevDay == null ? null : points(days.firstKey(), prevDay).get(account);
		int prevRank = rank(account, prevDay);
		return "<POINT>" + head + "<RANKTIME>" + day + "</RANKTIME><ACCOUNT>" + StubServers.esc(account)
				+ "</ACCOUNT><PHONE></PHONE><TOTALPOINT>" + total + "</TOTALPOINT><PREVIOUSPOINT>"
				+ (prevPoints == null ? 0 : prevPoints) + "</PREVIOUSPOINT><PREVIOUSBALANCE>"
				+ (prev == null ? "" : TradeServer.num(prev)) + "</PREVIOUSBALANCE><REMAINDER>"
				+ TradeServer.num(days.get(day).get(account)) + "</REMAINDER><UPDOWN>"
				+ (prevRank == 0 ? 0 : prevRank - rank) + "</UPDOWN><RANKCOUNT>" + rank + "</RANKCOUNT><URL>"
				+ StubServers.esc(url) + "</URL><REMARKS></REMARKS><CREATETIME>" + day + " 23:59:59"
				+ "</CREATETIME><TITLE>我的大赛成绩 " + day + "</TITLE><SUMMARY>" + summary + "</SUMMARY></POINT>";
	}

	/** The rank pages: /rank/{1|2}/day (total or week) and /rank/point/day/account; /rules, the rules. */
	synchronized byte[] reply(String path, byte[] body) throws Exception {
		load();
		String[] p = path.split("/");
		StringBuilder x = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><table>");
		if ("rules".equals(p[1])) {
			x.append("<tr><td>大赛规则</td></tr><tr><td>每个交易日按当日权益收益率排名，前五名依次得5、4、3、2、1分；")
					.append("总排行按累计积分，周排行按本周积分排列；")
					.append("连续5个参赛日或5次当日第一各记一个奖励日。</td></tr>");
		} else if ("point".equals(p[2])) {
			x.append("<tr><td>").append(StubServers.esc(p[4])).append("</td><td>").append(p[3]).append("</td></tr><tr><td>积分")
					.append(points(days.firstKey(), p[3]).get(p[4])).append("</td><td>总排行第").append(rank(p[4], p[3]))
					.append("名</td></tr>");
		} else {
			Map<String, Integer> points = ranking(Integer.parseInt(p[2]), p[3]);
			List<String> order = order(points);
			for (int i = 0; i < order.size(); i++) {
				x.append("<tr><td>").append(i + 1).append("</td><td>").append(StubServers.esc(order.get(i)))
						.append("</td><td>").append(points.get(order.get(i))).append("</td></tr>");
			}
		}
		return StubServers.utf8(x.append("</table></body></html>").toString());
	}
}
