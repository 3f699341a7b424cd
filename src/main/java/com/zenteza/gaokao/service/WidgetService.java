/*
 * A started service that redraws every instance of the home-screen widget when it receives the
 * UPDATE_WIDGET action. It fills one RemoteViews with the year from TimeUtils.getSettingStudyYear
 * and with TimeUtils.daysBetweenMonth divided into whole days, then pushes it to all widget ids
 * registered for WidgetProvider.
 */
package com.zenteza.gaokao.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.reciever.WidgetProvider;
import com.zenteza.gaokao.utils.TimeUtils;

/**
 * Started with the "UPDATE_WIDGET" action; puts the exam year and the whole days left into the
 * home-screen widget.
 */
public class WidgetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a restarted service can receive, or any other action leaves the
        // widget unchanged.
        if (intent != null && "UPDATE_WIDGET".equals(intent.getAction())) {
            updateWidget();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateWidget() {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget);
        rv.setTextViewText(R.id.tv_year, TimeUtils.getSettingStudyYear() + "");
        // Integer division truncates to whole days: 129,600,000 ms, which is 1.5 days, shows as 1.
        rv.setTextViewText(R.id.tv_days, (TimeUtils.daysBetweenMonth(this) / DateUtils.DAY_IN_MILLIS) + "");
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Every placed instance of WidgetProvider gets the same views.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, WidgetProvider.class)), rv);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
