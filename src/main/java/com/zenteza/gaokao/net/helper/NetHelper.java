/*
 * Wraps four server calls, each built as a NetLoader from a URL, parameters from
 * GKHelper.getParams(), a Types entry and a GCallBack; each method only constructs the loader and
 * calls nothing else on it. Results flow back through the callback, which updates GKHelper state.
 * configRequest sends only while GKHelper reports no config and sets that flag on result code 0,
 * so later calls skip it. joinRequest drives a progress bar and, on success, failure or no
 * network, moves to MainActivity and finishes the caller; its finishAll also starts WidgetService.
 * SaveUmeng sends the push token only for a logged-in user who has one stored.
 */
package com.zenteza.gaokao.net.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenteza.gaokao.MainActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Config;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.service.WidgetService;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.MyProgressBar;

import java.util.List;

/**
 * 请求类
 */
public class NetHelper {
    /**
     * 请求配置信息
     */
    public static void configRequest() {
        // A failed call or nonzero result leaves the flag false, so the next call sends the
        // request again.
        if (!GKHelper.isConfig()) {
            new NetLoader<List<Config>>(Urls.CONFIG_URL, GKHelper.getParams().configParams(), Types.CONFIG, new GCallBack<List<Config>>() {
                @Override
                public void success(Result<List<Config>> result) {
                    super.success(result);
                    if (result.getResult() == 0) {
                        GKHelper.setConfig(true);
                    }
                }
            });
        }
    }

    /**
     * 提交点赞
     * 
     * @param articleId
     *            文章的ID
     */

    public static void PraiseRequest(String articleId) {
        // The plain GCallBack has no overrides, so the praise result is not checked here.
        new NetLoader<>(Urls.PRAISE_URL, GKHelper.getParams().praiseParam(articleId), Types.PRAISE, new GCallBack());

    }

    /**
     * 请求修改用户信息接口 接口只是用来修改用户入学时间 接口名:modifyuserinfo
     * 
     * @param bar
     *            进度条
     * @param context
     *            当前的上下文对象
     * @param year
     *            入学年份
     */

    public static void joinRequest(final MyProgressBar bar, final Context context, String year) {
        // context must be an Activity, because every exit path passes it to intentWithFinish,
        // which casts it.
        new NetLoader<User>(Urls.MODIFYUSERINFO_URL, GKHelper.getParams().studyYearParam(year), Types.REGISTERTYPE, new GCallBack<User>() {

            @Override
            public void success(Result<User> result) {
                super.success(result);
                int code = result.getResult();
                // Only code 0 marks the join as committed and stores the returned user; any other
                // code still dismisses the bar and goes on to MainActivity.
                if (code == 0) {
                    GKHelper.setIsJoinCommit(true);
                    GKHelper.setUserInfo(result);
                }
                bar.dismiss();
                ActUtils.intentWithFinish(context, MainActivity.class);
            }

            @Override
            public void prepare() {
                super.prepare();
                bar.show();
            }

            @Override
            public void fail() {
                super.fail();
                bar.dismiss();
                ActUtils.intentWithFinish(context, MainActivity.class);
            }

            @Override
            public void noNet() {
                super.noNet();
                ActUtils.intentWithFinish(context, MainActivity.class);
            }

            @Override
            public void finishAll() {
                super.finishAll();
                // The intent carries only the action string, delivered to WidgetService through
                // startService.
                Intent intent = new Intent(context, WidgetService.class);
                intent.setAction("UPDATE_WIDGET");
                context.startService(intent);
            }

        });

    }

    /**
     * 提交用户的Umeng Token
     */

    public static void SaveUmeng(boolean isToken) {
        // isToken is passed into the request parameters; logout calls this with false.
        if (GKHelper.IsLogin()) {
            if (!TextUtils.isEmpty(GKHelper.getUmengToken())) {
                new NetLoader<String>(Urls.SAVE_UMENG_URL, GKHelper.getParams().umengParams(isToken), Types.COMMON, new GCallBack<String>() {
                    @Override
                    public void success(String result) {
                        super.success(result);

                    }
                });
            }
        }
    }

}
