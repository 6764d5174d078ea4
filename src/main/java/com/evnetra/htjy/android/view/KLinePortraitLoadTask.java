/*
 * Loads a point list into a KLinePortrait through an AsyncTask. onPreExecute calls
 * callback.onTouchStart, doInBackground installs the list, sets showIndicator from its size and
 * runs the price-change calculation, and onPostExecute calls onTouchEnd and then draws the chart.
 * The start and end callbacks bracket the whole load.
 */
package com.evnetra.htjy.android.view;

import android.os.AsyncTask;

import com.evnetra.htjy.android.entity.KLinePoint;

import java.util.List;

class KLinePortraitLoadTask extends AsyncTask<Void, Integer, Void> {

    final KLinePortrait portrait;
    final List list;

    KLinePortraitLoadTask(KLinePortrait portrait, List list) {
        this.portrait = portrait;
        this.list = list;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        portrait.callback.onTouchStart();
    }

    @Override
    protected Void doInBackground(Void... params) {

        portrait.allPoints = list;
        // Exactly 600 points hides the indicator; any other size, including 0, shows it.
        if(list.size()<600){
            portrait.showIndicator = true;
        }else if(list.size()==600){
            portrait.showIndicator = false;
        }else if(list.size()>600){
            portrait.showIndicator = true;
        }
        PriceChangeCalculator.calculateChangesFromFirst(portrait.allPoints);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        portrait.callback.onTouchEnd();
        // The cast decides which drawChart overload receives the null.
        portrait.drawChart((KLinePoint) null);
    }

}
