/*
 * Helpers for list screens: relative-time and count formatting, building and reading signed
 * request parameters, praising an answer over the network and redrawing its praiser row, deriving
 * image sizes and thumbnail URLs from a picture URL, wiring an emoji panel to a text field, and
 * showing an ad and countdown notifications. addPraise drives the praise flow: its NetLoader
 * success callback updates the Answer, refreshes the icon and count through updatePariseView and
 * getPariseCount, and refreshes the praiser row through addManyPraiseLn, which builds one
 * clickable name per user with addOnePraiseLn. getJsonParamsMap writes the map that getJsonParams
 * and getSortId later read back.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waps.AppConnect;
import cn.waps.AppListener;

import com.google.gson.Gson;
import com.zenteza.gaokao.DetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.EaseDefaultEmojiconDatas;
import com.zenteza.gaokao.entity.EaseEmojicon;
import com.zenteza.gaokao.entity.EaseEmojiconGroupEntity;
import com.zenteza.gaokao.entity.JsonParams;
import com.zenteza.gaokao.entity.PagerList;
import com.zenteza.gaokao.entity.Picture;
import com.zenteza.gaokao.entity.Praise;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.view.AutoWrapFlowLayout;
import com.zenteza.gaokao.view.emoji.EaseEmojiconMenu;
import com.zenteza.gaokao.view.emoji.EaseEmojiconMenuBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ViewUtils {
    /**
     * Labels used by getTimeForChar: "just now", and the days-ago, hours-ago and minutes-ago
     * suffixes.
     */
    private static final String DATE_JUST = "刚刚", DATE_DAY_AGO = "天前", DATE_HOUR_AGO = "小时前", DATE_MIN_AGO = "分钟前";
    /**
     * sdfyyyMMddChar formats times four or more days old in getTimeForChar.
     */
    public static final SimpleDateFormat sdfyyyMMddChar = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat sdfyyyMMddChar_ = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdfyyyMMddCharmmhh = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat sdfmmhh = new SimpleDateFormat("HH:mm");
    /**
     * Ten-thousand unit appended by getReadCount.
     */
    private static final String UNIT_WAN = "万";

    /**
     * Initializes the pop-up ad for the context and registers a listener whose no-data callback
     * does nothing; both happen before showPopAd displays the ad.
     */
    public static void showAd(Context context) {
        AppConnect.getInstance(context);

        AppConnect.getInstance(context).initPopAd(context);
        AppConnect.getInstance(context).setPopAdNoDataListener(new AppListener() {

            @Override
            public void onPopNoData() {
                /**开发者可以在此处对无数据回调进行处理**/
            }
        });
        AppConnect.getInstance(context).showPopAd(context);
    }

    /**
     * When setting 0 is true, neither notification is shown; settings 2 and 1, when true, each
     * suppress one of them. The abnormal notification carries the weekday count.
     */
    public static void initNotifycation(final Context context) {
        if (!GKHelper.getSettingStatus(0)) {
            if(!GKHelper.getSettingStatus(2)){
                GKHelper.showAbnormalNotifycation(TimeUtils.getBetweenWithoutSunAndSat(context) + "");
            }
            if(!GKHelper.getSettingStatus(1)){
                // Integer division keeps whole days only, so 2.5 days' worth of milliseconds shows
                // as "2".
                GKHelper.showNormalNotifycation((TimeUtils.daysBetweenMonth(context) / DateUtils.DAY_IN_MILLIS) + "");
            }
        }
    }

    /**
     * 服务器请求后是否有结果
     *
     * @param result
     * @param <T>
     * @return
     */
    public static <T> boolean isHaveResult(Result<T> result) {
        // The data is read as a PagerList. The result is true only when that page has a non-empty
        // record list, so null data, null records and an empty page all return false.
        PagerList<T> articles = (PagerList<T>) result.getData();
        if (articles != null && articles.getRecords() != null && articles.getRecords().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据JsonParam得到Sign和JsonParam
     *
     * @param map
     * @param jsonParams
     */
    public static void getJsonParamsMap(Map<String, String> map, JsonParams jsonParams) {
        // The map is cleared first, so it ends with just the two entries jsonParams and sign. The
        // sign is the MD5 of the key from EncryptUtils with the stored JSON text appended, so both
        // entries come from one serialization.
        map.clear();
        Gson gson = new Gson();
        String params = gson.toJson(jsonParams);
        map.put("jsonParams", params);
        map.put("sign", MD5Util.MD5(EncryptUtils.getKeyFromC() + params));
    }

    /**
     * Reverses getJsonParamsMap by parsing the stored jsonParams entry; the sign entry is not
     * read.
     */
    public static JsonParams getJsonParams(Map<String, String> map) {
        String jsonParam = map.get("jsonParams");
        Gson gson = new Gson();
        JsonParams jsonParams = gson.fromJson(jsonParam, JsonParams.class);
        return jsonParams;
    }

    public static String getSortId(Map<String, String> map) {
        return getJsonParams(map).getSortId();
    }

    public static String getUserName(User user) {
        String name = null;
        // No user, or a null or empty nickname, becomes an empty name.
        if (user == null || TextUtils.isEmpty(user.getNickName())) {
            name = "";
        } else {
            name = user.getNickName();
        }
        return name;
    }

    public static String getReplyPre(Answer answer) {
        String other = "";
        if (answer != null) {
            other = "@" + getUserName(answer.getUser()) + "：";
        }
        return other;
    }

    /**
     * nextTime is in seconds and is scaled to milliseconds. The gap to now is split into days,
     * hours and minutes. Four or more days shows the date; 1 to 3 days shows "N天前"; otherwise
     * whole hours are shown. Below an hour, more than 15 minutes shows "N分钟前", and 15 minutes or
     * less, including any time in the future, shows "刚刚". A null input gives an empty string.
     */
    public static String getTimeForChar(Long nextTime) {
        String timeCh = new String();
        if(nextTime != null){
            Date nowDate = new Date();
            Long nextTimeStamp = nextTime * 1000l;
            Date nextDate = new Date(nextTimeStamp);
            long diff = nowDate.getTime() - nextDate.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long second = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
            // Worked example: 3 hours 50 minutes ago gives days 0 and hours 3, so "3小时前"; 20
            // minutes ago gives "20分钟前"; 10 minutes ago gives "刚刚".
            if (days > 0) {
                if (days < 4) {
                    //判断是否超过三天天
                    timeCh = days + DATE_DAY_AGO;
                } else {
                    timeCh = sdfyyyMMddChar.format(nextTimeStamp);
                }
            } else {
                if (hours > 0) {
                    timeCh = hours + DATE_HOUR_AGO;
                } else {
                    if (minutes > 0) {
                        if (minutes <= 15) {
                            timeCh = DATE_JUST;
                        } else {
                            timeCh = minutes + DATE_MIN_AGO;
                        }
                    } else {
                        timeCh = DATE_JUST;
                    }
                }
            }
        }
        return timeCh;
    }

    /**
     * 0时状态为赞
     *
     * @param string
     * @return
     */
    public static String getPariseCount(String string) {
        // A count of "0" shows the label "赞" instead of a number; any other string passes through
        // unchanged.
        return string.equals("0") ? "赞" : string;
    }

    /**
     * The value 1 means the current user has praised; any other value shows the empty icon. The
     * view must be an ImageView.
     */
    public static void updatePariseView(View view, int isParise) {
        ((ImageView) view).setImageResource((isParise == 1) ? R.drawable.ic_zan : R.drawable.ic_nozan);
    }

    /**
     * Below 10000 the plain number is shown. From 10000 up, the count is given in ten-thousands
     * with one truncated decimal: 12345 gives wan 1 and qian 2, so "1.2万", and 19999 gives "1.9万".
     * Any parse failure or other error yields an empty string.
     */
    public static String getReadCount(Answer answer) {
        try {
            int count = Integer.parseInt(answer.getReadCount());
            if (count < 10000) {
                return count + "";
            } else {
                int wan = count / 10000;
                int qian = (count % 10000) / 1000;
                return wan + "." + qian + UNIT_WAN;
            }
        } catch (NumberFormatException e) {
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * mCt must be a BaseActivity, because each error path casts it to show a toast.
     */
    public static void addPraise(final Context mCt, final Answer bean, final CommonAdapter.ViewHolder holder) {

        new NetLoader<Praise>(Urls.PRAISE_URL, GKHelper.getParams().praiseParam(bean.getArticleId()), Types.PRAISE, new GCallBack<Praise>() {
            @Override
            public void success(Result<Praise> praiseResult) {
                super.success(praiseResult);
                // Only a response that ErrorCodeUtils accepts updates the answer and the views;
                // any other shows the server's error text.
                if (ErrorCodeUtils.isCorrect(praiseResult)) {
                    //更新图标
                    bean.setIsParise(1);
                    bean.setPraise(praiseResult.getData().getPraise());
                    updatePariseView(holder.getView(R.id.imFav), bean.getIsParise());
                    ((TextView) (holder.getView(R.id.tvPraiseCount))).setText(getPariseCount(bean.getPraise()));

                    // The current user is matched by nickname. If already listed, the praiser row
                    // is left as it is; otherwise the user is appended and the row redrawn. A null
                    // list is replaced by a new one holding only the current user.
                    List<User> users = bean.getPraiseUsers();
                    if (users != null) {
                        boolean isInModelUsers = false;
                        for (User user : users) {
                            if (getUserName(user).equals(GKHelper.getUserNickName())) {
                                isInModelUsers = true;
                            }
                        }
                        if (!isInModelUsers) {
                            User user = new User();
                            /**
                             * 将当前用户加入赞列表
                             */
                            user.setNickName(GKHelper.getUserNickName());
                            user.setUserId(GKHelper.getUserId());
                            bean.getPraiseUsers().add(user);
                            addManyPraiseLn(mCt, holder, bean.getPraiseUsers());
                        }
                    } else {
                        User user = new User();
                        user.setNickName(GKHelper.getUserNickName());
                        user.setUserId(GKHelper.getUserId());
                        List<User> userFirsts = new ArrayList<User>();
                        userFirsts.add(user);
                        bean.setPraiseUsers(userFirsts);
                        addManyPraiseLn(mCt, holder, bean.getPraiseUsers());
                    }
                } else {
                    ((BaseActivity) mCt).showToast(ErrorCodeUtils.errorString(praiseResult));
                }
            }

            @Override
            public void fail() {
                super.fail();
                ((BaseActivity) mCt).showToast(R.string.please_connect_net);
            }

            @Override
            public void noNet() {
                super.noNet();
                ((BaseActivity) mCt).showToast(R.string.please_connect_net);
            }
        });
    }

    /**
     * 显示赞列表
     *
     * @param holder
     * @param context
     * @param users
     */
    public static void addManyPraiseLn(Context context, final CommonAdapter.ViewHolder holder, List<User> users) {
        // The container is emptied first, so repeated calls redraw the names instead of
        // duplicating them. Every name but the last gets a trailing comma: users A, B and C render
        // as "A,", "B,", "C".
        final AutoWrapFlowLayout mContainer = (AutoWrapFlowLayout) holder.getView(R.id.lnPariseUsers);
        mContainer.removeAllViews();
        for (int i = 0; i < users.size(); i++) {
            TextView textView = null;
            if (i == users.size() - 1) {
                textView = addOnePraiseLn(context, holder, users.get(i), true);
            } else {
                textView = addOnePraiseLn(context, holder, users.get(i), false);
            }
            mContainer.addView(textView);
        }
    }

    public static TextView addOnePraiseLn(final Context context, final CommonAdapter.ViewHolder holder, final User user, final boolean isLast) {
        // Inflated without a parent so the caller can add it to the flow layout; the layout's root
        // must be a TextView.
        final TextView nameView = (TextView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.c_pariseuser, null);
        if (isLast) {
            nameView.setText(ViewUtils.getUserName(user));
        } else {
            nameView.setText(ViewUtils.getUserName(user) + ",");
        }
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are compared by nickname: a click on the current user's own name opens
                // DetailActivity, and any other name opens that user's detail page.
                if (getUserName(user).equals(GKHelper.getUserNickName())) {
                    ActUtils.intentAct(context, DetailActivity.class);
                } else {
                    ActUtils.intentOtherDetail(context, user);
                }
            }
        };
        nameView.setOnClickListener(mListener);
        return nameView;
    }

    /**
     * 获取图片宽度
     *
     * @param picUrl
     * @return
     */
    public static int getWidth(String picUrl) {
        // Reads the number between "width=" and "height=", cut at the first '&'. For example,
        // "a.jpg?width=640&height=480" splits to "640&height=480", then "640&", then "640". Only a
        // NumberFormatException falls back to 1024.
        int width;
        try {
            width = Integer.parseInt(picUrl.split("width=")[1].split("height=")[0].split("&")[0]);
            return width;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            width = 1024;
        }
        return width;
    }

    /**
     * 获取图片高度
     *
     * @param picUrl
     * @return
     */
    public static int getHeight(String picUrl) {
        int height;
        try {
            // Takes everything after "height=" in the part that follows "width=", so the example
            // above gives "480". Any text after the number makes parseInt fail, and the height
            // falls back to 1024.
            height = Integer.parseInt(picUrl.split("width=")[1].split("height=")[1]);
            return height;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            height = 1024;
        }
        return height;
    }

    /**
     * Checks each extension in turn against the large URL, and every match calls the four-argument
     * setPic. When several match, the last in the order jpg, gif, bmp, png, jpeg decides the URLs.
     * A URL with none of them leaves the small and big URLs unchanged.
     */
    public static void setPic(Picture picture) {
        String bpic = picture.getLargeUrl();
        String spic = null, mpic = null;
        int index = bpic.indexOf(".jpg");
        if (index != -1) {
            setPic(spic, mpic, picture, ".jpg");
        }
        index = bpic.indexOf(".gif");
        if (index != -1) {
            setPic(spic, mpic, picture, ".gif");
        }
        index = bpic.indexOf(".bmp");
        if (index != -1) {
            setPic(spic, mpic, picture, ".bmp");
        }
        index = bpic.indexOf(".png");
        if (index != -1) {
            setPic(spic, mpic, picture, ".png");
        }
        index = bpic.indexOf(".jpeg");
        if (index != -1) {
            setPic(spic, mpic, picture, ".jpeg");
        }

    }

    /**
     * Inserts a suffix before the first occurrence of the extension and drops its dot. For
     * "p/a.jpg" with ".jpg", index is 3, giving "p/a-sm.jpg" and "p/a-bg.jpg". The spic and mpic
     * arguments are overwritten, so the result comes back only through the picture's fields.
     */
    public static void setPic(String spic, String mpic, Picture picture, String style) {
        int index = picture.getLargeUrl().indexOf(style);
        spic = picture.getLargeUrl().substring(0, index) + "-sm."
                + picture.getLargeUrl().substring(index + 1, picture.getLargeUrl().length());
        mpic = picture.getLargeUrl().substring(0, index) + "-bg."
                + picture.getLargeUrl().substring(index + 1, picture.getLargeUrl().length());
        picture.setSmallUrl(spic);
        picture.setBigUrl(mpic);
    }

    /**
     * Inflates an emoji menu with the default group, adds it to faceContainer and routes its
     * clicks into mContent; each call adds a new menu.
     */
    public static void initFaceContainer(final Context context,RelativeLayout faceContainer, final EditText mContent) {
        EaseEmojiconMenu emojiconMenu = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (emojiconMenu == null) {
            emojiconMenu = (EaseEmojiconMenu) inflater.inflate(R.layout.ease_layout_emojicon_menu, null);

            // 获取自定义的表情
            int emojiconGroupIndicatorRes = 0;
            ArrayList<EaseEmojiconGroupEntity> groups = null;
            if (emojiconGroupIndicatorRes == 0) {
                if (groups == null) {
                    groups = new ArrayList<>();
                    // 创建默认表情分组
                    groups.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
                }
            }
            emojiconMenu.init(groups);
        }
        faceContainer.addView(emojiconMenu);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                String emojiContent = emojicon.getEmojiText();
                // With no valid cursor, or with the cursor at the end, the emoji is appended;
                // otherwise it is inserted at the selection start.
                int index = mContent.getSelectionStart();
                Editable editable = mContent.getEditableText();
                if (index < 0 || index >= editable.length()) {
                    editable.append(EaseSmileUtils.getSmiledText(context, emojiContent));
                } else {
                    editable.insert(index, EaseSmileUtils.getSmiledText(context, emojiContent));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(mContent.getText())) {
                    // A synthetic soft-keyboard delete key lets the EditText remove the character
                    // before the cursor itself, as a backspace would; nothing is sent when the
                    // field is empty.
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mContent.dispatchKeyEvent(event);
                }
            }
        });

    }
}
