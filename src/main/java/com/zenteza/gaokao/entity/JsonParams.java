/*
 * Collects the parameters of one request. Every instance holds the same Gparams singleton as G, so
 * resetG on any instance refreshes the common values for all of them. Apart from sortId, fields
 * have only setters here. Callers fill the fields a request needs, and the rest keep Java
 * defaults: null for strings and 0 for ints.
 */
package com.zenteza.gaokao.entity;

/**
 * 请求参数，字段名即序列化后的参数名
 */
public class JsonParams {
	
	/**
	 * The same object in every JsonParams, since getG returns the one shared instance.
	 */
	private Gparams G = Gparams.getG();
	
	/**
	 * Changes the shared object in place, so a params instance built earlier also sees the new
	 * values.
	 */
	public void resetG() {
		G.reset();
	}
	
	/** 密码 */
	private String password;
	/** 验证码 */
	private String captcha;
	/** 微信id */
	private String wX;
	/** 设备唯一id(长度小于或等于20) */
	private String deviceId;
	/** 发帖人ID */
	private String userId;
	/** qq号码 */
	private String qq;
	/** 手机号码 */
	private String phoneNum;
	/** 学生姓名 */
	private String username;
	/** 留学年份 */
	private String studyYear;
	/** 个人信息 0修改头像	1修改昵称	2修改生日	3修改手机号	4修改星空号	5修改微信号	6修改高考省份7 独立拨打7天开关') */
	private int type;
	/** 参数类型 天机密钥1 广告配置2*/
	private int d;
	/** 生日 */
	private String birthday;
	/** 性别 0未知1男2女' */
	private int sex;
	/** 用户昵称或论坛昵称 */
	private String nickName;
	/** 推送用的设备token */
	private String deviceToken;
	/** asc desc */
	private int timeOrder;
	/** 排序 热门为0最新为1 */
	private String sortId;
	/** 加载类型 下拉刷新0上拉加载1 */
	private int loadType;
	/** 游标 */
	private int startIndex;
	/** 每页大小 */
	private int pageSize;
	/** 文章id */
	private String articleId;
	private String friendId;
	private String id;
	private int searchType;
	/** 回复的那个人的id */
	private String d_replyUserId;
	/** 回复的那条回复的id */
	private int contentId;
	/** -1 回复的是回复 */
	private int parent;
	/** 回复文章的id */
	private String blockId;
	/** 图片数量 */
	private int pictureCount;
	/** 主题 */
	private String title;
	/** 帖子 与回复内容，图文内容 */
	private String content;
	private String areaCode;
	private String umeng_channel;
	/**
	 * Filled only through setVersionCode, separately from the av value that Gparams reads from the
	 * package manager.
	 */
	private int versionCode;
	private int year;
	private String hometown;
	//关注
	private String favorite;
	
	public void setwX(String wX) {
		this.wX = wX;
	}

	public void setStudyYear(String studyYear) {
		this.studyYear = studyYear;
	}

	/**
	 * Writes deviceToken; this class has no field named token, and G's token is a different value.
	 */
	public void setToken(String token) {
		this.deviceToken = token;
	}

	public void setUmeng_channel(String umeng_channel) {
		this.umeng_channel = umeng_channel;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * If never set, d stays 0, which is neither of the two values its field comment lists.
	 */
	public void setD(int d) {
		this.d = d;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * An unset parent stays 0; its field comment documents only -1.
	 */
	public void setParent(int parent) {
		this.parent = parent;
	}

	public void setD_replyUserId(String d_replyUserId) {
		this.d_replyUserId = d_replyUserId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setTimeOrder(int timeOrder) {
		this.timeOrder = timeOrder;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * An unset sex stays 0, which its field comment gives as unknown.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	/**
	 * An unset type stays 0, the value its field comment gives for changing the avatar.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Stored as a String even though its field comment describes the values 0 and 1.
	 */
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	/**
	 * The only getter in the class.
	 */
	public String getSortId() {
		return sortId;
	}

	/**
	 * An unset loadType stays 0, which its field comment gives as pull-down refresh.
	 */
	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

}
