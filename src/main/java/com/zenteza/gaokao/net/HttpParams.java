/*
 * Builds the signed request parameters for each server call. Every public builder fills some
 * fields of one shared JsonParams object, serializes it with Gson, and stores the JSON plus an MD5
 * signature in one shared map that it returns. The helper setters fill common fields such as user
 * id, device id, paging and block id, and the serialize step always runs last so the signature
 * covers every field set before it. Both the JsonParams object and the map live as long as the
 * instance, so a second builder on the same instance also sends whatever the first one set.
 */
package com.zenteza.gaokao.net;

import android.os.Build;

import com.google.gson.Gson;
import com.zenteza.gaokao.entity.JsonParams;
import com.zenteza.gaokao.utils.EncryptUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.GlobalUtils;
import com.zenteza.gaokao.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class HttpParams {

	public static final String JSONPARAMS = "jsonParams";
	public static final String SIGN = "sign";

	/**
	 * Holds exactly two entries, JSONPARAMS and SIGN. Every serialize step overwrites both, and
	 * every builder returns this same map, not a new one.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private Gson gson = new Gson();

	/**
	 * Accumulates fields across calls. Nothing clears it after the constructor, so fields set by
	 * one builder stay in the JSON of any later builder on this instance.
	 */
	private JsonParams mJsonParams = new JsonParams();
	

	public HttpParams() {
		mJsonParams.resetG();
	}
	
	/**
	 * Sets d to 5 and the channel from GlobalUtils, then signs. It sets no user id and no device
	 * id.
	 */
	public Map<String, String> commandParams() {
		mJsonParams.setD(5);
		mJsonParams.setUmeng_channel(GlobalUtils.getUmengChannel());
		getJsonParams(mJsonParams);
		return map;
	}

	/**
	 * Uses the fixed user id "0" instead of the logged-in user, so it can run before any login
	 * exists.
	 */
	public Map<String, String> configParams() {

		mJsonParams.setUserId("0");
		mJsonParams.setVersionCode(2);
		setDeviceId();
		getJsonParams(mJsonParams);
		return map;
	}

	/**
	 * The phone number goes into username, not phoneNum. The device id is added so the server
	 * receives it with the credentials.
	 */
	public Map<String, String> loginParam(String phone, String passWord) {

		setDeviceId();
		setUsername(phone);
		mJsonParams.setPassword(passWord);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Same field set as forgetPassParam plus type 1. Area code, device id and username are filled
	 * before the password and captcha.
	 */
	public Map<String, String> registerParam(String phone, String password,
			String captcha) {

		setAreaCode();
		setDeviceId();
		setUsername(phone);
		mJsonParams.setPassword(password);
		mJsonParams.setCaptcha(captcha);
		mJsonParams.setType(1);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Sets no type, so the JSON carries whatever type the object already holds.
	 */
	public Map<String, String> forgetPassParam(String phone, String password,
			String captcha) {

		setAreaCode();
		setDeviceId();
		setUsername(phone);
		mJsonParams.setPassword(password);
		mJsonParams.setCaptcha(captcha);
		getJsonParams(mJsonParams);
		return map;
	}

	
	/**
	 * Here the phone goes into phoneNum rather than username. setUserId(null) fills the user id
	 * from GKHelper, so the captcha request carries the current user id when there is one.
	 */
	public Map<String, String> captchaParam(String phone, int type) {
		setDeviceId();
		setAreaCode();
		mJsonParams.setPhoneNum(phone);
		mJsonParams.setType(type);
		setUserId(null);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	/**
	 * The profile-edit builders from here through QQParam share one pattern: the current user id
	 * plus the single field being changed.
	 */
	public Map<String, String> nickNameParam(String nickName) {
		
		setUserId(null);
		mJsonParams.setNickName(nickName);
		getJsonParams(mJsonParams);
		return map;
	}
	
	public Map<String, String> birthdayParam(String birthday) {
		
		setUserId(null);
		mJsonParams.setBirthday(birthday);
		getJsonParams(mJsonParams);
		return map;
	}
	
	public Map<String, String> sexParam(int sex) {
		
		setUserId(null);
		mJsonParams.setSex(sex);
		getJsonParams(mJsonParams);
		return map;
	}
	
	public Map<String, String> hometownParam(String hometown) {
		
		setUserId(null);
		mJsonParams.setHometown(hometown);
		getJsonParams(mJsonParams);
		return map;
	}
	public Map<String, String> wXParam(String weChat) {
		
		setUserId(null);
		mJsonParams.setwX(weChat);
		getJsonParams(mJsonParams);
		return map;
	}
	
	public Map<String, String> studyYearParam(String year) {
		
		setUserId(null);
		mJsonParams.setStudyYear(year);
		getJsonParams(mJsonParams);
		return map;
	}
	
	public Map<String, String> favouriteParam(String favourite) {
		
		setUserId(null);
		mJsonParams.setFavorite(favourite);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	public Map<String, String> QQParam(String qq) {
		
		setUserId(null);
		mJsonParams.setQq(qq);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Paged list request. It is identical to shitParam except for the block id, "238" here and
	 * "239" there. Load type is fixed at 1.
	 */
	public Map<String, String> articleParam(int pageSize,String SortId) {
		
		setUserId(null);
		setLoadType();
		setPageSizeWithSortId(pageSize,SortId);
		setBlockId("238");
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	public Map<String, String> shitParam(int pageSize,String SortId) {
		
		setUserId(null);
		setLoadType();
		setPageSizeWithSortId(pageSize,SortId);
		setBlockId("239");
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	
	public Map<String, String> praiseParam(String articleId) {
		
		setUserId(null);
		setArticleId(articleId);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	/**
	 * Title and content both receive the same text. The article id "-1" and picture count 1 go
	 * with block "238".
	 */
	public Map<String, String> publishArticleParam(String content) {
		
		setUserId(null);
		setBlockId("238");
		setArticleId("-1");
		mJsonParams.setTitle(content);
		mJsonParams.setContent(content);
		mJsonParams.setPictureCount(1);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	
	/**
	 * Same as the one-argument publishArticleParam except for block "239" and picture count 0.
	 */
	public Map<String, String> publishShitParam(String content) {
		
		setUserId(null);
		setBlockId("239");
		mJsonParams.setTitle(content);
		mJsonParams.setContent(content);
		mJsonParams.setPictureCount(0);
		setArticleId("-1");
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Uses the current user, search type 4, first-load type, start index 0 and a fixed page size
	 * of 20.
	 */
	public Map<String, String> answerArticleParame(String sortId){
		
		setUserId(null);
		//类型 1 表示默认，2 表示查询热门答题信息
		mJsonParams.setSearchType(4);
		//该字段为前端传递的查询类型值 ，1表示首次加载 ，2表示加载下一页，3： 下拉刷新
		mJsonParams.setLoadType(1);
		//用于获取下一页数据的首条信息锚点值，忽略时间,则设置默认值为 0
		mJsonParams.setStartIndex(0);
		setPageSizeWithSortId(20, sortId);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Same as answerArticleParame, but with search type 5 and the user id supplied by the caller
	 * instead of the current one.
	 */
	public Map<String, String> answerMyArticleParame(String userId,String sortId){
		
		setUserId(userId);
		//类型 1 表示默认，2 表示查询热门答题信息
		mJsonParams.setSearchType(5);
		//该字段为前端传递的查询类型值 ，1表示首次加载 ，2表示加载下一页，3： 下拉刷新
		mJsonParams.setLoadType(1);
		//用于获取下一页数据的首条信息锚点值，忽略时间,则设置默认值为 0
		mJsonParams.setStartIndex(0);
		setPageSizeWithSortId(20, sortId);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	/**
	 * The viewed user goes into friendId, while userId stays the current user from GKHelper.
	 */
	public Map<String, String> otherAnswerMyArticleParame(String userId,String sortId){
		mJsonParams.setFriendId(userId);
		setUserId(GKHelper.getUserId());
		//类型 1 表示默认，2 表示查询热门答题信息
		mJsonParams.setSearchType(5);
		//该字段为前端传递的查询类型值 ，1表示首次加载 ，2表示加载下一页，3： 下拉刷新
		mJsonParams.setLoadType(1);
		//用于获取下一页数据的首条信息锚点值，忽略时间,则设置默认值为 0
		mJsonParams.setStartIndex(0);
		setPageSizeWithSortId(20, sortId);
		getJsonParams(mJsonParams);
		return map;
	}
	
	public Map<String, String> DetailParame(String userId){
		
		setUserId(null);
		//好友
		mJsonParams.setFriendId(userId);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	/**
	 * Overload that uses block "241" and a caller-given picture count instead of a fixed one.
	 */
	public Map<String, String> publishArticleParam(String content,int pictureCount) {
		
		setUserId(null);
		setBlockId("241");
		setArticleId("-1");
		mJsonParams.setTitle(content);
		mJsonParams.setContent(content);
		mJsonParams.setPictureCount(pictureCount);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Loads the first page of 20 items in block "241" for one article, with sort id "0", start
	 * index 0 and search type 1.
	 */
	public Map<String, String> answerDetailParam(String articleId){
		setUserId(null);
		setPageSizeWithSortId(20, "0");
		setArticleId(articleId);
		setLoadType();
		setBlockId("241");
		mJsonParams.setStartIndex(0);
		mJsonParams.setSearchType(1);
		getJsonParams(mJsonParams);
		return map;
	}
	/**
	 * Sets no user id, so the JSON carries whatever user id the object already held. startIndex is
	 * the caller's paging anchor, and timeOrder is 1.
	 */
	public Map<String, String> answerReplyParam(String articleId,String sortId,int startIndex) {
		setPageSizeWithSortId(20, sortId);
		setArticleId(articleId);
		setLoadType();
		setBlockId("241");
		mJsonParams.setStartIndex(startIndex);
		mJsonParams.setSearchType(1);
		mJsonParams.setTimeOrder(1);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	
	/**
	 * Every field comes from the caller except the user id, which setUserId(null) takes from
	 * GKHelper.
	 */
	public Map<String, String> publishAnswerReplyParam(String blockId,int contentId, String articleId, String title, String content,String d_replyUserId,int pictureCount) {
		setUserId(null);
		setBlockId(blockId);
		mJsonParams.setContentId(contentId);
		setArticleId(articleId);
		mJsonParams.setTitle(title);
		mJsonParams.setContent(content);
		mJsonParams.setD_replyUserId(d_replyUserId);
		mJsonParams.setPictureCount(pictureCount);
		getJsonParams(mJsonParams);
		return map;
	}
	
	
	public Map<String, String> joinYearParam() {
		//入学年份
		mJsonParams.setYear(GKHelper.getJoinStudyYear());
		setUserId(null);
		//是否为家长
		mJsonParams.setParent(GKHelper.getIdentity());
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * Puts the current user into d_replyUserId and sets no userId field.
	 */
	public Map<String, String> getMyReplyParam(int startIndex,String sortId) {
		mJsonParams.setD_replyUserId(GKHelper.getUserId());
		mJsonParams.setStartIndex(startIndex);
		setPageSizeWithSortId(20, sortId);
		mJsonParams.setLoadType(1);
		mJsonParams.setSearchType(1);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * The current user's id goes into id rather than userId, with type 1 and one picture.
	 */
	public Map<String, String> upLoaderHeaderParam() {
		mJsonParams.setId(GKHelper.getUserId());
		mJsonParams.setType(1);
		mJsonParams.setPictureCount(1);
		getJsonParams(mJsonParams);
		return map;
	}
	
	/**
	 * When isToken is false, the literal "-1" replaces the token from GKHelper.
	 */
	public Map<String, String> umengParams(boolean isToken) {

		setUserId(null);
		if (isToken) {
			
			mJsonParams.setToken(GKHelper.getUmengToken());
		} else {

			mJsonParams.setToken("-1");
		}
		getJsonParams(mJsonParams);
		return map;
	}

	public void setArticleId(String articleId) {

		mJsonParams.setArticleId(articleId);
	}

	public void setBlockId(String blockId) {

		mJsonParams.setBlockId(blockId);
	}
	
	public void setPageSizeWithSortId(int pageSize,String SortId){
		
		mJsonParams.setPageSize(pageSize);
		mJsonParams.setSortId(SortId);
	}
	
	public void setLoadType(){
		
		mJsonParams.setLoadType(1);
	}

	/**
	 * A null argument selects GKHelper.getUserId(); any non-null value, even an empty one, is used
	 * as given.
	 */
	public void setUserId(String userId) {

		if (userId != null) {
			
			mJsonParams.setUserId(userId);
		} else
			mJsonParams.setUserId(GKHelper.getUserId());
	}
	
	public void setUsername(String phone){
		
		mJsonParams.setUsername(phone);
	}

	public void setAreaCode() {

		mJsonParams.setAreaCode("0086");
	}

	public void setDeviceId() {

		mJsonParams.setDeviceId(getDeviceId());
	}
	
	/**
	 * Serializes the object passed in, which need not be mJsonParams, into the shared map. The
	 * sign is the MD5 of the key from EncryptUtils.getKeyFromC() followed by the exact JSON text,
	 * so it matches only the string stored under JSONPARAMS.
	 */
	public void getJsonParams(JsonParams jsonParams) {
		String json = gson.toJson(jsonParams);
		map.put(JSONPARAMS, json);
		map.put(SIGN, MD5Util.MD5(EncryptUtils.getKeyFromC() + json));
	}

	/**
	 * Variant for callers that fill fields through the public setters and then need the signed map
	 * back.
	 */
	public Map<String, String> getJsonParams() {
		String json = gson.toJson(mJsonParams);
		map.put(JSONPARAMS, json);
		map.put(SIGN, MD5Util.MD5(EncryptUtils.getKeyFromC() + json));
		return map;
	}
	
	/**
	 * The result is "35" followed by eight digits, each the length of one Build field mod 10. For
	 * example, a BOARD of length 7 gives 7 and a BRAND of length 12 gives 2, so the string is
	 * always 10 characters and depends only on those lengths.
	 */
	public static String getDeviceId(){

		String m_szDevIDShort = "35" + 
			(Build.BOARD.length()%10)+ 
			(Build.BRAND.length()%10) + 
			(Build.ID.length()%10) + 
			(Build.MODEL.length()%10)+
			(Build.PRODUCT.length()%10) + 
			(Build.TAGS.length()%10) + 
			(Build.TYPE.length()%10) + 
			(Build.USER.length()%10) ;
		return 	m_szDevIDShort;
	}
}
