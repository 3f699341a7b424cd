/*
 * A started, unbound service. Each start call runs ViewUtils.initNotifycation once on the main
 * thread and returns the default start mode.
 */
package com.zenteza.gaokao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenteza.gaokao.utils.ViewUtils;

/**
 * Brings the countdown notifications up to date, as the settings allow.
 */
public class NotifyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ViewUtils.initNotifycation(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only works through startService.
        return null;
    }

}
