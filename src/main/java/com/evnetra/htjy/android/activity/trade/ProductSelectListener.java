/*
 * Applies a pick from the product drop-down: it shows the chosen name and maps it to a code
 * through the shared params. It then closes the popup kept as the label's tag and reloads
 * attributes, quotes and the whole form for that code.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class ProductSelectListener implements AdapterView.OnItemClickListener {
    final BuildMarketPriceFragment fragment;

    public ProductSelectListener(BuildMarketPriceFragment af){
        this.fragment = af;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String stuffName = fragment.productNames.get(position);
        fragment.commodityView.setText(stuffName);
        fragment.stuffCode = fragment.app.getSharedParams().get(stuffName);
        // The tag may hold no popup, hence the null check.
        PopupWindow popWindow = (PopupWindow) fragment.commodityView.getTag();
        if (popWindow != null)
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        fragment.loadStuffInfo(fragment.stuffCode);
        fragment.refreshQuotes();
        fragment.initTradeForm();
    }
}
