package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Picks the report type on Capital: keeps the index for the query and shows its name.
 */
class StuffTypeSelectListener implements AdapterView.OnItemClickListener {
	final Capital capital;
	final ArrayList<String> names;

	StuffTypeSelectListener(Capital capital, ArrayList<String> names) {
		this.capital = capital;
		this.names = names;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		capital.selectedStuffIndex = position;
		capital.stuffTypeView.setText(names.get(position));
		((PopupWindow) capital.stuffTypeView.getTag()).dismiss();
	}
}
