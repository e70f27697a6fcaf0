/*
 * Carries one bank account record parsed by Gson, with the JSON key "bank" mapped to bankName, and
 * builds a masked display string from code.
 */
package com.driver.jyxtrip.bean

import com.google.gson.annotations.SerializedName

data class MyBank(
    val acctValidationFailureMsg: String,
    val acctValidationFinishedAt: String,
    val bankAcctType: String,
    val bankBranchCode: String,
    val bankCode: String,
    @SerializedName("bank")
    val bankName: String,
    val code: String,
    val createTime: String,
    val id: Int,
    val openAccountName: String,
    val outRequestNo: String,
    val phone: String,
    val settleAcctId: String,
    val name: String,
    val status: Boolean,
    val userId: Int,
    val userType: Int,
    val verifyStatus: String
){
    fun hideBankNum():String{
        val b = StringBuilder().append("XXXX XXXX XXXX ")
        // Takes code's last four characters, so "12345678" yields "XXXX XXXX XXXX 5678"; a shorter
        // code is appended whole.
        val numStr =  if (code.length >= 4) code.substring(code.length - 4) else code
        b.append(numStr)
        return b.toString()
    }
}
