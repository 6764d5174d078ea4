/*
 * Toggles the current commodity in the application's price logger when the favorite button is
 * tapped. If the logger already holds it, the entry is removed; otherwise it is added. Either way,
 * the button icon and a toast shown below the title bar are switched to match.
 */
package com.evnetra.htjy.android.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

class FavoriteClickListener implements View.OnClickListener {

	final PriceDetailView priceDetailView;

	final MyApplication app;

	FavoriteClickListener(PriceDetailView priceDetailView, MyApplication app) {
		this.priceDetailView = priceDetailView;
		this.app = app;
	}

	@Override
	public void onClick(View v) {

		// Membership is checked with the number of the last quote stored by updatePrice. Add and
		// remove both use the category's selected number, so priceEntity must already be set when
		// the button is tapped.
		if (app.getPriceLogger().containsPrice(priceDetailView.context, priceDetailView.priceEntity.getNumber(), priceDetailView.zuId)) {
			app.getPriceLogger().removePrice(app.findCategory(priceDetailView.zuId).getSelectedNumber(), priceDetailView.zuId);
			((ImageButton) v).setImageResource(ResourceLookup.getDrawableId("price_list_add"));
			CommonUtils.showToastAt(priceDetailView.context, "删除成功", Toast.LENGTH_SHORT, 0, (int) priceDetailView.context.getResources().getDimension(ResourceLookup.getDimenId("title_bar_height")));
		} else {
			app.getPriceLogger().addPrice(app.findCategory(priceDetailView.zuId).getSelectedNumber(), priceDetailView.zuId);
			((ImageButton) v).setImageResource(ResourceLookup.getDrawableId("price_list_remove"));
			CommonUtils.showToastAt(priceDetailView.context, "添加成功", Toast.LENGTH_SHORT, 0, (int) priceDetailView.context.getResources().getDimension(ResourceLookup.getDimenId("title_bar_height")));
		}
	}

}
