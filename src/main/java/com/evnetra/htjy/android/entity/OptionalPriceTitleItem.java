/*
 * Title row in the optional-price list that shows a title and an environment text. It reuses a
 * recycled view when that view's tag is one of its holders. Otherwise it inflates a new row and
 * caches the two text views in a new holder.
 */
package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

public class OptionalPriceTitleItem implements ListItemEntity {
	String title;
	String env;

	public OptionalPriceTitleItem(String title, String content) {
		super();
		this.title = title;
		this.env = content;
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("optionalpriceactivity_listview_title_item");
	}

	@Override
	public View getView(View convertView, LayoutInflater inflater) {
		OptionalPriceTitleHolder holder;
		// A recycled row is reused only when its tag is exactly an OptionalPriceTitleHolder, so a
		// child-row view passed in here is never bound as a title.
		if (convertView == null || convertView.getTag().getClass() != OptionalPriceTitleHolder.class) {
			holder = new OptionalPriceTitleHolder(this);
			convertView = inflater.inflate(getLayoutId(), null);
			holder.titleView = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_title"));
			holder.envView = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_env"));

			// Storing the holder as the tag is what lets the reuse check above find it on the next
			// call.
			convertView.setTag(holder);
		} else {
			holder = (OptionalPriceTitleHolder) convertView.getTag();
		}

		holder.titleView.setText(this.title);
		holder.envView.setText(this.env);

		return convertView;
	}

}
