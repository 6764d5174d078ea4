package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/**
 * The directory (content) server: for a request carrying the app key it hands out a new token
 * (TKNB) and the addresses of every other service, all on this machine (format: the app's
 * parser/XmlParser).
 */
public class Directory extends StubServers.Service {
	private final String base;
	/** Tokens handed out: D1 -> D2. */
	final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	public volatile int requests;
	/** Answers the template requests (root <REQ name="...">) sent here: queryopenaccount, noticelist... */
	TradeServer trade;
	/** The app's latest release; the same request's VERSION is checked against it (parser/XmlParser.parseVersionInfo). */
	public volatile String version = "1.0", notes = "";
	/** The quote login account of the app key (APPKEY USERNAME, PASSWORD), which the quote servers check. */
	static final String QUOTE_USER = "quote", QUOTE_PASSWORD = "quote";
	/** The app's display settings (notice bar, time axis: parser/XmlParser.parseNormalProperty); empty leaves them out. */
	public volatile String normal = "<NORMAL TAG=\"notice\" ENABLED=\"1\" COUNT=\"3\" POSITION=\"0\"/>";

	Directory(String base) {
		this.base = base;
	}

	byte[] reply(String path, byte[] body) throws Exception {
		requests++;
		Element req = StubServers.parse(body);
		if (req.getNodeName().equals("REQ") && req.hasAttribute("name")) {
			return trade.xml(body, new TradeServer.Request(path));
		}
		if (StubServers.text(req, "APPKEY").isEmpty()) {
			return StubServers.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><RESP><CODE>1</CODE><MSG>缺少应用标识</MSG></RESP></LYSS>");
		}
		String d1 = UUID.randomUUID().toString(), d2 = UUID.randomUUID().toString();
		tokens.put(d1, d2);
		String trade = base + "/trade/" + TradeState.PLATFORM + "/";
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><RESP><CODE>0</CODE><MSG>成功</MSG>");
		x.append("<TKNB><D1>").append(d1).append("</D1><D2>").append(d2).append("</D2></TKNB>");
		x.append("<EXCHANGECODE>1</EXCHANGECODE>");
		x.append("<PLATFORM ID=\"3\" NAME=\"贵金属交易中心\" CODE=\"GJS\" STATUS=\"1\">");
		x.append(env(1, "实盘", TradeState.envType(1), trade + 1)).append(env(2, "模拟盘", TradeState.envType(2), trade + 2)).append("</PLATFORM>");
		x.append("<ITEM TYPE=\"1\">");
		for (int category : QuoteServer.CATEGORIES) {
			x.append("<ENTRY ID=\"").append(category).append("\"><VALUE>").append(base).append("/quote/")
					.append(category).append("</VALUE></ENTRY>");
		}
		x.append("</ITEM>");
		x.append("<ITEM TYPE=\"2\"><ENTRY ID=\"0\"><VALUE>").append(base).append("/code</VALUE></ENTRY></ITEM>");
		x.append("<ITEM TYPE=\"3\"><ENTRY ID=\"0\"><VALUE>tcp://127.0.0.1:").append(StubServers.MQTT_PORT).append("</VALUE></ENTRY></ITEM>");
		x.append("<ITEM TYPE=\"4\"><ENTRY ID=\"0\"><VALUE>").append(base).append("/news</VALUE></ENTRY></ITEM>");
		x.append("<SELECT KIND=\"3\" LEVEL=\"1\" LABEL=\"现货黄金\"/><SELECT KIND=\"3\" LEVEL=\"1\" LABEL=\"现货白银\"/>");
		x.append("<SERVER TYPE=\"1\" URL=\"").append(base).append("/user\"/>");
		x.append("<SERVER TYPE=\"2\" URL=\"").append(base).append("/info\"/>");
		x.append("<APPKEY KEY=\"js-").append(StubServers.esc(StubServers.text(req, "APPKEY")))
				.append("\" SERVERURI=\"tcp://127.0.0.1:").append(StubServers.MQTT_PORT)
				.append("\" USERNAME=\"").append(QUOTE_USER).append("\" PASSWORD=\"").append(QUOTE_PASSWORD).append("\" TOPIC=\"newsflash\" RULESHOST=\"").append(base)
				.append("\" RULESPATH=\"/rules\" SERVICEPHONE=\"4000000000\" MAINMATCHUSERID=\"1000\"/>");
		x.append(normal);
		x.append("<UPDATE STATUS=\"").append(newer(version, StubServers.text(req, "VERSION")) ? 1 : 0).append("\" VERSION=\"")
				.append(version).append("\" CONTENT=\"").append(StubServers.esc(notes)).append("\" URL=\"").append(base)
				.append("/download/htjy-").append(version).append(".apk\"/>");
		x.append("</RESP></LYSS>");
		return StubServers.utf8(x.toString());
	}

	/** An environment of the platform: TYPE 1 logs in with a captcha, 2 without; URL (account opening, password reset) and URL groups 1 trading and funds, 2 heartbeat, 3 reports: its trade server. */
	private static String env(int index, String name, int type, String trade) {
		return "<ENV INDEX=\"" + index + "\" TEXT=\"" + name + "\" STATUS=\"1\" TYPE=\"" + type
				+ "\" URL=\"" + trade + "\"><URLS TYPE=\"1\"><VALUE>" + trade + "</VALUE></URLS><URLS TYPE=\"2\"><VALUE>" + trade
				+ "/heartbeat</VALUE></URLS><URLS TYPE=\"3\"><VALUE>" + trade + "/report</VALUE></URLS></ENV>";
	}

	/** Whether dotted version a is above b (1.10 above 1.9). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}
}
