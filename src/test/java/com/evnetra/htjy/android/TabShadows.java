package com.evnetra.htjy.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main tabs under Robolectric (robolectric.properties). Its own ActivityGroup, TabActivity and
 * TabHost shadows put a detached, fake tab host in place of the layout's: these let the framework's
 * real ones run. The tabs' screens, which the framework starts through ActivityThread, are started
 * here as Robolectric starts any activity, each a child of the tab screen.
 */
public class TabShadows {

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivityManager {
		@RealObject
		LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> children = new HashMap<String, ActivityController<? extends Activity>>();
		private String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> child = children.get(id);
			if (currentId != null && !currentId.equals(id)) {
				children.get(currentId).pause();
			}
			if (child == null) {
				child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent);
				ReflectionHelpers.setField(Activity.class, child.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
				children.put(id, child);
				child.create().start().postCreate(null).resume();
			} else if (!id.equals(currentId)) {
				child.resume();
			}
			currentId = id;
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : children.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return children.containsKey(id) ? children.get(id).get() : null;
		}
	}
}
