/*
 * Receives the result of a QQ login through the Tencent IUiListener callbacks. On error or cancel
 * it shows a message on the login activity and finishes it. On completion it reads "openid" from
 * the JSON result, stores it on the activity's tencent object, posts a QQLoginEvent carrying it on
 * the shared event bus and then finishes.
 */
package com.evnetra.htjy.android.activity.service;

import com.evnetra.htjy.android.event.EventBusHolder;
import com.evnetra.htjy.android.event.QQLoginEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final QQLoginActivity activity;

    QqLoginListener(QQLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError uiError) {
        this.activity.showMessage("onError:",
                "code:" + uiError.errorCode + ", msg:"
                        + uiError.errorMessage + ", detail:"
                        + uiError.errorDetail);
        activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.showMessage("onCancel", "");
        activity.finish();
    }

    @Override
    public void onComplete(Object result) {
        try {
            JSONObject jsonObject = (JSONObject) result;
            // The openid is set on the tencent object before the event is posted, so listeners
            // that receive the event find it already stored.
            activity.tencent.setOpenId(jsonObject.getString("openid"));
            EventBusHolder.getBus().post(new QQLoginEvent(jsonObject.getString("openid")));
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
