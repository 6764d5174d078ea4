/*
 * Merges two LeagueItem lists and one DeployResult list into one ranking list grouped by date,
 * newest date first, with a date header above the first row of each group. collectDates gathers
 * and sorts the distinct dates, then buildDisplayItems rebuilds the flat list from them. Both run
 * at construction and on each refreshData.
 */
package com.evnetra.htjy.android.adapter.contest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.active.DeployResult;
import com.evnetra.htjy.android.entity.active.LeagueItem;
import com.evnetra.htjy.android.entity.contest.RankEntry;
import com.evnetra.htjy.android.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RankListAdapter extends BaseAdapter {

	List<LeagueItem> primaryItems;
	List<LeagueItem> secondaryItems;
	List<DeployResult> groupItems;
	List<RankEntry> displayItems;
	List<String> dates;
	Context context;
	/**
	 * Start of the range shown for type 1 rows. If it is null at bind time it becomes "default",
	 * which formatDay cannot parse, so the range reads "default - " followed by the date.
	 */
	String section;

	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * Each date is added only once, so a date met in several lists or in earlier appending
	 * refreshes is not repeated.
	 */
	private void collectDates() {
		// 根据日期对排名列表进行分章
		for (LeagueItem item : secondaryItems) {
			if (!dates.contains(item.getDate())) {
				dates.add(item.getDate());
			}
		}
		for (LeagueItem item : primaryItems) {
			if (!dates.contains(item.getDate())) {
				dates.add(item.getDate());
			}
		}
		for (DeployResult item : groupItems) {
			if (!dates.contains(item.getDate())) {
				dates.add(item.getDate());
			}
		}
		// 按照日期排序
		Collections.sort(dates, new DateComparator(this));
	}

	/**
	 * Every item's date is in dates and dates holds no duplicates, so each item appears exactly
	 * once. Within a date, secondary items come first, then primary, then group.
	 */
	private void buildDisplayItems() {
		// 最终的显示列表
		displayItems.clear();
		for (String date : dates) {
			for (LeagueItem item : secondaryItems) {
				if (item.getDate().equals(date)) {
					displayItems.add(item);
				}
			}
			for (LeagueItem item : primaryItems) {
				if (item.getDate().equals(date)) {
					displayItems.add(item);
				}
			}
			for (DeployResult item : groupItems) {
				if (item.getDate().equals(date)) {
					displayItems.add(item);
				}
			}
		}
	}

	/**
	 * The lists are kept by reference, not copied, and must be non-null because collectDates walks
	 * them at once.
	 */
	public RankListAdapter(Context context, List<LeagueItem> primary,
			List<LeagueItem> secondary, List<DeployResult> group) {
		this.context = context;
		primaryItems = primary;
		secondaryItems = secondary;
		groupItems = group;

		displayItems = new ArrayList<RankEntry>();
		dates = new ArrayList<String>();

		collectDates();
		// 最终的显示列表
		buildDisplayItems();
	}

	/**
	 * With isFirstPage, the stored lists, which are shared with the caller, are cleared before
	 * appending; otherwise new items are added to what is held. Null arguments add nothing.
	 */
	public void refreshData(List<LeagueItem> primary, List<LeagueItem> secondary,
			List<DeployResult> group, boolean isFirstPage) {
		if (isFirstPage) {
			primaryItems.clear();
			secondaryItems.clear();
			groupItems.clear();
			displayItems.clear();
			dates.clear();
		}

		if (primary != null) {
			primaryItems.addAll(primary);
		}
		if (secondary != null) {
			secondaryItems.addAll(secondary);
		}
		if (group != null) {
			groupItems.addAll(group);
		}
		collectDates();
		buildDisplayItems();
	}

	@Override
	public int getCount() {
		return displayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public RankEntry getItemAt(int pos) {
		return displayItems.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		RankHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							ResourceLookup.getLayoutId("adapter_ranklist"),
							null);
			holder = new RankHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankHolder) convertView.getTag();
		}

		RankEntry item = getItemAt(pos);
		if (section == null) {
			section = "default";
		}
		String timeValue = item.getDate();
		// Type 1 is the overall contest ranking, type 2 this week's contest ranking and type 100
		// the user's own contest results. Any other type leaves the name and range text as they
		// were on a reused view.
		if (item.getType() == 1) {
			holder.nameView.setText("大赛总排行");
			holder.rangeView.setText(formatDay(section) + " - "
					+ formatDay(timeValue));
		} else if (item.getType() == 2) {
			holder.nameView.setText("大赛本周排行");
			holder.rangeView.setText(formatSectionDate(timeValue) + " - "
					+ formatDay(timeValue));
		} else if (item.getType() == 100) {
			holder.nameView.setText("我的大赛成绩");
			holder.rangeView.setText(formatSectionDate(timeValue) + " - "
					+ formatDay(timeValue));
		}
		holder.createTimeView.setText(formatTime(item.getCreateTime()));
		// 设置分组时间
		if (pos == 0) {
			holder.sectionView.setVisibility(View.VISIBLE);
			holder.sectionView.setText(item.getDate());
		} else {
			// Relies on displayItems being grouped by date. Visibility is set in both branches
			// because views are recycled.
			String lastTime = getItemAt(pos - 1).getDate();
			if (item.getDate().equals(lastTime)) {
				holder.sectionView.setVisibility(View.GONE);
			} else {
				holder.sectionView.setVisibility(View.VISIBLE);
				holder.sectionView.setText(item.getDate());
			}
		}
		return convertView;
	}

	/**
	 * Rewrites yyyy-MM-dd as yyyy/MM/dd. parse ignores any text after the date, and a parse
	 * failure gives "default".
	 */
	private String formatDay(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
		String t = "default";
		try {
			Date d = sdf.parse(time);
			t = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Shortens yyyy-MM-dd HH:mm:ss to MM/dd HH:mm, dropping the year and seconds; unparsable input
	 * gives "default".
	 */
	private String formatTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
		String t = "default";
		try {
			Date d = sdf.parse(time);
			t = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Works like formatDay, but passes the parsed date through DateUtils.truncate before
	 * formatting.
	 */
	private String formatSectionDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
		String t = "default";
		try {
			Date d = sdf.parse(time);
			d = DateUtils.truncate(d);
			t = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return t;
	}

	public List<LeagueItem> getPrimaryItems() {
		return primaryItems;
	}

	public List<LeagueItem> getSecondaryItems() {
		return secondaryItems;
		
	}

	public List<DeployResult> getGroupItems() {
		return groupItems;
	}

}
