package com.evnetra.htjy.android.route;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.account.PacketCodec;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.ContentValue;

import java.util.HashMap;
import java.util.List;

/**
 * Quote front-end links of one category (the directory's type-1 entry); the link that last
 * answered is tried first.
 */
public class ChannelRoute {
	private static HashMap<Integer, Integer> lastGood = new HashMap<Integer, Integer>();
	private int categoryId;
	private List<ContentValue> links;
	private int index;
	private int tried;

	public ChannelRoute(Context context, int categoryId) {
		this.categoryId = categoryId;
		for (CategoryEntity entity : ((MyApplication) context.getApplicationContext()).getPriceData()
				.getContent().getCategorySet().getEntities()) {
			if (entity.getId() == categoryId) {
				links = entity.getValues();
			}
		}
		Integer last = lastGood.get(categoryId);
		index = last == null ? 0 : last;
	}

	public String getAddress() {
		return links.get(index).getValue();
	}

	/** Moves to the next link; null once every link has been tried. */
	public String switchNext() {
		if (++tried >= links.size()) {
			return null;
		}
		index = (index + 1) % links.size();
		return getAddress();
	}

	public void markSuccess() {
		lastGood.put(categoryId, index);
	}

	public static byte[] buildRequestHeader(Context context, int type, int categoryId) {
		return new PacketCodec().buildPacket(context, type, categoryId);
	}
}
