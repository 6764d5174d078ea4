/*
 * Base for the app's main tab screen. onCreate either restarts from WelcomeActivity or builds the
 * screen. It restarts when the process was recreated after a kill, or when the application reports
 * it is not initialized. Otherwise it builds the layout, calls the subclass hooks initViews and
 * setupTabs, and registers a MainTabBroadcastReceiver for login, logout and red-dot actions. The
 * "zx" tab is selected when a push notification opened the screen, and the third tab's unread dot
 * follows the stored push count. onSaveInstanceState writes the "systemkill" flag that the next
 * onCreate checks, and onDestroy stops two services and ends the process unless the screen was
 * sent to the welcome screen.
 */
package com.evnetra.htjy.android.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.PushFileStore;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.service.AutoRefreshService;
import com.evnetra.htjy.android.service.HeartBeatService;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.ScreenSize;

public abstract class AbstractMainTabActivity extends TabActivity {

    /**
     * Set to true when onCreate sent the user to WelcomeActivity instead of building tabs.
     * onDestroy then skips stopping services and System.exit, which would otherwise end the
     * process that is starting the welcome screen.
     */
    protected boolean killed = false;

    protected MyApplication app;

    protected String tabTag;

    protected Context context;

    protected boolean unread = false;

    protected MainTabBroadcastReceiver statusReceiver;

    protected int lastTabIndex = -1;

    protected int pendingTabIndex = -1;

    protected TabHost tabHost;

    protected int messageTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplicationContext();
        // The push flag is copied into the app state before the restart check, so it is recorded
        // even when this instance is sent to the welcome screen.
        if (getIntent().hasExtra("key_from_push_notification")) {
            boolean fromPush = getIntent().getBooleanExtra(
                    "key_from_push_notification", false);
            app.getAppState().setLoaded(fromPush);
        }
        // The bundle holds "systemkill" only when an earlier instance saved its state, that is,
        // when Android is recreating this screen. Either that or an uninitialized application
        // leads to a restart from WelcomeActivity, and this instance finishes.
        if ((savedInstanceState != null && savedInstanceState.containsKey("systemkill"))
                || !app.getInitialized()) {
            killed = true;
            restarted = true;
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            killed = false;
            context = this;
            app = (MyApplication) getApplicationContext();
            unread = new PushFileStore().hasPushCount(context);
            // requestWindowFeature has to come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(ResourceLookup.getLayoutId("maintabactivity"));
            // initViews runs before anything that touches tabHost, so a subclass must assign
            // tabHost there; the later lines here and onNewIntent dereference it.
            initViews();

            statusReceiver = new MainTabBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter("ENTERHANGQIN");
            filter.addAction("LOGOUT");
            filter.addAction("TIMEOUT");
            filter.addAction("LOGOFF");
            filter.addAction("MAINTABACTIVITY.ACTION_REMOVE_RED_DOT");
            filter.addAction("MAINTABACTIVITY.ACTION_ADD_RED_DOT");
            context.registerReceiver(statusReceiver, filter);
            // When opened from a push, the "zx" tab is selected before setupTabs runs.
            if (app.getAppState().getLoaded()) {
                tabHost.setCurrentTabByTag("zx");
            }
            setupTabs();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Called when the running instance is reused for a new intent; a true push flag switches
        // to the "zx" tab, as onCreate does.
        if (intent.hasExtra("key_from_push_notification")) {
            boolean fromPush = intent.getBooleanExtra(
                    "key_from_push_notification", false);
            if (fromPush) {
                tabHost.setCurrentTabByTag("zx");
            }
        }
        unread = new PushFileStore().hasPushCount(context);
        // The child view at index 2, the third tab, carries the "iv_unread" dot. It is shown or
        // hidden from the stored push count each time a new intent arrives.
        View tabView = tabHost.getTabWidget().getChildTabViewAt(2);
        if (unread) {
            tabView.findViewById(ResourceLookup.getViewId("iv_unread"))
                    .setVisibility(View.VISIBLE);
        } else {
            tabView.findViewById(ResourceLookup.getViewId("iv_unread")).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.f.b(this);
    }

    @Override
    protected void onPause() {
        // A transition stored in ScreenSize is applied to this pause, then cleared through
        // resetTransition.
        if (ScreenSize.enterAnim != 0 || ScreenSize.exitAnim != 0) {
            super.overridePendingTransition(ScreenSize.enterAnim, ScreenSize.exitAnim);
            ScreenSize.resetTransition();
        }
        super.onPause();
        com.b.a.f.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a fully built tab screen stops the auto-refresh and heartbeat services and ends the
        // process, so leaving the tabs quits the app.
        if (!killed) {
            stopService(new Intent(AbstractMainTabActivity.this, AutoRefreshService.class));
            stopService(new Intent(AbstractMainTabActivity.this, HeartBeatService.class));

            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1 and 5 both switch to the "jy" tab on result 1. For request 5, result 4 opens
        // an OK/Cancel dialog handled by ChangePasswordClickListener. Result 6 reopens Login under
        // request 5, so its answer comes back through this same case.
        switch (requestCode) {
        case 1:
            if (resultCode == 1) {
                getTabHost().setCurrentTabByTag("jy");
            }
            break;
        case 5:
            // 登录
            if (resultCode == 1) {
                getTabHost().setCurrentTabByTag("jy");
            }
            if (resultCode == 4) {
                CommonUtils.showOkCancelDialog(context, "密码错误",
                        "您上次登录账号的密码错误,无法为您自动登录,是否跳转到登录界面,重新登录?",
                        new ChangePasswordClickListener(this));
            }
            if (resultCode == 6) {
                startActivityForResult(new Intent(this, Login.class), 5);
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every state save so that a recreated instance can tell in onCreate that it
        // came back after a kill.
        outState.putBoolean("systemkill", true);
    }

    protected boolean restarted = false;

    /**
     * Called last in onCreate, after any push-driven switch to the "zx" tab; never called on the
     * restart path.
     */
    public abstract void setupTabs();

    /**
     * Called in onCreate after setContentView and before the receiver is registered; it must set
     * tabHost, which onCreate and onNewIntent use.
     */
    public abstract void initViews();
}
