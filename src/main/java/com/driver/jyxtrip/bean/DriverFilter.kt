/*
 * Mutable filter holding start/end range pairs plus type, region codes and search text; fields
 * start at 1, zero or an empty string.
 */
package com.driver.jyxtrip.bean

class DriverFilter {

    var type = 1
    var cityCode:Int = 0
    var provinceCode:Int = 0
    var serachName:String = ""
    var transmissionCase:String = ""
    var startLicensingTime= 0
    var endLicensingTime=0

    var startDisplacement=0.0  //////排量
    var endDisplacement=0.0  //////排量

    var startTransferPrice=0.0  //////转让价格
    var endTransferPrice=0.0  //////转让价格

    var startMileage=0.0  // 历史里程
    var endMileage=0.0  // 历史里程

    class DriverFilter_2
}
