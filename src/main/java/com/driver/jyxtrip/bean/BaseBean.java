package com.driver.jyxtrip.bean;

public class BaseBean {
    /**
     * Declares no fields, so it carries no data of its own.
     */
    public static class DataBean {
    }
}
