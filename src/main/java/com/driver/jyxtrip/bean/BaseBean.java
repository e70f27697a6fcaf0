/*
 * Holds the common code and message fields of a server reply.
 */
package com.driver.jyxtrip.bean;

public class BaseBean {
    public String code;
    public String msg;

    public static class DataBean {
    }
}
