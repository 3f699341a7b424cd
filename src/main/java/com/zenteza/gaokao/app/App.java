/*
 * Keeps the Application instance in a static field at startup so other code can reach the app
 * context, sets up GKHelper, and registers a WidgetReciever for date change, time set and
 * per-minute tick broadcasts. Both static getters return null until onCreate has run.
 */
package com.zenteza.gaokao.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenteza.gaokao.net.HttpParams;
import com.zenteza.gaokao.reciever.WidgetReciever;
import com.zenteza.gaokao.utils.GKHelper;

public class App extends Application {
	private static Context context;
	private HttpParams httpParams;
	private WidgetReciever mWidgetReciever;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		GKHelper.init(context);
		mWidgetReciever = new WidgetReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, not to ones
        // declared in the manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mWidgetReciever, intentFilter);
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static App getInstance(){
		return (App) context;
	}

	public HttpParams getHttpParams(){
		// A new HttpParams is built on every call and replaces the field, so no two callers share
		// one.
		httpParams = new HttpParams();
		return httpParams;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
