/*
 * Checks a used-car sale form held by SellCarSendActivity and, if every check passes, sends it as
 * one insert-or-update request. All state is read from the activity: views looked up by id, plus
 * fields such as category, selectBook, carId and the two adapters. The checks run in a fixed
 * order, and the first one that fails shows a toast and ends the call. When all pass, the view
 * contents and activity fields are copied into a parameter map, which goes to callNet with the
 * activity's SubmitSuccessCallback.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.hideKeyboard

import com.driver.jyxtrip.R
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.Cache.CacheKey

/**
 * Being a () -> Unit, an instance can be passed wherever a plain no-argument callback is taken. It
 * keeps the activity only to read from it.
 */
internal class SellCarSendSubmitAction(private val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        // The keyboard is hidden before any check, so it is dismissed even when validation fails
        // and the method returns early.
        activity.window.decorView.hideKeyboard()
        // Transfer count is required for category 1, remaining operation time otherwise
        val checkSuccess =
            activity.findViewById<EditText>(R.id.et_titie).getContent().isNotEmpty()
                    && activity.findViewById<EditText>(R.id.et_code).getContent().isNotEmpty()
                    && activity.findViewById<EditText>(R.id.et_plate).getContent().isNotEmpty()
                    && activity.findViewById<TextView>(R.id.tv_select_car_p).getContent().isNotEmpty()
                    && activity.findViewById<EditText>(R.id.et_color).getContent().isNotEmpty()
                    && activity.findViewById<TextView>(R.id.tv_first_time_str).getContent().isNotEmpty()
                    && activity.findViewById<EditText>(R.id.et_mileage).getContent().isNotEmpty()
                    && activity.findViewById<TextView>(R.id.tv_card_site).getContent().isNotEmpty()
                    && (!activity.category || activity.findViewById<EditText>(R.id.et_change_username_num).getContent().isNotEmpty())
                    && activity.findViewById<EditText>(R.id.tv_displacement).getContent().isNotEmpty()
                    && activity.findViewById<EditText>(R.id.et_transmission_case).getContent().isNotEmpty()
                    && activity.findViewById<TextView>(R.id.tv_rank).getContent().isNotEmpty()
                    && (activity.category || activity.findViewById<EditText>(R.id.et_time_over).getContent().isNotEmpty())
                    && activity.findViewById<EditText>(R.id.et_transfer_price).getContent().isNotEmpty()
                    && activity.findViewById<EditText>(R.id.et_remark).getContent().isNotEmpty()
        // Each failing group returns at once, so only the message for the first incomplete group
        // appears and no request is made.
        if (!checkSuccess) {
            Toast.makeText(activity, "请输入完整基本信息", Toast.LENGTH_SHORT).show()
            return
        }

        // The photo adapter must hold at least two entries; with zero or one, submission stops
        // here.
        if (activity.upPhotoAdapter.data.size < 2) {
            Toast.makeText(activity, "上传完整车辆信息", Toast.LENGTH_SHORT).show()
            return
        }
        // The insurance, annual inspection and commercial insurance dates form their own group
        // with a separate message, checked only after photos pass.
        val checkContacts = activity.findViewById<TextView>(R.id.tv_insurance).getContent().isNotEmpty()
                && activity.findViewById<TextView>(R.id.tv_year_time).getContent().isNotEmpty()
                && activity.findViewById<TextView>(R.id.tv_business_time).getContent().isNotEmpty()
        if (!checkContacts) {

            Toast.makeText(activity, "请填写完成更多信息模块", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the length of the phone number is checked, not its characters. For example, an
        // 11-character entry passes and a 10-character one fails.
        val checkContacts2 = activity.findViewById<EditText>(R.id.et_phone_num).getContent().isNotEmpty()
                && activity.findViewById<EditText>(R.id.et_phone_num).getContent().length >= 11
                && activity.findViewById<EditText>(R.id.tv_contacts_name).getContent().isNotEmpty()
                && activity.findViewById<TextView>(R.id.tv_province).getContent().isNotEmpty()
                && activity.findViewById<TextView>(R.id.tv_city_contacts).getContent().isNotEmpty()
                && activity.findViewById<EditText>(R.id.tv_detail_site).getContent().isNotEmpty()
        if (!checkContacts2) {
            Toast.makeText(activity, "请填写完整联系人信息", Toast.LENGTH_SHORT).show()
            return
        }
        // The agreement flag is checked last, so it is reached only once every field and photo
        // check has passed.
        if (!activity.selectBook) {
            Toast.makeText(activity, "请勾选卖车协议", Toast.LENGTH_SHORT).show()
            return
        }


        // The keys are sent exactly as written, addres included, so renaming a key changes the
        // request.
        val pams = getMapByAny()
        pams["addres"] = activity.findViewById<EditText>(R.id.tv_detail_site).getContent()
        pams["brandId"] = activity.select_car_p_id
        pams["brandName"] = activity.findViewById<TextView>(R.id.tv_select_car_p).getContent()
        pams["carColor"] = activity.findViewById<EditText>(R.id.et_color).getContent()
        pams["carIdentificationCode"] = activity.findViewById<EditText>(R.id.et_code).getContent()
        pams["carLicensePlate"] = activity.findViewById<EditText>(R.id.et_plate).getContent()
        // A true category is sent as the integer 1 and false as 2. The flags further down use the
        // strings "1" and "2" instead.
        pams["category"] = if (activity.category) 1 else 2
        pams["cityCode"] = activity.contactscityCode
        pams["cityName"] = activity.findViewById<TextView>(R.id.tv_city_contacts).getContent()
        pams["contactsName"] = activity.findViewById<EditText>(R.id.tv_contacts_name).getContent()
        pams["contactsPhone"] = activity.findViewById<EditText>(R.id.et_phone_num).getContent()
        pams["describe"] = activity.findViewById<EditText>(R.id.et_remark).getContent()
        pams["describeImgUrl"] = activity.img
        pams["displacement"] = activity.findViewById<EditText>(R.id.tv_displacement).getContent()
        pams["dueTimeOfCompulsoryInsurance"] = activity.findViewById<TextView>(R.id.tv_insurance).getContent()
        pams["expirationTimeOfAnnualInspection"] = activity.findViewById<TextView>(R.id.tv_year_time).getContent()
        // The id key is added only for a non-null, non-empty carId; otherwise it is absent from
        // the map.
        if (!activity.carId.isNullOrEmpty())
            pams["id"] = activity.carId
        pams["imgUrl"] = activity.upPhotoAdapter.getImg()
        pams["includingTransferFee"] = if (activity.containUserMoney) "1" else "2"
        pams["installationConfiguration"] = activity.carAddAdapter.getDataStr()
        pams["level"] = activity.findViewById<TextView>(R.id.tv_rank).getContent()
        pams["licensingTime"] = activity.findViewById<TextView>(R.id.tv_first_time_str).getContent()
        pams["locationOfLicensePlate"] = activity.findViewById<TextView>(R.id.tv_card_site).getContent()
        pams["maturityTimeOfCommercialInsurance"] = activity.findViewById<TextView>(R.id.tv_business_time).getContent()
        pams["mileage"] = activity.findViewById<EditText>(R.id.et_mileage).getContent()
        // isPledge follows the same true-to-"1", false-to-"2" mapping as includingTransferFee.
        pams["mortgage"] =
            if (activity.isPledge) "1" else "2"// 1是有抵押   2是没有抵押
        // New car price and operation update time are never validated, so they can be sent as
        // empty strings.
        pams["newCarPrice"] = activity.findViewById<EditText>(R.id.et_new_car_money).getContent()
        pams["operationUpdateTime"] = activity.findViewById<TextView>(R.id.tv_time_change_car_company).getContent()
        pams["provinceCode"] = activity.contactsProvinceCode
        pams["provinceName"] = activity.findViewById<TextView>(R.id.tv_province).getContent()
        // Remaining operation time is added only when filled in. For a category-1 listing left
        // blank, the key is omitted rather than sent empty. The same applies to transferTimes
        // below.
        if (activity.findViewById<EditText>(R.id.et_time_over).getContent().isNotEmpty())
            pams["remainingOperationTime"] = activity.findViewById<EditText>(R.id.et_time_over).getContent()
        pams["title"] = activity.findViewById<EditText>(R.id.et_titie).getContent()
        pams["transferPrice"] = activity.findViewById<EditText>(R.id.et_transfer_price).getContent()
        if (activity.findViewById<EditText>(R.id.et_change_username_num).getContent().isNotEmpty()) {
            pams["transferTimes"] = activity.findViewById<EditText>(R.id.et_change_username_num).getContent()
        }
        pams["transmissionCase"] = activity.findViewById<EditText>(R.id.et_transmission_case).getContent()
        // userId comes from the cached CacheKey value, while userType is always the fixed string
        // "2".
        pams["userId"] = CacheKey.userId
        pams["userType"] = "2"
        pams["videoUrl"] = activity.videoUrl
        // What happens after the response is left to the activity's inner SubmitSuccessCallback,
        // which is created fresh for each submission.
        callNet(
            activity,
            Api.insertOrUpdateSellingCar,
            pams,
            activity.SubmitSuccessCallback()
        )
    }
}
