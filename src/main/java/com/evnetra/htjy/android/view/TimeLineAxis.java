/*
 * Holds x-axis settings for a 24-hour time-line chart, chosen by type: the label texts for type 1
 * or 2, each label's minute offset from the start, and the 1440-minute span. It also provides a
 * per-type start-time string and session length.
 */
package com.evnetra.htjy.android.view;

import com.evnetra.htjy.android.entity.DateTimeParts;

final class TimeLineAxis {
	
	final TimeLinePortrait timeLinePortrait;

	private int type;

	int[] minuteOffsets;

	float totalMinutes;

	String[] labels;

	public TimeLineAxis(TimeLinePortrait timeLinePortrait, int type) {
		this.timeLinePortrait = timeLinePortrait;
		this.type = type;
		switch (type) {
		case 1:
			labels = new String[] { "8:00", "10:00", "14:00", "18:00",
					"22:00", "2:00", "6:00", "8:00" };
			break;
		case 2:
			labels = new String[] { "6:00", "8:00", "12:00", "16:00", "20:00",
					"00:00", "04:00", "6:00" };
			break;
		default:
			break;

		}
		// Offsets are minutes from the first label. For example, 360 lands on 14:00 for type 1 and
		// on 12:00 for type 2; any other type leaves labels null.
		minuteOffsets = new int[] { 0, 120, 360, 600, 840, 1080, 1320, 1440 };
		totalMinutes = 1440f;
	}

	public String getTimeLabel(DateTimeParts date) {
		String timeLabel = "";
		switch (type) {
		case 1:
			timeLabel = date.getDate() + "0800";
			break;
		case 2:
			timeLabel = date.getDate() + "0600";
			break;
		}
		return timeLabel;
	}

	public int getSessionLength() {
		switch (type) {
		case 1:
			return 800;
		case 2:
			return 600;
		}
		// Any type other than 1 or 2 returns -1.
		return -1;
	}
}
