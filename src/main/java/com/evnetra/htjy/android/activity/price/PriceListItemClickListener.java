/*
 * Handles taps on the price grid. The last cell opens the optional price screen with request 100,
 * and any other cell opens the price detail screen for its price with request 101. Detail opens
 * only when every category in the loaded price data already has a non-empty price list; the first
 * category without prices shows a toast and stops the tap.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.List;

class PriceListItemClickListener implements AdapterView.OnItemClickListener {
    final PriceActivity activity;

    PriceListItemClickListener(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The last cell is count minus one, e.g. with 5 cells position 4 opens the optional
        // screen.
        if (pos != activity.gridAdapter.getCount() - 1) {
            MyApplication app = (MyApplication) activity.context.getApplicationContext();
            List<CategoryEntity> categories = activity.app.getPriceData().getContent().getCategorySet().getEntities();

            for (CategoryEntity category : categories) {
                // Each category id is looked up in the application, so a single category without
                // prices blocks opening for every cell.
                List<PriceEntity> priceList = app.findCategory(category.getId()).getPrices();

                if (priceList == null || priceList.size() == 0) {
                    CommonUtils.showToast(activity.context,
                            "请等待获取商品一口价", Toast.LENGTH_SHORT);
                    return;
                }
            }

            Intent intent = new Intent(activity.context, PriceDetailActivity.class);
            // The extra key is the same one PriceItemClickListener uses.
            intent.putExtra("PriceDetailActivity.KEY_CURRENT_PRICE_ENTITY", activity.gridAdapter.getPrice(pos));
            activity.startActivityForResult(intent, 101);

        } else {
            Intent intent = new Intent(activity, OptionalPriceActivity.class);
            activity.startActivityForResult(intent, 100);
        }
    }
}
