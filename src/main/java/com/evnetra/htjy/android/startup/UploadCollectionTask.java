package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.net.request.RequestClient;

import java.io.InputStream;

/**
 * Sends device info and only logs the reply. There is no onPostExecute, so this task never
 * advances the startup chain.
 */
class UploadCollectionTask extends AsyncTask {
    final BaseStartupActivity owner;

    UploadCollectionTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean uploadCollectedData(Void avoid[]) {
        Boolean flag = Boolean.valueOf(true);
        String s = "";
        RequestClient requestclient = new RequestClient(owner.activity);
        InputStream inputstream;
        try {
            inputstream = requestclient.requestDeviceInfo();
            // Decoded with the platform default charset.
            s = new String(owner.readStream(inputstream));
            PriceLog.verbose((new StringBuilder()).append("dataCollectionResponse...").append(s).toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            // The failure is logged and the task returns false.
            flag = Boolean.valueOf(false);
        }
        return flag;
    }

    protected Object doInBackground(Object aobj[]) {
        return uploadCollectedData((Void[]) aobj);
    }
}
