package com.evnetra.htjy.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.activity.WelcomeActivity;
import com.evnetra.htjy.android.activity.trade.Login;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServers;
import stubserver.TradeState;

/**
 * Test helper: a logged-in trade session through the app's own login (AccountApi.doLogin, with the
 * captcha the server hands out where the environment asks for one), and the services the app starts
 * (Robolectric only records startService: runServices() creates them and destroys stopped ones).
 */
public final class TradeSession {
	private static final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();
	/** The application the running services belong to. */
	private static MyApplication owner;

	/** Boots the launcher until the agreement screen: the directory (platforms, trade URLs) is loaded. */
	public static void startApp() {
		Screens.awaitStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 60000);
	}

	/**
	 * Starts the app and logs the account in at environment env of the directory's platform, as
	 * LoginCode does; returns doLogin's result (result, message, module, ip, time).
	 */
	public static HashMap<String, Object> login(final StubServers servers, final String userId, final String password,
			final int env) {
		startApp();
		final MyApplication app = MyApplication.getInstance();
		final Object[] result = new Object[1];
		new Thread() {
			public void run() {
				AccountApi api = new AccountApi(app);
				boolean captcha = api.isSwitchOn(TradeState.PLATFORM, env);
				String key = null, code = null;
				if (captcha) {
					key = (String) api.fetchCaptcha(app, TradeState.PLATFORM, env).get("code");
					code = servers.trade.state.captchas.get(key);
				}
				result[0] = api.doLogin(captcha, userId, password, code, key, env, TradeState.PLATFORM);
			}
		}.start();
		await(new Screens.Condition() {
			public boolean holds() {
				return result[0] != null;
			}
		}, 40000);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) result[0];
		if (Boolean.TRUE.equals(map.get("result"))) {
			app.setReady(true);
		}
		return map;
	}

	/** The trade login screen (activity/trade/Login) with its captcha shown. */
	public static Login openLogin() {
		startApp();
		ActivityController<Login> c = Robolectric.buildActivity(Login.class).setup();
		c.windowFocusChanged(true);
		Login login = c.get();
		awaitCaptcha(login);
		return login;
	}

	/** Waits until the login screen shows its latest captcha. */
	public static void awaitCaptcha(final Login login) {
		Screens.Condition shown = new Screens.Condition() {
			public boolean holds() {
				return login.findViewById(R.id.bar).getVisibility() != View.VISIBLE;
			}
		};
		Screens.await(shown, 20000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.await(shown, 20000);
	}

	/** Fills the login screen (code null: the captcha shown, read from the server) and taps 登录. */
	public static void fillLogin(Login login, StubServers servers, String userId, String password, String code) {
		((EditText) login.findViewById(R.id.et_username)).setText(userId);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((EditText) login.findViewById(R.id.et_checkcode)).setText(code != null ? code
				: servers.trade.state.captchas.get(login.userKey));
		login.findViewById(R.id.bt_login).performClick();
	}

	/**
	 * Logs in through the login screen at its first environment (env 1), as the user does: the
	 * account is then stored in Account.db as the environment's logged-in account, app ready.
	 */
	public static Login loginOnScreen(StubServers servers, String userId, String password) {
		final Login login = openLogin();
		fillLogin(login, servers, userId, password, null);
		await(new Screens.Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		}, 40000);
		return login;
	}

	/** Screens.await, running the services the app starts meanwhile. */
	public static void await(final Screens.Condition condition, long timeoutMs) {
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				runServices();
				return condition.holds();
			}
		}, timeoutMs);
	}

	/** Creates the services the app started since the last call and destroys those it stopped. */
	public static void runServices() {
		MyApplication app = MyApplication.getInstance();
		if (app != owner) {
			// services left running by an earlier test (of a class without stopServices)
			stopServices();
			owner = app;
		}
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> c = running.remove(i.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			String name = i.getComponent().getClassName();
			if (!running.containsKey(name)) {
				try {
					running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create()
							.startCommand(0, 1));
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** The running service of the class, or null. */
	public static <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> c = running.get(type.getName());
		return c == null ? null : type.cast(c.get());
	}

	/** Destroys the running services (call before the servers stop: their timers keep posting). */
	public static void stopServices() {
		for (ServiceController<? extends Service> c : running.values()) {
			try {
				c.destroy();
			} catch (IllegalArgumentException e) {
				// an earlier test's service: its receiver went with that test's application
			}
		}
		running.clear();
	}
}
