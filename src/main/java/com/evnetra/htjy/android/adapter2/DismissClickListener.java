/*
 * Hides the clicked delete overlay and clears the grid's selection. The grid is not rebound here.
 */
package com.evnetra.htjy.android.adapter2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final PriceGridAdapter outer;
	
	DismissClickListener(PriceGridAdapter adapter) {
		this.outer = adapter;
	}

	@Override
	public void onClick(View arg0) {
		arg0.setVisibility(View.GONE);
		outer.selectedPosition = -1;
	}

}
