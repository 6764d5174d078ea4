/*
 * Shows a pull-to-refresh ranking list with loading and retry states, buttons for rules,
 * achievements and a service phone call, and an optional signup count banner. initListView must
 * run before loadTop, because the loading and failure layouts it binds are toggled right after.
 * loadTop and loadMore start RankLoadTask and RankMoreLoadTask behind the isTopLoading and
 * isMoreLoading flags, so while a flag stays true, further calls start nothing. When a signup
 * count exists, a Timer runs RefreshTimerTask every 30 seconds until onDestroy cancels it.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.account.PushFileStore;
import com.evnetra.htjy.android.adapter.contest.RankListAdapter;
import com.evnetra.htjy.android.util.CommonUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RankListActivity extends BaseMessageActivity implements View.OnClickListener {
	Context context; 
	
	PullToRefreshListView listView;
	RankListAdapter adapter;
	View footerView;
	LinearLayout loadMoreLayout;
	
	RelativeLayout loadingLayout;
	RelativeLayout loadFailedLayout;
	Button retryButton;
	ImageButton ruleButton;
	
	PushFileStore networkChecker;
	
	RelativeLayout containerLayout;
	RelativeLayout countBgLayout;
	TextView countText;
	private Timer refreshTimer;
    private TimerTask refreshTask;
	
	Handler handler;
	
	private RelativeLayout achievementsLayout;
	
	Runnable backPressResetTask;
	
	/**
	 * State flags shared with the tasks and listeners this class creates. In this class
	 * isTopLoading and isMoreLoading are only ever set to true.
	 */
	boolean hasLoadedOnce = false;
	boolean hasRefreshed = false;
	boolean hasFooterShown = false;
	
	boolean isTopLoading = false;
	boolean isMoreLoading = false;
	
	/**
	 * Counts back presses; onBackPressed exits only when the count is already above 0.
	 */
	protected int backPressCount = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		networkChecker = new PushFileStore();
		setContentView(ResourceLookup.getLayoutId("ranklist_activity"));
		findViewById(ResourceLookup.getViewId("tv_kefu")).setOnClickListener(this);
		containerLayout = (RelativeLayout)findViewById(ResourceLookup.getViewId("layout_container"));
		countBgLayout = (RelativeLayout)findViewById(ResourceLookup.getViewId("layout_count_bg"));
		countText = (TextView)findViewById(ResourceLookup.getViewId("tv_count"));
		
		context = this;
		ruleButton = (ImageButton)findViewById(ResourceLookup.getViewId("btn_rule"));
		ruleButton.setOnClickListener(this);
		
		findViewById(ResourceLookup.getViewId("btn_chengjiu")).setOnClickListener(this);
		
		achievementsLayout = (RelativeLayout)findViewById(ResourceLookup.getViewId("layout_achievements"));
		
		initListView();
		
		loadFailedLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		loadTop();
		
		// Without a signup count no timer is created, which is why onDestroy checks refreshTimer
		// for null.
		if(app.getAppState().getSignupCount() > 0){
			countText.setText("当前报名总人数："+app.getAppState().getSignupCount());
			startAutoRefresh();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When hasPushCount returns true, the list shows its refreshing header and reloads from
		// the top. If the load started in onCreate is still running, loadTop's flag drops this
		// call.
		if(networkChecker.hasPushCount(this)){
			 listView.setRefreshing(true);
			 loadTop();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling discards the repeating task so it stops firing once the activity is
		// destroyed.
		if(refreshTimer != null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onDestroy();
	}
	
	final boolean isLoggedIn() {
		return app.getReady();
	}
	
	private void startAutoRefresh() {
		refreshTimer = new Timer();
		refreshTask = new RefreshTimerTask(this);
		// First run after 3 seconds, then every 30 seconds. Timer runs the task on its own
		// background thread, not the UI thread.
		refreshTimer.schedule(refreshTask, 3000, 30000);
	}
	
	final void showCountText() {
		// Slides the banner up by its own height over 300 ms from the container's bottom edge: a
		// container at y 100 with height 500 gives startY 600, and a banner 40 high ends at 560,
		// its bottom flush with the container's bottom.
		float originY = ViewHelper.getY(containerLayout);
		
		float startY = (originY + containerLayout.getHeight());
		float endY = startY - countBgLayout.getHeight();
		PriceLog.info("showCountText...startY = " + startY + ", endY = " + endY);
		ObjectAnimator animY = ObjectAnimator.ofFloat(countBgLayout, "y",  startY, endY);
		animY.setInterpolator(new LinearInterpolator());
		animY.setDuration(300);
		animY.addListener(new CountAnimationListener(this));
		
		animY.start();
		
	}

	private void initListView(){
		listView = (PullToRefreshListView)findViewById(ResourceLookup
				.getViewId("listview"));
		loadingLayout = (RelativeLayout)findViewById(ResourceLookup
				.getViewId("layout_loading"));
		loadFailedLayout = (RelativeLayout)findViewById(ResourceLookup
				.getViewId("layout_load_faild"));
		retryButton = (Button)findViewById(ResourceLookup
				.getViewId("btn_retry"));
		retryButton.setOnClickListener(this);
		
		footerView = LayoutInflater.from(this).inflate(
				ResourceLookup.getLayoutId("messageactivity_list_footer"), null);
		loadMoreLayout = (LinearLayout)footerView.findViewById(ResourceLookup
				.getViewId("layout_load_more"));
		
		// Pulling works only from the top. Loading more is left to the last-item listener, and the
		// footer is added as not selectable, so taps on it are not item clicks.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
		listView.getRefreshableView().addFooterView(footerView, null, false);
		
		listView.setOnItemClickListener(new RankItemClickListener(this));
		
		// The adapter starts with three empty lists, and the loaded data arrives later.
		adapter = new RankListAdapter(context, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		listView.setAdapter(adapter);
	}
	
	final void loadTop(){
		if(!isTopLoading){
			isTopLoading = true;
			RankLoadTask topLoadTask =  new RankLoadTask(this);
	        runTask(topLoadTask);
		}
	}
	
	final void loadMore() {
		if(!isMoreLoading){
			isMoreLoading = true;
			RankMoreLoadTask laterLoadTask =  new RankMoreLoadTask(this);
			runTask(laterLoadTask);
	    }
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceLookup.getViewId("btn_retry")){
			loadFailedLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadTop();
		}
		
		if(v.getId() == ResourceLookup.getViewId("btn_rule")){
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("WebViewActivity.KEY_TITLE", "大赛规则");
			intent.putExtra("WebViewActivity.KEY_URL", app.getAppState().getServerConfig().getRulesHost() + app.getAppState().getServerConfig().getRulesPath());
			startActivity(intent);
		}
		
		if(v.getId() == ResourceLookup.getViewId("btn_chengjiu")){
			if(isLoggedIn()){
				Intent myAchieveIntent = new Intent(context, MyAchievementsActivity.class);
				startActivity(myAchieveIntent);
			} else{
				CommonUtils.showAlertWithListener(context, "提示", "您需要登录后才能查看我的成就，请先登录。", new LoginPromptListener(this));
			}
		}
		
		if(v.getId() == ResourceLookup.getViewId("tv_kefu")){
			ConfigStore configStore = new ConfigStore(context);
			String phoneNumber = configStore.load(context).getServicePhone();
			// A missing or empty service number becomes "", so the dialer opens on "tel:" with no
			// number instead of the text null.
			if(TextUtils.isEmpty(phoneNumber)){
				phoneNumber = "";
			}
			
		    Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_DIAL,uri);
			startActivity(intent);
		}
	
	}

	@Override
	public void onBackPressed() {
		// The post-increment compares the old value. The first press (count 0) shows a toast and
		// posts BackPressResetTask for 10 seconds later. Any press while the count is above 0 runs
		// the default back handling.
		if (backPressCount++ == 0) {
			Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
			backPressResetTask =  new BackPressResetTask(this);
			
			new Handler().postDelayed(backPressResetTask, 10000);
		} else {
			super.onBackPressed();
		}

	}
	
	

}
