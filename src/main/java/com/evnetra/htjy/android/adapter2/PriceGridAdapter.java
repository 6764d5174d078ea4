/*
 * Grid adapter for price tiles plus one trailing tile that shows the "llayout_optional" layout
 * instead of a price. Each price tile shows a name, a price and a change percentage. Price and
 * change turn red with an up arrow or green with a down arrow according to the sign of the change.
 * Only the selected tile shows a delete overlay. Its button and background use DeleteClickListener
 * and DismissClickListener, which change this adapter's list, selection and listener directly.
 * Every tile's height is set to one third of the screen width.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PriceFormatter;

import java.util.List;

public class PriceGridAdapter extends BaseAdapter {

	/**
	 * Fields are package-private so that the click listeners in this package can change the list,
	 * selection and listener.
	 */
	Context context;
	List<PriceEntity> prices;
	DataChangeListener listener;
	/**
	 * -1 means no tile shows its delete overlay.
	 */
	int selectedPosition = -1;

	/**
	 * Scratch reference to the price being bound in getView; each bind overwrites it.
	 */
	PriceEntity currentPrice;

	public PriceGridAdapter(Context context, List<PriceEntity> prices,
			DataChangeListener listener) {
		this.context = context;
		this.prices = prices;
		this.listener = listener;
	}
	
	public List<PriceEntity> getPrices() {
		return prices;
	}
	
	public void setPrices(List<PriceEntity> prices) {
		// Only swaps the list reference; the grid redraws after notifyDataSetChanged.
		this.prices = prices;
	}

	@Override
	public int getCount() {
		// One more than the price count, for the trailing tile. For example, with 5 prices the
		// count is 6: positions 0 to 4 are prices and 5 is the trailing tile.
		return prices.size() + 1;
	}

	public PriceEntity getPrice(int i) {
		return prices.get(i);
	}

	@Override
	public Object getItem(int arg0) {
		// Valid only below prices.size(); the trailing tile has no entity, and List.get throws for
		// that position.
		return getPrice(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	// 获取grid view中每一个View
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					ResourceLookup.getLayoutId("priceactivity_gridview_item"), null);
			holder.nameView = (TextView) convertView.findViewById(ResourceLookup
					.getViewId("tv_name"));
			holder.priceView = (TextView) convertView.findViewById(ResourceLookup
					.getViewId("tv_price"));
			holder.changeView = (TextView) convertView.findViewById(ResourceLookup
					.getViewId("tv_percentage"));
			holder.priceLayout = (LinearLayout) convertView.findViewById(ResourceLookup
					.getViewId("llayout_price"));
			holder.optionalLayout = (LinearLayout) convertView
					.findViewById(ResourceLookup.getViewId("llayout_optional"));
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(ResourceLookup.getViewId("layout_delete"));
			holder.deleteButton = (ImageButton) convertView.findViewById(ResourceLookup
					.getViewId("ib_delete"));
			holder.arrowView = (ImageView) convertView.findViewById(ResourceLookup
					.getViewId("iv_arrow"));

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// 这是当前选中的grid view，需要设置删除键为可见
		if (selectedPosition != -1 && selectedPosition != getCount() - 1
				&& selectedPosition == position) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.GONE);
		}

		// 自选grid view item
		if (position == getCount() - 1) {
			holder.priceLayout.setVisibility(View.GONE);
			holder.optionalLayout.setVisibility(View.VISIBLE);
		} else {
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.optionalLayout.setVisibility(View.GONE);

			// 设置删除键的点击事件
			holder.deleteButton.setOnClickListener(new DeleteClickListener(
					this, position, holder));

			// 设置该层布局的点击事件，保证在点击删除键后隐藏
			holder.deleteLayout.setOnClickListener(new DismissClickListener(
					this));

			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.optionalLayout.setVisibility(View.GONE);
			currentPrice = getPrice(position);
			holder.nameView.setText(currentPrice.getName());
			// 如果现价为0 ，则涨跌幅及现价用横线代替
			if (currentPrice.getOpenPrice() == 0) {
				holder.priceView.setText("--");
				holder.changeView.setText("--");
				holder.priceView.setTextColor(context.getResources().getColor(
						android.R.color.white));
				holder.changeView.setTextColor(context.getResources().getColor(
						android.R.color.white));
				holder.arrowView.setVisibility(View.INVISIBLE);
			} else {
				holder.priceView.setText(PriceFormatter.formatPrice(context,
						currentPrice.getOpenPrice(), currentPrice.getNumber(),
						currentPrice.getPlatformNumber()));
				// getUpperLimit is used as the reference price. A value of -1 or 0 shows dashes
				// instead of a percentage, which also avoids dividing by zero below.
				double close = currentPrice.getUpperLimit();
				if (close == -1 || close == 0) {
					holder.changeView.setText("--");
					holder.priceView.setTextColor(context.getResources().getColor(
							android.R.color.white));
					holder.changeView.setTextColor(context.getResources().getColor(
							android.R.color.white));
					holder.arrowView.setVisibility(View.INVISIBLE);
				} else {
					// Example: price 105 against a reference of 100 gives a change of 5 and 5 /
					// 100 * 100 = 5 percent, shown red with an up arrow. Price 95 gives -5, shown
					// green with a down arrow. An equal price stays white with no arrow.
					double change = currentPrice.getOpenPrice() - close;
					holder.changeView.setText(PriceFormatter.formatSignedPercent(change / close
							* 100));
					if (change > 0) {
						holder.priceView.setTextColor(context.getResources().getColor(
								ResourceLookup.getColorId("price_text_red_big")));
						holder.changeView.setTextColor(context.getResources().getColor(
								ResourceLookup.getColorId("price_text_red_small")));
						holder.arrowView.setImageResource(ResourceLookup
								.getDrawableId("arrow_up"));
						holder.arrowView.setVisibility(View.VISIBLE);
					} else if (change < 0) {
						holder.priceView.setTextColor(context.getResources().getColor(
								ResourceLookup.getColorId("price_text_green_big")));
						holder.changeView.setTextColor(context.getResources().getColor(
								ResourceLookup.getColorId("price_text_green_small")));
						holder.arrowView.setImageResource(ResourceLookup
								.getDrawableId("arrow_down"));
						holder.arrowView.setVisibility(View.VISIBLE);
					} else {
						holder.priceView.setTextColor(context.getResources().getColor(
								android.R.color.white));
						holder.changeView.setTextColor(context.getResources().getColor(
								android.R.color.white));
						holder.arrowView.setVisibility(View.INVISIBLE);
					}
				}
			}

		}
		// The height is one third of the screen width from DensityUtil; for a width of 1080 px the
		// tile is 360 px tall. The width fills the parent.
		int height = (int) (DensityUtil.getScreenWidth(context) / 3f);
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
		return convertView;
	}

	/**
	 * getView reads this value at bind time, so the overlay changes only after the grid is
	 * refreshed. Passing the last position shows no overlay.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
