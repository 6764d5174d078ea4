/*
 * Lists the saved trade accounts grouped by environment. Each group has a header row built from
 * its first account, followed by one row per account. The row type depends on whether the intent
 * action is MAINTAB. A swipe listener sized at 168dp handles both touch and scroll on the list.
 * Each return from a child screen rebuilds the list and then acts on the request code; result 1
 * for requests 1 or 2 is passed up and closes this screen.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.ItemListAdapter;
import com.evnetra.htjy.android.entity.AccountListAdapter;
import com.evnetra.htjy.android.entity.AccountListAdapter2;
import com.evnetra.htjy.android.entity.EnvirItemView;
import com.evnetra.htjy.android.entity.ListItem;
import com.evnetra.htjy.android.entity.PriceRecordStore;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.util.ArrayList;

public class LoginList extends BaseTradeActivity {
	

	ItemListAdapter accountAdapter;
	public Dialog dialog;
	/**
	 * While false, the back key is ignored.
	 */
	public boolean canGoBack = true;
	ListView listView;
	Context context;
	public ImageButton backButton;
	public boolean flagG = false;
	public boolean flagH = false;
	public ImageView addImage;
	Boolean flagK =false;
	public boolean flagM = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("loginlist"));

		context = this;
		listView = (ListView) findViewById(ResourceLookup.getViewId("lv_loginlist"));
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
		items = new ArrayList<ListItem>();
		loadAccounts();
		backButton.setOnClickListener(new CloseClickListener(this));
		showSwipeTip();
		addImage = (ImageView) findViewById(ResourceLookup.getViewId("img_add"));
		addImage.setOnClickListener(new AddAccountClickListener(this));
	}

	/**
	 * The shown flag is written before the tip runs, so the tip appears once even if the screen
	 * closes within the 500 ms delay.
	 */
	private void showSwipeTip() {
		PrefsHelper sp = new PrefsHelper(context,
				"Htjy_Price_Setting_SharedPreferences");
		boolean hasShown = sp.getBoolean(context,
				"key_price_has_show_tip_swipe_trade_loginlist",
				false);
		if (!hasShown) {
			sp.putBoolean(context,
					"key_price_has_show_tip_swipe_trade_loginlist",
					true);
			Handler handler = new Handler();
			handler.postDelayed(new TipPriceRunnable(this), 500L);
		}
	}

	ArrayList<ListItem> items;

	/**
	 * Clears and rebuilds the items from the record store's groups. Each group must hold at least
	 * one account, because its header reads get(0). When loadGroups returns null, no new adapter
	 * is set and the list keeps its previous one.
	 */
	public void loadAccounts() {
		items.clear();

		PriceRecordStore store = new PriceRecordStore(context);
		ArrayList<ArrayList<TradeAccount>> envirs = store.loadGroups();
		if (envirs != null) {
			for (int i = 0; i < envirs.size(); i++) {
				TradeAccount account = envirs.get(i).get(0);
				ListItem envir = new EnvirItemView(account, context);
				items.add(envir);

				for (int j = 0; j < envirs.get(i).size(); j++) {
					account = envirs.get(i).get(j);

					if ((getIntent().getAction() != null)
							&& (getIntent().getAction().equals("MAINTAB"))) {
						AccountListAdapter item = new AccountListAdapter(account, context);
						items.add(item);
					} else {
						AccountListAdapter2 item2 = new AccountListAdapter2(
								account, context);
						items.add(item2);
					}

				}
			}
			// 168dp is converted to pixels for the swipe distance. The same listener also receives
			// the list's scroll events.
			float DEFAULT_DISANCE = DensityUtil.dipToPx(context, 168.0F);
			com.evnetra.htjy.android.widget.SwipeTouchListener gestureListener = new com.evnetra.htjy.android.widget.SwipeTouchListener(
					listView, DEFAULT_DISANCE);
			accountAdapter = new ItemListAdapter(context, items);
			listView.setAdapter(accountAdapter);
			listView.setOnTouchListener(gestureListener);
			listView.setOnScrollListener(gestureListener.getScrollListener());

		}

	}

	public void refreshAccounts() {

		// Runs AccountInfoTask with no parameters.
		new AccountInfoTask(this).execute(null,null,null);
	}

	@Override
	public void onBackPressed() {
		if (canGoBack) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs on every return, before the request code is looked at, so the list shows any
		// account added or changed meanwhile.
		loadAccounts();

		switch (requestCode) {
		case 1:
		case 2:
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
			break;
		case 3:
			if (resultCode == 1) {
				refreshAccounts();
			}
			break;
		// Result 1 for request 4 opens ChangePassword, without waiting for its result.
		case 4:
			if (resultCode == 1) {

				Intent intent = new Intent(context, ChangePassword.class);
				context.startActivity(intent);

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
