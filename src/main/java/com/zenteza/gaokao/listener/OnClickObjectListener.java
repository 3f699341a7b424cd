/*
 * Callbacks for a click on an item, which is passed as an Object, and for a click on the header.
 */
package com.zenteza.gaokao.listener;

public interface OnClickObjectListener {

	void onItemClick(Object obj);

	void onItemHeaderClick();
}
