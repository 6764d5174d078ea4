package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;

/**
 * The news service (LYSS REQ_CODE 1: key exchange handing out a session; 2: the newsflash list,
 * newest first, paged by the last NO shown). A newsflash it is given is stored and published on
 * the broker's "newsflash" topic (formats: the app's SaxResultHandler, NewsParser, PushService).
 */
public class NewsServer extends StubServers.Service {
	public final PushBroker broker;
	/** The newsflashes, oldest first: {no, title, source, content, time}. */
	final List<String[]> news = new ArrayList<String[]>();
	final Set<String> sessions = ConcurrentHashMap.newKeySet();

	NewsServer(PushBroker broker) {
		this.broker = broker;
	}

	/** Stores a newsflash and pushes it to the subscribers; returns its number. */
	public synchronized int publish(String title, String source, String content) {
		int no = news.size() + 1;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		news.add(new String[] { "" + no, title, source, content, time });
		// the news push (PushService) and, as its content, the Shu push (ShuPushService) read this text
		broker.publish("newsflash", "{id=" + no + ", title=" + title + ", source=" + source + ", time=" + time
				+ ", type=1, content=" + title + "}");
		return no;
	}

	synchronized byte[] reply(String path, byte[] body) throws Exception {
		Element req = StubServers.parse(body);
		String code = StubServers.text(req, "REQ_CODE");
		if ("1".equals(code)) {
			byte[] key = hex(StubServers.text(req, "KEY"));
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] sent = hex(StubServers.text(req, "DECRYPT"));
			if (!Arrays.equals(aes.doFinal(hex(StubServers.text(req, "RANDOMENCRYPT"))), sent)) {
				return rep(code, "1002", "密钥校验失败", null, "");
			}
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			return rep(code, "1001", "", session, "");
		}
		if (!"2".equals(code)) {
			return rep(code, "1009", "不支持的请求", null, "");
		}
		if (!sessions.contains(StubServers.text(req, "SESSION"))) {
			return rep(code, "1003", "会话无效", null, "");
		}
		int before = Integer.parseInt(StubServers.text(req, "NO"));
		int count = Integer.parseInt(StubServers.text(req, "COUNT"));
		StringBuilder items = new StringBuilder();
		for (int i = news.size() - 1; i >= 0 && count > 0; i--) {
			String[] n = news.get(i);
			if (before < 0 || Integer.parseInt(n[0]) < before) {
				items.append("<NEWSFLASH><NF_MEMBERID>1</NF_MEMBERID><NF_NO>").append(n[0])
						.append("</NF_NO><TYPE>1</TYPE><TITLE>").append(StubServers.esc(n[1])).append("</TITLE><SOURCE>")
						.append(StubServers.esc(n[2])).append("</SOURCE><CONTENT>").append(StubServers.esc(n[3]))
						.append("</CONTENT><NF_TIME>").append(n[4]).append("</NF_TIME></NEWSFLASH>");
				count--;
			}
		}
		return rep(code, "1001", "", null, items.toString());
	}

	/** A reply; session (key exchange) goes in COMMON, results (list) after it. */
	private static byte[] rep(String reqCode, String code, String message, String session, String results) {
		return StubServers.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><REP><REQ_CODE>" + reqCode
				+ "</REQ_CODE><COMMON><RETURN_CODE>" + code + "</RETURN_CODE><RETURN_MESSAGE>" + message
				+ "</RETURN_MESSAGE>" + (session == null ? "" : "<SESSIONS><SESSION>" + session + "</SESSION></SESSIONS>")
				+ "</COMMON><RESULTS>" + results + "</RESULTS></REP></LYSS>");
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
