/*
 * Callbacks from a publish form to remove an image at a position or to add one.
 */
package com.zenteza.gaokao.listener;

public interface OnPublishClickListener {

	void removeImage(Object obj, int position);

	void addImage();
}
