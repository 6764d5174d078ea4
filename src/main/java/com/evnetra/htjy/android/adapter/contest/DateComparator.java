package com.evnetra.htjy.android.adapter.contest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Raw comparator for RankListAdapter's date strings. Every element must be a String in yyyy-MM-dd
 * form.
 */
class DateComparator implements Comparator {

	final RankListAdapter owner;

	DateComparator(RankListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return this.compareDates((String) o1, (String) o2);
	}

	/**
	 * A later first date gives -1, so newer dates sort first. An earlier date gives 1,
	 * and an equal date or a parse failure gives 0.
	 */
	public int compareDates(String one, String two) {
		int flag = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = sdf.parse(one);
			Date date2 = sdf.parse(two);
			if (date1.after(date2)) {
				flag = -1;
			} else if (date1.before(date2)) {
				flag = 1;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
