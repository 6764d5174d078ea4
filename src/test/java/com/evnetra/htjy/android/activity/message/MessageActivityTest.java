/*
 * Robolectric tests of the news list screen, run against stub servers that are rebuilt before each
 * test with twelve published items. Each test boots the app through the welcome screen and opens
 * the news tab, or builds the news screen directly. It waits until the adapter settles, then
 * checks newest-first paging, opening a detail, pull-to-refresh, loading the remaining items and
 * offline behaviour. The servers field is shared by the helpers and tests, and some tests stop and
 * restart the servers partway through to change what the screen receives.
 */
package com.evnetra.htjy.android.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	static StubServers servers;

	/** Fresh servers for each test, holding twelve newsflashes. */
	@Before
	public void startServers() throws Exception {
		servers = StubServers.start();
		// Item 12 is the newest. With a page of ten the list shows 快讯12 down to 快讯3, and 快讯2 and
		// 快讯1 are left for the next page.
		for (int i = 1; i <= 12; i++) {
			servers.news.publish("快讯" + i, "来源" + i, "内容" + i);
		}
	}

	@After
	public void stopServers() {
		servers.stop();
	}

	/** Starts the app, then opens the news tab (资讯) of the main tab. */
	static MessageActivity openNewsTab() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen must report started, within 30 s, before the main tab is built on top
		// of the loaded application.
		Screens.awaitStarted(welcome, 30000);
		HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("zx");
		// The cast only succeeds if the "zx" tab hosts MessageActivity; any other tag ends in a
		// ClassCastException.
		return (MessageActivity) main.getCurrentActivity();
	}

	static void awaitCount(final MessageActivity news, final int count) {
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				// loading must be false so the count is not read partway through a fetch, and the
				// null check keeps the condition from throwing before the adapter is set.
				return !news.loading && news.adapter != null && news.adapter.getCount() == count;
			}
		}, 20000);
	}

	/** The title the list shows in row i. */
	static String title(MessageActivity news, int i) {
		ListView list = news.listView.getRefreshableView();
		// Binding with a null convertView builds a fresh row, so any position can be read whether
		// or not it is laid out.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void showsTheNewestTenAndOpensOne() {
		MessageActivity news = openNewsTab();
		awaitCount(news, 10);
		// Newest first: row 0 holds item 12 and row 9 holds item 3.
		assertEquals("快讯12", title(news, 0));
		assertEquals("快讯3", title(news, 9));
		// The load-more footer is still shown because two older items remain on the server.
		assertEquals(View.VISIBLE, news.loadMoreLayout.getVisibility());

		ListView list = news.listView.getRefreshableView();
		// Position 1 is the second newest item, 快讯11, which the detail screen is then expected to
		// show.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(news).getNextStartedActivity();
		// Robolectric only records the started intent, so the detail screen is built from it by
		// hand.
		MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
		assertEquals("快讯11", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("来源11", ((TextView) screen.findViewById(R.id.tv_source)).getText().toString());
		assertEquals("内容11", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void pullToRefreshShowsANewerItem() {
		MessageActivity news = openNewsTab();
		awaitCount(news, 10);
		// Published after the first page has loaded, so only a refresh can bring it into the list.
		servers.news.publish("最新快讯", "来源", "内容");
		news.listView.setRefreshing(true);
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return "最新快讯".equals(title(news, 0));
			}
		}, 20000);
		// The refresh reloads one page rather than adding to it: of thirteen items the newest ten
		// are 最新快讯 and 快讯12 down to 快讯4.
		assertEquals(10, news.adapter.getCount());
	}

	@Test
	public void scrollingToTheEndLoadsTheRest() {
		MessageActivity news = openNewsTab();
		awaitCount(news, 10);
		ListView list = news.listView.getRefreshableView();
		// First visible 2 plus 9 visible reaches the total of 11, which reports the end of the
		// list as visible; the idle state that follows ends the scroll.
		news.listView.onScroll(list, 2, 9, 11);
		news.listView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				// The last row becomes 快讯1, the oldest item, only once the remaining items have
				// been appended.
				return "快讯1".equals(title(news, news.adapter.getCount() - 1));
			}
		}, 20000);
		// With nothing left to fetch, the footer is hidden.
		assertEquals(View.GONE, news.loadMoreLayout.getVisibility());
	}

	@Test
	public void offlineShowsTheCacheAndRetryRecovers() throws Exception {
		// The welcome screen loads while the servers are still up, so stopping them afterwards
		// makes only the news fetch fail.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screens.awaitStarted(welcome, 30000);
		servers.stop();
		final MessageActivity news = Robolectric.buildActivity(MessageActivity.class).setup().get();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return news.loadFailedLayout.getVisibility() == View.VISIBLE;
			}
		}, 20000);
		// Starts fresh servers with twelve items again and replaces the servers field.
		startServers();
		news.retryButton.performClick();
		awaitCount(news, 10);
		assertEquals(View.GONE, news.loadFailedLayout.getVisibility());

		// With the servers down, a second screen must fall back on what the first one stored.
		servers.stop();
		try {
			final MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
			// Checked right after setup and before any wait, so the ten items come from the cache
			// and not from the network.
			assertEquals(10, again.adapter.getCount());
			Screens.await(new Screens.Condition() {
				public boolean holds() {
					return !again.loading;
				}
			}, 20000);
			// The failed background refresh shows this toast and leaves the cached count
			// unchanged.
			assertEquals("获取快讯失败", ShadowToast.getTextOfLatestToast());
			assertEquals(10, again.adapter.getCount());
		} finally {
			// Restarting in finally leaves a running instance for @After to stop, even when an
			// assertion fails.
			startServers();
		}
	}
}
