/*
 * When the system asks for a widget refresh, it starts WidgetService with the UPDATE_WIDGET
 * action, which that service needs before it redraws.
 */
package com.zenteza.gaokao.reciever;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.zenteza.gaokao.service.WidgetService;

/**桌面小部件，内容由WidgetService填写*/
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Intent service = new Intent(context, WidgetService.class);
		service.setAction("UPDATE_WIDGET");
		context.startService(service);
	}
}
