package com.evnetra.htjy.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

/** Test helper: runs the main looper (and the tasks' real background threads) until a condition holds. */
public final class Screens {

	public interface Condition {
		boolean holds();
	}

	/** Idles the main looper in 50 ms steps of the virtual clock until the condition holds. */
	public static void await(Condition condition, long timeoutMs) {
		long end = System.nanoTime() + timeoutMs * 1000000L;
		while (!condition.holds()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the given one starts, waiting for it. */
	public static Intent awaitStarted(final Activity activity, long timeoutMs) {
		final Intent[] started = new Intent[1];
		await(new Condition() {
			public boolean holds() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		}, timeoutMs);
		return started[0];
	}
}
