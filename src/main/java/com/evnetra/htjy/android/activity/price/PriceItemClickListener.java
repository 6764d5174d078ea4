/*
 * Opens the price detail screen for a tapped child row of the price list, passing the row's price
 * entity as an extra and using request code 101. Entries of other item types are ignored. A tap is
 * refused with a toast while the row's platform has no prices loaded.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.PriceListChildItem;
import com.evnetra.htjy.android.entity.PriceListItem;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.List;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final PriceActivity activity;

    PriceItemClickListener(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted down by one before the lookup: list position 1 reads adapter entry
        // 0.
        PriceListItem child = activity.itemAdapter.getEntity(position - 1);
        if (child instanceof PriceListChildItem) {
            PriceListChildItem item = (PriceListChildItem) child;
            List<PriceEntity> priceList = ((MyApplication) activity.context.getApplicationContext()).findCategory(item.getPrice().getPlatformNumber()).getPrices();
            // A null list and an empty list both count as not loaded yet.
            if (priceList == null || priceList.size() == 0) {
                CommonUtils.showToast(activity.context,
                        "请等待获取商品一口价", Toast.LENGTH_SHORT);
                return;
            }

            Intent intent = new Intent(activity.context, PriceDetailActivity.class);
            // This key has to match the one PriceListItemClickListener uses and the detail
            // activity reads.
            intent.putExtra("PriceDetailActivity.KEY_CURRENT_PRICE_ENTITY",
                    ((PriceListChildItem) child).getPrice());
            activity.startActivityForResult(intent, 101);
        }
    }
}
