/*
 * Three no-argument callbacks, for the start, the middle and the end of a scroll.
 */
package com.zenteza.gaokao.listener;

public interface ListViewScrollAnimListener {

	void scrollStart();

	void scrolling();

	void scrollStop();
}
