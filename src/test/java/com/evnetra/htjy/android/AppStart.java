/*
 * Boots the launcher under Robolectric, waits up to 60 seconds for it to start its next screen,
 * then builds that screen from the started intent. Each screen goes through show, which prints its
 * visible non-empty texts in view-tree order and writes a rendered PNG named after the activity's
 * simple class name. collect walks the decor view recursively for those texts.
 */
package com.evnetra.htjy.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetra.htjy.android.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServers;

/**
 * The start command (README): with the stand-in servers running, boots the manifest's launcher
 * under Robolectric, lets the startup tasks finish and shows each screen it reaches: its visible
 * texts, and a PNG under target/start/. -Dflavor=hy|shu|shequ|htny picks the build (hy when absent).
 */
@RunWith(FlavorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The servers must be up before the welcome screen is built, since its startup tasks reach
		// them; the finally block stops them even when waiting fails.
		StubServers servers = StubServers.start();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			show(welcome);
			// awaitStarted idles the main looper and throws an AssertionError if the welcome
			// screen starts nothing within 60000 ms.
			Intent next = Screens.awaitStarted(welcome, 60000);
			// The class is loaded by the name the intent's component holds, and the intent itself
			// is passed so the screen sees its extras.
			show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get());
		} finally {
			servers.stop();
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		// Texts are gathered before the looper is idled, so they show the screen as setup left it.
		System.out.println("== " + name + ":" + texts);
		// Idling runs posted work, such as layout, so the decor view has its final size before the
		// bitmap is sized from it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Bitmap.createBitmap rejects a zero width or height, so a screen that was never laid out
		// fails here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; a later screen with the same simple name
		// overwrites the file.
		File file = new File("target/start/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screen: " + file.getAbsolutePath());
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty text is appended wrapped in brackets, giving a line such as " [OK]
		// [Cancel]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
