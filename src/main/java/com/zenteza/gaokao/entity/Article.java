/*
 * One card of the photo tab as parsed from the server: its author, text, image URLs and praise
 * state. Unlike Answer it is not Serializable and has no setters.
 */
package com.zenteza.gaokao.entity;

import java.util.List;

/**
 * A card of the photo tab (block 238).
 */
public class Article {

	private String articleId;
	private String sortId;
	private String content;
	private List<String> images;
	private String praise;
	private int isParise;
	private User user;

	public String getArticleId() {
		return articleId;
	}

	public String getSortId() {
		return sortId;
	}

	public String getContent() {
		return content;
	}

	public List<String> getImages() {
		return images;
	}

	public String getPraise() {
		return praise;
	}

	public int getIsParise() {
		return isParise;
	}

	public User getUser() {
		return user;
	}
}
