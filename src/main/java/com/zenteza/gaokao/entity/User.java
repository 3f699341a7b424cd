/*
 * Profile and session data of one user as the server returns it. Only userId and nickName have
 * setters; every other field stays as parsed.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;

/**
 * A user. sex is "0", "1" or "2"; personGroup "100" marks a special user.
 */
public class User implements Serializable {

	private String userId;
	private String nickName;
	private String imageUrl;
	private String token;
	private String birthday;
	private String sex;
	private String hometown;
	private String favorite;
	private String qq;
	/**
	 * wX keeps its odd capitalisation, and its getter is getwX.
	 */
	private String wX;
	/**
	 * studyYear is a string, like most fields here, not a number.
	 */
	private String studyYear;
	private boolean cloudVIP;
	private String cloudChannel;
	private String personGroup;
	/**
	 * answerCount and replyCount are ints here, while Answer keeps its counts as strings.
	 */
	private int answerCount;
	private int replyCount;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getToken() {
		return token;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getHometown() {
		return hometown;
	}

	public String getFavorite() {
		return favorite;
	}

	public String getQq() {
		return qq;
	}

	public String getwX() {
		return wX;
	}

	public String getStudyYear() {
		return studyYear;
	}

	public boolean isCloudVIP() {
		return cloudVIP;
	}

	public String getCloudChannel() {
		return cloudChannel;
	}

	public String getPersonGroup() {
		return personGroup;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public int getReplyCount() {
		return replyCount;
	}
}
