/*
 * Static facade over the app's helper singletons. After init sets up the preference store, image
 * loader, notification, database, event bus and WeChat helpers, most other methods just forward to
 * one of them. Login and registration responses go through setPhoneAndPass and setUserInfo, which
 * copy fields of the returned User into the preference store, so later getters read the cached
 * profile. The dialog helpers build CustomDialog instances whose buttons cast the passed Context
 * to specific activity classes, so each must be called from the matching screen. A few standalone
 * utilities cover keyboard handling, shuffling, distinct random digits and a like animation.
 */
package com.zenteza.gaokao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenteza.gaokao.DetailActivity;
import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.MainActivity;
import com.zenteza.gaokao.PublishActivity;
import com.zenteza.gaokao.PublishAnswerActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Command;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.UrlCache;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.HttpParams;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.service.WidgetService;
import com.zenteza.gaokao.view.CustomDialog;
import com.zenteza.gaokao.view.MyProgressBar;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GKHelper {

    /**
     * These fields are shared by every static method and stay null until init runs. Any call made
     * before init therefore fails with a NullPointerException, so init must run once, first.
     */
    private static ShareUtils shareUtils;
    private static NotificationUtil mNotificationUtil;
    private static DataBaseUtils dataBaseUtils;
    private static EventBusUtils mBusUtils;
    private static WChatUtils wChatUtils;


    /**
     * 初始化需要在应用被创建时调用
     */
    public static void init(Context context) {
        //磁盘操作工具初始化
        shareUtils = ShareUtils.getInstace();
        //ImageLoader工具的初始化
        ImageLoaderManager.initImageLoader(context);
        //初始化通知工具
        mNotificationUtil = NotificationUtil.getInstance(context);
        //初始化数据库
        dataBaseUtils = DataBaseUtils.getInstance(context);
        //初始化BusUtils
        mBusUtils = EventBusUtils.getInstance();
        //初始化WechatUtils
        wChatUtils = WChatUtils.getInstance(context);
    }

    /**
     * Returns the WChatUtils instance created in init, or null if init has not run.
     */
    public static WChatUtils getwChatUtils() {
        return wChatUtils;
    }

    /**
     * 获取请求参数
     */
    public static HttpParams getParams() {
        // Returns the application's shared HttpParams; modifyStudyYear builds its request body
        // from it with studyYearParam.
        return App.getInstance().getHttpParams();
    }

    /**
     * 注册需要监听事件总线的类
     */
    public static void registerBusUtils(Object object) {
        // Objects registered here are meant to be passed to unRegisterBusUtils later. Both methods
        // forward to the single EventBusUtils instance fetched in init.
        mBusUtils.register(object);
    }

    /**
     * 取消在事件总线中注册的类
     */
    public static void unRegisterBusUtils(Object object) {
        mBusUtils.unRegister(object);
    }

    /**
     * 发送事件总线信息
     *
     * @param msgId 标志
     * @param obj  额外携带的参数
     */
    public static void postEvent(int msgId, Object obj) {
        // modifyStudyYear posts MsgId.MESSAGE_MODIFY_STUDY_YEAR with a null payload, so obj may be
        // null.
        mBusUtils.PostMessage(msgId, obj);
    }

    /**
     * 数据缓存清除
     */
    public static void clearPreference() {
        // Delegates to the preference store's clear; every getter in this class reads from that
        // same store.
        shareUtils.clear();
    }

    /**
     * 缓存用户手机号
     */
    public static void setUserPhoneNum(String phoneNum) {
        shareUtils.setUserPhoneNum(phoneNum);
    }

    /**
     * 获取用户手机号
     */
    public static String getUserPhoneNum() {
        return shareUtils.getUserPhoneNum();
    }

    /**
     * 设置用户密码
     */
    public static void setUserPassWord(String passWord) {
        shareUtils.setUserPassWord(passWord);
    }

    /**
     * 获取用户密码
     */
    public static String getUserPassWord() {
        return shareUtils.getUserPassWord();
    }

    /**
     * 设置用户登录状态
     */
    public static void setIsLogin(boolean isLogin) {
        // IsLogin reads this flag back, and setUserInfo always sets it to true.
        shareUtils.setIslogin(isLogin);
    }

    /**
     * 设置用户id
     */
    public static void setUserId(String id) {
        shareUtils.setUserId(id);
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        return shareUtils.getUserId();
    }

    // 缓存用户头像
    public static void setUserBigHeader(String bigUrl) {
        // setUserInfo writes the same image URL into the big, middle and small slots and the
        // header URL, so after login all four getters return identical values.
        shareUtils.setUserBigHeader(bigUrl);
    }

    public static String getUserBigHeader() {
        return shareUtils.getUserBigHeader();
    }

    public static void setUserMiddleHeader(String middleUrl) {
        shareUtils.setUserMiddleHeader(middleUrl);
    }

    public static String getUserMiddleHeader() {
        return shareUtils.getUserMiddleHeader();
    }

    public static void setUserSmallHeader(String smallUrl) {
        shareUtils.setUserSmallHeader(smallUrl);
    }

    public static String getUserSmallHeader() {
        return shareUtils.getUserSmallHeader();
    }

    /**
     * 设置用户昵称
     */
    public static void setUserNickName(String nickName) {
        shareUtils.setUserNickName(nickName);
    }

    /**
     * 读取用户昵称
     */
    public static String getUserNickName() {
        return shareUtils.getUserNickName();
    }
    // 设置个人详细资料信息
    public static void setUserBirthDay(String birthDay) {
        shareUtils.setUserBirthday(birthDay);
    }
    public static String getUserBirthDay() {
        return shareUtils.getUserBirthday();
    }
    public static void setUserSex(String sex) {
        shareUtils.setUserSex(sex);
    }
    public static String getUserSex() {
        return shareUtils.getUserSex();
    }
    public static void setUserHomeTown(String homeTown) {
        shareUtils.setUserHomeTown(homeTown);
    }
    public static String getUserHomeTown() {
        return shareUtils.getUserHomeTown();
    }
    public static void setUserFavourite(String favourite) {
        shareUtils.setUserFavourite(favourite);
    }
    public static String getUserFavourite() {
        return shareUtils.getUserFavourite();
    }
    public static void setUserQQ(String qq) {
        shareUtils.setUserQQ(qq);
    }
    public static String getUserQQ() {
        return shareUtils.getUserQQ();
    }
    public static void setUserWxNum(String wxNum) {
        shareUtils.setUserWxNum(wxNum);
    }
    public static String getUserWxNum() {
        return shareUtils.getUserWxNum();
    }
    public static void setUserStudyYear(String studyYear) {
        shareUtils.setUserStudyYear(studyYear);
    }

    public static String getUserStudyYear() {
        return shareUtils.getUserStudyYear();
    }

    /**
     * 设置用户头像Url
     */
    public static void setUserHeaderUrl(String imageUrl){
        shareUtils.setUserHeaderUrl(imageUrl);
    }

    /**
     *  读取用户头像Url
     */
    public static String getUserHeaderUrl(){
        return shareUtils.getUserHeaderUrl();
    }

    /**
     *  保存用户是否是云vip
     */
    public static void setUserCloudVip(boolean isCloud){
        shareUtils.setUserCloudVip(isCloud);
    }

    /**
     * 读取用户是否是云vip
     */
    public static boolean getUserCloudVip(){
        return shareUtils.getUserCloudVIP();
    }

    /**
     * 缓存剩余多少天信息
     */
    public static void setLastDays(String days){
        // showWindow2Dialog splices this cached string into the middle of its message.
        shareUtils.setLastDay(days);
    }

    /**
     * 获取距离高考剩余多少天的消息
     */
    public static String getLastDay(){
         return  shareUtils.getLastDay();
    }
    /**
     * 当前用户是否是首次发布
     */
    public static void setIsFirstPublish(boolean isFirst){
        shareUtils.setIsFirstPublish(isFirst);
    }

    public static boolean getIsFirstPublish(){
        return shareUtils.getIsFirstPublish();
    }

    //保存推送设置开关
    public static void setSettingStatus(int position,boolean isClose){
        // position selects one push switch; the bulk overload below covers positions 0 to 2.
        shareUtils.setSettingStatus(position, isClose);
    }

    public static boolean getSettingStatus(int position){
        return shareUtils.getSettingStatus(position);
    }

    public static void setSettingStatus(boolean isClose){
        // Applies the same value to positions 0, 1 and 2, so adding a switch index means raising
        // this bound too.
        for (int i = 0; i < 3; i++) {
            setSettingStatus(i, isClose);
        }
    }

    //缓存加入的学习年份
    public static void setJoinStudyYear(int studyYearId){
        shareUtils.setJoinStudyYear(studyYearId);
    }

    public static int getJoinStudyYear(){
        return shareUtils.getJoinStudyYear();
    }

    //判断是否已经被加入社区缓存
    public static void setIsJoinCommit(boolean isJoin){
        shareUtils.setIsJoinCommit(isJoin);
    }

    public static boolean isJoinCommit() {
        return shareUtils.isJoinCommit();
    }

    //保存是否配置过
    public static void  setConfig(boolean isConfig){
        shareUtils.setConfig(isConfig);
    }

    public static boolean isConfig() {
        return shareUtils.isConfig();
    }

    //设置用户身份
    public static void setIdentity(int identity) {
        shareUtils.setIdentity(identity);
    }
    public static int getIdentity() {
        return shareUtils.getIdentity();
    }

    //保存成功回答问题的个数
    public static void  setAnswerCount(int answerCount){
        shareUtils.setAnswerCount(answerCount);
    }

    public static int getAnswerCount() {
        return shareUtils.getAnswerCount();
    }

    //保存成功回复回答数量的缓存
    public static void setAnswerReplyCount(int replyCount){
        shareUtils.setAnswerReplyCount(replyCount);
    }

    public static int getAnswerReplyCount(){
        return shareUtils.getAnswerReplyCount();
    }

    /**
     * 保存社区未读消息个数，两个社区未读各自保存，使用时候两个一起使用
     * @param oldcount
     */
    public static void setOldReplyCount(int oldcount) {
        shareUtils.setOldReplyCount(oldcount);
    }

    public static int getOldReplyCount() {
        return shareUtils.getOldReplyCount();
    }

    /**
     * 保存社区未读消息个数
     * @param newCount
     */
    public static void setNewReplyCount(int newCount) {
        shareUtils.setNewReplyCount(newCount);
    }

    public static int getNewReplyCount() {
        return  shareUtils.getNewReplyCount();
    }

    /**
     * 保存Umengtoken
     */
    public static void setUmengToken(String token) {
        shareUtils.setUmengToken(token);
    }
    public static String getUmengToken() {
        return shareUtils.getUmengToken();
    }

    /**
     * 登录注册时候保存个人信息
     * @param phoneNum
     * @param passWord
     * @param result
     */
    public static void setPhoneAndPass(String phoneNum, String passWord,  Result<User> result) {
        // A null result skips the count update, but the phone and password are still stored and
        // setUserInfo still marks the user as logged in. A non-null result is expected to carry a
        // User from getData.
        if (result != null) {
            User user = result.getData();
            // The counts from this response replace whatever totals were cached for a previous
            // account.
            int answerCount = user.getAnswerCount();//成功回答的个数
            int replyCount = user.getReplyCount();
            setAnswerCount(answerCount);
            setAnswerReplyCount(replyCount);
        }
        setUserPhoneNum(phoneNum);
        setUserPassWord(passWord);
        // Called even when result is null, because setUserInfo handles null itself.
        setUserInfo(result);
    }

    /**
     * 保存开启页设置
     * @param result
     */
    public static void setCommandDetail(Result<Command> result) {
        shareUtils.setCommandDetail(result);
    }

    public static int getBackDoorSwitch() {
        return shareUtils.getBackDoorSwitch();
    }

    public static int getAdvertSwitch() {
        return  shareUtils.getAdvertSwitch();
    }

    public static String getBackDoorUrl() {
        return  shareUtils.getBackDoorUrl();
    }

    /**
     * 登录和注册缓存个人信息（ID,头像，昵称）
     */
    public static void setUserInfo(Result<User> result) {
        // A null result leaves every cached profile field unchanged but still falls through to
        // setIsLogin(true).
        if (result != null) {
            User user = result.getData();
            String id = user.getUserId();
            setUserId(id);// 缓存用户id
            String imageUrl = user.getImageUrl();
            setUserHeaderUrl(imageUrl);//缓存头像
            setUserBigHeader(imageUrl);
            setUserMiddleHeader(imageUrl);
            setUserSmallHeader(imageUrl);
            String nickName = user.getNickName();
            setUserNickName(nickName); // 缓存用户昵称
            String token = user.getToken();
            // The token is written only when non-empty, so a response without one keeps the
            // previously cached token for getAppToken.
            if (!TextUtils.isEmpty(token)) {
                setAppToken(token);
            }
            // Optional profile fields are normalized: a null or empty value is stored as an empty
            // string rather than skipped. This overwrites fields from a previous account instead
            // of letting them carry over into this session.
            String birthDay = user.getBirthday();
            if (!TextUtils.isEmpty(birthDay)) {
                setUserBirthDay(birthDay);
            }else {
                setUserBirthDay("");
            }
            String sex = user.getSex();
            if (!TextUtils.isEmpty(sex)) {
                setUserSex(sex);
            }else {
                setUserSex("");
            }
            String homeTown = user.getHometown();
            if (!TextUtils.isEmpty(homeTown)) {
                setUserHomeTown(homeTown);
            }else {
                setUserHomeTown("");
            }
            String favourite = user.getFavorite();
            if (!TextUtils.isEmpty(favourite)) {
                setUserFavourite(favourite);
            }else {
                setUserFavourite("");
            }
            String qq = user.getQq();
            if (!TextUtils.isEmpty(qq)) {
                setUserQQ(qq);
            }else {
                setUserQQ("");
            }
            String wX = user.getwX();
            if (!TextUtils.isEmpty(wX)) {
                setUserWxNum(wX);
            }else {
                setUserWxNum("");
            }
            String studyYear = user.getStudyYear();
            if(!TextUtils.isEmpty(studyYear)){
                setUserStudyYear(studyYear);
            }else {
                setUserStudyYear("");
            }
            // The VIP flag is a primitive boolean, so it is always written.
            boolean isCloud = user.isCloudVIP();
            setUserCloudVip(isCloud);
        }
        // Runs whether or not result was null.
        setIsLogin(true);  //用户登陆成功
    }

    //判断当前用户是否登录
    public static boolean IsLogin(){
        return shareUtils.isLogin();
    }

    /**
     * 显示高考通知
     *
     * @param mess 要显示的信息
     */

    public static void showNormalNotifycation(String mess) {
        // Forwards to the NotificationUtil created in init. The normal and abnormal variants each
        // have their own hide method, and hideAllNotifycation is a separate call.
        mNotificationUtil.showNomalNotifycation(mess);
    }
    /**
     *显示详细高考通知
     *
     * @param mess 要显示的信息
     */

    public static void showAbnormalNotifycation(String mess) {
        mNotificationUtil.showAbNomalNotifycation(mess);
    }

    /**
     * 隐藏高考通知
     */
    public static void hideNormalNotifycation() {
        mNotificationUtil.hideNomalNotifycation();
    }

    /**
     * 隐藏详细通知
     */
    public static void hideAbnormalNotifycation() {
        mNotificationUtil.hideAbnomalNotifycation();
    }

    /**
     * 隐藏所有高考通知
     */
    public static void hideAllNotifycation() {
        mNotificationUtil.hideAllNotifycation();
    }

    /**
     * 缓存AppToken
     */
    public static void setAppToken(String appToken) {
        // setUserInfo writes this whenever a login or registration response carries a non-empty
        // token.
        shareUtils.setGaokaoAppToken(appToken);
    }

    public static String getAppToken() {
        return shareUtils.getGaokaoAppToken();
    }

    /**
     * 利用ImageLoader工具显示网络图片的同时对图片进行缓存
     *
     * @param url       要加载的图片url
     * @param imageView imageView
     */
    public static void displayImage(String url, ImageView imageView) {
        ImageLoaderManager.displayImage(url, imageView);
    }

    /**
     * 显示封装在res下的图片
     *
     * @param drawableId
     */
    public static void disPlayDrawable(int drawableId, ImageView imageView) {
        String uri = "drawable://" + drawableId;
        displayImage(uri, imageView);
    }

    /**
     * 显示头像
     *
     * @param url       图片的url
     * @param imageView imageView
     */
    public static void displayHeaderImage(String url, ImageView imageView) {
        ImageLoaderManager.displayHeaderImage(url, imageView);
    }

    /**
     * 显示sdcard下的图片
     *
     * @param url       图片的url
     * @param imageView imageView
     */
    public static void displaySdImage(String url, ImageView imageView) {
        ImageLoaderManager.dispalySdImage(url, imageView);
    }

    public static void clearImageCache() {
        ImageLoaderManager.clearImageFromCache();
    }

    /**
     * ***************数据库操作方法开始***********************
     */

    /**
     * 保存储存在数据库缓存区的url
     */
    public static void saveUrlCache(UrlCache urlCache) {
        // The three database methods forward to the DataBaseUtils instance from init.
        // deleteUrlCache takes no argument, so it cannot target a single entry.
        dataBaseUtils.saveUrlCache(urlCache);
    }

    /**
     * 获取保存在数据缓存区异步请求数据的url
     */
    public static List<UrlCache> queryUrlCache() {
        return dataBaseUtils.queryUrlCache();
    }

    /**
     * 删除缓存数据
     */
    public static void deleteUrlCache() {
        dataBaseUtils.deleteUrlCache();
    }

    /**
     * ***************数据库操作方法结束***********************
     */

    /**
     * 显示登陆对话框
     */
    public static void showLoginDialog(final Context context) {
        // The positive button hands off to ActUtils.logout with LoginActivity as the target; the
        // negative button only dismisses.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setTitle(R.string.loging_warning)
                .setMessage(R.string.not_yet_log_in_are_you_log_in)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 开启登陆activity
                                ActUtils.logout(context,LoginActivity.class);
                            }
                        }).setNegativeButton(R.string.cancle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(true).show();
    }

    /**
     * 显示取消发布对话框
     *
     * @param context 当前activity
     */
    public static void showPublishAnswerDialog(final Context context) {
        // The positive button casts context to PublishAnswerActivity, so this dialog must only be
        // shown from that screen or the click throws ClassCastException.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setTitle(R.string.cancle_publish).setMessage(R.string.is_need_cancle_publish)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((PublishAnswerActivity) context).finish();
                            }
                        }).setNegativeButton(R.string.cancle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(true).show();
    }

    /**
     * 显示申请对话框，点击图片后跳转到申请页面
     *
     * @param context 当前activity
     */
    public static void showAdmitDialog(final Context context) {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        // Uses the builder's image button instead of text buttons. Tapping it dismisses the dialog
        // before ActUtils.intentApply opens the application screen.
        dialogBuilder.setPositiveImage(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActUtils.intentApply(context);
            }
        }).admitDialog().show();
    }

    /**
     * 修改学年
     * @param context
     */
    public static void modifyStudyYear(final Context context, final MyProgressBar bar) {
        // Shows a study year picker, and each pick sends one modify request to MODIFYUSERINFO_URL.
        // bar is shown in prepare and dismissed in finishAll, so it covers the request.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setItemClick(new CustomDialog.Builder.ItemClickListener() {
            @Override
            public void ItemClick(final Object obj) {
                // The picker passes the chosen item as an Object, and it is cast to String here,
                // so the builder must supply strings.
                String studyYear= (String) obj;
                new NetLoader<User>(Urls.MODIFYUSERINFO_URL,getParams().studyYearParam(studyYear), Types.REGISTERTYPE,new GCallBack<User>(){
                    @Override
                    public void success(Result<User> result) {
                        super.success(result);
                        // On an accepted result, the returned User overwrites the cached profile
                        // before anything is notified. Notification then goes in order: the
                        // DetailActivity screen refresh, the bus event, then the widget service.
                        if(ErrorCodeUtils.isCorrect(result)){
                            setUserInfo(result);
                            ((DetailActivity)context).upDateUserInfo();
                            postEvent(MsgId.MESSAGE_MODIFY_STUDY_YEAR, null);
                            // 通知桌面小部件更新
                            Intent intent = new Intent(context, WidgetService.class);
                            // The service is started with the UPDATE_WIDGET action, so this string
                            // must match what WidgetService checks.
                            intent.setAction("UPDATE_WIDGET");
                            context.startService(intent);
                        }else {
                            // A rejected result shows the ErrorCodeUtils message only when it is
                            // non-empty; otherwise nothing is shown.
                            String msg = ErrorCodeUtils.errorString(result);
                            if(!TextUtils.isEmpty(msg)){
                                ((BaseActivity)context).showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void success(String result) {
                        super.success(result);
                        Log.i("修改",result);
                    }

                    @Override
                    public void fail() {
                        // fail and noNet cast context to BaseActivity for the toast, while success
                        // casts it to DetailActivity, so the caller's context must be both.
                        super.fail();
                        ((BaseActivity)context).showToast(R.string.modify_info_failed);

                    }

                    @Override
                    public void prepare() {
                        super.prepare();
                        bar.setMessage(R.string.modify_info_ing);
                        bar.show();
                    }

                    @Override
                    public void finishAll() {
                        super.finishAll();
                        bar.dismiss();
                    }

                    @Override
                    public void noNet() {
                        super.noNet();
                        ((BaseActivity)context).showToast(R.string.please_connect_net);
                    }
                });
            }
        }).modifyStudyYear().show();
    }

    /**
     * 显示文章对话框，点击确定后关闭当前界面
     * @param context
     * @param msg 提示信息的资源id
     */
    public static void showArticleDialog(final Context context, int msg) {
        // msg is a string resource id. The only button dismisses the dialog and finishes the
        // hosting Activity.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setTitle(R.string.msg_dialog_title_ask_suc).setMessage(msg)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((Activity) context).finish();
                            }
                        }).articleDialog().show();
    }

    /**
     * 提问成功后显示下载应用或联系QQ的对话框
     * @param context
     */
    public static void showTeacherDialog(final Context context){

        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        // Both buttons end by finishing the hosting Activity, so context must be an Activity.
        dialogBuilder.setTitle(R.string.msg_dialog_title_ask_suc)
                .setMessage(R.string.msg_label_ask_success)
                .setPositiveButton(R.string.msg_label_online_download,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Opens the download page through whatever app handles ACTION_VIEW
                                // for an http URI, then closes the current screen.
                                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.juliuxue");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        }).setNegativeButton(R.string.button_qq,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses the same chat link and installed-app check as intentToQQ. Without
                        // the app, a toast is shown instead of launching the intent, and the
                        // screen still closes.
                        String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(qqChatUrl));
                        if (isQQ(context)) {
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.please_install_qq,
                                    2000).show();
                        }
                        ((Activity) context).finish();
                    }
                }).create(true).show();
    }

    /**
     * 发布问题之后显示窗口1
     * @param context
     */
    public static void showWindow1Dialog(final Activity context){
        // context is typed as Activity so startActivityForResult can be called, but the negative
        // button casts it to MainActivity, so this must be shown from MainActivity.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setTitle(R.string.msg_dialog_title_ask_suc)
                .setMessage(R.string.show_everyboy_to_see_you)
                .setPositiveButton(R.string.i_want_to_publish_one_article_too,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 跳入发布文章界面
                                Intent intent = new Intent();
                                intent.setClass(context, PublishActivity.class);
                                // PublishActivity receives a title extra and position 2. The
                                // request code 1011 is the value the caller's onActivityResult
                                // must check.
                                intent.putExtra("title", "发布内容");
                                intent.putExtra("position", 2);
                                context.startActivityForResult(intent, 1011);
                            }
                        }).setNegativeButton(R.string.i_want_consider_once,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((MainActivity)context).updateTenActicle();
                    }
                }).create(true).show();
    }

    /**
     * 发布问题之后,窗口2
     * @param context
     */
    public static void showWindow2Dialog(final Context context){
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        // The message joins three parts in order: the please_wait_ten_minute string, the cached
        // getLastDay value, then the ten_minute_later string.
        dialogBuilder.setTitle(R.string.msg_dialog_title_ask_suc)
                .setMessage(context.getResources().getString(R.string.please_wait_ten_minute)+GKHelper.getLastDay()+context.getResources().getString(R.string.ten_minute_later))
                .setPositiveButton(R.string.no_study_to_publish_article,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 跳入发布文章界面
                                Intent intent = new Intent();
                                intent.setClass(context, PublishActivity.class);
                                intent.putExtra("title", "发布内容");
                                // Same extras and request code as showWindow1Dialog; here the
                                // Context is cast to Activity to reach startActivityForResult.
                                intent.putExtra("position", 2);
                                ((Activity) context).startActivityForResult(intent, 1011);
                            }
                        }).setNegativeButton(R.string.study_ten_minute,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(true).show();
    }

    /**
     * 判断是否安装了QQ
     */
    private static boolean isQQ(Context context) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package, fetched with flags 0, and returns true on the first exact
        // package name match. A null list counts as not installed.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转到QQ聊天，未安装QQ时提示，然后关闭当前界面
     */
    public static void intentToQQ(Context context) {
        String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqChatUrl));
        // The chat intent is launched only if isQQ finds the package. The calling Activity is
        // finished either way, so context must be an Activity.
        if (isQQ(context)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.please_install_qq, 2000).show();
        }
        ((Activity) context).finish();
    }

    /**
     * 隐藏系统软键盘
     */
    public static void hideSoftKeyBoard(Activity act) {
        // getCurrentFocus returns null when no view has focus. The resulting exception is
        // swallowed, so the method then does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }

    /**
     * 如果不显示键盘就自动显示键盘
     */
    public static void showSoftKeyBoard(Activity act, EditText et) {
        try {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current keyboard state rather than forcing it visible.
            // Focus then moves to et so typed input goes there, and any exception is swallowed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
        } catch (Exception e) {
        }
    }

    /**
     * 随机打乱顺序
     * @param list
     * @param <T>
     */
    public static <T> void disorganize(List<T> list) {
        // Shuffles in place with Collections' default random source, so the list must be
        // modifiable.
        Collections.shuffle(list);
    }

    /**
     * 产生六个互不相同的0到9之间的随机数
     * @param random
     * @return
     */
    public static int[] differentRandom(Random random) {

        // Uses rejection sampling: each slot draws 0 to 9 and advances only when checkRandom finds
        // no earlier slot with that value. For example, draws 4,7,4,1,9,7,2,0 reject the second 4
        // and second 7 and give [4,7,1,9,2,0]. Ten possible values cover six slots; a length above
        // 10 would never finish.
        int[] s = new int[6];
        int i = 0;
        while (i < s.length) {
            s[i] = random.nextInt(10);
            boolean isDifferent = checkRandom(s, s[i], i);
            if (isDifferent) {
                i++;
            }
        }

        return s;
    }

    /**
     * Compares candidate only against indices below filled, so the slot it was just written into
     * is not compared with itself. Returns false on the first earlier match.
     */
    private static boolean checkRandom(int[] values, int candidate, int filled) {
        for (int i = 0; i < filled; i++) {
            if (values[i] == candidate) {
                if (filled != i) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 点赞动画：放大并淡出，结束后隐藏
     * @param imageView
     */
    public static void animLike(final ImageView imageView){

        // Passing true makes the set's interpolator apply to both child animations.
        AnimationSet animset = new AnimationSet(true);

        // Scales from 1x to 10x on both axes around the view's centre (pivot 0.5 relative to
        // self), while the alpha animation fades from 1 to 0.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 10.0f, 1.0f,
                10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f,0.0f);

        animset.addAnimation(scaleAnim);

        animset.addAnimation(alphaAnim);

        // A duration set on the set applies to both children, so the scale and the fade each take
        // 200 ms.
        animset.setDuration(200);

        // fillAfter keeps the enlarged, transparent end state instead of snapping back;
        // onAnimationEnd then hides the view with GONE.
        animset.setFillAfter(true);

        animset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at start, so a view left GONE by a previous run shows again.
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animset);
    }

}
