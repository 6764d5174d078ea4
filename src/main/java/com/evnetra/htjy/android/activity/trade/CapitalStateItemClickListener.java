/*
 * Opens the CapitalStateFormDe detail screen for a tapped row, sending the row index and the
 * form's rows data.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CapitalStateItemClickListener implements AdapterView.OnItemClickListener {

	final CapitalStateForm holder;

	CapitalStateItemClickListener(CapitalStateForm holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(holder.context, CapitalStateFormDe.class);
		// Position is reduced by one, so tapping position 1 sends index 0.
		intent.putExtra("index", position-1);
		Bundle bundle = new Bundle();
		// Holds one element, the whole rows object, rather than one entry per row.
		ArrayList matrix = new ArrayList();
		matrix.add(holder.rows);
		bundle.putParcelableArrayList("list", matrix);
		intent.putExtras(bundle);
		holder.startActivity(intent);
	}
}
