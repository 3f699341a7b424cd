/*
 * Holds one named piece of data as a name and info string pair; the no-argument constructor leaves
 * both null until the setters fill them.
 */
package com.zenteza.gaokao.entity;

/**
 * 个人数据
 */
public class DetailItem {
	private String detailName;
	private String detailinfo;

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getDetailinfo() {
		return detailinfo;
	}

	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}

	
	public DetailItem(String detailName, String detailinfo) {
		this.detailName = detailName;
		this.detailinfo = detailinfo;
	}

	public DetailItem() {
	}

}
