/*
 * Generic holder of one PushData with payload type T, set by constructor or setter.
 */
package com.zenteza.gaokao.entity.umeng;

public class PushExtra<T> {
	private PushData<T> data;

	public PushData<T> getData() {
		return data;
	}

	public void setData(PushData<T> data) {
		this.data = data;
	}
	public PushExtra(PushData<T> data){
		this.data = data;
	}
	public PushExtra(){
		
	}
	
}
