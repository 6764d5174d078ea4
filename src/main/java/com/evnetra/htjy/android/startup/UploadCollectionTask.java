/*
 * Background task that sends a device info request through RequestClient, reads the whole reply
 * stream via the owner and logs it as text. It defines no post-execute step, so finishing does not
 * advance the owner's startup sequence.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.net.request.RequestClient;

import java.io.InputStream;

class UploadCollectionTask extends AsyncTask {
    final BaseStartupActivity owner;

    UploadCollectionTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean uploadCollectedData(Void params[]) {
        Boolean success = Boolean.valueOf(true);
        String reply = "";
        RequestClient requestClient = new RequestClient(owner.activity);
        InputStream inputStream;
        try {
            inputStream = requestClient.requestDeviceInfo();
            // Decodes with the platform default charset; any exception in the request or read
            // makes the result false.
            reply = new String(owner.readStream(inputStream));
            PriceLog.verbose((new StringBuilder()).append("dataCollectionResponse...").append(reply).toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            success = Boolean.valueOf(false);
        }
        return success;
    }

    protected Object doInBackground(Object params[]) {
        return uploadCollectedData((Void[]) params);
    }
}
