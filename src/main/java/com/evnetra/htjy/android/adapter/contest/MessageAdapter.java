/*
 * Lists NewsFlash messages by title and time. The two text views are cached in a MessageHolder on
 * the recycled view's tag. addMessages appends further messages and refreshes the list.
 */
package com.evnetra.htjy.android.adapter.contest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.active.NewsFlash;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	List<NewsFlash> messages;

	Context context;

	public MessageAdapter(List<NewsFlash> messages, Context context) {
		super();
		// The list is held by reference, not copied. addMessages therefore also grows the caller's
		// list, and the list must be non-null and modifiable.
		this.messages = messages;
		this.context = context;
	}
	
	/**
	 * A null argument makes addAll throw before the list is refreshed.
	 */
	public void addMessages(List<NewsFlash> data) {
		messages.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public NewsFlash getMessage(int pos) {
		return messages.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View contentView, ViewGroup parent) {
		NewsFlash message = getMessage(pos);
		MessageHolder holder;
		// Only a new view is inflated and given a holder; a recycled view gets its holder back
		// from the tag.
		if (null == contentView) {
			contentView = LayoutInflater
					.from(context)
					.inflate(
							ResourceLookup
									.getLayoutId("messageactivity_list_item"),
							null);

			holder = new MessageHolder(this);
			holder.timeView = (TextView) contentView.findViewById(ResourceLookup.getViewId("tv_time"));
			holder.titleView = (TextView) contentView.findViewById(ResourceLookup.getViewId("tv_title"));
			contentView.setTag(holder);
		} else {
			holder = (MessageHolder) contentView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(message.getTime());
		return contentView;
	}

}
