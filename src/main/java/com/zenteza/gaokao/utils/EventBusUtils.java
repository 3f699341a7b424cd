package com.zenteza.gaokao.utils;

import com.zenteza.gaokao.entity.EventMsg;

import de.greenrobot.event.EventBus;

/**
 * EventBus 封装类
 */
public class EventBusUtils {
    private static EventBusUtils instance;
    private EventBus eventBus;

    private EventBusUtils() {
        // This wrapper uses its own EventBus, not the default one, so subscribers must register
        // here to receive its posts.
        eventBus =new EventBus();
    }

    public static EventBusUtils getInstance() {
        if (instance==null) {
            synchronized (EventBus.class) {
                if (instance==null) {
                    instance =new EventBusUtils();
                }
            }
        }
        return instance;
    }
    /**
     * 注册
     * @param object
     */
    public void register(Object object){
        eventBus.register(object);
    }
    /**
     * 解除注册
     * @param object
     */
    public void unRegister(Object object){
        eventBus.unregister(object);
    }
    /**
     * 发送消息
     * @param msgid
     * @param obj
     */
    public void PostMessage(int msgid,Object obj){
        // Each post gets its own EventMsg, so a queued delivery keeps its id and payload.
        EventMsg event =new EventMsg();
        event.setMsgId(msgid);
        event.setObject(obj);
        eventBus.post(event);
    }
}
