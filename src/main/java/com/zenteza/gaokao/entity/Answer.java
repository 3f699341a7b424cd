/*
 * Holds one forum post or reply as parsed from the server; it is Serializable, as are the nested
 * User, Block and Picture types. Most fields have only getters; the reply, read and praise counts,
 * isParise and praiseUsers also have setters, so these are the only fields that can change after
 * parsing.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the Q&A board, a reply, or a reply addressed to me. createTime is in epoch seconds; status "-1" means deleted.
 */
public class Answer implements Serializable {

	private String articleId;
	private String userId;
	private User user;
	private String blockId;
	private Block block;
	private int contentId;
	private String title;
	private String content;
	private String shortContent;
	private int contentSize;
	private String createTime;
	/**
	 * replyCount, readCount and praise are kept as strings, as received, and must be parsed before
	 * any arithmetic.
	 */
	private String replyCount;
	private String readCount;
	private String praise;
	/**
	 * isParise is kept as an int, next to the praise count it belongs with.
	 */
	private int isParise;
	private List<User> praiseUsers;
	/**
	 * pictures holds Picture objects with several URL sizes, while images holds plain URL strings.
	 */
	private List<Picture> pictures;
	private List<String> images;
	private String advertUrl;
	private String at;
	private int isActivity;
	private String status;
	private String sortId;
	private int floor;
	private Parent parentReply;
	/**
	 * An Answer can nest another Answer here, so serializing one also serializes its
	 * parentArticle.
	 */
	private Answer parentArticle;

	public String getArticleId() {
		return articleId;
	}

	public String getUserId() {
		return userId;
	}

	public User getUser() {
		return user;
	}

	public String getBlockId() {
		return blockId;
	}

	public Block getBlock() {
		return block;
	}

	public int getContentId() {
		return contentId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getShortContent() {
		return shortContent;
	}

	public int getContentSize() {
		return contentSize;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public int getIsParise() {
		return isParise;
	}

	public void setIsParise(int isParise) {
		this.isParise = isParise;
	}

	public List<User> getPraiseUsers() {
		return praiseUsers;
	}

	public void setPraiseUsers(List<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public List<String> getImages() {
		return images;
	}

	public String getAdvertUrl() {
		return advertUrl;
	}

	public String getAt() {
		return at;
	}

	public int getIsActivity() {
		return isActivity;
	}

	public String getStatus() {
		return status;
	}

	public String getSortId() {
		return sortId;
	}

	public int getFloor() {
		return floor;
	}

	public Parent getParentReply() {
		return parentReply;
	}

	public Answer getParentArticle() {
		return parentArticle;
	}
}
