package com.driver.jyxtrip.bean

/**
 * Because it is a data class, equals and hashCode include the var price fields, so a record's
 * equality can change after a price getter fills in "0.0".
 */
data class MyBuyCarListData(
    val addres: String, // 地址：省市详细地址
    val authRemark: String, // 认证审核备注
    val brandId: Int, // 品牌id
    val brandName: String,
    val carColor: String, // 车身颜色
    val carIdentificationCode: String, // 车架号/车辆识别代码
    val carLicensePlate: String, // 车牌号码
    val category: String, // 车型名称
    val cityCode: String,
    val cityName: String,
    val contactsName: String, // 车主联系人
    val contactsPhone: String, // 车主联系号码
    val createTime: String,
    val describe: String, // 车辆描述
    var rentMoney: String?, // 日租价
    val describeImgUrl: String, // 描述图
    val displacement: String, // 排量
    val dueTimeOfCompulsoryInsurance: String, // 交强险到期时间
    val expirationTimeOfAnnualInspection: String, // 到期检验时间
    val id: String,
    val imgUrl: String, // 显示的图片
    val includingTransferFee: Int, // 是否包含过户费
    val installationConfiguration: String, //  安装配置
    val level: String, //  成色
    val licensingTime: String, // 上牌时间
    val locationOfLicensePlate: String, // 车牌归属地
    val maturityTimeOfCommercialInsurance: String, // 商业险到期时间
    val mileage: String, // 里程数
    val mortgage: Int, // 是否抵押
    var newCarPrice: String?, // 新车指导价
    val operationUpdateTime: String,
    val provinceCode: String,
    val provinceName: String,
    val remainingOperationTime: String, // 剩余运营时间
    val status: Int,
    val title: String, // 标题
    var transferPrice: String?, // 过户价
    val transferTimes: String, // 过户次数
    val transmissionCase: String, // 变速箱情况
    val userId: Int,
    val userType: Int,
    val videoUrl: String,
    var deposit: String?,
    //座位数
    val seat: String,
    //变速箱
    val gear : String,
    //提车协助
    val pickUpCarCarCertificates : String,
    val isAuth : String
) {
    // Maps status codes 1 to 6 to their Chinese labels; any other code gives an empty string.
    val statueStr :String
    get() = when (status) {
        1 -> { "审核中"}
        2 -> { "上架中"}
        3 -> { "已下架"}
        4 -> { "待上架"}
        5 -> { "已拒绝"}
        6 -> { "删除"}
        else -> {""}
    }

    // Example: null or "" is stored as "0.0" and gives 0.0, while "12.5" gives 12.5.
    val transferPriceStr :Double
        get() {
            if (transferPrice.isNullOrEmpty()) {
                transferPrice = "0.0"
            }
            // The !! cannot fail here, because a null value was replaced just above.
            return transferPrice!!.toDouble()
        }
    // Same default-and-parse steps as transferPriceStr, applied to deposit.
    val depositStr :Double
        get() {
            if (deposit.isNullOrEmpty()) {
                deposit = "0.0"
            }
            return deposit!!.toDouble()
        }
    // Same steps, applied to the new car guide price.
    val newCarPriceStr :Double
        get() {
            if (newCarPrice.isNullOrEmpty()) {
                newCarPrice = "0.0"
            }
            return newCarPrice!!.toDouble()
        }
    // Same steps, applied to the daily rent price.
    val rentMoneyStr :Double
        get() {
            if (rentMoney.isNullOrEmpty()) {
                rentMoney = "0.0"
            }
            return rentMoney!!.toDouble()
        }
}
