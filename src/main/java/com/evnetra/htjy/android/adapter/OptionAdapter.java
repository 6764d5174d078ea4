/*
 * Lists trade accounts by user id. A tap on an entry becomes a message posted to the given Handler
 * through OptionClickListener. The row's text view is cached in a holder on the view tag.
 */
package com.evnetra.htjy.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.TradeAccount;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {
	ArrayList<TradeAccount> options = new ArrayList<TradeAccount>();
	private Activity activity = null;
	Handler handler;

	public OptionAdapter(Activity activity, Handler handler,
			ArrayList<TradeAccount> options) {
		this.activity = activity;
		this.handler = handler;
		// This replaces the initial empty list, so options must not be null.
		this.options = options;
	}

	public int getCount() {
		return this.options.size();
	}

	public Object getItem(int position) {
		return this.options.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			holder = new TextHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(
					ResourceLookup.getLayoutId("option_item"), null);
			holder.text = (TextView) convertView.findViewById(ResourceLookup
					.getViewId("item_text"));
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		TradeAccount acc = options.get(position);
		holder.text.setText(acc.getUserId());
		// A new listener is set on every bind, so a recycled view reports the position it now
		// shows, not the one it was built for.
		holder.text.setOnClickListener(new OptionClickListener(this, position));
		return convertView;
	}
}
