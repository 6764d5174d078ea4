/*
 * Loads a point list into a KLineLandscape through an AsyncTask. doInBackground stores the list,
 * sets showSubChart from its size and runs PriceChangeCalculator over it. onPostExecute then calls
 * the listener's onStart and redraws on the UI thread. The list itself is assigned, not copied, so
 * the landscape shares the caller's list.
 */
package com.evnetra.htjy.android.view;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;

import java.util.List;

class KLineLandscapeLoadTask extends AsyncTask<Void, Integer, Void> {

    final KLineLandscape landscape;
    final List list;

    KLineLandscapeLoadTask(KLineLandscape landscape, List list) {
        this.landscape = landscape;
        this.list = list;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        PriceLog.info("---------------333333----pointList.size()==" + list.size());

        landscape.allPointList = list;

        // Only a list of exactly 600 points hides the sub chart; 599 or 601 points show it.
        if(list.size()<600){
            landscape.showSubChart = true;
        }else if(list.size()==600){
            landscape.showSubChart = false;
        }else if(list.size()>600){
            landscape.showSubChart = true;
        }
        PriceChangeCalculator.calculateChangesFromFirst(landscape.allPointList);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        landscape.listener.onStart();
        landscape.redraw();
    }

}
