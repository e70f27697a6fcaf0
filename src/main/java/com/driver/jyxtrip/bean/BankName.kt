/*
 * Describes a bank and derives an index initial from the pinyin of its name.
 */
package com.driver.jyxtrip.bean

import com.github.promeg.pinyinhelper.Pinyin

data class BankName(
    val bankCode: String,
    val bankName: String,
    val drecCode: String,
    val id: Int
) {
    val initial: String
        get() {
            // Names opening with ( go under #, and names starting with 重庆 go under C.
            return if(bankName.startsWith("(")){
                "#"
            }else if(bankName.startsWith("重庆")){
                "C"
            }else {
                Pinyin.toPinyin(bankName[0])[0].toString()
            }
        }
}
