/*
 * Login variant that does nothing: login() stops the service at once.
 */
package com.evnetra.htjy.android.service;

/**
 * 
 * 空白登录服务类
 * 
 */
public class EmptyLoginHtService extends AbstractLoginHtService {
    @Override
    public void login() {
        stopSelf();
    }
}
