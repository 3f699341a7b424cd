/*
 * Reads values from the app's manifest meta-data through the package manager of App's context: a
 * channel string that defaults to "0" and a boolean flag that defaults to false. Each method
 * returns its default only when the package lookup throws NameNotFoundException.
 */
package com.zenteza.gaokao.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenteza.gaokao.app.App;

/**
 * 一些公用方法
 */
public class GlobalUtils {
    /* 获取友盟渠道 */
    public static String getUmengChannel(){
        String result="0";
        try {
            ApplicationInfo appInfo = App.getContext()
                    .getPackageManager()
                    .getApplicationInfo(App.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Any meta-data value is turned into text with toString, so a numeric channel becomes
            // its decimal string. A missing key or absent metaData is not caught here.
            Object value = appInfo.metaData.get("UMENG_CHANNEL");
            result = value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getAppBase(){
        boolean result = false;
        try {
            ApplicationInfo appInfo = App.getContext()
                    .getPackageManager()
                    .getApplicationInfo(App.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get("APP_BASE");
            String appBase = value.toString();
            // parseBoolean yields true only for the text true, in any letter case; any other
            // value, such as yes, gives false.
            result = Boolean.parseBoolean(appBase);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
