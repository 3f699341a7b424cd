/*
 * Kept as a string, like Answer's praise field.
 */
package com.zenteza.gaokao.entity;

/**
 * The new praise count returned by forum/addPraise.
 */
public class Praise {

	private String praise;

	public String getPraise() {
		return praise;
	}
}
