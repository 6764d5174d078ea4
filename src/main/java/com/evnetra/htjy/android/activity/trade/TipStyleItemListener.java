/*
 * Saves the alert style picked from the settings popup. It stores the chosen pair of "isJump" and
 * "isSound" flags and the index, commits, updates the label and closes the popup kept in the
 * view's tag.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class TipStyleItemListener implements AdapterView.OnItemClickListener {
	
	final Setting setting;
	final String[] options;
	
	TipStyleItemListener(Setting setting,String[] options){
		this.setting = setting;
		this.options = options;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 turns both flags off, 1 turns on jump only, and 2 turns on both. Other
		// positions leave the flags as they were but still store their index.
		switch (position) {
		case 0:
			{
				setting.prefsEditor.putBoolean("isJump", false);
				setting.prefsEditor.putBoolean("isSound", false);
				break;
			}
		case 1:
			{
				setting.prefsEditor.putBoolean("isJump", true);
				setting.prefsEditor.putBoolean("isSound", false);
				break;
			}
		case 2:
			{
				setting.prefsEditor.putBoolean("isJump", true);
				setting.prefsEditor.putBoolean("isSound", true);
				break;
			}
		default:
			break;
		}
		
		setting.prefsEditor.putInt("tishi_style_pos", position);
		// Committed before the label changes, so the preferences already hold the choice when the
		// popup closes.
		setting.prefsEditor.commit();
		setting.typeView.setText(options[position]);
		// The view's tag holds the popup that showed this list.
		PopupWindow popupWindow = (PopupWindow) setting.typeView.getTag();
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
}
