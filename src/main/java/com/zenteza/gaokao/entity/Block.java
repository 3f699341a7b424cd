/*
 * Keeps only the title; Serializable because Answer embeds it.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;

/**
 * The forum block a post belongs to.
 */
public class Block implements Serializable {

	private String title;

	public String getTitle() {
		return title;
	}
}
