/*
 * Account-summary row in the trade screen. Each call inflates a new row and asks AccountSummary to
 * build its string array. Elements 0, 2 and 3 go into the three text views. The colour of the
 * second text and the arrow image follow the sign of that text when parsed as a number.
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.AccountSummary;

public class TradeThreeItem implements ListItem {
	private Context context;
	private MyApplication app;
	TradeAccount stock;

	public TradeThreeItem(Context context, TradeAccount trace) {
		this.stock = trace;
		this.context = context;
		app = (MyApplication) context.getApplicationContext();
	}

	public int getLayoutId() {
		return ResourceLookup.getLayoutId("tradeactivity_three");
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater) {
		View v = inflater.inflate(getLayoutId(), null);
		TextView mFundText = (TextView) v.findViewById(ResourceLookup.getViewId("tv_1"));
		TextView ProfitText = (TextView) v.findViewById(ResourceLookup.getViewId("tv_2"));
		TextView ProfitPercent = (TextView) v.findViewById(ResourceLookup.getViewId("tv_3"));
		ImageView arrow = (ImageView) v.findViewById(ResourceLookup.getViewId("img_arrow"));

		// The summary array must hold at least four elements, because indexes 0, 2 and 3 are read
		// directly.
		AccountSummary sum = new AccountSummary();
		String[] accountSum = sum.buildSummary(context);

		mFundText.setText(accountSum[0]);
		ProfitText.setText(accountSum[2]);
		ProfitPercent.setText(accountSum[3]);

		// White is the default colour, and it is kept for zero or for text that is not a number.
		ProfitText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("white")));
		try {
			// Example: "12.5" turns the text red and shows arrow_up, "-3" turns it green2 and
			// shows arrow_down, and "0" leaves it white with the arrow untouched. Text that does
			// not parse throws NumberFormatException, which is only printed.
			if (Double.valueOf(ProfitText.getText().toString()) > 0) {
				ProfitText.setTextColor(android.graphics.Color.RED);
				arrow.setBackgroundResource(ResourceLookup.getDrawableId("arrow_up"));
			} else if (Double.valueOf(ProfitText.getText().toString()) < 0) {
				ProfitText.setTextColor(context.getResources().getColor(ResourceLookup.getColorId("green2")));
				arrow.setBackgroundResource(ResourceLookup.getDrawableId("arrow_down"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return v;
	}

}
