/*
 * Shows news flashes in a pull-to-refresh list backed by a local MessageDao cache. On creation,
 * cached items are shown at once when present, and a server refresh is always requested. Server
 * refresh, local reload and load-more are queued as tasks through addTask, and the first two are
 * skipped while loading is true. On resume it refreshes from the server when PushFileStore reports
 * pending pushes and otherwise rereads the cache. Leaving with back needs a second press within
 * ten seconds.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.PushFileStore;
import com.evnetra.htjy.android.adapter.contest.MessageAdapter;
import com.evnetra.htjy.android.db.message.MessageDao;
import com.evnetra.htjy.android.entity.active.NewsFlash;
import com.evnetra.htjy.android.entity.response.LyssResponse;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.service.xml.LyssRequestFactory;

import java.util.List;

/**
 * 	快讯列表页
 *
 */
public class MessageActivity extends BaseMessageActivity implements View.OnClickListener {

	
	/**
	 * Counts back presses in the current ten-second window, and onPause puts it back to 0.
	 */
	protected int backPressCount = 0;
	
	PullToRefreshListView listView;

	RelativeLayout loadingLayout;
	RelativeLayout loadFailedLayout;

	View footerView;
	LinearLayout loadMoreLayout;

	
	
	Button retryButton;

	/**
	 * 快讯数据库操作类
	 */
	MessageDao newsFlashDatabase;

	PushFileStore networkUtil;

	
	private Handler handler;
	
	Runnable backRunnable;

	MessageAdapter adapter;
	
	/**
	 * Set to true when fewer than 10 items are cached; the load-more footer is hidden in that
	 * case.
	 */
	boolean noMoreData = false;
	/**
	 * While true, refreshMessages and loadLocalMessages queue nothing.
	 */
	boolean loading = false;
	
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		networkUtil = new PushFileStore();
		context = this;
		newsFlashDatabase = new MessageDao(context);

		setContentView(ResourceLookup.getLayoutId("messageactivity"));
		listView = (PullToRefreshListView) findViewById(ResourceLookup
				.getViewId("listview"));
		loadingLayout = (RelativeLayout) findViewById(ResourceLookup
				.getViewId("layout_loading"));
		loadFailedLayout = (RelativeLayout) findViewById(ResourceLookup
				.getViewId("layout_load_faild"));

		retryButton = (Button) findViewById(ResourceLookup
				.getViewId("btn_retry"));
		retryButton.setOnClickListener(this);

		footerView = LayoutInflater.from(this).inflate(
				ResourceLookup.getLayoutId("messageactivity_list_footer"), null);
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(ResourceLookup.getViewId("layout_load_more"));

		// Pulling is allowed only from the top, so pull-to-refresh fetches newer items, and
		// reaching the last row triggers load-more through MessageLastItemListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setOnRefreshListener(new MessageRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MessageLastItemListener(this));
		// The footer is added with isSelectable false, so it cannot be selected like a list row.
		listView.getRefreshableView().addFooterView(footerView, null, false);

		listView.setOnItemClickListener(new MessageItemClickListener(this));
		
		List<NewsFlash> localNewsflashes = newsFlashDatabase.getNewsflashes();
		// An empty cache shows the full-screen loading layout and fetches from the server. A
		// non-empty cache shows the cached rows immediately and runs the pull indicator while
		// refreshing.
		if (localNewsflashes.size() == 0) {
			loadFailedLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			refreshMessages();
		} else {
			// For example, 7 cached items give noMoreData true and a hidden footer, while 10 or
			// more keep load-more visible.
			if (localNewsflashes.size() < 10) {
				noMoreData = true;
	            loadMoreLayout.setVisibility(View.GONE);
	        }else{
	        	noMoreData = false;
	            loadMoreLayout.setVisibility(View.VISIBLE);
	        }
			
			adapter = new MessageAdapter(localNewsflashes, this);
			listView.setAdapter(adapter);

			listView.setRefreshing(true);
			refreshMessages();
		}
		// The Handler is created last; onBackPressed and onPause use it, and both run only after
		// onCreate.
		handler = new Handler();
	}
	

	protected void onResume() {
		super.onResume();

		// A pending push count means newer items may exist on the server; otherwise the local
		// database is reread.
		if (networkUtil.hasPushCount(context)) {
			listView.setRefreshing(true);
			refreshMessages();
		} else {
			loadLocalMessages();
		}
	}

	/**
	 * Returns true when a session token already exists, or when a key-exchange request posted to
	 * SERVICE_URL succeeds and its config is stored as the token. Any exception during the post or
	 * the parsing is printed and yields false. The network call runs on whatever thread calls this
	 * method.
	 */
	final boolean ensureSession() {

		HttpClient httpClient = new HttpClient();
		if (app.getAppState().getSessionToken() != null) {
			PriceLog.debug("session != null");
			return true;
		} else {
			PriceLog.debug("getting session...");
			LyssRequestFactory sessionRequestFactory = new LyssRequestFactory(
					context);
			try {
				LyssResponse sessionResponse = sessionRequestFactory.parseResponse(httpClient.post(
						sessionRequestFactory.buildKeyExchangeRequest()
								.getBytes(), AppConstants.SERVICE_URL));
				app.getAppState().setSessionToken(sessionResponse.getConfig());
				PriceLog.debug("getting session...success");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * 加载本地数据库中的消息数据.
	 * 
	 */
	private void loadLocalMessages() {
		if(!loading){
			addTask(new MessageLoadTask(this));
		}
	}

	/**
	 * 向服务器请求最新消息.
	 */
	final void refreshMessages() {
		if(!loading){
			addTask(new RefreshMessagesTask(this));
		}
	}

	/**
	 * 判断本地数据库是否需要跟新
	 * 
	 * @param newsflashes 服务器返回数据
	 */
	boolean hasNewerMessages(List<NewsFlash> newsflashes) {
		
		// An empty or missing cache always counts as outdated, and an empty server list never
		// does. Otherwise only the first entries are compared, which relies on both lists being
		// newest first. For example, a server timestamp of 200 against a local 150 returns true,
		// and equal timestamps return false.
		List<NewsFlash> localNewsflashes = newsFlashDatabase.getNewsflashes();
		
		if(localNewsflashes == null || localNewsflashes.size() == 0){
			return true;
		}
		
		if(newsflashes == null || newsflashes.size() == 0){
			return false;
		}
		
		NewsFlash localFirst = localNewsflashes.get(0);
        NewsFlash serverFirst = newsflashes.get(0);
        return serverFirst.getTimestamp() > localFirst.getTimestamp();
	}

	/**
	 * 加载更多消息
	 */
	final void loadMoreMessages() {
		HttpClient httpClient = new HttpClient();
		addTask(new LoadMoreMessagesTask(this,httpClient));
	}

	public void onClick(View view) {
		// Retry swaps the failure layout for the loading layout before asking the server again.
		if (view.getId() == ResourceLookup.getViewId("btn_retry")) {
			loadFailedLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			refreshMessages();
		}
	}

	/**
	 * 两次退出
	 */
	public void onBackPressed() {
		// Post-increment means the first press sees 0, shows the hint and schedules the reset
		// after 10000 ms. Any later press while the count is non-zero goes through the normal back
		// handling.
		if (backPressCount++ == 0) {
			Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
			backRunnable = new BackPressResetRunnable(this);
			handler.postDelayed(backRunnable, 10000L);
			return;
		}
		super.onBackPressed();
		return;
	}
	
	protected void onPause() {
		// Pausing cancels the pending reset and clears the count, so a press before a pause and
		// one after it never combine to exit.
		if (backRunnable != null) {
			handler.removeCallbacks(backRunnable);
			backPressCount = 0;
			backRunnable = null;
		}
		super.onPause();
	}
}
