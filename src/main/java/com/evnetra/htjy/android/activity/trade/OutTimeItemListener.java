/*
 * Saves the timeout option picked from the settings popup list. It records the index on Setting
 * and in preferences, shows the option's label, closes the popup kept in the view's tag, and sends
 * a "SETOUTTIME" broadcast limited to this app's package.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class OutTimeItemListener implements AdapterView.OnItemClickListener {
	
	final Setting setting;
	final String[] options;
	
	OutTimeItemListener(Setting setting,String[] options){
		this.setting = setting;
		this.options = options;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 4 copy straight into spinnerIndex. Any other position keeps the previous
		// index, yet options[position] below is still read.
		switch (position) {
		case 0:
			setting.spinnerIndex = 0;
			break;
		case 1:
			setting.spinnerIndex = 1;
			break;
		case 2:
			setting.spinnerIndex = 2;
			break;
		case 3:
			setting.spinnerIndex = 3;
			break;
		case 4:
			setting.spinnerIndex = 4;
			break;
		default:
			break;
		}
		// Queued on the shared editor and written only by the commit at the end of the method.
		setting.prefsEditor.putInt("outtime", setting.spinnerIndex);
		setting.outTimeView.setText(options[position]);
		
		// The view's tag holds the popup that opened this list, so it can be closed after a
		// choice.
		PopupWindow popupWindow = (PopupWindow) setting.outTimeView.getTag();
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		Intent intent = new Intent();
		intent.setAction("SETOUTTIME");
		intent.setPackage(setting.getPackageName());
		setting.context.sendBroadcast(intent);
		// The pref write happens after the broadcast has been sent.
		setting.prefsEditor.commit();
	}
}
