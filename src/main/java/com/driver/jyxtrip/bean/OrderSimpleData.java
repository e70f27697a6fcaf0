/*
 * Small order message parsed by Gson. Its JSON key state fills status, and carpooling stays an
 * empty string until a value arrives.
 */
package com.driver.jyxtrip.bean;

import com.google.gson.annotations.SerializedName;

public class OrderSimpleData {

    /**
     * 订单ID
     */
    public int orderId;

    /**
     * 订单状态
     */
    @SerializedName("state")
    public int status;

    /**
     * 操作码为指定，此处为秒。
     */
    public int time;

    /**
     * 0: 跟车
     * 1: 改派
     */
    public String carpooling = "";

    /**
     * 订单类型
     */
    public int orderType;

}
