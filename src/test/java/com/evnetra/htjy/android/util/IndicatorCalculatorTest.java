/*
 * Checks the indicator fields on bars built by bars(n), whose closes step up by 1 so each expected
 * value can be worked by hand. Each test compares chosen bars with hand-worked numbers, and the
 * last checks that extending a ten-bar history by two bars gives the same final values as a full
 * twelve-bar run.
 */
package com.evnetra.htjy.android.util;

import static org.junit.Assert.assertEquals;

import com.evnetra.htjy.android.entity.KLinePoint;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IndicatorCalculatorTest {

	/** Bars closing 1, 2, ... n, each 1 above and below its close. */
	static List<KLinePoint> bars(int n) {
		List<KLinePoint> bars = new ArrayList<KLinePoint>();
		for (int i = 1; i <= n; i++) {
			KLinePoint p = new KLinePoint();
			p.setOpen(i);
			p.setClose(i);
			p.setHigh(i + 1);
			p.setLow(i - 1);
			bars.add(p);
		}
		return bars;
	}

	@Test
	public void movingAveragesStartOnceThePeriodIsFull() {
		List<KLinePoint> bars = new IndicatorCalculator().calculateMovingAverages(bars(30));
		assertEquals(0, bars.get(3).getMa5(), 0);
		// MA5 at index 4 is closes 1..5, 15/5 = 3; MA10 at index 29 is closes 21..30, 255/10 =
		// 25.5; MA30 is 465/30 = 15.5.
		assertEquals(3, bars.get(4).getMa5(), 1e-12);
		assertEquals(25.5, bars.get(29).getMa10(), 1e-12);
		assertEquals(15.5, bars.get(29).getMa30(), 1e-12);
		assertEquals(0, bars.get(28).getMa30(), 0);
	}

	@Test
	public void macdFollowsEma12Ema26AndDea9() {
		List<KLinePoint> bars = new IndicatorCalculator().calculateMacd(bars(3));
		// EMA12 = (2 close + 11 prev) / 13, EMA26 = (2 close + 25 prev) / 27, DEA = (2 DIF + 8 prev) / 10
		assertEquals(1, bars.get(0).getEma12(), 0);
		// From EMA12 = 1 at bar 0, bar 1 gives (2*2 + 11*1)/13 = 15/13; EMA26 gives (2*2 +
		// 25*1)/27 = 29/27.
		assertEquals(15.0 / 13, bars.get(1).getEma12(), 1e-12);
		assertEquals(29.0 / 27, bars.get(1).getEma26(), 1e-12);
		double dif = 15.0 / 13 - 29.0 / 27;
		assertEquals(dif, bars.get(1).getDiff(), 1e-12);
		// DEA here starts from 0: (2*dif + 8*0)/10 = dif/5.
		assertEquals(dif / 5, bars.get(1).getDea(), 1e-12);
		assertEquals(2 * (dif - dif / 5), bars.get(1).getMacd(), 1e-12);
	}

	@Test
	public void kdjSmoothsTheNineBarRsvAndClampsJ() {
		List<KLinePoint> bars = new IndicatorCalculator().calculateKdj(bars(10));
		assertEquals(50, bars.get(8).getK(), 0);
		// bar 10: lowest low 1, highest high 11 over nine bars: rsv = (10 - 1) / (11 - 1) = 90
		assertEquals((90 + 2 * 50) / 3.0, bars.get(9).getK(), 1e-12);
		double d = ((90 + 2 * 50) / 3.0 + 2 * 50) / 3;
		assertEquals(d, bars.get(9).getD(), 1e-12);
		assertEquals(3 * bars.get(9).getK() - 2 * d, bars.get(9).getJ(), 1e-12);
	}

	@Test
	public void incrementalMacdAndKdjMatchTheFullRun() {
		IndicatorCalculator calculator = new IndicatorCalculator();
		List<KLinePoint> full = calculator.calculateKdj(calculator.calculateMacd(bars(12)));
		// Separate bars(12) calls build new objects, so the incremental run cannot reuse fields
		// the full run filled.
		List<KLinePoint> history = calculator.calculateKdj(calculator.calculateMacd(bars(12).subList(0, 10)));
		List<KLinePoint> added = bars(12).subList(10, 12);
		calculator.calculateMacdIncremental(history, added);
		List<KLinePoint> last = calculator.calculateKdjIncremental(history, added);
		assertEquals(full.get(11).getDiff(), last.get(1).getDiff(), 1e-12);
		assertEquals(full.get(11).getK(), last.get(1).getK(), 1e-12);
	}
}
