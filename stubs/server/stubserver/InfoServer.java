package stubserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Element;

/** Data-collection server: keeps each device-info upload (FUNC 1, its DATA) and acknowledges it. */
public class InfoServer extends StubServers.Service {
	public final List<String> uploads = new CopyOnWriteArrayList<String>();

	byte[] reply(String path, byte[] body) throws Exception {
		Element req = StubServers.parse(body);
		if (!"1".equals(StubServers.text(req, "FUNC"))) {
			return rep(1, "不支持的功能");
		}
		uploads.add(StubServers.text(req, "DATA"));
		return rep(0, "成功");
	}

	static byte[] rep(int code, String desc) {
		return StubServers.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><REP><RCOD>" + code
				+ "</RCOD><DESC>" + desc + "</DESC></REP></LYSS>");
	}
}
