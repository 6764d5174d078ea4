package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.TradeServer.Fail;
import stubserver.TradeServer.Request;
import stubserver.TradeServer.Template;
import stubserver.TradeState.Commodity;
import stubserver.TradeState.Notice;

/**
 * A commodity's details (stuffinfo with a stuffno: its list record plus the ladder of delay fees)
 * and the notices the directory hands over: noticelist (by publish dates, title, and either still
 * valid or expired within expiry dates; pages of 20 from record "from") and noticecontent.
 */
public class InfoService {
	static final long DAY = 24 * 3600 * 1000L;
	private final TradeState state;
	private final Template list;
	/** commodity code -> delay-fee steps {first day, last day, rate} */
	public final Map<String, String[][]> delayFees = new HashMap<String, String[][]>();

	InfoService(TradeServer server) {
		state = server.state;
		list = server.template("stuffinfo");
		server.handle("stuffinfo", this::stuffInfo);
		server.handle("noticelist", this::noticeList);
		server.handle("noticecontent", this::noticeContent);
		for (Commodity c : state.commodities.get(TradeState.PLATFORM).values()) {
			// STA: 0 being edited, 1 listed, 2 delisted
			c.info.put("STA", "1");
			delayFees.put(c.code, new String[][] {{"1", "5", "0.0002"}, {"6", "30", "0.0003"}, {"31", "365", "0.0005"}});
		}
		long now = System.currentTimeMillis();
		notice(state, "1", "关于调整夜盘交易时间的公告", "<p>自下周一起，夜盘交易时间调整为<b>20:00至次日02:30</b>。</p>",
				now - 2 * DAY, now + 30 * DAY);
		notice(state, "1", "系统升级维护公告", "<p>本周六08:00至12:00系统升级，暂停交易与出入金。</p>", now - DAY, now + 10 * DAY);
		notice(state, "2", "春节休市安排", "<p>春节期间休市，节后首个交易日恢复交易。</p>", now - 40 * DAY, now - 5 * DAY);
	}

	/** Publishes a notice under the next id (the heartbeat then reports it). */
	public static Notice notice(TradeState state, String type, String title, String content, long sent, long expires) {
		Notice n = new Notice();
		n.id = state.maxNoticeId() + 1;
		n.type = type;
		n.title = title;
		n.content = content;
		n.publisher = "交易中心";
		n.sendTime = sent;
		n.expiryTime = expires;
		state.notices.add(n);
		return n;
	}

	/** The list form (no stuffno) as is; one commodity's record with its YARS ladder. */
	String stuffInfo(Request r) throws Exception {
		String reply = list.reply(r);
		String[][] steps = delayFees.get(r.p("stuffno"));
		if (steps == null) {
			return reply;
		}
		StringBuilder x = new StringBuilder("<YARS>");
		for (String[] s : steps) {
			x.append("<YAR>").append(TradeServer.tags("STEP_L", s[0], "STEP_V", s[1], "YA_V", s[2])).append("</YAR>");
		}
		return reply.replace("</REC>", x + "</YARS></REC>");
	}

	/** isvisable 1: notices still valid, 0: expired within estart..eend; both by publish day and title; newest first. */
	String noticeList(Request r) {
		long now = System.currentTimeMillis();
		boolean valid = "1".equals(r.p("isvisable"));
		List<Notice> found = new ArrayList<Notice>();
		for (Notice n : state.notices) {
			if (within(n.sendTime, r.p("starttime"), r.p("endtime")) && n.title.contains(r.p("title"))
					&& (valid ? n.expiryTime > now : n.expiryTime <= now && within(n.expiryTime, r.p("estart"), r.p("eend")))) {
				found.add(n);
			}
		}
		found.sort((a, b) -> Long.compare(b.sendTime, a.sendTime));
		int from = Math.min(Integer.parseInt(r.p("from")) - 1, found.size());
		List<String> recs = new ArrayList<String>();
		for (Notice n : found.subList(from, Math.min(from + 20, found.size()))) {
			recs.add(TradeServer.rec("ID", n.id, "TITLE", n.title, "TYPE", n.type, "PUBLISH", n.publisher,
					"SEND_TIME", n.sendTime, "EXPIRY_TIME", n.expiryTime));
		}
		return TradeServer.rep(TradeServer.tags("TTLREC", found.size()) + TradeServer.list(recs));
	}

	String noticeContent(Request r) throws Fail {
		for (Notice n : state.notices) {
			if (String.valueOf(n.id).equals(r.p("noticeid"))) {
				return TradeServer.rep(TradeServer.tags("ID", n.id, "TYPE", n.type, "PUBLISH", n.publisher,
						"SEND_TIME", n.sendTime, "EXPIRY_TIME", n.expiryTime, "TITLE", n.title, "CONTENT", n.content));
			}
		}
		throw new Fail(1, "公告不存在");
	}

	/** Whether the time falls on a day from the day of from to the day of to (ms). */
	static boolean within(long time, String from, String to) {
		LocalDate d = day(time);
		return !d.isBefore(day(Long.parseLong(from))) && !d.isAfter(day(Long.parseLong(to)));
	}

	static LocalDate day(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
