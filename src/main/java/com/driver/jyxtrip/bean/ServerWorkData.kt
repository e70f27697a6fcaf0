/*
 * Holds one job posting's details as strings and turns its salary bounds into numbers, treating an
 * empty bound as zero.
 */
package com.driver.jyxtrip.bean

data class ServerWorkData(
val addres : String,
val cityCode : String,
val cityName : String,
val companyInfo : String,
val companyName : String,
val contactsName : String,
val contactsPhone : String,
val createTime : String,
val describe : String,
val detailAddress : String,
val driverType : String,
val educationalRequirements : String,
var endSalary : String,
val experienceRequirements : String,
val id : String,
val provinceCode : String,
val provinceName : String,
val recruitsNumber : String,
val scale : String,
var startSalary : String,
val title : String,
val welfare : String

){
fun getendSalary():Double{
    if (endSalary.isEmpty()) endSalary = "0.00"
    return endSalary.toDouble()
}

    /**
     * Parses startSalary like getendSalary does, again on every read; "3500" yields 3500.0.
     */
    val startSalaryValue: Double get() {
        if (startSalary.isEmpty()) startSalary = "0.00"
        return startSalary.toDouble()
    }
}
