/*
 * Turns a choice on the last Htny guide page into navigation to HtnyMainTabActivity and finishes
 * the guide's activity. Only two buttons are mapped here.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;
import android.widget.RadioGroup;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.HtnyMainTabActivity;

/**
 * Htny 引导页的选择事件
 */

class HtnyGuideCheckListener implements RadioGroup.OnCheckedChangeListener{

    final HtnyGuideFragment fragment;
    
    HtnyGuideCheckListener(HtnyGuideFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
        Intent i = new Intent(fragment.getActivity(), HtnyMainTabActivity.class);
        // radio_login gives tab 0 and radio_finish gives tab 2. No button maps to tab 1, and any
        // other id starts the activity without a tab index.
        if(checkedId == ResourceLookup.getViewId("radio_login")){
            i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 0);
        }else if(checkedId == ResourceLookup.getViewId("radio_finish")){
            i.putExtra("MAINTABACTIVITY.KEY_TAB_ID", 2);
        }
        
        fragment.startActivity(i);
        fragment.getActivity().finish();
        
    }
}
