/*
 * Builds a full-screen tip overlay in code from three intent extras: the tip text, the y position
 * where a clear band starts and that band's height. A vertical layout stacks a dimmed text area
 * filling the space above the band, the transparent band itself, and a dimmed area filling the
 * rest. A swipe hand image sits near the right edge at the band's middle. A left swipe on the band
 * closes with RESULT_OK, a click on the root closes without a result, and both leave through
 * onBackPressed with a fade-out.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;
import com.evnetra.htjy.android.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

/**点击后返回
 */
public class TipPriceListActivity extends BaseActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        String text = getIntent().getStringExtra("TipPriceListActivity.key_tip_text");
        // Both extras default to -1, which as a layout height equals MATCH_PARENT, so a missing
        // value makes that area fill the parent.
        float transStartY = getIntent().getFloatExtra("TipPriceListActivity.key_trans_start_y", -1);
        int transHeight = getIntent().getIntExtra("TipPriceListActivity.key_trans_height", -1);

        RelativeLayout rlRoot = new RelativeLayout(context);
        rlRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Fully transparent, so only the children's own backgrounds show.
        layout.setBackgroundColor(0x00000000);

        //提示文字
        RelativeLayout rlText = new RelativeLayout(context);
        // Black at alpha 200 of 255 dims what lies beneath while leaving it faintly visible.
        rlText.setBackgroundColor(Color.argb(200, 0x00, 0x00, 0x00));
        // Text area height is transStartY cut to an int, e.g. 412.7 becomes 412 pixels, so the
        // band starts at that y.
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) transStartY);
        rlText.setLayoutParams(textLp);
        TextView tvText = new TextView(context);
        // 200dp wide, centred and pinned to the bottom of the text area, so the text sits just
        // above the band.
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvText.setLayoutParams(tvLp);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvText.setText(text);
        tvText.setGravity(Gravity.CENTER);
        tvText.setTextColor(Color.WHITE);
        rlText.addView(tvText);

        //透明占位
        View emptyView = new View(context);
        emptyView.setBackgroundColor(0x00000000);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, transHeight));
        // Only the band receives swipes; TipTouchListener returns true, so the band consumes its
        // touches and they never reach the root's click listener.
        emptyView.setOnTouchListener(new TipTouchListener(this));

        //透明的底部
        View bottomView = new View(context);
        bottomView.setBackgroundColor(Color.argb(200, 0x00, 0x00, 0x00));
        // Zero height with weight 1 makes the bottom view take whatever height is left below the
        // band.
        LinearLayout.LayoutParams blp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        bottomView.setLayoutParams(blp);

        layout.addView(rlText);
        layout.addView(emptyView);
        layout.addView(bottomView);
        rlRoot.addView(layout);

        //手势
        ImageView gesture = new ImageView(context);
        int swipeWidth = DensityUtil.dpToPx(context, 36);
        gesture.setLayoutParams(new RelativeLayout.LayoutParams(swipeWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        gesture.setImageResource(ResourceLookup.getDrawableId("tip_swipe"));
        // Image top is band start plus half the band height, with int division: start 400 and
        // height 121 give 400 + 60 = 460.
        ViewHelper.setY(gesture, transStartY + transHeight / 2);
        // X is screen width minus two image widths, e.g. 1080 - 2 * 108 = 864 pixels when 36dp is
        // 108 pixels.
        ViewHelper.setX(gesture, DensityUtil.getScreenWidth(context) - swipeWidth * 2);
        rlRoot.addView(gesture);

        //点击退出
        rlRoot.setOnClickListener(new TipPriceListClickListener(this));

        setContentView(rlRoot);
    }

    @Override
    public void onBackPressed() {
        // Finishes with no enter animation and plays the alpha_out animation as the exit.
        finish();
        overridePendingTransition(0, ResourceLookup.getAnimId("alpha_out"));
    }
}
