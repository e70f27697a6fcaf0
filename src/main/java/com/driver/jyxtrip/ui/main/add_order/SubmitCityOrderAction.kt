/*
 * Submits a cross-city order built from the fields collected on AddCityOrderActivity. It first
 * checks that the form is complete and that the passenger phone is valid. It then asks the
 * activity for a fare quote, which supplies distance and price. It posts the order map to
 * Api.orderCrossCity. The response is parsed as AddOrderBean, and the payment-type dialog opens
 * with the new order id and the quoted price. When travelMode is 1, the seat popup must have set
 * seatNumber before this runs.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.widget.EditText
import android.widget.Toast

import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.AddOrderBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.PhoneCheckUtil

class SubmitCityOrderAction(private val activity: AddCityOrderActivity) : Function0<Unit> {
    override fun invoke() {
        // Every listed string must be non-empty, and peopleNumber and totalSeat must not be -1.
        // Any single miss shows the same generic toast.
        if (activity.carId.isEmpty() || activity.driverId.isEmpty() || activity.endAddress.isEmpty() || activity.endLat.isEmpty() || activity.endLon.isEmpty() || activity.lineId.isEmpty() || activity.lineShiftDriverId.isEmpty() || activity.carId.isEmpty() || activity.findViewById<EditText>(R.id.et_phone_c).getContent().isEmpty() || activity.peopleNumber == -1 || activity.placementAddress.isEmpty() || activity.placementLat.isEmpty() || activity.placementLon.isEmpty() || activity.serverCarModelId.isEmpty() || activity.startAddress.isEmpty() || activity.startLat.isEmpty() || activity.startLon.isEmpty() || activity.totalSeat == -1) {
            Toast.makeText(activity, "请填写完整信息", Toast.LENGTH_SHORT).show()
        } else if (activity.travelMode == 1 && activity.seatNumber.isEmpty()) {
            Toast.makeText(activity, "请填写完整信息", Toast.LENGTH_SHORT).show()
        } else {
            if (!PhoneCheckUtil.phoneCheck(activity.findViewById<EditText>(R.id.et_phone_c).getContent())) {
                Toast.makeText(activity, "请输入正确的乘车人电话", Toast.LENGTH_SHORT).show()
            } else {
                // The order is built only inside this callback, so the distance sent and the price
                // shown both come from the same quote.
                activity.callMoney { dataBean ->
                    class OrderCreatedCallback : Function1<String, Unit> {
                        override fun invoke(s: String) {
                            val bean = activity.gson.fromJson(s, AddOrderBean::class.java)
                            activity.showPatTypeDialog(bean.data.id.toString(), (dataBean.price ?: "0.0").toDouble())
                        }
                    }

                    val map = getMapByAny().apply {
                        put("carId", activity.carId)
                        put("distance", dataBean.distance)
                        put("driverId", activity.driverId)
                        put("endAddress", activity.endAddress)
                        put("endLat", activity.endLat)
                        put("endLon", activity.endLon)
                        put("lineId", activity.lineId)
                        put("lineShiftDriverId", activity.lineShiftDriverId)
                        put("orderSource", activity.orderSource)
                        // The passenger name is optional and is sent only when the field is
                        // filled.
                        if (activity.findViewById<EditText>(R.id.et_name_c).getContent().isNotEmpty()) put("passengers", activity.findViewById<EditText>(R.id.et_name_c).getContent())
                        put("passengersPhone", activity.findViewById<EditText>(R.id.et_phone_c).getContent())
                        put("peopleNumber", activity.peopleNumber)
                        put("placementAddress", activity.placementAddress)
                        put("placementLat", activity.placementLat)
                        put("placementLon", activity.placementLon)
                        put("seatNumber", activity.seatNumber)
                        put("serverCarModelId", activity.serverCarModelId)
                        put("startAddress", activity.startAddress)
                        put("startLat", activity.startLat)
                        put("startLon", activity.startLon)
                        put("totalSeat", activity.totalSeat)
                        put("travelMode", activity.travelMode)
                        // The travel time is the current clock time at submission, formatted to
                        // the second.
                        put("travelTime", DateUtil.getTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))
                        // Extra fees go as a JSON array of the adapter's items and are left out
                        // entirely when there are none.
                        if (activity.majorSureMoneyAdapter.data.isNotEmpty()) put("additionalFee", activity.gson.toJson(activity.majorSureMoneyAdapter.data))
                    }

                    // OrderCreatedCallback receives the raw response string on success.
                    callNet(activity, Api.orderCrossCity, map, OrderCreatedCallback())
                }
            }
        }
    }
}
