/*
 * Holds one job posting's fields and exposes both salary strings as Double getters that substitute
 * "0.00" for an empty value.
 */
package com.driver.jyxtrip.bean

data class JobDetailData(
    val addres: String,
    val cityCode: String,
    val cityName: String,
    val companyId: Int,
    val companyInfo: String,
    val companyName: String,
    val companyType: Int,
    val contactsName: String,
    val contactsPhone: String,
    val createTime: String,
    val describe: String,
    val detailAddress: String,
    val driverType: String,
    val educationalRequirements: String,
    var endSalary: String,
    val experienceRequirements: String,
    val firstPageShow: Int,
    val id: String,
    val interviewOrNot: String,
    val provinceCode: String,
    val provinceName: String,
    val recruitsNumber: String,
    val scale: String,
    var startSalary: String,
    val status: Int,
    val title: String,
    val welfare: String
){
    /**
     * An empty startSalary is overwritten with "0.00" before parsing, so this returns 0.0 rather
     * than failing on "", and the stored string stays changed afterwards.
     */
    val startSalaryValue: Double get() {
        if(startSalary.isNullOrEmpty()){
            startSalary = "0.00"
        }

        return startSalary.toDouble()
    }

    /**
     * Same rule for endSalary: "" becomes "0.00" and yields 0.0, while "12.5" yields 12.5.
     */
    val endSalaryValue: Double get() {
        if(endSalary.isNullOrEmpty()){
            endSalary = "0.00"
        }

        return endSalary.toDouble()
    }
}
