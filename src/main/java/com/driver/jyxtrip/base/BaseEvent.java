/*
 * The code is fixed at construction and the optional payload fields have no setters. Each
 * constructor chains to a shorter one, so any field a constructor does not take keeps its Java
 * default: null for the strings, 0 for type, false for b.
 */
package com.driver.jyxtrip.base;

/**
 * EventBus payload. code tells listeners what happened (10000 closes every MyBaseActivity); the
 * other fields carry whatever the poster of that code passes along.
 */
public class BaseEvent {

    private final int code;
    private String msg;
    private String msgTwo;
    private String msgthree;
    private int type;
    private boolean b;

    public BaseEvent(int code) {
        this.code = code;
    }

    public BaseEvent(int code, String msg) {
        this(code);
        this.msg = msg;
    }

    public BaseEvent(int code, String msg, String msgTwo) {
        this(code, msg);
        this.msgTwo = msgTwo;
    }

    /**
     * MyApplication's new-order push uses the three-string form: the status as code, the order id
     * as msg and the order type as msgTwo.
     */
    public BaseEvent(int code, String msg, String msgTwo, String msgthree) {
        this(code, msg, msgTwo);
        this.msgthree = msgthree;
    }

    public BaseEvent(int code, int type) {
        this(code);
        this.type = type;
    }

    public BaseEvent(int code, boolean b) {
        this(code);
        this.b = b;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgTwo() {
        return msgTwo;
    }

    public String getMsgthree() {
        return msgthree;
    }

    public int getType() {
        return type;
    }

    public boolean getB() {
        return b;
    }
}
