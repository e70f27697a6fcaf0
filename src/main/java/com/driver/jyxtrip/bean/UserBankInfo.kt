package com.driver.jyxtrip.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The withdrawal account as last submitted; applicationStatus "succeeded" once it is approved.
 */
@Parcelize
data class UserBankInfo(
    val applicationStatus: String,
    val certificateName: String,
    val certificateCode: String,
    val certificateExpireTime: String,
    val licenceIssuingAuthority: String,
    val bankName: String,
    val bankBranchCode: String?,
    val bankCode: String?,
    val bankCardCode: String,
    val openAccountName: String,
    val phone: String,
    val idCardFrontPicture: String?,
    val imgUrl: String?,
    val idCardReversePicture: String?,
    val imgUrlOne: String?
) : Parcelable
