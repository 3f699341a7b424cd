package com.zenteza.gaokao.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.zenteza.gaokao.MainActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.app.App;

public class NotificationUtil {
	private Context mContext;
	private NotificationManager manager;
	private Notification notificationNomal;
	private Notification notificationAbnomal;
	private static NotificationUtil instance;

	private static final int NOTIFYCATION_NOMAL_CODE = 100;
	private static final int NOTIFYCATION_ABNOMAL_CODE = 101;

	private NotificationUtil(Context ctx) {
		manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationNomal = new Notification();
		notificationAbnomal = new Notification();
		this.mContext = ctx;
	}

	public static NotificationUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (NotificationUtil.class) {
				if (instance == null) {
					instance = new NotificationUtil(context);
				}
			}
		}
		return instance;
	}
	
	public Context getCtx(){
		return mContext;
	}
	
	public NotificationManager getNotifyManager(){
		return manager;
	}

	private void initNomalNotifycation(String lastDay) {
		notificationNomal.icon = R.drawable.label_icon;
		notificationNomal.tickerText = "您有新短消息，请注意查收！";
		RemoteViews rv = new RemoteViews(App.getContext().getPackageName(),
				R.layout.notify_item_first_content);
		int year = TimeUtils.getSettingStudyYear();
		rv.setTextViewText(R.id.tv_year, year + "");
		rv.setTextViewText(R.id.tv_lastday, lastDay);
		String time = year + "-06-07" + TimeUtils.getWeek(year);
		rv.setTextViewText(R.id.tv_gktime, time);
		notificationNomal.contentView = rv;
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, MainActivity.class), 0);
		notificationNomal.contentIntent = contentIntent;
		notificationNomal.flags = Notification.FLAG_ONGOING_EVENT;
	}

	private void initAbbomalNotifycation(String lastDay) {
		notificationAbnomal.icon = R.drawable.label_icon;
		notificationAbnomal.tickerText = "您有新短消息，请注意查收！";
		RemoteViews rv = new RemoteViews(App.getContext().getPackageName(),
				R.layout.notify_item_second_item);
		rv.setTextViewText(R.id.tv_lastday, lastDay);
		notificationAbnomal.contentView = rv;
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, MainActivity.class), 0);
		notificationAbnomal.contentIntent = contentIntent;
		notificationAbnomal.flags = Notification.FLAG_ONGOING_EVENT;
	}

	public void showNomalNotifycation(String lastDay) {
		initNomalNotifycation(lastDay);
		manager.notify(NOTIFYCATION_NOMAL_CODE, notificationNomal);
	}

	public void showAbNomalNotifycation(String lastDay) {
		initAbbomalNotifycation(lastDay);
		manager.notify(NOTIFYCATION_ABNOMAL_CODE, notificationAbnomal);

	}

	public void hideNomalNotifycation() {
		manager.cancel(NOTIFYCATION_NOMAL_CODE);
	}

	public void hideAbnomalNotifycation() {
		manager.cancel(NOTIFYCATION_ABNOMAL_CODE);
	}

	public void hideAllNotifycation() {
		hideAbnomalNotifycation();
		hideNomalNotifycation();
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public void cancleAll(){
		manager.cancelAll();
	}
}
