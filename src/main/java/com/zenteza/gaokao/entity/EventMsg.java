/*
 * Mutable carrier for one event: msgId tells which event it is, and object carries its payload,
 * which the receiver casts.
 */
package com.zenteza.gaokao.entity;

/**
 * Event-bus payload; the ids are in utils.MsgId.
 */
public class EventMsg {

	private int msgId;
	private Object object;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
