/*
 * Holds a parent item's content text with its contentId and articleId, all as strings, and is
 * Serializable so it can travel in an Intent or Bundle. Here contentId is a String, while
 * JsonParams holds contentId as an int, so moving a value between them needs a conversion.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;

public class Parent implements Serializable {

	private String content;
	private String contentId;
	private String articleId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public Parent(String content, String contentId, String articleId) {
		this.content = content;
		this.contentId = contentId;
		this.articleId = articleId;
	}

	public Parent() {

	}

	@Override
	public String toString() {
		return "Parent [content=" + content + ", contentId=" + contentId + ", articleId=" + articleId + "]";
	}

}
