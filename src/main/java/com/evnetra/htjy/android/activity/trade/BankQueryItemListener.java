/*
 * Forwards the tapped record from BankQueryDe to a new BankQueryDeDe screen as the bankdetail
 * extra.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the seven fields of the tapped transfer record in BankQueryDeDe.
 */
class BankQueryItemListener implements AdapterView.OnItemClickListener {
	final BankQueryDe owner;

	BankQueryItemListener(BankQueryDe owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.context, BankQueryDeDe.class);
		// The position is used as is, with no header offset, so records must line up one-to-one
		// with the list rows.
		intent.putStringArrayListExtra("bankdetail", owner.records.get(position));
		owner.startActivity(intent);
	}
}
