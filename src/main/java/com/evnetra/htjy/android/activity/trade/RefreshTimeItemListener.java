/*
 * Saves the refresh interval picked from the settings popup. It maps the list position to an
 * interval, keeps the position in preferences, updates the label, closes the popup kept in the
 * view's tag, and sends the interval in a "settime2" broadcast restricted to this app's package.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class RefreshTimeItemListener implements AdapterView.OnItemClickListener {
	
	final Setting setting;
	final String[] options;
	
	RefreshTimeItemListener(Setting setting,String[] options){
		this.setting = setting;
		this.options = options;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is kept in quickPromptIndex and is what gets saved, not the interval.
		setting.quickPromptIndex = position;
		// Maps positions 0–4 to 1000, 3000, 5000, 10000 and 30000. Example: position 2 stores 2
		// under "refreshTime" and broadcasts 5000. Any other position keeps the previous
		// refreshIndex.
		switch (position) {
		case 0:
			{
				setting.refreshIndex = 1000;
				break;
			}
		case 1:
			{
				setting.refreshIndex = 3000;
				break;
			}
		case 2:
			{
				setting.refreshIndex = 5000;
				break;
			}
		case 3:
			{
				setting.refreshIndex = 10000;
				break;
			}
		case 4:
			{
				setting.refreshIndex = 30000;
				break;
			}
		default:
			break;
		}
		setting.prefsEditor.putInt("refreshTime", setting.quickPromptIndex);
		setting.refreshTimeView.setText(options[position]);
		PopupWindow popupWindow = (PopupWindow) setting.refreshTimeView.getTag();
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		Intent i=new Intent();
		i.setAction("settime2");
		// Receivers get the interval value itself under "time2", not the list position.
		i.putExtra("time2", setting.refreshIndex);
		i.setPackage(setting.getPackageName());
		setting.context.sendBroadcast(i);
		
		setting.prefsEditor.commit();
	}
}
