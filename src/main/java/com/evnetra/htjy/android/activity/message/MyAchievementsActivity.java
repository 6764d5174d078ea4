/*
 * Shows a user's achievement progress in two sections, each with a status icon and label, a row of
 * up to five prize images with a count text, and a row of five day markers. onCreate binds the
 * views and, when the app reports ready, starts AchievementsLoadTask for the current user id.
 * showActiveAchievements and showClearanceAchievements take loaded statistics and append the rows,
 * and createPrizeText builds the weighted count label both prize rows share. Both show methods add
 * new child views, so each call adds five images, plus a count text in prize rows, to its layouts.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.active.ActiveStaticsData;
import com.evnetra.htjy.android.entity.active.ActiveStaticsReturnEntity;

public class MyAchievementsActivity extends BaseMessageActivity implements View.OnClickListener {
	Context context; 
	LinearLayout prizesActiveLayout;
	LinearLayout prizesClearanceLayout;
    LinearLayout daysActiveLayout;
    LinearLayout daysClearanceLayout;
    
    ImageView canyuIcon;
    ImageView activeIcon;
    ImageView clearanceIcon;
    
    TextView canyuText;
    TextView activeText;
    TextView clearanceText;
    
    /**
     * Colour resource id, not a resolved colour; createPrizeText resolves it, and a value of 0
     * there keeps the default text colour.
     */
    int achievementsDoneColor;
    
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId("my_achievements_activity"));
		
		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);
		
		prizesActiveLayout = (LinearLayout)findViewById(ResourceLookup.getViewId("layout_prizes_active"));
		prizesClearanceLayout = (LinearLayout)findViewById(ResourceLookup.getViewId("layout_prizes_clearance"));
		
		daysActiveLayout = (LinearLayout)findViewById(ResourceLookup.getViewId("layout_days_active"));
		daysClearanceLayout = (LinearLayout)findViewById(ResourceLookup.getViewId("layout_days_clearance"));
		
		canyuIcon = (ImageView)findViewById(ResourceLookup.getViewId("iv_cb_canyu"));
		activeIcon = (ImageView)findViewById(ResourceLookup.getViewId("iv_cb_active"));
		clearanceIcon = (ImageView)findViewById(ResourceLookup.getViewId("iv_cb_clearance"));
		
		canyuText = (TextView)findViewById(ResourceLookup.getViewId("tv_canyu"));
		activeText = (TextView)findViewById(ResourceLookup.getViewId("tv_active"));
		clearanceText = (TextView)findViewById(ResourceLookup.getViewId("tv_clearance"));
		
		achievementsDoneColor = ResourceLookup.getColorId("message_achievements_done");
		
		loadAchievements();
	}
	
	private void loadAchievements() {
		// Nothing is loaded unless app.getReady() is true, so for a user who isn't ready the rows
		// stay empty.
		if(app.getReady()){
			String userId = app.getConfig().getUserId();
			String mainMatchUserId = app.getAppState().getServerConfig().getMainMatchUserId();
			// Both ids are parsed as longs, and a user id below the main-match user id gets the
			// suffix appended to the canyu label. Long.valueOf throws NumberFormatException if
			// either string is not a number, and nothing here catches it.
			if((Long.valueOf(userId) < Long.valueOf(mainMatchUserId))){
				String text = "参与奖";
				text += "(已过期)";
				canyuText.setText(text);
			}
			 runTask(new AchievementsLoadTask(this, userId));
		}
	}
	
	/**
	 * The icon and label switch to the done state whenever the statistics list at least one prize
	 * day.
	 */
	void showActiveAchievements(ActiveStaticsReturnEntity statics) {
		int prizesCount = statics.getPrizeDays().size();
		if(prizesCount > 0){
			activeIcon.setImageResource(ResourceLookup.getDrawableId("cb_achievements_selected"));
			activeText.setTextColor(getResources().getColor(ResourceLookup.getColorId("message_achievements_done")));
		}else {
			activeIcon.setImageResource(ResourceLookup.getDrawableId("cb_achievements_unselected"));
			activeText.setTextColor(getResources().getColor(ResourceLookup.getColorId("message_achievements_undone")));
		}

		// The prize row has exactly five slots, so the count is capped: 7 prize days become 5
		// visible images and a count text showing 5.
		if (prizesCount > 5) {
			prizesCount = 5;
		}
		for (int i = 0; i < 5; i++) {
			ImageView image = new ImageView(context);
			image.setImageResource(ResourceLookup.getDrawableId("prize_active"));
			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.weight = 1.0f;
			image.setLayoutParams(layoutParams);
			
			// Slots past the count are INVISIBLE rather than GONE, so they keep their weighted
			// width and the row looks the same for any count.
			if(i < prizesCount){
				image.setVisibility(View.VISIBLE);
			} else{
				image.setVisibility(View.INVISIBLE);
			}
			
			prizesActiveLayout.addView(image);
		}
		// Weight 3 against five images of weight 1 splits the row width 5:3 between images and
		// text. With no prizes the colour id is 0 and the text keeps its default colour.
		TextView textView = createPrizeText("(" + prizesCount + "*5元话费)", 3 , prizesCount > 0 ? achievementsDoneColor : 0);
		prizesActiveLayout.addView(textView);

		//calculate continues active times
		int days = statics.getActiveDay();
		
		for (int i = 0; i < 5; i++) {
			ImageView image = new ImageView(context);
			// Markers before index days use the filled drawable: with days = 2, slots 0 and 1 are
			// filled and 2 to 4 use the reverse drawable, while days of 5 or more fill all five.
			if(i < days){
				image.setImageResource(ResourceLookup.getDrawableId("days_active"));
			}else{
				image.setImageResource(ResourceLookup.getDrawableId("days_active_reverse"));
			}

			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1.0f;
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(layoutParams);
			daysActiveLayout.addView(image);
		}
	}
	
	/**
	 * Width 0 plus a weight makes the LinearLayout share width by weight instead of by content.
	 * sizeColor is a colour resource id and is resolved only when above 0.
	 */
	public TextView createPrizeText(String content, int weight, int sizeColor){
		TextView textView = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.weight = weight;
		textView.setLayoutParams(layoutParams);
		
		if(sizeColor > 0){
			textView.setTextColor(getResources().getColor(sizeColor));
		}

		textView.setText(content);
		
		return textView;
	}

	/**
	 * Same layout steps as showActiveAchievements, but driven by ActiveStaticsData and filling the
	 * clearance layouts with their own drawables.
	 */
	void showClearanceAchievements(ActiveStaticsData statics) {
		//calculate prizes
		int prizesCount = statics.getPrizeDays().size();
		if(prizesCount > 0){
			clearanceIcon.setImageResource(ResourceLookup.getDrawableId("cb_achievements_selected"));
			clearanceText.setTextColor(getResources().getColor(ResourceLookup.getColorId("message_achievements_done")));
		}else {
			clearanceIcon.setImageResource(ResourceLookup.getDrawableId("cb_achievements_unselected"));
			clearanceText.setTextColor(getResources().getColor(ResourceLookup.getColorId("message_achievements_undone")));
		}

		if (prizesCount > 5) {
			prizesCount = 5;
		}

		for (int i = 0; i < 5; i++) {
			ImageView image = new ImageView(context);
			image.setImageResource(ResourceLookup
					.getDrawableId("prize_clearance"));
			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1.0f;
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(layoutParams);
			
			if(i < prizesCount){
				image.setVisibility(View.VISIBLE);
			}else {
				image.setVisibility(View.INVISIBLE);
			}
			
			prizesClearanceLayout.addView(image);
		}
		TextView textView = createPrizeText("(" + prizesCount + "*大闸蟹)", 3 , prizesCount > 0 ? achievementsDoneColor : 0);
		prizesClearanceLayout.addView(textView);
		
		int days =  statics.getActiveDay();
		for (int i = 0; i < 5; i++) {
			ImageView image = new ImageView(context);
			if(i < days){
				image.setImageResource(ResourceLookup.getDrawableId("px"));
			} else{
				image.setImageResource(ResourceLookup.getDrawableId("px_reverse"));
			}
			
			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1.0f;
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(layoutParams);
			daysClearanceLayout.addView(image);
		}
	}

	@Override
	public void onClick(View v) {
		// Back goes through onBackPressed, so any back handling in the base activity also applies.
		if(v.getId() == ResourceLookup.getViewId("btn_back")){
			onBackPressed();
		}
		
	}
	
}
