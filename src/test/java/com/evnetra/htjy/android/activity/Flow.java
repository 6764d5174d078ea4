package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;

import java.security.Permission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the user's way from the launcher to the main tabs, and the process exits on it. */
final class Flow {

	/** Starts the activity an intent names. */
	static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Launcher → loading (the startup tasks against the stand-in servers) → the agreement. */
	static AgreeActivity toAgreement() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Screens.awaitStarted(welcome, 30000);
		assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/** Taps agree on the shown agreement, opening the flavour's guide. */
	static Activity agree(AgreeActivity agree) throws Exception {
		agree.findViewById(ResourceLookup.getViewId("btn_agree")).performClick();
		return open(shadowOf(agree).getNextStartedActivity());
	}

	/** The next activity of the given class started (others started before it are passed over). */
	static Intent started(Class<?> screen) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!screen.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Swipes the guide's pager to its last page. */
	static void swipeToEnd(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(ResourceLookup.getViewId("pager"));
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps a view of the activity. */
	static void tap(Activity activity, String id) {
		activity.findViewById(ResourceLookup.getViewId(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps each tab of the bar in turn, checking its title and the screen it shows. */
	static void checkTabs(AbstractMainTabActivity main, String[] titles, Class<?>[] screens) {
		TabWidget bar = main.getTabHost().getTabWidget();
		assertEquals(titles.length, bar.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) bar.getChildTabViewAt(i).findViewById(ResourceLookup.getViewId("tv_name"));
			assertEquals(titles[i], title.getText().toString());
			bar.getChildTabViewAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (i != 1) {
				assertEquals(i, main.getTabHost().getCurrentTab());
				assertTrue(screens[i].isInstance(main.getCurrentActivity()));
			}
		}
	}

	/** The service tab's About screen shows the flavour's name and icon. */
	static void checkAbout(AbstractMainTabActivity main, String name, String icon) throws Exception {
		main.getTabHost().setCurrentTabByTag("fw");
		shadowOf(main.getApplication()).clearNextStartedActivities();
		tap(main.getCurrentActivity(), "layout_about");
		Activity about = open(shadowOf(main.getApplication()).getNextStartedActivity());
		TextView title = (TextView) about.findViewById(ResourceLookup.getViewId("tv_name"));
		assertEquals(about.getString(ResourceLookup.getStringId(name)), title.getText().toString());
		ImageView image = (ImageView) about.findViewById(ResourceLookup.getViewId("iv_icon"));
		assertEquals(ResourceLookup.getDrawableId(icon), shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/** Runs the action, which must end the process (System.exit); the exit is stopped. */
	static void expectExit(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		final boolean[] exited = new boolean[1];
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue("the process exits", exited[0]);
	}
}
