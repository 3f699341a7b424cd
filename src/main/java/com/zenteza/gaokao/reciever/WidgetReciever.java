/*
 * On any broadcast it receives, it starts WidgetService to redraw the widget and calls
 * ActUtils.intentNotifyService for the notifications.
 */
package com.zenteza.gaokao.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenteza.gaokao.service.WidgetService;
import com.zenteza.gaokao.utils.ActUtils;

/**时间变化时更新桌面小部件和通知栏*/
public class WidgetReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, WidgetService.class);
		service.setAction("UPDATE_WIDGET");
		context.startService(service);
		ActUtils.intentNotifyService(context);
	}
}
