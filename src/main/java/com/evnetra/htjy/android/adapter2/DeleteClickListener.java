/*
 * Handles the delete button of one price tile. It removes the price from the application's price
 * logger by number and platform number, hides the delete overlay, clears the selection, drops the
 * item from the adapter's list, refreshes the grid and notifies the adapter's listener.
 */
package com.evnetra.htjy.android.adapter2;

import android.view.View;

import com.evnetra.htjy.android.MyApplication;

class DeleteClickListener implements View.OnClickListener {

	final PriceGridAdapter outer;
	final int position;
	final GridViewHolder holder;
	
	DeleteClickListener(PriceGridAdapter adapter, int position, GridViewHolder holder) {
		this.outer = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		MyApplication application = (MyApplication) outer.context
				.getApplicationContext();
		// The logger is updated before the list removal below, because afterwards the same
		// position would point at the next price.
		application.getPriceLogger().removePrice(outer.prices.get(position).getNumber(), outer.getPrice(position)
				.getPlatformNumber());
		holder.deleteLayout.setVisibility(View.GONE);
		outer.selectedPosition = -1;
		// position was captured when the tile was bound; getView creates a new listener on every
		// bind, so the index matches the current list.
		outer.prices.remove(position);
		outer.notifyDataSetChanged();
		outer.listener.onPriceChanged();
	}

}
