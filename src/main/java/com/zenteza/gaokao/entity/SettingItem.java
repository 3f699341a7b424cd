/*
 * Pairs an int ItemName with a switch flag for one settings entry; the no-argument constructor
 * leaves ItemName 0 and isClose false, so the switch starts open.
 */
package com.zenteza.gaokao.entity;

public class SettingItem {
	private int ItemName;
	private boolean isClose;
	
	public SettingItem() {
		super();
	}

	public SettingItem(int itemName, boolean isClose) {
		super();
		ItemName = itemName;
		this.isClose = isClose;
	}

	public int getItemName() {
		return ItemName;
	}
	public void setItemName(int itemName) {
		ItemName = itemName;
	}
	/**
	 * 开关状态 true 关
	 * @return
	 */
	public boolean isClose() {
		return isClose;
	}
	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

}
