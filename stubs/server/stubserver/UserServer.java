package stubserver;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;

/**
 * User and rank server (LYSS requests, FUNC names the call): keeps the registered users.
 */
public class UserServer extends StubServers.Service {
	/** login id -> password hash */
	final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** login id -> the user's profile */
	public final Map<String, User> profiles = new ConcurrentHashMap<String, User>();
	/** bound trade account ("ACCOUNT/JYSCODE/MARKETCODE") -> login id */
	public final Map<String, String> bound = new ConcurrentHashMap<String, String>();
	/** The SMS code gateway the directory hands out (/code). */
	public final CodeServer codes = new CodeServer();
	/** The contest service its rank FUNCs go to. */
	public final RankServer ranks = new RankServer();

	byte[] reply(String path, byte[] body) throws Exception {
		Element req = StubServers.parse(body);
		String func = StubServers.text(req, "FUNC");
		if ("SelectUsercount".equals(func)) {
			return resp(0, "成功", "<USERCOUNT>" + users.size() + "</USERCOUNT>");
		}
		if (RankServer.FUNCS.contains(func)) {
			return ranks.answer(req, func);
		}
		byte[] account = account(func, req);
		if (account != null) {
			return account;
		}
		return resp(1, "不支持的功能：" + StubServers.esc(func), "");
	}

	static byte[] resp(int code, String message, String body) {
		return StubServers.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><RESP><RESPCODE>" + code
				+ "</RESPCODE><RESPMESSAGE>" + message + "</RESPMESSAGE>" + body + "</RESP></LYSS>");
	}

	/** A user: the login id (慧通号) the server gives it, its phone and nickname. */
	public static class User {
		public String id, phone = "", nickname = "";
	}

	/** Register, LoginE, UpdateInfoE and the trade-account login and bind; null for other calls. */
	byte[] account(String func, Element req) throws Exception {
		User user;
		if ("Register".equals(func)) {
			String phone = StubServers.text(req, "RegisterId");
			if (find(phone) != null) {
				return resp(1, "该手机号已注册", "");
			}
			user = create(phone, StubServers.text(req, "PASSWD"));
			return resp(0, "注册成功", token(req) + xml(user));
		} else if ("LoginE".equals(func)) {
			user = find(StubServers.text(req, "LOGINID"));
			if (user == null || !users.get(user.id).equals(md5(StubServers.text(req, "PASSWD")))) {
				return resp(1, "账号或密码错误", "");
			}
		} else if ("UpdateInfoE".equals(func)) {
			user = profiles.get(StubServers.text(req, "LOGINID"));
			if (user == null) {
				return resp(1, "用户不存在", "");
			} else if (req.getElementsByTagName("NICKNAME").getLength() > 0) {
				user.nickname = StubServers.text(req, "NICKNAME");
			} else if (req.getElementsByTagName("PHONE").getLength() > 0) {
				user.phone = StubServers.text(req, "PHONE");
			} else {
				users.put(user.id, md5(StubServers.text(req, "PASSWD")));
			}
		} else if ("LoginByTradeAccountE".equals(func) || "BindByTradeAccountE".equals(func)) {
			Element param = StubServers.parse(cipher(req, Cipher.DECRYPT_MODE)
					.doFinal(Base64.getDecoder().decode(StubServers.text(req, "encrypt"))));
			String trade = StubServers.text(param, "ACCOUNT") + "/" + StubServers.text(param, "JYSCODE") + "/"
					+ StubServers.text(param, "MARKETCODE");
			// a trade login finds the user the account is bound to, or opens one for it
			String id = "LoginByTradeAccountE".equals(func) ? bound.get(trade) : StubServers.text(param, "LOGINID");
			user = id == null ? create("", "") : profiles.get(id);
			if (user == null) {
				return resp(1, "用户不存在", "");
			}
			bound.put(trade, user.id);
		} else {
			return null;
		}
		String data = Base64.getEncoder().encodeToString(cipher(req, Cipher.ENCRYPT_MODE).doFinal(StubServers.utf8(xml(user))));
		return resp(0, "成功", token(req) + "<data>" + data + "</data>");
	}

	/** The user whose login id or phone this is. */
	User find(String loginId) {
		for (User user : profiles.values()) {
			if (user.id.equals(loginId) || user.phone.equals(loginId)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User create(String phone, String passwordHash) {
		User user = new User();
		user.id = String.valueOf(100001 + profiles.size());
		user.phone = phone;
		users.put(user.id, passwordHash);
		profiles.put(user.id, user);
		return user;
	}

	String xml(User user) {
		StringBuilder x = new StringBuilder("<USER><ID>" + user.id + "</ID><NICKNAME>" + StubServers.esc(user.nickname)
				+ "</NICKNAME><PHONE>" + StubServers.esc(user.phone) + "</PHONE><TRADEACCOUNTS>");
		for (Map.Entry<String, String> e : bound.entrySet()) {
			if (e.getValue().equals(user.id)) {
				String[] t = e.getKey().split("/");
				x.append("<TRADEACCOUNT><ACCOUNT>").append(t[0]).append("</ACCOUNT><JYSCODE>").append(t[1])
						.append("</JYSCODE><MARKETCODE>").append(t[2]).append("</MARKETCODE></TRADEACCOUNT>");
			}
		}
		return x.append("</TRADEACCOUNTS></USER>").toString();
	}

	/** The request's token, handed back. */
	static String token(Element req) {
		return "<TKNB><D1>" + StubServers.text(req, "D1") + "</D1><D2>" + StubServers.text(req, "D2") + "</D2></TKNB>";
	}

	/** AES with the key the app's XmlCipher derives from the token: D1's low and D2's high bits, little-endian. */
	static Cipher cipher(Element req, int mode) throws Exception {
		ByteBuffer key = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		key.putLong(UUID.fromString(StubServers.text(req, "D1")).getLeastSignificantBits());
		key.putLong(UUID.fromString(StubServers.text(req, "D2")).getMostSignificantBits());
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.array(), "AES"));
		return cipher;
	}

	public static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(StubServers.utf8(s))));
	}
}
