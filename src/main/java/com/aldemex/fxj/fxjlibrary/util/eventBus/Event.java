/*
 * Holds an integer code that identifies the event type, and the data carried with it.
 */
package com.aldemex.fxj.fxjlibrary.util.eventBus;

/**
 * EventBus事件：code区分事件类型，data为携带的数据
 */
public class Event<T> {

    /**
     * Receivers compare this code to tell event types apart.
     */
    private int code;
    private T data;

    public Event() {
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }
}
