package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.TradeServer.Fail;
import stubserver.TradeServer.Request;
import stubserver.TradeState.Account;
import stubserver.TradeState.Bank;

/**
 * Trade passwords and account opening: the login or phone password change (updateapppwd), the
 * forgotten password (forgetpasswordcode sends an SMS code to the account's phone through the code
 * gateway, forgetpasswordreset sets the new password with it), the environments that open accounts
 * (queryopenaccount, from the directory) and the opening itself for the phone the code gateway
 * verified for the token (openaccount; 107 when the phone has an account there; reopenaccount closes
 * that one and opens another). Opened accounts log in and must change their password first.
 */
public class OpenAccountService {
	private final TradeState state;
	private final CodeServer codes;
	private final String base;
	private final SecureRandom random = new SecureRandom();
	/** forgotten-password session id -> account */
	private final Map<String, Account> resets = new ConcurrentHashMap<String, Account>();

	OpenAccountService(TradeServer server, CodeServer codes, String base) {
		state = server.state;
		this.codes = codes;
		this.base = base;
		server.handle("updateapppwd", this::updatePassword);
		server.handle("forgetpasswordcode", this::forgetCode);
		server.handle("forgetpasswordreset", this::reset);
		server.handle("queryopenaccount", this::services);
		server.handle("openaccount", r -> open(r, false));
		server.handle("reopenaccount", r -> open(r, true));
	}

	/** pwd_type 0: the login password, 1: the phone password. */
	String updatePassword(Request r) throws Fail {
		Account a = r.account();
		boolean phone = "1".equals(r.p("pwd_type"));
		if (!r.p("oldpwd").equals(phone ? a.phonePassword : a.password)) {
			throw new Fail(1101, "原密码错误");
		}
		if (phone) {
			a.phonePassword = r.p("newpwd");
		} else {
			a.password = r.p("newpwd");
			a.changePassword = false;
		}
		return TradeServer.rep("");
	}

	String forgetCode(Request r) {
		Account a = state.accounts.get(r.p("accn"));
		if (a == null || !String.valueOf(a.platform).equals(r.p("platformid"))
				|| !String.valueOf(a.env).equals(r.p("envirid"))) {
			return rcd(1102, "交易账号不存在", "");
		}
		String ssid = codes.send(a.phone);
		resets.put(ssid, a);
		return rcd(0, "验证码已发送", TradeServer.tags("SSID", ssid, "PN", a.phone.substring(a.phone.length() - 4)));
	}

	String reset(Request r) {
		Account a = resets.get(r.p("ssid"));
		if (a == null || codes.check(r.p("ssid"), r.p("code")) == null) {
			return rcd(202, "验证码错误", "");
		}
		resets.remove(r.p("ssid"));
		a.password = r.p("pwd");
		return rcd(0, "密码重置成功", "");
	}

	/** Where each environment of the platform opens accounts. */
	String services(Request r) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><RESP><CODE>0</CODE><MSG>成功</MSG><SERVICES>");
		for (int[] env : TradeState.ENVS) {
			x.append("<SERVICE>").append(TradeServer.tags("JYSCODE", TradeState.PLATFORM, "ENVCODE", env[0], "URL",
					base + "/trade/" + TradeState.PLATFORM + "/" + env[0])).append("</SERVICE>");
		}
		return x.append("</SERVICES></RESP></LYSS>").toString();
	}

	String open(Request r, boolean again) {
		String phone = codes.verified.get(StubServers.text(r.root, "D1"));
		if (phone == null) {
			return rcd(205, "请先验证手机号", "");
		}
		for (Account a : state.accounts.values()) {
			if (phone.equals(a.phone) && a.env == r.env() && "N".equals(a.status)) {
				if (!again) {
					return rcd(107, "该手机号已开户，交易账号：" + a.userId, "");
				}
				a.status = "C";
			}
		}
		Account a = state.add(new Account(String.format("88%013d", state.ids.incrementAndGet()), digits(), r.env(),
				phone, null, 100000));
		a.phonePassword = digits();
		a.changePassword = true;
		a.banks.add(new Bank("006", "华夏银行", "6230200" + a.userId, "111111", 500000));
		a.banks.add(new Bank("002", "中国工商银行", "6222020" + a.userId, "111111", 200000));
		System.out.println("opened trade account: env " + a.env + " id " + a.userId + " password " + a.password);
		return rcd(0, "开户成功", "<INFO>" + TradeServer.tags("ACCN", a.userId, "TPWD", a.password, "PPWD",
				a.phonePassword) + "</INFO>");
	}

	private String digits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** The RCD/DESC replies of the account service. */
	static String rcd(int code, String desc, String inner) {
		return TradeServer.rep(TradeServer.tags("RCD", code, "DESC", desc) + inner);
	}
}
