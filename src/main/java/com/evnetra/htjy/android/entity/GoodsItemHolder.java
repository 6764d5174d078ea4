/*
 * Caches one holding row's views and is kept as the row's tag so GoodsItemView can recycle the
 * row; tv_1 through tv_7 fill titleView through sixthView.
 */
package com.evnetra.htjy.android.entity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GoodsItemHolder {

	TextView titleView;

	TextView firstView;

	TextView secondView;

	TextView thirdView;

	TextView fourthView;

	TextView fifthView;

	TextView sixthView;

	Button buttonOne;

	Button buttonTwo;

	Button buttonThree;

	Button buttonFour;

	LinearLayout animatedLayout;

	LinearLayout buttonLayout;

	public GoodsItemHolder(GoodsItemView view)
	{
		this.outer = view;
	}
	
	final GoodsItemView outer;
}
