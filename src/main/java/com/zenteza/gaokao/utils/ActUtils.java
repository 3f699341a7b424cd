/*
 * Keeps a static registry of open activities by name and wraps the intents used to move between
 * screens. addAct holds at most one activity per name, finishing the older one when a name is
 * reused; removeAct, finishAct and finishAll take entries out. The intent helpers start a target
 * screen, some also finishing or animating the caller, which then must be an Activity or a
 * BaseActivity. logout ties these together: it navigates, finishes all registered screens but the
 * login one, then sends the token update and clears preferences and the image cache.
 */
package com.zenteza.gaokao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zenteza.gaokao.AdvertActivity;
import com.zenteza.gaokao.ApplyActivity;
import com.zenteza.gaokao.OtherDetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.entity.Picture;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.helper.NetHelper;
import com.zenteza.gaokao.service.NotifyService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity管理类
 */
public class ActUtils {
    /**
     * Static, so each entry holds its activity until it is removed by name or cleared.
     */
    public static HashMap<String, FragmentActivity> acts = new HashMap<>();

    /**
     * 添加Activity
     * 
     * @param name
     * @param act
     */
    public static void addAct(String name, FragmentActivity act) {
        // Registering a second activity under a name finishes the first, so opening the same
        // screen twice leaves only the newer one in the map.
        if (!acts.containsKey(name)) {
            acts.put(name, act);
        } else {
            FragmentActivity oldAct = acts.get(name);
            // get returns null here only if null was stored as the value.
            if (oldAct != null) {
                oldAct.finish();
            }
            acts.put(name, act);
        }
    }

    /**
     * 移除Activity
     * 
     * @param name
     */

    public static void removeAct(String name) {
        // Removes the entry without finishing the activity.
        if (acts.containsKey(name)) {
            acts.remove(name);
        }
    }

    /**
     * 关闭Activity(且移除)
     * 
     * @param name
     */
    public static void finishAct(String name) {
        // The activity is finished before its entry is removed; a name not in the map does
        // nothing.
        if (acts.containsKey(name)) {
            FragmentActivity act = acts.get(name);
            act.finish();
            acts.remove(name);
        }

    }

    /**
     * 关闭全部activity
     */
    public static void finishAll() {
        // Values are copied to a list first, so the map is not being iterated while each finish
        // runs; the map is cleared afterwards.
        List<FragmentActivity> list = new ArrayList<>();
        for (Map.Entry<String, FragmentActivity> entry : acts.entrySet()) {
            FragmentActivity act = entry.getValue();
            list.add(act);
        }
        for (FragmentActivity act : list) {
            act.finish();
        }
        acts.clear();
        list.clear();

    }

    /**
     * Activity直接跳转
     * 
     * @param context
     * @param cls
     */
    public static void intentAct(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * 打开申请的界面
     * 
     * @param context
     */
    public static void intentApply(Context context) {

        Intent intent = new Intent(context, ApplyActivity.class);
        // The back-door URL from GKHelper goes to ApplyActivity under the key "apply".
        intent.putExtra("apply", GKHelper.getBackDoorUrl());
        context.startActivity(intent);
    }

    /**
     * 跳转Activity，且关闭当前Activity
     * 
     * @param context
     * @param cls
     */
    public static void intentWithFinish(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // The new screen is started before the caller finishes; a context that is not an Activity
        // throws ClassCastException on the cast below.
        context.startActivity(intent);
        ((Activity) context).finish();

    }

    /**
     * 打开其他人的信息页面
     * 
     * @param context
     * @param user
     */
    public static void intentOtherDetail(Context context, User user) {
        Intent intent = new Intent(context, OtherDetailActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    /**
     * 打开大图播放图片
     * 
     * @param context
     * @param data
     * @param position
     */
    public static void intentAdvert(Context context, List<Picture> data, int position) {
        Intent intent = new Intent(context, AdvertActivity.class);
        // The list is cast to Serializable, so data must be a list type that implements it, such
        // as ArrayList.
        intent.putExtra("advert", (Serializable) data);
        intent.putExtra("position", position);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.activity_out, 0);

    }

    /**
     * 启动服务
     * 
     * @param context
     */

    public static void intentNotifyService(Context context) {
        Intent intent = new Intent(context, NotifyService.class);
        context.startService(intent);
    }

    /**
     * 清除用户信息
     * 
     * @param context
     * @param cls
     */
    public static void logout(Context context, Class cls) {
        // Opens cls and finishes the current activity first. Then every registered activity except
        // "loginactivity" is finished. Each finish removes its own entry, so the loop walks a copy.
        ActUtils.intentWithFinish(context, cls);
        for (Map.Entry<String, FragmentActivity> entry : new HashMap<>(acts).entrySet()) {
            String key = entry.getKey();
            if (!"loginactivity".equals(key)) {
                FragmentActivity act = acts.get(key);
                act.finish();
            }

        }
        // Runs before clearPreference because SaveUmeng sends nothing unless GKHelper still
        // reports a login and a stored token.
        NetHelper.SaveUmeng(false);
        GKHelper.clearPreference();
        GKHelper.clearImageCache();
    }

}
