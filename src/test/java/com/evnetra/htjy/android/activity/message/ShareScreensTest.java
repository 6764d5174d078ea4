/*
 * Builds the share activity under Robolectric, ticks both content checkboxes, presses the share
 * button and reads the latest toast. No stub server is started for this test.
 */
package com.evnetra.htjy.android.activity.message;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.evnetra.htjy.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Weibo share screen sends the checked text and image through the SDK and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	@Test
	public void weiboSharesTheCheckedTextAndImage() {
		// setup() runs create, start and resume, so the checkboxes and button exist before they
		// are looked up.
		WBShareActivity share = Robolectric.buildActivity(WBShareActivity.class).setup().get();
		((CheckBox) share.findViewById(R.id.share_text_checkbox)).setChecked(true);
		((CheckBox) share.findViewById(R.id.shared_image_checkbox)).setChecked(true);
		share.findViewById(R.id.share_to_btn).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
