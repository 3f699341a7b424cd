/*
 * Collects the app-wide constants that other classes read: intent extra keys, activity name tags,
 * resource id arrays for layout colors and setting items, a size cap and a key string. Every
 * member is static. Only PPRIVATE_KEY runs code when the class loads: it calls into HttpParams the
 * first time any member of Constant is touched.
 */
package com.zenteza.gaokao.constant;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.net.HttpParams;

public class Constant {

    public final static String INTENT_GET_CRASH = "crash";

    // shit
    public final static String INTENT_GET_SHIT = "shit";

    public static final String IMAGE_PATTER = "▓";

    /**
     * the color of layout
     */
    public static int[] colors = new int[]{
            R.color.main_1, R.color.main_2, R.color.main_3, R.color.main_4,
            R.color.main_5, R.color.main_6, R.color.main_7, R.color.main_8,
            R.color.main_9, R.color.main_10
    };

    /**
     * Built once when Constant is first loaded by appending HttpParams.getDeviceId() to a fixed
     * prefix. It keeps that value for the life of the process, so the device id must already be
     * available when this class is first touched.
     */
    public final static String PPRIVATE_KEY = "gaokao" + HttpParams.getDeviceId();

    /**
     * String resource ids for the three settings entries, in this order. Like colors, the array is
     * public and not final.
     */
    public static int[] SETTING_ITME_NAMES = {
            R.string.remain_notification_bar,
            R.string.app_name,
            R.string.app_name_exit_holiday
    };

    public final static String INTENT_ADVERT = "advert";
    // article id
    public final static String INTENT_ARTICLEID = "articleId";
    // 是否是发布
    public final static String INTENT_PUBLISH = "publish";
    // TITLE
    public final static String INTENT_TITLE = "title";
    // content
    public final static String INTENT_CONTENT = "content";
    // position
    public final static String INTENT_POSITION = "position";
    // apply
    public static final String INTENT_APPLY = "apply";
    // user
    public static final String INTENT_USER = "user";
    //answer--single
    public static final String INTENT_ANSWER_SING = "answer_single";

    /**
     * Evaluates to 1024 * 1024 * 3 = 3,145,728.
     */
    public static final int MAX_SIZE = 1024 * 1024 * 3;

    public final static String APPLY_URL = "http://www.main-host.example/KuaiZhu?v=2290";


    // ACTIVITY NAME
    public final static String ACT_MAINACTICITY = "mainactivity";

    public static final String ACT_URLCACHEACTIVITY = "urlcacheactivity";

    public static final String ACT_MULIIMAGESELECTIMAGEACTIITY = "muliimageselectimageactivity";

    public static final String ACT_ADVERTACTIVITY = "advertactivity";

    public static final String ACT_URLDETAILACTIVITY = "urldetailactivity";

    public static final String ACT_LOCKSCREENACTIVITY = "LockScreenActivity";

    public static final String ACT_SETTINGACTIVITY = "settingactivity";

    public static final String ACT_APPLYACTIVITY = "applyactivity";

    public static final String ACT_JOINYEARACTIVITY = "joinyearactivity";

    public static final String ACT_DETAILACTIVITY = "detailactivity";

    public static final String ACT_DETAILACTIVITY1 = "detailactivity1";

    public static final String ACT_PUBLISHACTIVITY = "publishactivity";

    public static final String ACT_LOGINACTIVITY = "loginactivity";

    public static final String ACT_MODIFYACTIVITY = "modifyactivity";

    public static final String ACT_OTHERREPLYACTIVITY = "otherreplyactivity";

    public static final String ACT_PERSONALINFOACTIVITY = "personalinfoactivity";

    public static final String ACT_ANSWERDETAILACTIVITY = "answerdetailactivity";

    public static final String ACT_MYANSWERACTIVITY = "myansweractivity";

    public static final String ACT_MYREPLYACTIVITY = "myreplyactivity";

    public static final String ACT_OTHERDETAILACTIVITY = "otehrdetailactivity";

    public static final String ACT_PUBLISHANSWERACTIVITY = "publishansweractivity";

    public static final String ACT_SPLASHACTIVITY = "spalshactivity";
}
