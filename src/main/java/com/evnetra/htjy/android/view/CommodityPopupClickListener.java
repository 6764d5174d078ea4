/*
 * Opens the commodity picker popup below the tapped view when the list given at construction has
 * entries; otherwise it shows a short toast.
 */
package com.evnetra.htjy.android.view;

import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.DensityUtil;

import java.util.List;

class CommodityPopupClickListener implements View.OnClickListener {

	final PriceDetailView priceDetailView;

	final List commodities;

	CommodityPopupClickListener(PriceDetailView priceDetailView, List commodities) {
		this.priceDetailView = priceDetailView;
		this.commodities = commodities;
	}

	@Override
	public void onClick(View v) {

		// The x offset centers the 200dp-wide popup on the button. For example, a 300px button
		// with a 400px popup gives 150 - 200 = -50.
		if (commodities != null && commodities.size()>0)	
		priceDetailView.popupWindow.showAsDropDown(v, v.getWidth() / 2 - DensityUtil.dipToPx(priceDetailView.context, 200) / 2, 0);
		else CommonUtils.showToast(priceDetailView.context, "选择列表没有其他商品", Toast.LENGTH_SHORT);
	}

}
