package com.zenteza.gaokao.entity.umeng;

/**Push用的，实体类*/
public class PushBean   {
	/**
	 * Fields have no accessors here; random_min counts minutes.
	 */
	private int random_min ;//发送消息前随机等待的分钟数
	private String display_type;//消息类型
	private PushBody body;//消息体
	private String msg_id;
}
