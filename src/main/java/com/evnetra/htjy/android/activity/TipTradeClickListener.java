/*
 * Handles the first tap on the trade tip overlay. When a highlight height is supplied, it rebuilds
 * the layout as a second step: a masked band of startY pixels with the hint text at its bottom, a
 * clear band of height pixels, masked space filling the rest, and a tap icon in the clear band. It
 * then swaps in TipDismissListener, so the next tap closes the activity. A height of 0 closes the
 * activity at once.
 */
package com.evnetra.htjy.android.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.nineoldandroids.view.ViewHelper;

class TipTradeClickListener implements View.OnClickListener {
	/**
	 * Height of the clear band, taken from the activity's height1 extra.
	 */
	final int height;
	/**
	 * Top offset of the clear band, taken from the start1 extra.
	 */
	final int startY;
	final RelativeLayout layout;
	final TipTradeActivity activity;
	final int width;
	TipTradeClickListener(TipTradeActivity activity, int start, RelativeLayout layout,
					int start1,int width) {
		this.activity = activity;
		this.height = start;
		this.layout = layout;
		this.startY = start1;
		this.width = width;
	}

	@Override
	public void onClick(View v) {
		if (height == 0) {
			activity.finish();
		} else {
			// The step-one mask and icon are removed first, so they do not stay underneath the new
			// layout.
			layout.removeAllViews();
			LinearLayout viewlayout = new LinearLayout(activity.context);
			viewlayout.setOrientation(LinearLayout.VERTICAL);
			viewlayout.setBackgroundColor(Color.TRANSPARENT);
			viewlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			RelativeLayout alphlayout = new RelativeLayout(activity.context);
			alphlayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
			alphlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, startY));
			TextView text = new TextView(activity.context);
			RelativeLayout.LayoutParams relay = new RelativeLayout.LayoutParams(500, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relay.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			text.setLayoutParams(relay);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text.setText("点击商品名可进行快捷操作");
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.WHITE);
			alphlayout.addView(text);
            View alphlayout2 = new View(activity.context);
            alphlayout2.setBackgroundColor(Color.TRANSPARENT);
            alphlayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        	View stat = new View(activity.context);
        	stat.setBackgroundColor(Color.argb(200, 0, 0, 0));
        	stat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.0f));
			viewlayout.addView(alphlayout);
			viewlayout.addView(alphlayout2);
			viewlayout.addView(stat);
			layout.addView(viewlayout);
			ImageView tip = new ImageView(activity.context);
			tip.setLayoutParams(new RelativeLayout.LayoutParams(80, RelativeLayout.LayoutParams.WRAP_CONTENT));
			tip.setImageResource(ResourceLookup.getDrawableId("tip_click"));
			// The icon is centred vertically on the clear band. With startY 300 and height 120 it
			// sits at y 360, and 160 px in from the right edge.
			ViewHelper.setY(tip, startY + height / 2);
			ViewHelper.setX(tip, width - 160);
			layout.addView(tip);
			layout.setOnClickListener(new TipDismissListener(TipTradeClickListener.this));
		}
	}
}
