/*
 * Turns an incoming push into a custom notification that opens the answer it carries. The "body"
 * extra is parsed as JSON into a UMessage; for a logged-in user the "extra" object is read by Gson
 * into a PushExtra, whose nested list gives the answer. The notification shows the push title and
 * answer text in a RemoteViews layout, and tapping it starts AnswerDetailActivity with that
 * answer. Pushes that arrive while logged out show nothing, and a body that is not valid JSON is
 * caught and printed.
 */
package com.zenteza.gaokao.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.zenteza.gaokao.AnswerDetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.umeng.PushExtra;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.NotificationUtil;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            Answer answer = new Answer();
            // When logged out the message is parsed but dropped without any notification.
            if (GKHelper.IsLogin()) {
                JSONObject obj = msg.getRaw();
                if (obj.has("extra")) {
                    try {
                        final JSONObject object = obj.getJSONObject("extra");
                        final String extra = object.toString();
                        PushExtra<Answer> extras = new Gson()
                                .fromJson(extra, Types.PUSH);
                        // Only index 0 of the nested list is used; if "extra" is absent, answer
                        // stays the empty Answer made above and the text line shows blank.
                        answer = extras.getData().getData().get(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Notification notificationNomal = new Notification();
                notificationNomal.icon = R.drawable.label_icon;
                notificationNomal.tickerText = "你有一条新消息";
                RemoteViews rv = new RemoteViews(App.getContext()
                        .getPackageName(), R.layout.notifycation_view);
                rv.setTextViewText(R.id.notification_title, msg.title);
                // Null content becomes an empty string; otherwise every ▓ in the content is
                // replaced by the text "[图片]".
                rv.setTextViewText(R.id.notification_text, answer.getContent() == null ? "" : answer.getContent()
                        .replace("▓", "[图片]"));
                notificationNomal.contentView = rv;
                notificationNomal.flags = Notification.FLAG_AUTO_CANCEL
                        | Notification.FLAG_ONGOING_EVENT;
                Intent detailIntent = new Intent(context, AnswerDetailActivity.class);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailIntent.putExtra("answer_single", answer);
                // The id is the current time cut to an int, so each push gets its own notification
                // instead of replacing the previous one. It is the request code too, so each
                // notification keeps its own PendingIntent and answer.
                int id = (int) System.currentTimeMillis();
                // FLAG_UPDATE_CURRENT means that if a PendingIntent with the same request code
                // exists, its extras are replaced by this answer.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                        detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationNomal.contentIntent = pendingIntent;
                NotificationUtil.getInstance(context).getNotifyManager()
                        .notify(id, notificationNomal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
