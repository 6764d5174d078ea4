/*
 * Builds one list row for a TradeAccount. getView inflates a row or reuses one, sizes it from dip
 * values and fills in the user id and platform name. It then wires four click listeners that all
 * share this adapter's account, app, context and clickAction. AccountRowClickListener and
 * AccountNameClickListener set clickAction, and loadAccounts starts an AccountQueryTask for this
 * adapter. The application context must be a MyApplication, and the context must be a LoginList
 * for the listeners that cast it.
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

public class AccountListAdapter
        implements ListItem {
    public TradeAccount account;
    MyApplication app;
    Context context;
    /**
     * Set to 1 by AccountRowClickListener before loadAccounts, and to 2 by
     * AccountNameClickListener before it opens LoginCode.
     */
    int clickAction;
    private int rowHeight;
    Dialog loadingDialog;
    private int padding;
    private int itemWidth;
    private int columnWidth;

    public AccountListAdapter(TradeAccount account, Context context) {
        this.context = context;
        this.account = account;
        // If dipToPx gives 338 and getScreenOffset gives 10, then itemWidth is 348 and columnWidth
        // is just 10.
        int itemWidth = DensityUtil.dipToPx(context, 169.0F);
        this.rowHeight = DensityUtil.dipToPx(context, 56.0F);
        this.padding = DensityUtil.dipToPx(context, 17.0F);
        this.columnWidth = DensityUtil.getScreenOffset(context);
        this.itemWidth = (itemWidth + DensityUtil.getScreenOffset(context));
        this.app = ((MyApplication) context.getApplicationContext());
    }

    public int getLayoutId() {
        return ResourceLookup.getLayoutId("loginlist_child_item_noclick");
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater) {
        AccountItemHolder2 holder;
        // A row is reused only when its tag's class is exactly AccountItemHolder2. Any other tag,
        // or none, causes a fresh inflate, so rows holding other holder types are never cast.
        if ((convertView != null) && (convertView.getTag() != null) && (convertView.getTag().getClass() == AccountItemHolder2.class)) {
            holder = (AccountItemHolder2) convertView.getTag();
        } else {
            holder = new AccountItemHolder2(this);
            convertView = inflater.inflate(getLayoutId(), null);
            // The outer row gets AbsListView params because it is a list child. The inner
            // RelativeLayout gets LinearLayout params with columnWidth as its width.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(this.itemWidth, this.rowHeight);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(this.columnWidth, this.rowHeight);
            convertView.setLayoutParams(layoutParams);
            holder.nameView = ((TextView) convertView.findViewById(ResourceLookup.getViewId("tv_username")));
            holder.platformView = ((TextView) convertView.findViewById(ResourceLookup.getViewId("tv_platform")));
            holder.layout = ((RelativeLayout) convertView.findViewById(ResourceLookup.getViewId("ll_all")));
            holder.moreButton = ((ImageButton) convertView.findViewById(ResourceLookup.getViewId("rb_default")));
            holder.deleteButton = ((Button) convertView.findViewById(ResourceLookup.getViewId("bt_delete")));
            holder.switchButton = ((Button) convertView.findViewById(ResourceLookup.getViewId("bt_changepwd")));
            holder.layout.setLayoutParams(params1);
            holder.layout.setPadding(0, 0, 0, this.padding);
            convertView.setTag(holder);
        }
        holder.nameView.setText(this.account.getUserId());
        holder.platformView.setText(this.app.getCategoryName(this.account.getPlatformNumber()));
        // The envir text is stored on the holder only; no view here displays it.
        holder.envir = this.app.getPriceTextByIndex(this.account.getEnvirNumber());
        holder.moreButton.setBackgroundDrawable(context.getResources().getDrawable(ResourceLookup.getDrawableId("quan")));
        // Listeners are attached on every call, including for reused rows, so each one replaces
        // the earlier listener and binds to this adapter.
        holder.moreButton.setOnClickListener(new AccountNameClickListener(this));
        holder.nameView.setOnClickListener(new AccountRowClickListener(this));
        holder.deleteButton.setOnClickListener(new AccountDeleteClickListener2(this, holder));
        holder.switchButton.setOnClickListener(new ChangePasswordClickListener2(this, holder));
        return convertView;
    }

    public void loadAccounts() {
        // Three nulls fill the Void varargs.
        new AccountQueryTask(this).execute(new Void[]{null, null, null});
    }
}
