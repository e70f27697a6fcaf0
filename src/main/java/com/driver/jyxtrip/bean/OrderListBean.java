/*
 * Models a list reply: a code, a message and a list of DataBean entries, each summing up one
 * order. Each entry holds text for places, people and images, plus an int state and an int type
 * that it turns into labels. stateStr picks between a ride table and a delivery table by type,
 * while statePinStr collapses the states into two labels. Because state is a primitive int, an
 * unset entry has state 0, which stateStr shows as an empty label and statePinStr shows as 已完成.
 */
package com.driver.jyxtrip.bean;

import java.util.List;

public class OrderListBean {

    /**
     * Primitive int, so a reply without a code reads as 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set; getData hands back the same list reference it holds.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Entries are independent; the label methods read only their own state and type fields.
     */
    public static class DataBean {
        private String arriveTimeExpect;//预计到达时间
        private String driverImg;//订单表司机头像（司机接单时，存入）
        private String userImg;//订单表用户头像（乘客下单时，存入）
        private String peopleNumber;//人数
        private String user;//姓名
        private String cargoNumber;//货车数量
        private String remark;//备注

        private String endAddress; //终点
        /**
         * id and redMoney are primitives, so unset values read as 0 and 0.0.
         */
        private int id;
        private String name;
        private double redMoney;//抢单红包
        private String startAddress;//起点
        private int state;//订单状态
        private String time;//时间
        private int type;//订单类型 4 货运 5 快递

        private int timeOutState; //是否超时 0不超时 1 超时
//            是否合乘：0不合乘、1合乘
        private String rideType;
        /**
         * Kept as text, whereas OrderBean.DataBean stores the same-named value as an Integer, so
         * here the values compare as strings.
         */
        private String spellSuccess;//是否拼车成功 1拼车成功 0拼车未成功

        public String getSpellSuccess() {
            return spellSuccess;
        }

        public void setSpellSuccess(String spellSuccess) {
            this.spellSuccess = spellSuccess;
        }

        public String getRideType() {
            return rideType;
        }

        public void setRideType(String rideType) {
            this.rideType = rideType;
        }

        public int getTimeOutState() {
            return timeOutState;
        }

        public void setTimeOutState(int timeOutState) {
            this.timeOutState = timeOutState;
        }

        public String getArriveTimeExpect() {
            return arriveTimeExpect;
        }

        public void setArriveTimeExpect(String arriveTimeExpect) {
            this.arriveTimeExpect = arriveTimeExpect;
        }

        public String getDriverImg() {
            return driverImg;
        }

        public void setDriverImg(String driverImg) {
            this.driverImg = driverImg;
        }


        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getCargoNumber() {
            return cargoNumber;
        }

        public void setCargoNumber(String cargoNumber) {
            this.cargoNumber = cargoNumber;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(String peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        /**
         * Returns 服务中 for states 1 to 5 and 11. Every other state, including 6 to 10, 12, 0 and
         * negatives, returns 已完成. It ignores type.
         */
        public String statePinStr() {
            switch (state) {

                case 1:
                    return "服务中";
                case 2:
                    return "服务中";
                case 3:
                    return "服务中";
                case 4:
                    return "服务中";
                case 5:
                    return "服务中";

                case 11:
                    return "服务中";
            }
            return "已完成";
        }
        /**
         * Chooses the label table by type: types 4 and 5 go to getSmallStatue, and all others use
         * the ride table below. The same state reads differently by type, so state 4 gives 待取货 for
         * type 4 but 待乘客上车 for type 1. States outside 1 to 12 give an empty label in both tables.
         */
        public String stateStr() {
            if (type == 4 || type == 5) {
                return getSmallStatue(state);
            } else {
                switch (state) {
                    case 1:
                        return "待接单";
                    case 2:
                        return "待出发";
                    case 3:
                        return "待到达预约地点";
                    case 4:
                        return "待乘客上车";
                    case 5:
                        return "服务中";
                    case 6:
                        return "完成服务";
                    case 7:
                        return "待支付";
                    case 8:
                        return "待评价";
                    case 9:
                        return "已完成";
                    case 10:
                        return "已取消";
                    case 11:
                        return "改派中";
                    case 12:
                        return "取消待支付";
                }
            }
            // Reached only when a ride-type state falls outside 1 to 12; delivery types already
            // returned from getSmallStatue.
            return "";
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(double redMoney) {
            this.redMoney = redMoney;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Delivery label table, called only from stateStr. Codes 1 to 3, 7, 10 and 11 share labels
         * with the ride table, while 4 to 6, 8, 9 and 12 have their own.
         */
        private String getSmallStatue(int state) {
            switch (state) {
                case 1:
                    return "待接单";
                case 2:
                    return "待出发";
                case 3:
                    return "待到达预约地点";
                case 4:
                    return "待取货";
                case 5:
                    return "送货中";
                case 6:
                    return "已送达";
                case 7:
                    return "待支付";
                case 8:
                    return "需补差价";
                case 9:
                    return "已取货";
                case 10:
                    return "已取消";
                case 11:
                    return "改派中";
                case 12:
                    return "已支付差价";
            }
            // Unknown codes, such as 0 or 13, return an empty string.
            return "";
        }
    }
}
