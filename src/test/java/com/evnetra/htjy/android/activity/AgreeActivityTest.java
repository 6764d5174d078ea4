/*
 * Tests the agreement screen. Accepting opens the guide and is remembered, so a later screen goes
 * straight to the guide. Disagreeing ends the process, a screen recreated after a kill restarts
 * from the launcher, and a second back press within ten seconds exits. Exits are caught through
 * Flow.expectExit, which blocks System.exit and asserts it was attempted.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evnetra.htjy.android.ResourceLookup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {

	@Test
	public void onceAcceptedTheAgreementIsNotShownAgain() {
		AgreeActivity first = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		first.findViewById(ResourceLookup.getViewId("btn_agree")).performClick();
		assertTrue(first.isFinishing());
		assertEquals(HyGuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		AgreeActivity again = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		// Once the agreement is accepted, the new screen finishes and forwards to the guide
		// without the agree button being found.
		assertNull(again.findViewById(ResourceLookup.getViewId("btn_agree")));
		assertTrue(again.isFinishing());
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(HyGuideActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void disagreeingExits() {
		final AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		Flow.expectExit(new Runnable() {
			public void run() {
				agree.findViewById(ResourceLookup.getViewId("btn_disagree")).performClick();
			}
		});
		// Disagreeing starts no other screen; it only exits.
		assertNull(shadowOf(agree).getNextStartedActivity());
	}

	@Test
	public void aScreenRecreatedAfterAProcessKillStartsOverFromTheLauncher() {
		ActivityController<AgreeActivity> controller = Robolectric.buildActivity(AgreeActivity.class).setup();
		// recreate destroys the activity and builds it again from saved state, as happens after
		// the process is killed.
		controller.recreate();
		assertTrue(controller.get().isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTenSecondsExits() {
		final AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		agree.onBackPressed();
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		// Moving the virtual clock on by 10 seconds lets the first press lapse, so the next press
		// counts as a first again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Clearing the recorded toasts makes the next assert check a newly shown toast rather than
		// the earlier one.
		ShadowToast.reset();
		agree.onBackPressed();
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(agree.isFinishing());
		Flow.expectExit(new Runnable() {
			public void run() {
				// This third press comes right after the second, inside the ten seconds, so it
				// must exit.
				agree.onBackPressed();
			}
		});
	}
}
