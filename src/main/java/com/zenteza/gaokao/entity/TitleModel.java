/*
 * Carries five display values: title, rtFunc, btnShow, btnTitle and ifFunc. Each field has a plain
 * getter and setter with no checks, so any combination can be stored, such as btnShow true with a
 * null btnTitle. The no-argument constructor leaves both strings null and both flags false, and
 * toString prints all five fields.
 */
package com.zenteza.gaokao.entity;

public class TitleModel {
	private String title;
	private String rtFunc;
	private boolean btnShow;
	private String btnTitle;
	private boolean ifFunc;
	
	
	public TitleModel(String title, String rtFunc, boolean btnShow, String btnTitle, boolean ifFunc) {
		super();
		this.title = title;
		this.rtFunc = rtFunc;
		this.btnShow = btnShow;
		this.btnTitle = btnTitle;
		this.ifFunc = ifFunc;
	}
	
	public TitleModel() {
		super();
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRtFunc() {
		return rtFunc;
	}
	public void setRtFunc(String rtFunc) {
		this.rtFunc = rtFunc;
	}
	public boolean isBtnShow() {
		return btnShow;
	}
	public void setBtnShow(boolean btnShow) {
		this.btnShow = btnShow;
	}
	public String getBtnTitle() {
		return btnTitle;
	}
	public void setBtnTitle(String btnTitle) {
		this.btnTitle = btnTitle;
	}
	public boolean isIfFunc() {
		return ifFunc;
	}
	public void setIfFunc(boolean ifFunc) {
		this.ifFunc = ifFunc;
	}

	@Override
	public String toString() {
		return "TitleModel [title=" + title + ", rtFunc=" + rtFunc + ", btnShow=" + btnShow + ", btnTitle=" + btnTitle
				+ ", ifFunc=" + ifFunc + "]";
	}
	
	
}
