/*
 * One appeal record; statueStr turns its integer state into display text.
 */
package com.driver.jyxtrip.bean

data class AppealBeanData(
    val content: String,
    val createTime: String,
    val dealTime: String,
    val deductMoney: Double,
    val endServiceTime: String,
    val imgList: String,
    val remark: String,
    val returnMoney: Double,
    val state: Int,
    val timeOut: Int,
    val travelTime: String
) {
    val statueStr: String get() {
        // State 1 reads pending review, 2 agreed and 3 rejected; any other value, such as 0,
        // yields an empty string.
        return if(state == 1){
            "待审核"
        }else if(state == 2){
            "同意"
        }else if(state == 3){
            "拒绝"
        }else{
            ""
        }
    }
}
