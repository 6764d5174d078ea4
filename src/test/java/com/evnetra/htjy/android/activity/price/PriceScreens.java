package com.evnetra.htjy.android.activity.price;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.activity.WelcomeActivity;
import com.evnetra.htjy.android.service.PriceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test helper: the quote tab as the app reaches it (loading, then the main tab), with the quote service it starts. */
final class PriceScreens {
	HyMainTabActivity main;
	PriceActivity price;
	ServiceController<PriceService> service;

	/** Boots the launcher until the configuration is loaded, then opens the main tab (its tab 0 is the quote list). */
	static PriceScreens open() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screens.awaitStarted(welcome, 30000);
		return reopen();
	}

	/** A new main tab on the loaded application, as after a restart of the screens. */
	static PriceScreens reopen() {
		PriceScreens s = new PriceScreens();
		s.main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		s.price = (PriceActivity) s.main.getLocalActivityManager().getCurrentActivity();
		Intent service = started(PriceService.class, true);
		s.service = Robolectric.buildService(PriceService.class, service).create().startCommand(0, 1);
		return s;
	}

	void close() {
		service.destroy();
	}

	/** The next started activity of this class; activities started before it are passed over. */
	static Intent started(Class<?> cls) {
		return started(cls, false);
	}

	static Intent started(Class<?> cls, final boolean service) {
		final String name = cls.getName();
		final Intent[] found = new Intent[1];
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				Intent i;
				while ((i = service ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
						: shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (i.getComponent().getClassName().equals(name)) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		}, 20000);
		return found[0];
	}

	/** Waits the given time on the main looper. */
	static void idle(long ms) {
		final long end = System.currentTimeMillis() + ms;
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return System.currentTimeMillis() > end;
			}
		}, ms + 5000);
	}

	/** The row (or grid cell) of the list whose tv_name shows this name. */
	static View row(ViewGroup parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			TextView nameView = (TextView) child.findViewById(ResourceLookup.getViewId("tv_name"));
			if (!(child instanceof GridView) && nameView != null && name.equals(nameView.getText().toString())) {
				return child;
			}
		}
		return null;
	}

	/** A freshly bound view of the list's item whose tv_name shows this name, scrolled into view or not. */
	static View item(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View child = list.getAdapter().getView(i, null, list);
			TextView nameView = (TextView) child.findViewById(ResourceLookup.getViewId("tv_name"));
			if (!(child instanceof GridView) && nameView != null && name.equals(nameView.getText().toString())) {
				return child;
			}
		}
		return null;
	}

	ListView list() {
		return (ListView) price.findViewById(ResourceLookup.getViewId("listview"));
	}

	static String text(View v, String id) {
		return ((TextView) v.findViewById(ResourceLookup.getViewId(id))).getText().toString();
	}
}
