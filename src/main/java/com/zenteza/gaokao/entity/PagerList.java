/*
 * CommonAdapter's refresh and load-more methods read records.
 */
package com.zenteza.gaokao.entity;

import java.util.List;

/**
 * One page of records.
 */
public class PagerList<T> {

	private List<T> records;

	public List<T> getRecords() {
		return records;
	}
}
