package com.calrofen.groupon.common.event;

/**
 * 事件监听接口, 通过EventBus注册
 */
public interface EventListener {

    /**
     * Called on the main thread for every message posted with the name and code the listener
     * registered for.
     */
    void onEvent(EventMessage message);
}
