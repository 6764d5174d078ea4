/*
 * Column-title row at the top of the trade list. Each call inflates the layout and swaps three
 * pairs of column titles when the app's enabled flag is on. It starts an animation on the first
 * block when the app's show-dialog flag is set. A click on the title bar, handled by
 * TradeTitleClickListener, flips the enabled flag and asks the TradeActivity handler to redraw.
 * The next rebuild therefore shows the other column order.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

public class TradeTitleItem implements ListItem {
	Context context;
	MyApplication app;
	int mode = 0;

	public TradeTitleItem(Context context) {
		this.context = context;
		app = (MyApplication) context.getApplicationContext();
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("tradeactivity_goodstitle");
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater) {
		// The layout is inflated new each time, so the swap below always starts from the layout's
		// own texts. One rebuild never swaps twice.
		View v = inflater.inflate(getLayoutId(), null);
		LinearLayout RelativeLayout_1 = (LinearLayout) v.findViewById(ResourceLookup.getViewId("ll_1"));
		TextView TextView_2 = (TextView) v.findViewById(ResourceLookup.getViewId("tv_2"));
		TextView TextView_3 = (TextView) v.findViewById(ResourceLookup.getViewId("tv_3"));
		TextView TextView_4 = (TextView) v.findViewById(ResourceLookup.getViewId("tv_4"));
		TextView TextView_5 = (TextView) v.findViewById(ResourceLookup.getViewId("tv_5"));
		TextView TextView_6 = (TextView) v.findViewById(ResourceLookup.getViewId("tv_6"));
		TextView TextView_7 = (TextView) v.findViewById(ResourceLookup.getViewId("tv_7"));

		LinearLayout linearLayout = (LinearLayout) v.findViewById(ResourceLookup.getViewId("ll_title"));

		v.setTag(null);

		// Swap the column titles pairwise when the reversed layout is enabled
		if (app.getEnabled()) {
			// With the flag on, the titles read in the order 3, 2, 5, 4, 7, 6 instead of 2, 3, 4,
			// 5, 6, 7.
			String bidPrice = TextView_2.getText().toString();
			TextView_2.setText(TextView_3.getText().toString());
			TextView_3.setText(bidPrice);

			String askPrice = TextView_4.getText().toString();
			TextView_4.setText(TextView_5.getText().toString());
			TextView_5.setText(askPrice);

			String openInterest = TextView_6.getText().toString();
			TextView_6.setText(TextView_7.getText().toString());
			TextView_7.setText(openInterest);
		}

		// The click handler sets show-dialog to true. Nothing shown here clears it, so every
		// rebuild after the first click attaches the animation.
		if (app.getShowDialog()) {
			Animation animation = AnimationUtils.loadAnimation(context, ResourceLookup.getAnimId("push_up_outreturn"));
			RelativeLayout_1.setAnimation(animation);

		}

		// A new listener is attached to the title bar on every rebuild, bound to this item.
		linearLayout.setOnClickListener(new TradeTitleClickListener(this));

		return v;
	}

}
