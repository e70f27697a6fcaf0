/*
 * Carries a driver's profile and registration data, such as identity, contact, photo links,
 * licence and work place, as plain fields, most of which also have a matching getter and setter.
 * Two fields start with defaults. networkCarlssueImg is an empty string and sex is -1, so a
 * freshly built bean has no photo link and matches neither sex code. getSexStr turns sex into a
 * display label.
 */
package com.driver.jyxtrip.bean;

public class DriverBean {
    public String areaId;
    public String cityId;
    public String headImgUrl;
    public String idCard;
    public String idCardImgUrl1;
    public String idCardImgUrl2;
    public String name;
    public String password;
    public String phone;
    public String placeOfEmployment;
    public String provinceId;

    public String driveCardImgUrl;//行车证照片
    public String driverContactAddress;//通信地址行政区划（子）
    /**
     * Kept apart from the public driverContactAddress, so both values can be held at once. Inside
     * this class it is read and written only through its own getter and setter.
     */
    private String driverContactAddress_;//通信地址行政区划（子）
    /**
     * The field name already begins with get, so its accessors are getGetDriverLicenseDate and
     * setGetDriverLicenseDate. Renaming the field means renaming both accessors too.
     */
    public String getDriverLicenseDate;//驾驶执照初领日期
    public String type;
    public String getPlaceOfPractice() {
        return placeOfPractice;
    }

    public void setPlaceOfPractice(String placeOfPractice) {
        this.placeOfPractice = placeOfPractice;
    }

    /**
     * Private, unlike most fields here, so outside code reaches it through getPlaceOfPractice and
     * setPlaceOfPractice, which are declared above it.
     */
    private String placeOfPractice;//执业资格证注册地址



    public String getDriverContactAddress_() {
        return driverContactAddress_;
    }

    public void setDriverContactAddress_(String driverContactAddress_) {
        this.driverContactAddress_ = driverContactAddress_;
    }

    public String getDriveCardImgUrl() {
        return driveCardImgUrl;
    }

    public void setDriveCardImgUrl(String driveCardImgUrl) {
        this.driveCardImgUrl = driveCardImgUrl;
    }

    public String getDriverContactAddress() {
        return driverContactAddress;
    }

    public void setDriverContactAddress(String driverContactAddress) {
        this.driverContactAddress = driverContactAddress;
    }

    public String getGetDriverLicenseDate() {
        return getDriverLicenseDate;
    }

    public void setGetDriverLicenseDate(String getDriverLicenseDate) {
        this.getDriverLicenseDate = getDriverLicenseDate;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardImgUrl1() {
        return idCardImgUrl1;
    }

    public void setIdCardImgUrl1(String idCardImgUrl1) {
        this.idCardImgUrl1 = idCardImgUrl1;
    }

    public String getIdCardImgUrl2() {
        return idCardImgUrl2;
    }

    public void setIdCardImgUrl2(String idCardImgUrl2) {
        this.idCardImgUrl2 = idCardImgUrl2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetworkCarlssueImg() {
        return networkCarlssueImg;
    }

    public void setNetworkCarlssueImg(String networkCarlssueImg) {
        this.networkCarlssueImg = networkCarlssueImg;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlaceOfEmployment() {
        return placeOfEmployment;
    }

    public void setPlaceOfEmployment(String placeOfEmployment) {
        this.placeOfEmployment = placeOfEmployment;
    }

    public Integer getSex() {
        return sex;
    }

    /**
     * Returns 男 only when sex equals 1. Every other value, including the default -1, returns 女, so
     * an unset sex shows as the second label.
     */
    public String getSexStr(){
        if (sex == 1){
            return "男";
        }
        return "女";
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getTaxiAptitudeCard() {
        return taxiAptitudeCard;
    }

    public void setTaxiAptitudeCard(String taxiAptitudeCard) {
        this.taxiAptitudeCard = taxiAptitudeCard;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String networkCarlssueImg = "";//网约车发证照片
    /**
     * Boxed Integer with -1 as its not-yet-set value. getSexStr unboxes it to compare with 1.
     */
    public Integer sex = -1;
    public String taxiAptitudeCard;
}
