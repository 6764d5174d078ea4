/*
 * Binds one TradeAccount to a reusable list row. getView inflates the row once, caches its child
 * views in an AccountItemHolder kept as the view's tag, and on every call refills the texts, the
 * logged-in marker and the click listeners. Those listeners receive this object and read its
 * account, context, app and switchFlag fields. switchAccount starts an AccountInfoLoadTask.
 */
package com.evnetra.htjy.android.entity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.DensityUtil;

public class AccountListAdapter2 implements ListItem {
	public TradeAccount account;
	/**
	 * Pixel sizes are computed once from dp in the constructor, so each getView call reuses them.
	 */
	private int itemWidth, contentWidth, rowHeight, bottomPadding;
	Context context;
	Dialog dialog;
	MyApplication app;
	/**
	 * Set to 1 by SwitchAccountClickListener just before it calls switchAccount.
	 */
	int switchFlag;

	public AccountListAdapter2(TradeAccount account, Context context) {
		super();
		this.context = context;
		this.account = account;
		int imgWidth = DensityUtil.dipToPx(context, 169);
		this.rowHeight = DensityUtil.dipToPx(context, 56);
		this.bottomPadding = DensityUtil.dipToPx(context, 17);
		this.contentWidth = DensityUtil.getMargin(context);
		// Row width is imgWidth plus the DensityUtil margin, while the inner container is given
		// the margin width alone.
		this.itemWidth = imgWidth + DensityUtil.getMargin(context);
		app = (MyApplication) context.getApplicationContext();
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("loginlist_child_item");
	}

	@Override
	public View getView(int pos, View convertView, LayoutInflater inflater) {
		AccountItemHolder viewHolder;
		// A recycled view is reused only when its tag's class is exactly AccountItemHolder. A null
		// view, a null tag or a tag of another class leads to a freshly inflated row, so the cast
		// in the else branch cannot fail.
		if (convertView == null || convertView.getTag() == null
				|| convertView.getTag().getClass() != AccountItemHolder.class) {
			viewHolder = new AccountItemHolder(this);
			convertView = inflater.inflate(getLayoutId(), null);
			// AbsListView.LayoutParams fixes the whole row at itemWidth by rowHeight inside the
			// list.
			AbsListView.LayoutParams layoutParam1 = new AbsListView.LayoutParams(
					itemWidth, rowHeight);
			LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(contentWidth,
					rowHeight);
			convertView.setLayoutParams(layoutParam1);
			viewHolder.nameView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_username"));
			viewHolder.codeView = (TextView) convertView
					.findViewById(ResourceLookup.getViewId("tv_platform"));

			viewHolder.defaultButton = (Button) convertView
					.findViewById(ResourceLookup.getViewId("bt_delete_hide"));
			viewHolder.loginButton = (Button) convertView
					.findViewById(ResourceLookup
							.getViewId("bt_changepwd_hide"));
			viewHolder.container = (RelativeLayout) convertView
					.findViewById(ResourceLookup.getViewId("ll_all"));
			viewHolder.defaultRadio = (ImageButton) convertView
					.findViewById(ResourceLookup.getViewId("rb_default"));
			viewHolder.deleteButton = (Button) convertView
					.findViewById(ResourceLookup.getViewId("bt_delete"));
			viewHolder.changePasswordButton = (Button) convertView
					.findViewById(ResourceLookup.getViewId("bt_changepwd"));
			viewHolder.container.setLayoutParams(layoutParam2);
			viewHolder.container.setPadding(0, 0, 0, bottomPadding);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (AccountItemHolder) convertView.getTag();

		}
		// Binding runs on every call, for new and recycled rows alike, so each shown value is
		// rewritten for this account.
		viewHolder.code = app.getPriceTextByIndex(account.getEnvirNumber());
		viewHolder.nameView.setText(account.getUserId());
		viewHolder.codeView
				.setText(app.getCategoryCode(account.getPlatformNumber()));
		// The radio is reset to the unselected drawable first, so a recycled row does not keep the
		// pressed image of an account it showed before.
		viewHolder.defaultRadio.setBackgroundDrawable(context.getResources()
				.getDrawable(ResourceLookup.getDrawableId("quannew")));
		//已登录的账户
		if (account.getAutoLogin().equals("1")
				&& account.getPlatformNumber() == app.getPlatformNumber()
				&& account.getEnvirNumber() == app.getEnvirNumber()) {
			// The test needs autoLogin equal to "1" and platform and environment numbers matching
			// the app's current ones. SwitchAccountClickListener repeats the same test.
			viewHolder.defaultRadio.setBackgroundDrawable(context
					.getResources().getDrawable(
							ResourceLookup.getDrawableId("quanenw_press")));
		}
		// Listeners are created anew on each bind, so a recycled row acts on this item rather than
		// the one it last displayed.
		viewHolder.nameView.setOnClickListener(new SwitchAccountClickListener(
				this));
		viewHolder.defaultRadio
				.setOnClickListener(new AccountClickListener(this));
		// Button OnClick事件-----------
		View.OnClickListener deleteClickListener = new AccountDeleteClickListener(
				this, viewHolder);
		View.OnClickListener changePasswordClickListener = new ChangePasswordClickListener(
				this, viewHolder);
		// deleteButton and defaultButton share one delete listener, and changePasswordButton and
		// loginButton share one change-password listener, so both buttons in each pair behave the
		// same.
		viewHolder.deleteButton.setOnClickListener(deleteClickListener);
		viewHolder.defaultButton.setOnClickListener(deleteClickListener);
		viewHolder.changePasswordButton
				.setOnClickListener(changePasswordClickListener);
		viewHolder.loginButton.setOnClickListener(changePasswordClickListener);
		return convertView;
	}

	public void switchAccount() {
		new AccountInfoLoadTask(this).execute(null, null, null);
	}
}
