/*
 * Carries a name and a code, both matched exactly against registrations, plus a data object passed
 * along untouched.
 */
package com.calrofen.groupon.common.event;

/**
 * 事件消息: name和code决定投递给哪些监听者, data为附带数据
 */
public class EventMessage {

    public String name;

    public int code;

    public Object data;

    public EventMessage(String name, int code, Object data) {
        this.name = name;
        this.code = code;
        this.data = data;
    }
}
