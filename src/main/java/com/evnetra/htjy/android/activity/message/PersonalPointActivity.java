/*
 * Shows a user's point level as up to five icons plus a text, both passed in through intent extras
 * under the KEY_ constants, and offers a share action. onCreate stores the share extras in fields
 * so the share handler can use url, shareTitle and shareSummary later. Sharing opens
 * MessageSharedActivity directly when all three are non-empty; otherwise it runs ShareInfoTask.
 * openShare is final and package-visible, so other classes in the package can call it.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;

public class PersonalPointActivity extends BaseMessageActivity implements View.OnClickListener{
	/**
	 * Intent extra keys. Callers must put the total point as a String, since it is read with
	 * getStringExtra and parsed here.
	 */
	public static final String KEY_TOTAL_POINT = "PersonalPointActivity.KEY_TOTAL_POINT";
	public static final String KEY_QUANYI = "PersonalPointActivity.KEY_QUANYI";
	public static final String KEY_URL = "PersonalPointActivity.KEY_URL";
	public static final String KEY_SHARE_TITLE = "PersonalPointActivity.KEY_SHARE_TITLE";
	public static final String KEY_SHARE_SUMMARY = "PersonalPointActivity.KEY_SHARE_SUMMARY";
	public static final String KEY_RANKTIME = "PersonalPointActivity.KEY_RANKTIME";
	public static final String KEY_ACCOUNT = "PersonalPointActivity.KEY_ACCOUNT";
	ImageView pointIcon1;
	ImageView pointIcon2;
	ImageView pointIcon3;
	ImageView pointIcon4;
	ImageView pointIcon5;
	TextView quanyiText;
	Context context;
	String url;
	String account;
	String rankTime;
	String shareTitle;
	String shareSummary;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId("personal_point_activity"));
		
		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("btn_share")).setOnClickListener(this);

		pointIcon1 = (ImageView)findViewById(ResourceLookup.getViewId("iv_px1"));
		pointIcon2 = (ImageView)findViewById(ResourceLookup.getViewId("iv_px2"));
		pointIcon3 = (ImageView)findViewById(ResourceLookup.getViewId("iv_px3"));
		pointIcon4 = (ImageView)findViewById(ResourceLookup.getViewId("iv_px4"));
		pointIcon5 = (ImageView)findViewById(ResourceLookup.getViewId("iv_px5"));
		
		quanyiText = (TextView)findViewById(ResourceLookup.getViewId("tv_quanyi"));
		
		String totalPoint = getIntent().getStringExtra(KEY_TOTAL_POINT);
		String quanyi = getIntent().getStringExtra(KEY_QUANYI);
		url = getIntent().getStringExtra(KEY_URL);
		account = getIntent().getStringExtra(KEY_ACCOUNT);
		rankTime = getIntent().getStringExtra(KEY_RANKTIME);
		shareTitle = getIntent().getStringExtra(KEY_SHARE_TITLE);
		shareSummary = getIntent().getStringExtra(KEY_SHARE_SUMMARY);
		
		PriceLog.info("PersonalPointActivity...url = " + url);
		
		// The parsed total decides how many icons show, filled from the left: "3" shows icons 1 to
		// 3 and hides 4 and 5 with GONE, which also gives up their space.
		try{
			int point = Integer.parseInt(totalPoint);
			switch (point) {
			case 0:
				pointIcon1.setVisibility(View.GONE);
				pointIcon2.setVisibility(View.GONE);
				pointIcon3.setVisibility(View.GONE);
				pointIcon4.setVisibility(View.GONE);
				pointIcon5.setVisibility(View.GONE);
				break;
			case 1:
				pointIcon1.setVisibility(View.VISIBLE);
				pointIcon2.setVisibility(View.GONE);
				pointIcon3.setVisibility(View.GONE);
				pointIcon4.setVisibility(View.GONE);
				pointIcon5.setVisibility(View.GONE);
				break;
			case 2:
				pointIcon1.setVisibility(View.VISIBLE);
				pointIcon2.setVisibility(View.VISIBLE);
				pointIcon3.setVisibility(View.GONE);
				pointIcon4.setVisibility(View.GONE);
				pointIcon5.setVisibility(View.GONE);
				break;
			case 3:
				pointIcon1.setVisibility(View.VISIBLE);
				pointIcon2.setVisibility(View.VISIBLE);
				pointIcon3.setVisibility(View.VISIBLE);
				pointIcon4.setVisibility(View.GONE);
				pointIcon5.setVisibility(View.GONE);
				break;
			case 4:
				pointIcon1.setVisibility(View.VISIBLE);
				pointIcon2.setVisibility(View.VISIBLE);
				pointIcon3.setVisibility(View.VISIBLE);
				pointIcon4.setVisibility(View.VISIBLE);
				pointIcon5.setVisibility(View.GONE);
				break;
			case 5:
				pointIcon1.setVisibility(View.VISIBLE);
				pointIcon2.setVisibility(View.VISIBLE);
				pointIcon3.setVisibility(View.VISIBLE);
				pointIcon4.setVisibility(View.VISIBLE);
				pointIcon5.setVisibility(View.VISIBLE);
				break;
			// Out-of-range totals are clamped: below 0 acts like 0 and above 5 acts like 5.
			default:
				if(point < 0){
					pointIcon1.setVisibility(View.GONE);
					pointIcon2.setVisibility(View.GONE);
					pointIcon3.setVisibility(View.GONE);
					pointIcon4.setVisibility(View.GONE);
					pointIcon5.setVisibility(View.GONE);
				}else if(point > 5){
					pointIcon1.setVisibility(View.VISIBLE);
					pointIcon2.setVisibility(View.VISIBLE);
					pointIcon3.setVisibility(View.VISIBLE);
					pointIcon4.setVisibility(View.VISIBLE);
					pointIcon5.setVisibility(View.VISIBLE);
				}
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			pointIcon1.setVisibility(View.GONE);
			pointIcon2.setVisibility(View.GONE);
			pointIcon3.setVisibility(View.GONE);
			pointIcon4.setVisibility(View.GONE);
			pointIcon5.setVisibility(View.GONE);
		}
		// The text is set whether or not the parse succeeded.
		quanyiText.setText(quanyi);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceLookup.getViewId("btn_back")){
			finish();
		}
		if(v.getId() == ResourceLookup.getViewId("btn_share")){
			
			// TextUtils.isEmpty treats null and "" alike, so a missing extra for any of the three
			// forces a fetch first.
			if(TextUtils.isEmpty(url) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareSummary)){
				fetchShareInfo();
			}else{
				openShare();
			}
		
		}
		
	}
	
	private void fetchShareInfo() {

		ShareInfoTask task = new ShareInfoTask(this);
		runTask(task);
	}
	
	/**
	 * The shared link is the rules host, then url, then a trailing "?": host "H/" with url "r"
	 * gives "H/r?". shareSummary is passed both as the description and as the default text.
	 */
	final void openShare() {
		Intent intent = new Intent(this, MessageSharedActivity.class);
		String baseWapUrl = app.getAppState().getServerConfig().getRulesHost();
		intent.putExtra("MessageSharedActivity.KEY_TITLE", shareTitle);
		intent.putExtra("MessageSharedActivity.KEY_URL", baseWapUrl + url + "?");
		intent.putExtra("MessageSharedActivity.KEY_DESCRIPTION", shareSummary);
		intent.putExtra("MessageSharedActivity.KEY_DEFAULTTEXT", shareSummary);
		
		intent.putExtra("MessageSharedActivity.KEY_TITLE", shareTitle);
		intent.putExtra("MessageSharedActivity.KEY_URL",  baseWapUrl + url + "?");
		intent.putExtra("MessageSharedActivity.KEY_DESCRIPTION", shareSummary);
		startActivity(intent);
		// The two animation ids set how the new screen enters and this one leaves.
		overridePendingTransition(ResourceLookup.getAnimId("push_up_in"), ResourceLookup.getAnimId("push_up_inreturn"));
		
	}

}
