/*
 * Opens the CapitalHoldDe detail screen for a tapped row, passing the row index and the holder's
 * rows data in the intent.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CapitalHoldItemClickListener implements AdapterView.OnItemClickListener {

	final CapitalHold hold;

	CapitalHoldItemClickListener(CapitalHold hold) {
		this.hold = hold;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(hold.context, CapitalHoldDe.class);
		// The position is shifted down by one, so tapping position 3 sends index 2.
		intent.putExtra("index", position-1);
		Bundle bundle = new Bundle();
		// The list has a single element, the whole rows object, not one entry per row.
		ArrayList matrix = new ArrayList();
		matrix.add(hold.rows);
		bundle.putParcelableArrayList("list", matrix);
		intent.putExtras(bundle);
		hold.startActivity(intent);
	}
}
