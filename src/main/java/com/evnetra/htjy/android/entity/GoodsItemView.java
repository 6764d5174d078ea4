/*
 * Renders one held position as a list row with seven text fields and four action buttons. getView
 * recycles convertView when its tag is a GoodsItemHolder, then fills the texts from the
 * OrderRecord in one of two layouts chosen by app.getEnabled(). Values are colored red or green by
 * comparing them with the lower limit of the PriceEntity found for the app's current platform,
 * envir and stuff code. The buttons go to BuildMClickListener, BuildAClickListener,
 * DropClickListener and HoldDetailClickListener, and each of these reads this item's context, app
 * and data.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

import java.util.ArrayList;

public class GoodsItemView implements ListItem {

	MyApplication app;

	int selectedPosition = 0;

	/**
	 * Reassigned on every getView from the shared params, keyed by stuff name.
	 */
	String stuffCode;

	public GoodsItemView(Context context, OrderRecord data,
			ArrayList<ListItem> items) {
		this.items = items;
		this.context = context;
		this.data = data;
		app = (MyApplication) context.getApplicationContext();
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("tradeactivity_goodsitem");
	}
	
	public OrderRecord getData() {
		return this.data;
	}

	@Override
	public View getView(int position, View convertView,
			LayoutInflater layoutInflater) {

		View v = convertView;
		GoodsItemHolder holder = null;
		// A row is reused only if its tag's class is exactly GoodsItemHolder. Any other tag, or no
		// tag, means a new inflate, so rows built by other item types in the same list are never
		// reused here.
		if (v != null && v.getTag() != null
				&& v.getTag().getClass() == GoodsItemHolder.class) {
			holder = (GoodsItemHolder) v.getTag();
		} else {
			holder = new GoodsItemHolder(this);
			v = layoutInflater.inflate(this.getLayoutId(), null);
			holder.titleView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_1"));
			holder.firstView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_2"));
			holder.secondView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_3"));
			holder.thirdView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_4"));
			holder.fourthView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_5"));
			holder.fifthView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_6"));
			holder.sixthView = (TextView) v.findViewById(ResourceLookup
					.getViewId("tv_7"));
			holder.animatedLayout = (LinearLayout) v.findViewById(ResourceLookup
					.getViewId("ll_1"));
			holder.buttonOne = (Button) v.findViewById(ResourceLookup
					.getViewId("bt_1"));
			holder.buttonTwo = (Button) v.findViewById(ResourceLookup
					.getViewId("bt_2"));
			holder.buttonThree = (Button) v.findViewById(ResourceLookup
					.getViewId("bt_3"));
			holder.buttonFour = (Button) v.findViewById(ResourceLookup
					.getViewId("bt_4"));
			holder.buttonLayout = (LinearLayout) v.findViewById(ResourceLookup
					.getViewId("ll_button"));
			// The holder must be tagged here so the reuse test above finds it next time.
			v.setTag(holder);
		}
		holder.thirdView.setSelected(true);
		holder.sixthView.setSelected(true);
		
		String stuffName = this.data.getStuffName();
		holder.titleView.setText(stuffName);
		stuffCode = app.getSharedParams().get(stuffName);
		// When this is null, the limit-based coloring below is skipped and those values stay
		// white.
		PriceEntity priceEntity = app.findPriceEntity(app.getPlatformNumber(),
				app.getEnvirNumber(), stuffCode);
		int textColor = context.getResources().getColor(
				ResourceLookup.getColorId("white"));
		// Every bind first hides the buttons and then shows them only for the row at
		// app.getLastIndex(), so a recycled row never keeps another row's open button bar; a last
		// index of -1 matches no row.
		holder.buttonLayout.setVisibility(View.GONE);
		if (app.getLastIndex() != -1 && app.getLastIndex() == position) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
		}
		// New listeners are attached on every bind so that a recycled row acts on this item's
		// data, not the data it showed before.
		holder.buttonOne.setOnClickListener(new BuildMClickListener(this));
		holder.buttonTwo.setOnClickListener(new BuildAClickListener(this));
		holder.buttonThree.setOnClickListener(new DropClickListener(this));
		holder.buttonFour.setOnClickListener(new HoldDetailClickListener(this));
		// Both backgrounds are reset to the clickable shape before the check below; without this a
		// recycled row could keep the unclickable look.
		holder.buttonThree.setBackgroundDrawable(context.getResources()
				.getDrawable(
						ResourceLookup
								.getDrawableId("build_tv_bg_shape_click")
		));
		holder.buttonFour.setBackgroundDrawable(context.getResources()
				.getDrawable(
						ResourceLookup
								.getDrawableId("build_tv_bg_shape_click")
		));
		// A quantity text of "--" greys out the drop and detail buttons and replaces their
		// listeners with ones that do nothing.
		if (this.getData().getQuantityText().equals("--")) {
			holder.buttonThree.setBackgroundDrawable(context.getResources()
					.getDrawable(
							ResourceLookup
									.getDrawableId("build_tv_bg_shape_unclick")
			));
			holder.buttonFour.setBackgroundDrawable(context.getResources()
					.getDrawable(
							ResourceLookup
									.getDrawableId("build_tv_bg_shape_unclick")
			));
			holder.buttonThree.setOnClickListener(new NoOpClickListener(this));
			holder.buttonFour.setOnClickListener(new NoOpSecondClickListener(this));
		}
		
		// In this layout firstView through sixthView show average price, market value, profit,
		// quantity, direction and last price. The other branch shows quantity, direction, last
		// price, average price, market value and profit.
		if (app.getEnabled()) {
			holder.firstView.setText(this.data.getAvgPrice());
			holder.fourthView.setText(this.data.getQuantityText());
			holder.secondView.setText(this.data.getMarketValue());
			holder.fifthView.setText(this.data.getDirection());
			holder.thirdView.setText(this.data.getProfit());
			holder.sixthView.setText(this.data.getLastPrice());
			holder.firstView.setTextColor(textColor);
			holder.secondView.setTextColor(textColor);
			holder.thirdView.setTextColor(textColor);
			holder.fourthView.setTextColor(textColor);
			holder.fifthView.setTextColor(textColor);
			holder.sixthView.setTextColor(textColor);
			// Text size and bold are set in both branches because a recycled row may come from the
			// other layout.
			holder.thirdView.setTextSize((float) 17.0);
			holder.thirdView.getPaint().setFakeBoldText(false);
			if (priceEntity != null) {
				// Market value and profit are both compared with the same lower limit: above is
				// red, below is green2, and equal stays white. For example, with a limit of 10.0,
				// a market value of "12.5" turns red and "8" turns green2.
				double buyprice = priceEntity.getLowerLimit();
				// A non-numeric text such as "--" throws NumberFormatException, which is printed
				// and leaves that field white. Each field has its own try block, so one bad value
				// does not stop the other field from being colored.
				try {
					if (Double.valueOf(holder.secondView.getText().toString()) > buyprice) {
						holder.secondView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("red")));
					}
					if (Double.valueOf(holder.secondView.getText().toString()) < buyprice) {
						holder.secondView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("green2")));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					if (Double.valueOf(holder.thirdView.getText().toString()) > buyprice) {
						holder.thirdView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("red")));
					}
					if (Double.valueOf(holder.thirdView.getText()
							.toString()) < buyprice) {
						holder.thirdView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("green2")));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			
		} else {
			holder.firstView.setText(this.data.getQuantityText());
			holder.fourthView.setText(this.data.getAvgPrice());
			holder.secondView.setText(this.data.getDirection());
			holder.fifthView.setText(this.data.getMarketValue());
			holder.sixthView.setText(this.data.getProfit());
			holder.firstView.setTextColor(textColor);
			holder.secondView.setTextColor(textColor);
			holder.thirdView.setTextColor(textColor);
			holder.fourthView.setTextColor(textColor);
			holder.fifthView.setTextColor(textColor);
			holder.sixthView.setTextColor(textColor);
			holder.thirdView.setText(this.data.getLastPrice());
			holder.thirdView.setTextSize((float) 16.0);
			holder.sixthView.setTextSize((float) 17.0);
			// Here the last price in thirdView is colored by its sign rather than by the limit:
			// positive is red, negative is green2, and zero stays white.
			try {
				if (Double
						.valueOf(holder.thirdView.getText().toString()) > 0.0) {
					holder.thirdView
							.setTextColor(context
									.getResources()
									.getColor(
											ResourceLookup
													.getColorId("red")));
				}
				if (Double
						.valueOf(holder.thirdView.getText().toString()) < 0.0) {
					holder.thirdView
							.setTextColor(context
									.getResources()
									.getColor(
											ResourceLookup
													.getColorId("green2")));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			holder.thirdView.getPaint().setFakeBoldText(true);
			holder.sixthView.getPaint().setFakeBoldText(false);
			// Market value in fifthView and profit in sixthView get the same limit coloring as in
			// the enabled layout.
			if (priceEntity != null) {
				double buyprice = priceEntity.getLowerLimit();
				try {
					if (Double.valueOf(holder.fifthView.getText().toString()) > buyprice) {
						holder.fifthView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("red")));
					}
					if (Double.valueOf(holder.fifthView.getText().toString()) < buyprice) {
						holder.fifthView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("green2")));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					if (Double.valueOf(holder.sixthView.getText().toString()) > buyprice) {
						holder.sixthView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("red")));
					}
					if (Double.valueOf(holder.sixthView.getText().toString()) < buyprice) {
						holder.sixthView.setTextColor(context
								.getResources().getColor(
										ResourceLookup.getColorId("green2")));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		}
		// The push_up_outreturn animation is set on the animated layout only when
		// app.getShowDialog() is true.
		if (app.getShowDialog())
		{
			holder.animatedLayout.setAnimation(AnimationUtils.loadAnimation(context, 
					ResourceLookup.getAnimId("push_up_outreturn")));
		}
		return v;
	}

	ArrayList<ListItem> items;

	Context context;

	OrderRecord data;
}
