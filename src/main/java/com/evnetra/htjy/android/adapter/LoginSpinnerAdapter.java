/*
 * Shows CategoryItem entries as one-line rows, each with the text from the item's getText. Only
 * getView is overridden, so BaseAdapter's getDropDownView returns the same view for a spinner's
 * drop-down.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.CategoryItem;

import java.util.List;

public class LoginSpinnerAdapter extends BaseAdapter {

	List<CategoryItem> items;
	private LayoutInflater inflater;

	public LoginSpinnerAdapter(Context context, List<CategoryItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	public CategoryItem getItemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled view is reused as is; the text view is still looked up on each call
			// because no holder is kept.
			view = inflater.inflate(
					ResourceLookup.getLayoutId("login_spinner_item"),
					null);
		}
		TextView tv = (TextView) view.findViewById(ResourceLookup
				.getViewId("tv_1"));
		tv.setText(items.get(pos).getText());
		return view;
	}
}
