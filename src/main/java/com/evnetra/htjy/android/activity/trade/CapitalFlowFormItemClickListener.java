package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Opens CapitalFlowFormDe for the tapped row (list position minus the header) with every row, wrapped in a
 * one-element list.
 */
class CapitalFlowFormItemClickListener implements AdapterView.OnItemClickListener {

	final CapitalFlowForm owner;

	CapitalFlowFormItemClickListener(CapitalFlowForm owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.context, CapitalFlowFormDe.class);
		intent.putExtra("index", position - 1);
		Bundle bundle = new Bundle();
		ArrayList matrix = new ArrayList();
		matrix.add(owner.rows);
		bundle.putParcelableArrayList("list", matrix);
		intent.putExtras(bundle);
		owner.startActivity(intent);
	}
}
