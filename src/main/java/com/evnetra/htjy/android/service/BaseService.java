/*
 * Base service that refuses binding: onBind returns null, so it can only be started.
 */
package com.evnetra.htjy.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 
 * 服务基类
 * 
 */
public class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
