/*
 * Models one order reply made of a code, a message and a DataBean holding the trip's people,
 * places, times, money and status. Most DataBean members are stored and returned as written, but a
 * few accessors reshape values. Coordinates are kept as text and parsed to Double when read, an
 * empty thank-you fee becomes "0", and several accessor names share one field. stateStr maps the
 * numeric order state to a display label. The reading methods assume the fields they touch were
 * filled, since stateStr unboxes the state and the Double setters call toString on their argument.
 */
package com.driver.jyxtrip.bean;

public class OrderBean {

    /**
     * Boxed, so a reply without a code leaves it null rather than 0. Comparing it with an int
     * unboxes it, and a null code then throws.
     */
    private Integer code;
    /**
     * Null until set, and getData returns it as is, so callers check it before reading order
     * fields.
     */
    private DataBean data;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds the order fields. Each keeps its value until a setter replaces it, except thankYouFee,
     * which getThankYouFee may overwrite.
     */
    public static class DataBean {

        private Integer historyNum;
        private String nickName;
        private Integer orderId;
        private String orderName;
        private Integer orderState;
        private String phone;
        private String startAddress;
        /**
         * startDistance and totalDistance are Double, unlike the text coordinates below, so they
         * come back exactly as given, null included.
         */
        private Double startDistance;
        /**
         * Coordinates are held as strings and turned into numbers only in their getters. A blank
         * start pair reads as 0.0 while a blank end pair reads as null, so callers must handle the
         * two pairs differently.
         */
        private String startLat;
        private String startLon;
        private String endAddress;
        private String endLat;
        private String endLon;
        private Double tipMoney;
        private Double totalDistance;
        private String travelTime;
        /**
         * A value separate from travelTime, with its own getter and setter. Neither is derived
         * from the other.
         */
        private String travelTime_;
        /**
         * userPhone, userName, arriveTime and trackId are public as well as having accessors, so
         * other code can change them without passing through a setter.
         */
        public String userPhone;
        public String userName;
        private String userImg;
        private String differenceMoney;
        private String cargoType;
        private String payMoney;
        private String emergencyCall;
        private String type;
        private Integer reservation;//预约单类型  0未预约、1预约
        /**
         * Shared by two accessor pairs: getArriveTime/setArriveTime and getWaitTime/setWaitTime
         * all read or write this one field. Setting a wait time therefore replaces the arrival
         * time.
         */
        public String arriveTime;
        private String driverImg;
        private String arriveTimeExpect;
        private String note;
        private String appealState;
        private String endServiceTime;
        public String trackId;
        /**
         * Primitive doubles, so if never set they read as 0.0 rather than null, unlike boxed money
         * fields such as tipMoney and orderMoney.
         */
        private double returnMoney;
        private double timeOutMoney;//超时费

        private Integer payManner;
        private String thankYouFee;

        /**
         * Boxed Double, so an unset order amount reads as null.
         */
        private Double orderMoney;

        private String remark;
        /**
         * reassign and isReassign are separate fields with separate accessors. Setting one leaves
         * the other unchanged.
         */
        private Integer reassign;
//        是否合乘：0不合乘、1合乘
        private String rideType;
        private String cancelReason;
        private String cancelRemark;
        private Double cancelPayMoney;
        private String cancelUser;
        private String seatNumber;
        /**
         * Stored and returned as given; the bean adds no logic around it.
         */
        private MoneyInfo1Wapper moneyInfo1Warpper;
        private String additionalFee;//附加费 为0无附加费
        private Integer spellSuccess; //拼车成功 为0 未成功
        private String canOperation;//1可操作 0不可操作
        private Integer isReassign;//	订单是否可以改派：0不可改派 1可改派

        public String getCanOperation() {
            return canOperation;
        }

        public void setCanOperation(String canOperation) {
            this.canOperation = canOperation;
        }

        public Integer getSpellSuccess() {
            return spellSuccess;
        }

        public void setSpellSuccess(Integer spellSuccess) {
            this.spellSuccess = spellSuccess;
        }

        public MoneyInfo1Wapper getMoneyInfo1Warpper() {
            return moneyInfo1Warpper;
        }

        public void setMoneyInfo1Warpper(MoneyInfo1Wapper moneyInfo1Warpper) {
            this.moneyInfo1Warpper = moneyInfo1Warpper;
        }

        public String getAdditionalFee() {
            return additionalFee;
        }

        public void setAdditionalFee(String additionalFee) {
            this.additionalFee = additionalFee;
        }

        public String getRideType() {
            return rideType;
        }

        public void setRideType(String rideType) {
            this.rideType = rideType;
        }

        public String getEndServiceTime() {
            return endServiceTime;
        }

        public void setEndServiceTime(String endServiceTime) {
            this.endServiceTime = endServiceTime;
        }

        public String getAppealState() {
            return appealState;
        }

        public void setAppealState(String appealState) {
            this.appealState = appealState;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public double getTimeOutMoney() {
            return timeOutMoney;
        }

        public void setTimeOutMoney(double timeOutMoney) {
            this.timeOutMoney = timeOutMoney;
        }

        public double getReturnMoney() {
            return returnMoney;
        }

        public void setReturnMoney(double returnMoney) {
            this.returnMoney = returnMoney;
        }

        public String getArriveTimeExpect() {
            return arriveTimeExpect;
        }

        public void setArriveTimeExpect(String arriveTimeExpect) {
            this.arriveTimeExpect = arriveTimeExpect;
        }

        /**
         * Replaces a null or empty fee with "0" and stores it, so the first read changes the field
         * and every later read sees "0". A fee set to "5" is returned as "5".
         */
        public String getThankYouFee() {
            if (thankYouFee == null || thankYouFee.isEmpty()) {
                this.thankYouFee = "0";
            }
            return thankYouFee;
        }

        public void setThankYouFee(String thankYouFee) {
            this.thankYouFee = thankYouFee;
        }

        public String getDriverImg() {
            return driverImg;
        }

        public void setDriverImg(String driverImg) {
            this.driverImg = driverImg;
        }

        /**
         * String overload beside setEndLat(Double). Both write the same text field, so either one
         * feeds getEndLat.
         */
        public void setEndLat(String endLat) {
            this.endLat = endLat;
        }

        public void setEndLon(String endLon) {
            this.endLon = endLon;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getDifferenceMoney() {
            return differenceMoney;
        }

        public void setDifferenceMoney(String differenceMoney) {
            this.differenceMoney = differenceMoney;
        }

        public String getCargoType() {
            return cargoType;
        }

        public void setCargoType(String cargoType) {
            this.cargoType = cargoType;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        /**
         * getPeopleNumber/setPeopleNumber and getPeople/setPeople are two names for the same
         * peopleNumber field.
         */
        public String getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(String peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }

        /**
         * Starts as "-1", so an order whose people count was never set reports "-1", not null,
         * through either getter.
         */
        private String peopleNumber = "-1";

        public String getPeople() {
            return peopleNumber;
        }

        public void setPeople(String peopleNumber) {
            this.peopleNumber = peopleNumber;
        }


        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Integer getReassign() {
            return reassign;
        }

        public void setReassign(Integer reassign) {
            this.reassign = reassign;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getCancelRemark() {
            return cancelRemark;
        }

        public void setCancelRemark(String cancelRemark) {
            this.cancelRemark = cancelRemark;
        }

        public Double getCancelPayMoney() {
            return cancelPayMoney;
        }

        public void setCancelPayMoney(Double cancelPayMoney) {
            this.cancelPayMoney = cancelPayMoney;
        }

        public String getCancelUser() {
            return cancelUser;
        }

        public void setCancelUser(String cancelUser) {
            this.cancelUser = cancelUser;
        }

        public String getTravelTime_() {
            return travelTime_;
        }

        public void setTravelTime_(String travelTime_) {
            this.travelTime_ = travelTime_;
        }

        public String getEmergencyCall() {
            return emergencyCall;
        }

        public void setEmergencyCall(String emergencyCall) {
            this.emergencyCall = emergencyCall;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getReservation() {
            return reservation;
        }

        public void setReservation(Integer reservation) {
            this.reservation = reservation;
        }



        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public String getWaitTime() {
            return arriveTime;
        }

        public void setWaitTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public Double getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(Double orderMoney) {
            this.orderMoney = orderMoney;
        }

        public Integer getPayManner() {
            return payManner;
        }

        public void setPayManner(Integer payManner) {
            this.payManner = payManner;
        }

        public String getTrackId() {
            return trackId;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }


        public Integer getIsReassign() {
            return isReassign;
        }

        public void setIsReassign(Integer isReassign) {
            this.isReassign = isReassign;
        }
        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        /**
         * Parses the stored text on each call. Null or empty gives null and "30.5" gives 30.5.
         * Text that is not a number makes Double.valueOf throw NumberFormatException.
         */
        public Double getEndLat() {
            if (endLat == null || endLat.isEmpty()) {
                return null;
            }
            return Double.valueOf(endLat);
        }

        /**
         * Stores the number's toString form, so 30.5 becomes "30.5". The argument must not be
         * null, since toString is called on it.
         */
        public void setEndLat(Double endLat) {
            this.endLat = endLat.toString();
        }

        /**
         * Same parsing as getEndLat, applied to the end longitude.
         */
        public Double getEndLon() {
            if (endLon == null || endLon.isEmpty()) {
                return null;
            }
            return Double.valueOf(endLon);
        }

        /**
         * Same as setEndLat(Double): the argument must be non-null.
         */
        public void setEndLon(Double endLon) {
            this.endLon = endLon.toString();
        }

        public Integer getHistoryNum() {
            return historyNum;
        }

        public void setHistoryNum(Integer historyNum) {
            this.historyNum = historyNum;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public Integer getOrderState() {
            return orderState;
        }

        public void setOrderState(Integer orderState) {
            this.orderState = orderState;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public Double getStartDistance() {
            return startDistance;
        }

        public void setStartDistance(Double startDistance) {
            this.startDistance = startDistance;
        }

        /**
         * Unlike getEndLat, a null or empty start latitude reads as 0.0, so a missing start point
         * looks like a real coordinate of 0.0. Text that is not a number still throws
         * NumberFormatException.
         */
        public Double getStartLat() {
            if (startLat != null && !startLat.isEmpty()) {
                return Double.valueOf(startLat);
            } else {
                return 0.0;
            }
        }

        /**
         * Same rule as getStartLat, applied to the longitude.
         */
        public Double getStartLon() {
            if (startLon != null && !startLon.isEmpty()) {
                return Double.valueOf(startLon);
            } else {
                return 0.0;
            }
        }


        public Double getTipMoney() {
            return tipMoney;
        }

        public void setTipMoney(Double tipMoney) {
            this.tipMoney = tipMoney;
        }

        public Double getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(Double totalDistance) {
            this.totalDistance = totalDistance;
        }

        public String getTravelTime() {
            return travelTime;
        }

        public void setTravelTime(String travelTime) {
            this.travelTime = travelTime;
        }

        /**
         * Maps orderState codes 1 through 12 to fixed labels, so 5 gives 服务中 and 10 gives 已取消. The
         * labels match the ride table in OrderListBean.DataBean.stateStr.
         */
        public String stateStr() {
            // The switch unboxes orderState, so the state must be set before this is called; a
            // null state throws NullPointerException.
            switch (orderState) {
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
            // Any code outside 1 to 12, such as 0 or 13, falls through to an empty label.
            return "";
        }
    }
}
