/*
 * Tests KLineCache against the application's real storage under Robolectric. The tests cover
 * saving records and loading them back field by field, appending where a bar with the last stored
 * time replaces it, deleting, and dropping a file saved before the stored refresh times. The
 * helpers bar and records build the byte records the cache takes.
 */
package com.evnetra.htjy.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnetra.htjy.android.entity.KLinePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KLineCacheTest {

	/**
	 * Every price field is derived from close, so for close 11 the open is 10, the high 13, the
	 * low 9 and the ma5 10.5; the asserts at 729 and 731 rely on this.
	 */
	static KLinePoint bar(long time, double close) {
		KLinePoint p = new KLinePoint();
		p.setTime(time);
		p.setOpen(close - 1);
		p.setHigh(close + 2);
		p.setLow(close - 2);
		p.setClose(close);
		p.setVolume(7);
		p.setPosition(5000);
		p.setMa5(close - 0.5);
		p.setDiff(0.25);
		p.setK(61);
		p.setJ(99);
		return p;
	}

	static byte[] records(KLinePoint... bars) {
		// The buffer holds exactly one record size per bar, so the returned array is the records
		// back to back with no header or padding.
		ByteBuffer buffer = ByteBuffer.allocate(KLinePoint.getRecordSize() * bars.length);
		for (KLinePoint bar : bars) {
			buffer.put(bar.toBytes());
		}
		return buffer.array();
	}

	@Test
	public void barsComeBackAsStoredAndAnAppendReplacesTheLastOne() {
		Context context = RuntimeEnvironment.getApplication();
		KLineCache cache = new KLineCache();
		assertFalse(cache.hasKLine(context, 1, 4, 1));
		cache.saveKLine(context, 1, 4, records(bar(202601051000L, 10), bar(202601051030L, 11)), 1);
		assertTrue(cache.hasKLine(context, 1, 4, 1));
		List<KLinePoint> bars = cache.loadKLine(context, 1, 4, 1);
		assertEquals(2, bars.size());
		KLinePoint last = bars.get(1);
		assertEquals(202601051030L, last.getTime());
		assertEquals(11, last.getClose(), 0);
		assertEquals(13, last.getHigh(), 0);
		assertEquals(7, last.getVolume());
		assertEquals(10.5, last.getMa5(), 0);
		assertEquals(0.25, last.getDiff(), 0);
		assertEquals(99, last.getJ(), 0);

		// The first appended bar has the same time as the stored last bar, so it replaces it
		// (close 11 becomes 12) and only the second is added, giving 3 bars, not 4.
		cache.appendKLine(context, 1, 4, records(bar(202601051030L, 12), bar(202601051100L, 13)), 1);
		bars = cache.loadKLine(context, 1, 4, 1);
		assertEquals(3, bars.size());
		assertEquals(12, bars.get(1).getClose(), 0);
		assertEquals(202601051100L, bars.get(2).getTime());
		// other cycles and commodities have their own files
		assertFalse(cache.hasKLine(context, 2, 4, 1));
		// After the delete, hasKLine for the same arguments reports false again.
		cache.deleteKLine(context, 1, 4, 1);
		assertFalse(cache.hasKLine(context, 1, 4, 1));
	}

	@Test
	public void aFileOfAnEarlierDayIsReplacedWhateverTheOtherPlatformSavedToday() {
		Context context = RuntimeEnvironment.getApplication();
		KLineCache cache = new KLineCache();
		// platform 2's bars, then a new day: every refresh time is from before it
		cache.saveKLine(context, 1, 4, records(bar(202601051000L, 10)), 2);
		// Clearing this preferences file with commit, which writes at once, is how the test
		// removes the stored refresh times before the next saves.
		context.getSharedPreferences("Htjy_Commodity_SharedPreferences", Context.MODE_PRIVATE).edit().clear().commit();
		// today the same commodity and cycle of platform 1, then of platform 2
		cache.saveKLine(context, 1, 4, records(bar(202601061000L, 20)), 1);
		cache.saveKLine(context, 1, 4, records(bar(202601061000L, 30)), 2);
		// The platform 2 save replaced its old file instead of appending to it, even though
		// platform 1 saved the same commodity and cycle first; so one bar remains.
		assertEquals(1, cache.loadKLine(context, 1, 4, 2).size());
	}
}
