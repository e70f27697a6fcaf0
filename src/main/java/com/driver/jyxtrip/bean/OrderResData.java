/*
 * Gson reads the JSON key state into the field named time, beside the order ID and type.
 */
package com.driver.jyxtrip.bean;

import com.google.gson.annotations.SerializedName;

public class OrderResData {

    /**
     * 订单ID
     */
    public int orderId;

    /**
     * 订单状态
     */
    @SerializedName("state")
    public int time;

    /**
     * 订单类型
     */
    public int orderType;

}
