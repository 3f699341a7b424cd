/*
 * Holds the server endpoint addresses, switched between two host sets by one flag read at class
 * load. BASE_URL is chosen once from ISMAIN_URL, and every API constant is BASE_URL plus a path.
 * All requests therefore go to the same host set, and the choice cannot change after Urls is
 * loaded.
 */
package com.zenteza.gaokao.constant;

import com.zenteza.gaokao.utils.GlobalUtils;

public class Urls {

	/**
	 * Read once from GlobalUtils.getAppBase() when the class loads. True selects the main hosts
	 * for BASE_URL and KUAIZHU_URL; false selects the test hosts.
	 */
	public static final boolean ISMAIN_URL = GlobalUtils.getAppBase();

	public static final String JULIUXUE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.juliuxue";

	/**
	 * Private and used only to build the endpoint constants below. It must stay declared before
	 * them, because a static initializer may not reference a field declared further down.
	 */
	private static final String BASE_URL = ISMAIN_URL ? "https://innerapi.main-host.example/v2/" : "https://innerapi.test-host.example/v2/";

	/**
	 * Switched by the same flag, but built on its own host rather than on BASE_URL.
	 */
	public static final String KUAIZHU_URL = ISMAIN_URL ? "http://www.main-host.example/appKuaiZhu/second" : "http://www.test-host.example/appKuaiZhu/second";

	public final static String LOGIN_RL = BASE_URL + "user/login";

	public final static String REGISTER_URL = BASE_URL + "user/register";

	public final static String FORGETPASS_URL = BASE_URL + "user/findPass";

	public final static String CAPTCHA_URL = BASE_URL + "user/getCaptcha";

	public final static String UPLOADHEADER_URL = BASE_URL + "Upload/uploadHeader";

	/**
	 * The path's own prefix and case are sent exactly as written. Paths here use mixed case such
	 * as Timer, forum and Forum, so each must match the server's spelling exactly.
	 */
	public final static String MODIFYUSERINFO_URL = BASE_URL + "Timer/updateUser";

	public final static String ARTICLE_URL = BASE_URL + "Timer/getArticlesList";

	public final static String PRAISE_URL = BASE_URL + "forum/addPraise";

	public final static String PUBLISH_ARTICLE_URL = BASE_URL + "Timer/addArticle";

	public final static String PUBLISH_SHIT_URL = BASE_URL + "Timer/addBarrage";

	public final static String SHIT_URL = BASE_URL + "Timer/getBarrageList";

	public final static String SHOURT_URL = BASE_URL + "Timer/getIntroduction";

	public final static String CONFIG_URL = BASE_URL + "user/getConfig";

	public final static String PERSONAL_URL = BASE_URL + "user/getUserDetail";

	public final static String ANSWER_ARTICLE_URL = BASE_URL + "Timer/getAllArticles";

	public final static String ANSWER_SINGLE_URL = BASE_URL + "Timer/getArticleDetail";

	/*帖子的回复*/
	public final static String ANSWER_REPLY_URL = BASE_URL + "Forum/getUserReply";

    /*userTracks*/
	public final static String USER_TRACKS_URL = BASE_URL + "Timer/userTracks";

	public final static String COMMANDINFO_URL = BASE_URL + "Config/commandInfo";

	public final static String ANSWER_MY_REPLY_URL = BASE_URL + "forum/getMyReply";

	public final static String SAVE_UMENG_URL = BASE_URL + "Timer/saveUmeng";

	/**
	 * Same path as ANSWER_ARTICLE_URL. The server sees one endpoint, so whatever tells the two
	 * lists apart has to come from the request parameters.
	 */
	public final static String OTHER_ANSWER_ARTICLE_URL = BASE_URL + "Timer/getAllArticles";
}
