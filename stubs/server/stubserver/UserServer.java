package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/**
 * User and rank server (LYSS requests, FUNC names the call): keeps the registered users.
 */
public class UserServer extends StubServers.Service {
	/** login id -> password hash */
	final Map<String, String> users = new ConcurrentHashMap<String, String>();

	byte[] reply(String path, byte[] body) throws Exception {
		Element req = StubServers.parse(body);
		String func = StubServers.text(req, "FUNC");
		if ("SelectUsercount".equals(func)) {
			return resp(0, "成功", "<USERCOUNT>" + users.size() + "</USERCOUNT>");
		}
		return resp(1, "不支持的功能：" + StubServers.esc(func), "");
	}

	static byte[] resp(int code, String message, String body) {
		return StubServers.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><RESP><RESPCODE>" + code
				+ "</RESPCODE><RESPMESSAGE>" + message + "</RESPMESSAGE>" + body + "</RESP></LYSS>");
	}
}
