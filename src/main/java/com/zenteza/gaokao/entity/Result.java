/*
 * Generic server reply; T is the shape of data for each request, such as User for login or String
 * for publishing.
 */
package com.zenteza.gaokao.entity;

import java.util.List;

/**
 * Response envelope: result 0 = success, errorcode for the error text, data, and the pinned posts of the Q&A feed in topData.
 */
public class Result<T> {

	private int result;
	private int errorcode;
	private T data;
	private List<Answer> topData;

	public int getResult() {
		return result;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public List<Answer> getTopData() {
		return topData;
	}
}
