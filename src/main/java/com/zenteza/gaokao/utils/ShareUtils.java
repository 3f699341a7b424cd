package com.zenteza.gaokao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.entity.Command;
import com.zenteza.gaokao.entity.CommandInfo;
import com.zenteza.gaokao.entity.Result;

public class ShareUtils {

	private static final String SHAREDNAME = "gaokao";

	private SharedPreferences preferences;

	private Editor editor;

	private static ShareUtils instance;

	private Gson gson;

	private ShareUtils() {
		preferences = App.getContext().getSharedPreferences(SHAREDNAME,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		gson = new Gson();
	}

	public static ShareUtils getInstace() {

		if (instance == null) {
			synchronized (ShareUtils.class) {
				if (instance == null) {
					instance = new ShareUtils();
				}
			}
		}

		return instance;
	}

	private static final String USER_PASSWORD = "password";
	private static final String USER_PHONE = "phonenumber";
	private static final String USER_ISLOGIN = "islogin";
	private static final String USER_ID = "userid";
	private static final String USER_BIG_HEADER_URL = "user_big_header_url";
	private static final String USER_MIDDLE_HEADER_URL = "user_middle_header_url";
	private static final String USER_SMALL_HEADER_URL = "user_small_header_url";
	private static final String USER_NICK_NAME = "user_nick_name";
	private static final String USER_BIRTHDAY = "user_birthday";
	private static final String USER_WX_NUM = "user_wx_num";
	private static final String USER_STUDY_YEAR = "user_study_year";
	private static final String USER_SEX = "user_sex";
	private static final String USER_HOME_TOWN = "user_home_town";
	private static final String USER_QQ = "user_qq";
	private static final String USER_FAVOURITE = "user_favourite";
	private static final String USER_IMAGEURL = "user_imageurl";
	private static final String USER_CLOUDVIP = "user_cloudvip";
	private static final String LASE_DAY = "last_days";
	private static final String IS_FIRST_PUBLISH = "is_first_publish";
	private static final String SETTING_STATUS = "setting_satus";
	private static final String JOIN_STUDY_YEAR = "join_study_year";
	private static final String JOIN_IS_COMMIT = "join_is_commit";
	private static final String GAOKAO_CONFIG = "gaokao_config";
	private static final String GAOKAO_PARENT = "gaokao_parent";
	private static final String GAKAO_COMMAND_BACKDOOR = "gaokao_backdoor";
	private static final String GAOKAO_COMMAND_ADVERT = "gaokao+advert";
	private static final String GAOKAO_ANSWER_COUNT = "gaokao_answer_count";
	private static final String GAOKAO_REPLY_COUNT = "gaokao_reply_count";
	private static final String GAOKAO_OLD_REPLY_COUNT = "gaokao_OLD_reply_count";
	private static final String GAOKAO_NEW_REPLY_COUNT = "gaokao_new_reply_count";
	private static final String GAOKAO_UMENG_DEVICE_TOKEN = "gaokao_umeng_device_token";
	private static final String GAOKAO_APP_TOKEN = "gaokao_app_token";

	// phone number
	public void setUserPhoneNum(String phoneNum) {
		editor.putString(USER_PHONE, phoneNum).commit();
	}

	public String getUserPhoneNum() {
		return preferences.getString(USER_PHONE, null);
	}

	// password
	public void setUserPassWord(String passWord) {
		editor.putString(USER_PASSWORD, passWord).commit();
	}

	public String getUserPassWord() {
		return preferences.getString(USER_PASSWORD, null);
	}

	// login state
	public void setIslogin(boolean isLogin) {
		editor.putBoolean(USER_ISLOGIN, isLogin).commit();
	}

	public boolean isLogin() {
		return preferences.getBoolean(USER_ISLOGIN, false);
	}

	// user id
	public void setUserId(String id) {
		editor.putString(USER_ID, id).commit();
	}

	public String getUserId() {
		return preferences.getString(USER_ID, null);
	}

	// big header
	public void setUserBigHeader(String bigUrl) {
		editor.putString(USER_BIG_HEADER_URL, bigUrl).commit();
	}

	public String getUserBigHeader() {
		return preferences.getString(USER_BIG_HEADER_URL, null);
	}

	// setUserMiddleHeader
	public void setUserMiddleHeader(String middleUrl) {
		editor.putString(USER_MIDDLE_HEADER_URL, middleUrl).commit();
	}

	public String getUserMiddleHeader() {
		return preferences.getString(USER_MIDDLE_HEADER_URL, null);
	}

	// setUserSmallHeader
	public void setUserSmallHeader(String smallUrl) {
		editor.putString(USER_SMALL_HEADER_URL, smallUrl).commit();
	}

	public String getUserSmallHeader() {
		return preferences.getString(USER_SMALL_HEADER_URL, null);
	}

	// setUserNickName
	public void setUserNickName(String nickName) {
		editor.putString(USER_NICK_NAME, nickName).commit();
	}

	public String getUserNickName() {
		return preferences.getString(USER_NICK_NAME, null);
	}

	// setUserBirthday
	public void setUserBirthday(String birthday) {
		editor.putString(USER_BIRTHDAY, birthday).commit();
	}

	public String getUserBirthday() {
		return preferences.getString(USER_BIRTHDAY, null);
	}

	// setUserWxNum
	public void setUserWxNum(String wxNum) {
		editor.putString(USER_WX_NUM, wxNum).commit();
	}

	public String getUserWxNum() {
		return preferences.getString(USER_WX_NUM, null);
	}

	// setUserStudyYear
	public void setUserStudyYear(String studyYear) {
		editor.putString(USER_STUDY_YEAR, studyYear).commit();
	}

	public String getUserStudyYear() {
		return preferences.getString(USER_STUDY_YEAR, "2017");
	}

	// setUserSex
	public void setUserSex(String sex) {
		editor.putString(USER_SEX, sex).commit();
	}

	public String getUserSex() {
		return preferences.getString(USER_SEX, null);
	}

	// setUserHomeTown
	public void setUserHomeTown(String homeTown) {
		editor.putString(USER_HOME_TOWN, homeTown).commit();
	}

	public String getUserHomeTown() {
		return preferences.getString(USER_HOME_TOWN, null);
	}

	// setUserFavourite
	public void setUserFavourite(String favourite) {
		editor.putString(USER_FAVOURITE, favourite).commit();
	}

	public String getUserFavourite() {
		return preferences.getString(USER_FAVOURITE, null);
	}

	// setUserQQ
	public void setUserQQ(String qq) {
		editor.putString(USER_QQ, qq).commit();
	}

	public String getUserQQ() {
		return preferences.getString(USER_QQ, null);
	}

	// setUserHeaderUrl
	public void setUserHeaderUrl(String imageUrl) {
		editor.putString(USER_IMAGEURL, imageUrl).commit();
	}

	public String getUserHeaderUrl() {
		return preferences.getString(USER_IMAGEURL, null);
	}

	// setUserCloudVip
	public void setUserCloudVip(boolean isCloud) {
		editor.putBoolean(USER_CLOUDVIP, isCloud).commit();
	}

	public boolean getUserCloudVIP() {
		return preferences.getBoolean(USER_CLOUDVIP, false);
	}

	// setLastDay
	public void setLastDay(String days) {
		editor.putString(LASE_DAY, days).commit();
	}

	public String getLastDay() {
		return preferences.getString(LASE_DAY, null);
	}

	public void setIsFirstPublish(boolean isFirst) {
		editor.putBoolean(IS_FIRST_PUBLISH, isFirst).commit();
	}

	public boolean getIsFirstPublish() {
		return preferences.getBoolean(IS_FIRST_PUBLISH, false);
	}

	// setSettingStatus
	public void setSettingStatus(int settingId, boolean isClose) {
		editor.putBoolean(SETTING_STATUS + settingId, isClose).commit();
	}

	public boolean getSettingStatus(int settingId) {
		return preferences.getBoolean(SETTING_STATUS + settingId, false);
	}

	// setJoinStudyYear
	public void setJoinStudyYear(int year) {
		editor.putInt(JOIN_STUDY_YEAR, year).commit();
	}

	public int getJoinStudyYear() {
		return preferences.getInt(JOIN_STUDY_YEAR, -1);
	}

	// setIsJoinCommit
	public void setIsJoinCommit(boolean isCommit) {
		editor.putBoolean(JOIN_IS_COMMIT, isCommit).commit();
	}

	public boolean isJoinCommit() {
		return preferences.getBoolean(JOIN_IS_COMMIT, false);
	}

	// setConfig
	public void setConfig(boolean isConfig) {
		editor.putBoolean(GAOKAO_CONFIG, isConfig).commit();
	}

	public boolean isConfig() {
		return preferences.getBoolean(GAOKAO_CONFIG, false);
	}

	// setIdentity
	public void setIdentity(int identity) {
		editor.putInt(GAOKAO_PARENT, identity).commit();
	}

	public int getIdentity() {
		return preferences.getInt(GAOKAO_PARENT, -1);
	}

	// commandDetail
	public void setCommandDetail(Result<Command> result) {

		// backdoor
		CommandInfo backdoorInfo = result.getData().getBackdoor();
		// advert
		CommandInfo advertInfo = result.getData().getAdvert();
		// stored as JSON
		String backdoor = gson.toJson(backdoorInfo);
		String advert = gson.toJson(advertInfo);
		setBackDoor(backdoor);
		setAdvert(advert);

	}

	private void setBackDoor(String backDoor) {
		editor.putString(GAKAO_COMMAND_BACKDOOR, backDoor).commit();
	}

	private String getBackDoor() {
		return preferences.getString(GAKAO_COMMAND_BACKDOOR, "");
	}

	public int getBackDoorSwitch() {
		String backDoor = getBackDoor();
		CommandInfo info = gson.fromJson(backDoor, CommandInfo.class);
		return info.getSwitchs();
	}

	public String getBackDoorUrl() {
		String backDoor = getBackDoor();
		CommandInfo info = gson.fromJson(backDoor, CommandInfo.class);
		return info.getUrl();
	}

	private void setAdvert(String advert) {
		editor.putString(GAOKAO_COMMAND_ADVERT, advert).commit();
	}

	private String getAdvert() {
		return preferences.getString(GAOKAO_COMMAND_ADVERT, "");
	}

	public int getAdvertSwitch() {
		String advert = getAdvert();
		CommandInfo info = gson.fromJson(advert, CommandInfo.class);
		return info.getSwitchs();
	}

	// answer_count
	public void setAnswerCount(int count) {
		editor.putInt(GAOKAO_ANSWER_COUNT, count).commit();
	}

	public int getAnswerCount() {
		return preferences.getInt(GAOKAO_ANSWER_COUNT, 0);
	}

	// setAnswerReplyCount
	public void setAnswerReplyCount(int count) {
		editor.putInt(GAOKAO_REPLY_COUNT, count).commit();
	}

	public int getAnswerReplyCount() {

		return preferences.getInt(GAOKAO_REPLY_COUNT, 0);
	}

	// setOldReplyCount
	public void setOldReplyCount(int oldCount) {
		editor.putInt(GAOKAO_OLD_REPLY_COUNT, oldCount).commit();
	}

	public int getOldReplyCount() {

		return preferences.getInt(GAOKAO_OLD_REPLY_COUNT, 0);
	}

	// setNewReplyCount
	public void setNewReplyCount(int newCount) {
		editor.putInt(GAOKAO_NEW_REPLY_COUNT, newCount).commit();
	}

	public int getNewReplyCount() {

		return preferences.getInt(GAOKAO_NEW_REPLY_COUNT, 0);
	}

	// umeng device token
	public void setUmengToken(String token) {
		editor.putString(GAOKAO_UMENG_DEVICE_TOKEN, token).commit();
	}

	public String getUmengToken() {

		return preferences.getString(GAOKAO_UMENG_DEVICE_TOKEN, null);
	}

	public void setGaokaoAppToken(String appToken) {
		editor.putString(GAOKAO_APP_TOKEN, appToken).commit();
	}

	public String getGaokaoAppToken() {
		return preferences.getString(GAOKAO_APP_TOKEN, "");
	}

	// 清空数据
	public void clear() {
		editor.remove(USER_PHONE).commit();
		editor.remove(USER_PASSWORD).commit();
		editor.remove(USER_ISLOGIN).commit();
		editor.remove(USER_ID).commit();
		editor.remove(USER_BIG_HEADER_URL).commit();
		editor.remove(USER_MIDDLE_HEADER_URL).commit();
		editor.remove(USER_SMALL_HEADER_URL).commit();
		editor.remove(USER_NICK_NAME).commit();
		editor.remove(USER_BIRTHDAY).commit();
		editor.remove(USER_SEX).commit();
		editor.remove(USER_HOME_TOWN).commit();
		editor.remove(USER_QQ).commit();
		editor.remove(USER_FAVOURITE).commit();
		editor.remove(USER_IMAGEURL).commit();
		editor.remove(USER_CLOUDVIP).commit();
		editor.remove(LASE_DAY).commit();
		editor.remove(IS_FIRST_PUBLISH).commit();
		editor.remove(GAOKAO_REPLY_COUNT).commit();
		editor.remove(GAOKAO_ANSWER_COUNT).commit();
	}
}
