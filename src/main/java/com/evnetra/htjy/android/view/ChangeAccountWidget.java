/*
 * Shows the current price environment text and a masked trade user id, and on tap toggles a popup
 * list of trade accounts grouped under header rows. The attribute constructor inflates the layout,
 * builds the popup and its list, and registers a broadcast receiver for "changeaccount" intents.
 * The attach and detach callbacks re-register and unregister that receiver, with
 * receiverRegistered recording which state it is in. The entries list is created once and refilled
 * in place by loadAccounts, so the adapter built over it keeps working with the same list object.
 */
package com.evnetra.htjy.android.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter.EntityListAdapter;
import com.evnetra.htjy.android.entity.ChangeAccountAddItemView;
import com.evnetra.htjy.android.entity.ChangeAccountItemView;
import com.evnetra.htjy.android.entity.ListItem;
import com.evnetra.htjy.android.entity.PriceRecordStore;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.util.DensityUtil;

import java.util.ArrayList;

public class ChangeAccountWidget extends LinearLayout {

    Context context;
    MyApplication app;
    TextView envirView, accountIdView;

    PopupWindow popup;

    ArrayList<ListItem> entries;
    EntityListAdapter adapter;
    int deviceType;
    AccountChangeReceiver receiver;
    /**
     * Set on every register and cleared on every unregister, so the receiver is never registered
     * twice or unregistered while not registered.
     */
    private boolean receiverRegistered;
    private ImageView arrowButton;
    boolean enabled = true;

    /**
     * Leaves every field unset: only the attribute constructor inflates the layout and wires the
     * popup and receiver.
     */
    public ChangeAccountWidget(Context context) {
        super(context);
    }

    public ChangeAccountWidget(Context scontext, AttributeSet attrs) {
        super(scontext, attrs);
        context = scontext;
        deviceType = DensityUtil.getDensity(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceLookup.getLayoutId("changeaccountwidget"), this);
        envirView = (TextView) findViewById(ResourceLookup.getViewId("tv_envir"));
        accountIdView = (TextView) findViewById(ResourceLookup.getViewId("tv_id"));
        app = (MyApplication) context.getApplicationContext();
        arrowButton = (ImageView) findViewById(ResourceLookup.getViewId("changeaccountwidget_xialaanniu"));
        envirView.setText(app.getCurrentPriceText());
        String code = app.getTradeUserId();
        // Keeps only the last four characters, so "12345678" becomes "****5678". An id shorter
        // than four characters makes substring throw.
        code = "****" + code.substring(code.length() - 4, code.length());
        accountIdView.setText(code);

        setupPopup();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new PopupWidthListener(this, view, context));
        view.setOnClickListener(new PopupToggleClickListener(this));
        receiver = new AccountChangeReceiver(this);
        IntentFilter filter = new IntentFilter("changeaccount");
        context.registerReceiver(receiver, filter);
        // The receiver is registered here, so the first attach skips registration and only an
        // attach after a detach registers it again.
        receiverRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver != null && !receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter("changeaccount"));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    public void setTextView(Context context) {
    }

    public void hideArrow() {
        arrowButton.setVisibility(View.INVISIBLE);
    }

    private void setupPopup() {
        View view = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("changeaccountwidget_pop"), null);

        popup = new PopupWindow(view);

        ListView list = (ListView) view.findViewById(ResourceLookup.getViewId("lv_main"));

        // The adapter keeps this same list instance, so loadAccounts must refill it rather than
        // replace it.
        entries = new ArrayList<ListItem>();

        loadAccounts();

        adapter = new EntityListAdapter(context, entries);

        list.setAdapter(adapter);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A non-null background lets the popup be dismissed by outside touches on older platform
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        list.setOnItemClickListener(new AccountItemClickListener(this));
    }

    // Each group gets a header entry built from its first account, followed by all its accounts.
    final void loadAccounts() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // rows.
        entries.clear();
        PriceRecordStore store = new PriceRecordStore(context);
        ArrayList<ArrayList<TradeAccount>> accounts = store.loadGroups();
        for (int i = 0; i < accounts.size(); i++) {
            // Takes the header from get(0), so an empty group throws. Groups [[A,B],[C]] give five
            // entries: header A, A, B, header C, C.
            ChangeAccountAddItemView addView = new ChangeAccountAddItemView(accounts.get(i).get(0), context);
            entries.add(addView);
            for (int j = 0; j < accounts.get(i).size(); j++) {
                TradeAccount tradeAccount = accounts.get(i).get(j);
                ChangeAccountItemView view = new ChangeAccountItemView(tradeAccount, context);
                entries.add(view);
            }
        }
    }

}
