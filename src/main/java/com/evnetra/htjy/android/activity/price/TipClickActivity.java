/*
 * Builds a full-screen tip overlay entirely in code. A black mask at alpha 200 covers the screen
 * except for a transparent rectangle whose position and size come from the Intent, and a hand
 * image with the tip text is placed at the given hand coordinates. A tap anywhere goes to
 * TipClickListener, and Back closes the screen with a fade-out.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;
import com.evnetra.htjy.android.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

public class TipClickActivity extends BaseActivity
{

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        String transText = getIntent().getStringExtra("TipActivity.key_trans_text");
        // Hand coordinates default to 0; the window extras default to -1, which become negative
        // sizes when no value is passed.
        float handX = getIntent().getFloatExtra("key_hand_x", 0);
        float handy = getIntent().getFloatExtra("key_hand_y", 0);
        float transStartX = getIntent().getFloatExtra("TipActivity.key_trans_start_x", -1);
        float transStartY = getIntent().getFloatExtra("TipActivity.key_trans_start_y", -1);
        int transHeight = getIntent().getIntExtra("TipActivity.key_trans_height", -1);
        int transWidth = getIntent().getIntExtra("TipActivity.key_trans_width", -1);

        RelativeLayout ret = new RelativeLayout(context);
        android.view.ViewGroup.LayoutParams retLp = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        ret.setLayoutParams(retLp);

        LinearLayout maskLayout = new LinearLayout(context);
        maskLayout.setOrientation(LinearLayout.VERTICAL);
        maskLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout maskLeftTop = new RelativeLayout(context);
        maskLeftTop.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // The top mask runs from the top of the screen down to the window's top edge, so its
        // height is transStartY.
        LinearLayout.LayoutParams llpLeftTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)transStartY);
        maskLeftTop.setLayoutParams(llpLeftTop);

        LinearLayout transLayout = new LinearLayout(context);
        transLayout.setOrientation(LinearLayout.HORIZONTAL);
        transLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, transHeight));
        View maskLeft = new View(context);
        maskLeft.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // The left mask fills the row from the left edge up to the window's start, so its width is
        // transStartX.
        maskLeft.setLayoutParams(new LinearLayout.LayoutParams((int)(transStartX - 0),
                LinearLayout.LayoutParams.MATCH_PARENT));

        View transic = new View(context);
        transic.setBackgroundColor(Color.TRANSPARENT);
        transic.setLayoutParams(new LinearLayout.LayoutParams(transWidth, transHeight));

        View maskRight = new View(context);
        maskRight.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // The right mask takes the rest of the row: with a screen width of 1080, transStartX of
        // 100 and transWidth of 300, it is 680 pixels wide.
        int marginRight = (int)(DensityUtil.getScreenWidth(context) - transStartX - transWidth);
        maskRight.setLayoutParams(new LinearLayout.LayoutParams(marginRight, LinearLayout.LayoutParams.MATCH_PARENT));

        transLayout.addView(maskLeft);
        transLayout.addView(transic);
        transLayout.addView(maskRight);

        RelativeLayout maskBottom = new RelativeLayout(context);
        // Zero height with weight 1 makes the bottom mask fill all the height left below the
        // window row.
        maskBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        maskBottom.setBackgroundColor(Color.argb(200, 0, 0, 0));
        View content = new View(context);
        maskBottom.addView(content);

        maskLayout.addView(maskLeftTop);
        maskLayout.addView(transLayout);
        maskLayout.addView(maskBottom);

        ret.addView(maskLayout);

        LinearLayout textAndImage = new LinearLayout(context);
        textAndImage.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams tailLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textAndImage.setLayoutParams(tailLp);
        ImageView imageView = new ImageView(context);
        // Sets the hand image width to 36 dp converted to pixels for this screen's density.
        int wh = DensityUtil.dip2px(this.context, 36);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(wh,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(ResourceLookup.getDrawableId("tip_click"));
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(transText);
        textView.setTextColor(Color.WHITE);
        textAndImage.addView(imageView);
        textAndImage.addView(textView);

        // ViewHelper from nineoldandroids places the image-and-text block at the hand coordinates
        // on top of the mask.
        ViewHelper.setY(textAndImage, handy);
        ViewHelper.setX(textAndImage, handX);

        ret.addView(textAndImage);
        ret.setOnClickListener(new TipClickListener(this));
        setContentView(ret);

    }

    @Override
    public void onBackPressed()
    {
        finish();
        // Closes with no enter animation and an alpha_out exit, so the overlay fades away.
        overridePendingTransition(0, ResourceLookup.getAnimId("alpha_out"));
    }
}
