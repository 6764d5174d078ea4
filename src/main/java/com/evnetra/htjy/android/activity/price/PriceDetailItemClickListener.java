/*
 * Switches the price detail screen to another commodity picked from the chart's commodity list.
 * The pick is compared with the selected number stored on the current platform's category; a new
 * pick is resolved to a price entity, recorded as selected, then shown by the activity.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evnetra.htjy.android.adapter2.CommodityInfoAdapter;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.util.CommonUtils;

class PriceDetailItemClickListener implements AdapterView.OnItemClickListener {
    final PriceDetailActivity activity;

    PriceDetailItemClickListener(PriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // updateView runs on every click, even when the same commodity is picked again or the
        // adapter is missing.
        this.activity.chartView.updateView();
        CommodityInfoAdapter commodityInfoAdapter = this.activity.chartView.getIndicatorAdapter();
        if (commodityInfoAdapter != null) {
            CommodityInfoEntity commodity = commodityInfoAdapter.getCommodity(position);
            int currentCategory = this.activity.app.findCategory(this.activity.currentPrice.getPlatformNumber()).getSelectedNumber();
            // Picking the commodity that is already selected does nothing beyond the updateView
            // call above.
            if (commodity.getNumber() != currentCategory) {
                //此处目前存在bug，假如不同平台有同样的品种号则会出问题
                PriceEntity newPriceEntity = new PriceEntity(commodity.getName(), commodity.getNumber(), this.activity.currentPrice.getPlatformNumber());
                if (this.activity.priceList != null) {
                    for (int i = 0; i < this.activity.priceList.size(); ++i) {
                        if (this.activity.priceList.get(i).getNumber() == commodity.getNumber()) {
                            newPriceEntity = this.activity.priceList.get(i);
                            break;
                        }
                    }
                }
                // The selection is recorded before showPrice, so the next click compares against
                // the newly shown commodity.
                this.activity.app.findCategory(newPriceEntity.getPlatformNumber()).setSelectedNumber(commodity.getNumber());
                this.activity.showPrice(newPriceEntity);
            }
        }else {
            // Without an adapter no switch happens and only this toast appears.
            CommonUtils.showToast(this.activity.context, "运行出错！商品列表为空", Toast.LENGTH_SHORT);
        }
    }

}
