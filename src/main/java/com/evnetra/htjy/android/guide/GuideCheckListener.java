/*
 * Turns a choice on the last page of GuideFragment into navigation: it opens HyMainTabActivity
 * with a tab index chosen from the checked radio button, then finishes the guide's activity.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;
import android.widget.RadioGroup;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.HyMainTabActivity;

/**
 * 引导页的选择事件
 */

class GuideCheckListener implements RadioGroup.OnCheckedChangeListener{

    final GuideFragment fragment;
	
	GuideCheckListener(GuideFragment fragment){
	    this.fragment = fragment;
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
        Intent i = new Intent(fragment.getActivity(), HyMainTabActivity.class);
        // Ids are looked up by name on each call; radio_login, radio_create and radio_finish map
        // to tabs 0, 1 and 2, so checking radio_create puts 1. Any other id adds no extra, and the
        // intent carries no tab index.
        if(checkedId == ResourceLookup.getViewId("radio_login")){
            i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 0);
        }else if(checkedId == ResourceLookup.getViewId("radio_create")){
            i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 1);
        }else if(checkedId == ResourceLookup.getViewId("radio_finish")){
            i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 2);
        }
        
        fragment.startActivity(i);
        fragment.getActivity().finish();
        
    }
}
