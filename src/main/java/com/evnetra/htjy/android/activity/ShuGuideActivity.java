/*
 * Chooses among three entry paths from two stored values: the last recorded version code and guide
 * progress counters. A matching version with "tab_c" of at least 1 goes straight to
 * ShuMainTabActivity. A matching version with "view_count" equal to 5 shows only the final
 * phone-entry page. Any other case shows a four- or five-page pager, with the page count depending
 * on whether a phone number is saved. onActivityResult handles results from screens opened
 * elsewhere, either showing account details or moving on to the main screen.
 */
package com.evnetra.htjy.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.TokenStore;
import com.evnetra.htjy.android.adapter.CountPagerAdapter;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.DeviceUtils;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进入应用的引导activity。不是第一次运行时，进入主应用activity
 */
public class ShuGuideActivity extends FragmentActivity {
	ViewPager pager;
	CountPagerAdapter pagerAdapter;
	ImageView dot1, dot2, dot3, dot4, dot5;
	PrefsHelper prefs;
	HashMap<String, Object> extras;
	Dialog progressDialog;
	EditText phoneInput;
	/**
	 * Set by loadFirstSelection from the first status-1 category and its first retained item, on
	 * the view_count path only.
	 */
	int firstCategoryId;
	int firstItemId;
	/**
	 * Always this activity; kept as a field for use in dialogs and by helper classes.
	 */
	Context context;
	/**
	 * The handler is created while the activity is being constructed and holds this activity.
	 */
	Handler handler = new ShuGuideHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		prefs = new PrefsHelper(this, "Htjy_Price_Setting_SharedPreferences");
		// -2 is the default when nothing is stored yet, so a fresh install never matches the real
		// version and always reaches the pager branch.
		int oldVersionCode = prefs.getInt(this, "key_cur_versioncode", -2);
		int newVersionCode = DeviceUtils.getVersionCode(this);

		// 如果版本号相等并且当前传入主程序的int值>=1,直接进入到主界面
		if (oldVersionCode == newVersionCode && prefs.getInt(this, "tab_c", 0) >= 1) {
			startActivity(new Intent(this, ShuMainTabActivity.class));
			this.finish();
		} else if (oldVersionCode == newVersionCode
				&& prefs.getInt(this, "view_count", 0) == 5) {
			setContentView(getLayoutInflater().inflate(
					ResourceLookup.getLayoutId("shu_guidefragment5"), null));
			loadFirstSelection();
			bindClickListeners();
		} else {
			// The version is recorded only when it increases. Example: stored -2 and current 7
			// stores 7; after a downgrade from 8 to 7, the stored 8 is kept and the pager keeps
			// showing.
			if (newVersionCode > oldVersionCode) {
				prefs.putInt(this, "key_cur_versioncode", newVersionCode);
			}
			// Only this branch binds the dots and the pager, so resetDots depends on it.
			setContentView(ResourceLookup.getLayoutId("shu_guideactivity"));

			dot1 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot1"));
			dot2 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot2"));
			dot3 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot3"));
			dot4 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot4"));
			dot5 = (ImageView) findViewById(ResourceLookup.getViewId("iv_dot5"));

			pager = (ViewPager) findViewById(ResourceLookup.getViewId("pager"));
			pager.setOnPageChangeListener(new ShuGuidePageChangeListener(this));
			pagerAdapter = new CountPagerAdapter(getSupportFragmentManager());
			TokenStore tokenStore = new TokenStore(this);
			String phoneNumber = tokenStore.getString("PHNUM");
			if (phoneNumber != null && phoneNumber.trim().length() > 0) {
				// With a saved phone number the last page is dropped and its dot is hidden,
				// leaving four pages and four visible dots.
				pagerAdapter.setPageCount(4);
				dot5.setVisibility(View.GONE);
			} else {
				pagerAdapter.setPageCount(5);
			}
			pager.setAdapter(pagerAdapter);
		}
	}

	final void resetDots() {
		dot1.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot2.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot3.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot4.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
		dot5.setImageResource(ResourceLookup.getDrawableId("price_shape_circle_dot_gray"));
	}

	@Override
	public void onBackPressed() {
		// 禁用返回键
	}

	private void bindClickListeners() {
		phoneInput = (EditText) findViewById(ResourceLookup.getViewId("et_phone"));

		Button goBtn = (Button) findViewById(ResourceLookup.getViewId("btn_go"));
		goBtn.setOnClickListener(new ShuPhoneCheckClickListener(this));

		findViewById(ResourceLookup.getViewId("tv_guide")).setOnClickListener(new ShuRulesClickListener(this));

		findViewById(ResourceLookup.getViewId("tv_kefu")).setOnClickListener(new ShuDialClickListener(this));
	}

	/**
	 * Public so that other classes can trigger it. It shows the progress dialog first, then runs
	 * the request off the main thread.
	 */
	public void fetchPhoneNumber() {
		progressDialog = CommonUtils.showProgressDialog(context, "");
		new Thread(new ShuGuideRequestRunnable(this)).start();
	}

	/**
	 * Keeps categories whose status is 1 and, for each one, its items with a non-zero status. Only
	 * the first kept category and its first kept item are used. If no category has status 1, or
	 * the first kept one has no item left, get(0) throws IndexOutOfBoundsException.
	 */
	private void loadFirstSelection() {
		MyApplication application = (MyApplication) getApplicationContext();
		List<Category> categories = application.getPriceData().getContent().getCategories();
		List<Category> priorCategories = new ArrayList<Category>();
		List<List<CategoryItem>> priorCategoryItems = new ArrayList<List<CategoryItem>>();
		List<CategoryItem> categoryItems;
		List<CategoryItem> retainItems;
		for (Category category : categories) {
			if (category.getStatus() == 1) {
				priorCategories.add(category);
				categoryItems = category.getItems();
				retainItems = new ArrayList<CategoryItem>();
				for (CategoryItem item : categoryItems) {
					if (item.getStatus() != 0) {
						retainItems.add(item);
					}
				}
				priorCategoryItems.add(retainItems);
			}
		}
		firstCategoryId = priorCategories.get(0).getId();
		firstItemId = priorCategoryItems.get(0).get(0).getIndex();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is inspected here; result 1 shows the account details returned in
		// the extras, and result 102 shows a message and then runs ShuGuideFinishRunnable.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				String id = data.getStringExtra("id");
				String tpwd = data.getStringExtra("tpwd");
				String ppwd = data.getStringExtra("ppwd");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getResources().getString(ResourceLookup.getStringId("app_name")));
				builder.setMessage("请牢记以下信息:\n交易账号:" + id + "\n交易密码:" + tpwd + "\n电话密码:" + ppwd);
				builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
						new ShuGuideDialogClickListener(this));
				builder.show();
			} else if (resultCode == 102) {
				String message = data.getStringExtra("message");
				CommonUtils.showAlertWithCallback(context, message, new ShuGuideFinishRunnable(this));
			}
			break;
		default:
			break;
		}
		// Checked for any request code, so a 103 result from any screen ends the guide and opens
		// the main tabs.
		if (resultCode == 103) {
			this.finish();
			startActivity(new Intent(context, ShuMainTabActivity.class));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
