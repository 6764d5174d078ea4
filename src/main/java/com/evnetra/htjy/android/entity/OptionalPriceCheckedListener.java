/*
 * Keeps one optional-price entity, the shared price logger and the row colours in step when the
 * row's check box changes. Checking adds the entity's sort and group indexes to the logger. It
 * does so only while fewer than 8 prices are selected. Unchecking removes them.
 */
package com.evnetra.htjy.android.entity;

import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.util.CommonUtils;

class OptionalPriceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OptionalPriceViewHolder holder;
	final OptionalPriceListChildEntity entity;
	final LayoutInflater inflater;
	
	OptionalPriceCheckedListener(OptionalPriceListChildEntity entity, LayoutInflater inflater, OptionalPriceViewHolder holder) {
		this.entity = entity;
		this.inflater = inflater;
		this.holder = holder;

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MyApplication app = (MyApplication) inflater.getContext()
				.getApplicationContext();
		if (isChecked) {
			// The cap counts what the logger already holds. With 8 selected, a ninth check shows a
			// toast and is refused.
			if (app.getPriceLogger().getSelectedPrices(inflater.getContext())
					.size() >= 8) {
				CommonUtils.showToast(inflater.getContext(), "超过了最大选择商品数", Toast.LENGTH_SHORT);
				// Unchecking the box calls this listener again with isChecked false. That pass
				// marks the entity unchecked and asks the logger to remove its indexes.
				buttonView.setChecked(false);
			} else {
				entity.setChecked(isChecked);
				app.getPriceLogger().addPrice(entity.sortIndex,
						entity.groupIndex);
			}
		} else {
			entity.setChecked(isChecked);
			app.getPriceLogger().removePrice(entity.sortIndex,
					entity.groupIndex);
		}

		// Runs on every path, including a refused check, so the row's text colours always match
		// the entity's final checked state.
		entity.updateTextColors(holder);
	}
}
