/*
 * Provides Gson Type tokens for parsing server responses. Each one keeps the full generic type,
 * such as Result<List<Article>>, which erasure would otherwise drop. Each anonymous TypeToken
 * subclass is created once at class load and its Type is shared. A loader is given one of these
 * together with a URL, so the JSON decodes into the matching entity wrapper.
 */
package com.zenteza.gaokao.constant;

import com.google.gson.reflect.TypeToken;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.Article;
import com.zenteza.gaokao.entity.Command;
import com.zenteza.gaokao.entity.Config;
import com.zenteza.gaokao.entity.PagerList;
import com.zenteza.gaokao.entity.Praise;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.TitleModel;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.entity.umeng.PushExtra;

import java.lang.reflect.Type;
import java.util.List;

/**
 * All fields are public and not final, so a caller could reassign one and change how every later
 * response of that kind is parsed.
 */
public class Types {

    /**
     * Result with a String payload. CAPTCHATYPE describes the same type, and LOGINTYPE and
     * REGISTERTYPE both describe Result<User>. PUSH is the only token not wrapped in Result.
     */
    public static Type COMMON = new TypeToken<Result<String>>() {
    }.getType();

	/**
	 * 登录
	 */
	public static Type LOGINTYPE = new TypeToken<Result<User>>() {
	}.getType();
	
	/**
	 * 验证码
	 */
	public static Type CAPTCHATYPE = new TypeToken<Result<String>>() {
	}.getType();
	
	/**
	 * 注册
	 */
	public static Type REGISTERTYPE = new TypeToken<Result<User>>() {
	}.getType();
	
	/**
	 * title
	 */
	public static Type KUAIZHUTITLE = new TypeToken<Result<TitleModel>>() {
	}.getType();
	
	/**
	 * 获取帖子列表
	 */
	public static Type ARTICILE = new TypeToken<Result<List<Article>>>() {
	}.getType();

	/**
	 * 点赞
	 */
	public static Type PRAISE = new TypeToken<Result<Praise>>() {
	}.getType();
	
	/**
	 * articleconfig
	 */
	public static Type CONFIG = new TypeToken<Result<List<Config>>>() {
	}.getType();
	
	/**
	 * article
	 */
	public static Type ANWER = new TypeToken<Result<PagerList<Answer>>>() {
	}.getType();

	/**
	 * answer detail
	 */
	public static Type ANSWERSINGLE = new TypeToken<Result<Answer>>() {
	}.getType();

	/**
	 * command info
	 */
	public static Type COMMANDINFO = new TypeToken<Result<Command>>() {
	}.getType();

	/**
	 * push 推送
	 */
	public static Type PUSH = new TypeToken<PushExtra<Answer>>() {
	}.getType();

}
