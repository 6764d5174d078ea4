package com.evnetra.htjy.android.entity.contest;

/**
 * A row of the contest rank list: its date (yyyy-MM-dd), type (1 total, 2 weekly, 100 own points)
 * and creation time (yyyy-MM-dd HH:mm:ss).
 */
public interface RankEntry {
	String getDate();

	int getType();

	String getCreateTime();
}
