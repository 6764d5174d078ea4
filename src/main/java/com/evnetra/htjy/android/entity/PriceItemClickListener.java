/*
 * Handles the add/remove button on a quote row, toggling that row's price in the shared price
 * logger. The price is keyed by its number and platform number. The button image switches between
 * the add and remove drawables, and a toast reports the result. Selection is capped at 8 prices.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.adapter2.ItemListAdapter;
import com.evnetra.htjy.android.util.CommonUtils;

class PriceItemClickListener implements View.OnClickListener {
	final PriceListChildItem owner;
	final Context context;
	final LayoutInflater inflater;
	final PriceItemHolder holder;
	final BaseAdapter adapter;

	PriceItemClickListener(PriceListChildItem owner, Context context, LayoutInflater inflater, PriceItemHolder holder, BaseAdapter adapter) {
		this.owner = owner;
		this.context = context;
		this.inflater = inflater;
		this.holder = holder;
		this.adapter = adapter;
	}

	/**
	 * Whatever branch runs, including a refused add, the adapter is cast to ItemListAdapter
	 * afterwards and its listener is notified. The adapter passed in must therefore be an
	 * ItemListAdapter.
	 */
	@Override
	public void onClick(View v) {
		MyApplication app = (MyApplication) context.getApplicationContext();

		// A price already in the logger is removed, so a second tap undoes the first.
		if (app.getPriceLogger().containsPrice(inflater.getContext(), owner.price.getNumber(), owner.price.getPlatformNumber())) {
			app.getPriceLogger().removePrice(owner.price.getNumber(), owner.price.getPlatformNumber());

			holder.addButton.setImageResource(ResourceLookup.getDrawableId("price_list_add"));

			CommonUtils.showToast(context, "删除成功", Toast.LENGTH_SHORT);
		} else {
			// With 8 prices already selected, a new add only shows a toast. The icon and the
			// logger stay unchanged.
			if (app.getPriceLogger().getSelectedPrices(inflater.getContext()).size() >= 8) {

				CommonUtils.showToast(inflater.getContext(), "最多只能选择8种商品", Toast.LENGTH_SHORT);

			} else {
				app.getPriceLogger().addPrice(owner.price.getNumber(), owner.price.getPlatformNumber());

				holder.addButton.setImageResource(ResourceLookup.getDrawableId("price_list_remove"));

				CommonUtils.showToast(context, "添加成功", Toast.LENGTH_SHORT);
			}

		}

		((ItemListAdapter) adapter).notifyListener();
	}

}
