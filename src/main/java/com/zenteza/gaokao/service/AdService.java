/*
 * Service that does not allow binding: onBind returns null.
 */
package com.zenteza.gaokao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
