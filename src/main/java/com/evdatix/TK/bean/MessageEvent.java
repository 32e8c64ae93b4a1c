package com.evdatix.TK.bean;

/**
 * EventBus message between screens, e.g. code "paySuccess". The play speed stays 1f.
 */
public class MessageEvent {
    private String code;
    private String message;
    private float speed = 1f;

    public MessageEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public float getSpeed() {
        return speed;
    }
}
