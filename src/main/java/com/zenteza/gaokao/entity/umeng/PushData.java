/*
 * Generic wrapper whose data list holds the push items of type T.
 */
package com.zenteza.gaokao.entity.umeng;

import java.util.List;

/**
 * The "data" object of a push extra: {"data":[...]}.
 */
public class PushData<T> {

	private List<T> data;

	public List<T> getData() {
		return data;
	}
}
