/*
 * Builds a full-screen guide overlay in code. A dark translucent mask leaves a clear window at the
 * top right, the hint text sits below it, and a tap icon points at the window. The intent supplies
 * the header height and the position of a second highlight, which go to TipTradeClickListener so
 * that the first tap swaps in a second step. Back simply finishes the activity.
 */
package com.evnetra.htjy.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.nineoldandroids.view.ViewHelper;

/**
 * 二级页面的引导
 */
public class TipTradeActivity extends BaseActivity {
	Context context;

	@Override
	protected void onCreate(Bundle data) { 
		super.onCreate(data);
		context = this;
		// All three extras default to -1 when missing. height sizes the top band, height1 becomes
		// the listener's highlight height, and start1 becomes its top offset.
		int headheight = getIntent().getIntExtra("height", -1);
		int start1 = getIntent().getIntExtra("start1", -1);
		int start = getIntent().getIntExtra("height1", -1);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout viewlayout = new LinearLayout(context);
		viewlayout.setOrientation(LinearLayout.VERTICAL);
		viewlayout.setBackgroundColor(Color.TRANSPARENT);
		viewlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Screen width in pixels drives the split of the top band and the icon's x position.
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		LinearLayout alphlayout = new LinearLayout(context);
		alphlayout.setOrientation(LinearLayout.HORIZONTAL);
		alphlayout.setBackgroundColor(Color.TRANSPARENT);
		alphlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headheight));
		LinearLayout v1 = new LinearLayout(context);
		v1.setOrientation(LinearLayout.HORIZONTAL);
		v1.setBackgroundColor(Color.argb(200, 0, 0, 0));
		// The top band is split 80/20 by width, with the left part masked and the right part
		// clear. For width 1080, v1 is 864 wide and v2 is 216. Dividing by 10 first drops
		// remainders, so for width 1085 the two still sum to 1080.
		v1.setLayoutParams(new LinearLayout.LayoutParams(width / 10 * 8, headheight));
		LinearLayout v2 = new LinearLayout(context);
		v2.setOrientation(LinearLayout.HORIZONTAL);
		v2.setBackgroundColor(Color.TRANSPARENT);
		v2.setLayoutParams(new LinearLayout.LayoutParams(width / 10 * 2, headheight));
		alphlayout.addView(v1);
		alphlayout.addView(v2);
		RelativeLayout alphlayout1 = new RelativeLayout(context);
		alphlayout1.setBackgroundColor(Color.argb(200, 0, 0, 0));
		// Zero height with weight 1 lets this masked area fill all the space below the top band.
		alphlayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		TextView text = new TextView(context);
		RelativeLayout.LayoutParams relay = new RelativeLayout.LayoutParams(500, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relay.addRule(RelativeLayout.ALIGN_RIGHT);
		relay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text.setLayoutParams(relay);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		text.setText("更多功能");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		alphlayout1.addView(text);
		viewlayout.addView(alphlayout);
		viewlayout.addView(alphlayout1);
		layout.addView(viewlayout);
		ImageView tip = new ImageView(context);
		tip.setLayoutParams(new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT));
		tip.setImageResource(ResourceLookup.getDrawableId("tip_click"));
		// The icon sits a fifth of the header height down and 80 px in from the right edge, over
		// the clear corner.
		ViewHelper.setY(tip, headheight / 5);
		ViewHelper.setX(tip, width - 80);
		layout.addView(tip);
		layout.setOnClickListener(new TipTradeClickListener(TipTradeActivity.this, start, layout, start1, width));
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
