/*
 * Saves the trade prompt choice from the settings popup. Position 0 turns "TRADEPROMPT" on,
 * position 1 turns it off, and the index is stored. It then commits, updates the label and closes
 * the popup kept in the view's tag.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class TradePromptItemListener implements AdapterView.OnItemClickListener {
	
	final Setting setting;
	final String[] options;
	
	TradePromptItemListener(Setting setting,String[] options){
		this.setting = setting;
		this.options = options;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions other than 0 and 1 leave "TRADEPROMPT" unchanged but still store their index.
		switch (position) {
		case 0:
			setting.prefsEditor.putBoolean("TRADEPROMPT", true);
			break;
		case 1:
			setting.prefsEditor.putBoolean("TRADEPROMPT", false);
			break;
		default:
			break;
		}
		
		setting.prefsEditor.putInt("tishi_style_tradeprompt", position);
		// Committed before the label changes, so the preferences already hold the choice when the
		// popup closes.
		setting.prefsEditor.commit();
		setting.tradePromptView.setText(options[position]);
		PopupWindow popupWindow = (PopupWindow) setting.tradePromptView.getTag();
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
}
