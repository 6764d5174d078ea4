/*
 * Quote row in the price list that shows a price's name, open price and percent change, plus
 * add/remove buttons. Every call inflates a new row and sizes it wider than the screen. It then
 * sets the add icon from whether the shared price logger already holds this price. One
 * PriceItemClickListener serves both buttons, so either one toggles the selection. Colours follow
 * the sign of the open price minus the upper limit.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PriceFormatter;

public class PriceListChildItem implements PriceListItem {
	PriceEntity price;

	public PriceEntity getPrice() {
		return price;
	}

	public void setPrice(PriceEntity price) {
		this.price = price;
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("priceactivity_listview_child_item");
	}

	@Override
	public View getView(BaseAdapter adapter, View convertView, LayoutInflater inflater, boolean isReverse) {
		// A new view and holder are built on every call, and nothing is stored as the view's tag,
		// so recycled views are not reused.
		PriceItemHolder holder = new PriceItemHolder(this);
		View v = inflater.inflate(getLayoutId(), null);

		holder.nameView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_name"));
		holder.priceView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_price"));
		holder.percentView = (TextView) v.findViewById(ResourceLookup.getViewId("tv_percentage"));
		holder.addButton = (ImageButton) v.findViewById(ResourceLookup.getViewId("ib_add"));
		holder.addTransButton = (ImageButton) v.findViewById(ResourceLookup.getViewId("ib_add_trans"));
		holder.layout = (RelativeLayout) v.findViewById(ResourceLookup.getViewId("layout"));

		// Example: a 1080 px wide screen at density 3 gives w1 = 1080, w2 = 180 and h = 150, so
		// the row is 1260 px wide and 150 px tall.
		int w1 = DensityUtil.getScreenWidth(inflater.getContext());
		int w2 = DensityUtil.dpToPx(inflater.getContext(), 60F);

		int h = DensityUtil.dpToPx(inflater.getContext(), 50F);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w1, h);

		// The row is wider than the screen so the add buttons can be scrolled into view
		AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(w1 + w2, h);

		// The inner layout gets exactly the screen width, so the extra w2 at the end of the row
		// holds the buttons.
		holder.layout.setLayoutParams(params);
		v.setLayoutParams(params1);

		Context context = inflater.getContext();
		if (isSelected(context)) {
			holder.addButton.setImageResource(ResourceLookup.getDrawableId("price_list_remove"));
		} else {
			holder.addButton.setImageResource(ResourceLookup.getDrawableId("price_list_add"));
		}
		PriceItemClickListener listener = new PriceItemClickListener(this, context, inflater, holder, adapter);

		// Both buttons share one listener, so tapping either toggles the same price.
		holder.addButton.setOnClickListener(listener);
		holder.addTransButton.setOnClickListener(listener);

		holder.nameView.setText(price.getName());
		// A zero open price means no quote, so both the price and the percent show "--" and keep
		// their layout colours.
		if (price.getOpenPrice() == 0) {
			holder.priceView.setText("--");
			holder.percentView.setText("--");
		} else {
			holder.priceView.setText(PriceFormatter.formatPrice(context, price.getOpenPrice(), price.getNumber(), price.getPlatformNumber()));

			// The percent starts as "--" and is replaced only when the check below passes.
			holder.percentView.setText("--");

			// The percent is computed only when the close price is at least 0, the settle price is
			// above 0 and the upper limit is not 0. The upper-limit test also prevents a division
			// by zero. When the check fails, the percent shows "--" in white.
			if (!(price.getClosePrice() >= 0 && price.getSettlePrice() > 0 && price.getUpperLimit() != 0)) {
				holder.percentView.setText("--");
				holder.percentView.setTextColor(context.getResources().getColor(android.R.color.white));
			} else {
				// Example: open 105 and upper limit 100 give dif 5 and percent 5.0, shown in red.
				// Open 95 gives dif -5 and percent -5.0, shown in green. Equal values stay white.
				double dif = price.getOpenPrice() - price.getUpperLimit();
				double percent = dif / price.getUpperLimit() * 100;
				holder.percentView.setText(PriceFormatter.formatSignedPercent(percent));

				if (dif > 0) {
					holder.priceView.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
					holder.percentView.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_red_big")));
				} else if (dif < 0) {
					holder.priceView.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
					holder.percentView.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("price_text_green_big")));
				} else {
					holder.priceView.setTextColor(context.getResources().getColor(android.R.color.white));
					holder.percentView.setTextColor(context.getResources().getColor(android.R.color.white));
				}
			}
		}

		return v;
	}

	/**
	 * Asks the app's price logger whether this price's number and platform number pair is already
	 * selected.
	 */
	private boolean isSelected(Context context) {
		MyApplication app = (MyApplication) context.getApplicationContext();

		return app.getPriceLogger().containsPrice(context, price.getNumber(), price.getPlatformNumber());

	}
}
