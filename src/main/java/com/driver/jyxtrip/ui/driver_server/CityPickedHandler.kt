/*
 * Receives the six names and codes from the city popup and copies part of them into the activity.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.TextView
import com.driver.jyxtrip.R

internal class CityPickedHandler(val owner: CityPickClickHandler) :
        (String, String, String, String, String, String) -> Unit {

    override fun invoke(
            province: String,
            city: String,
            area: String,
            provinceCode: String,
            cityCode: String,
            areaCode: String,
    ) {
        // Stores the province and city codes in activity fields, so they outlive the screen text
        // that shows the matching names.
        owner.activity.contactsProvinceCode = provinceCode
        owner.activity.contactscityCode = cityCode
        // Only the province and city names go to the screen, into tv_province and
        // tv_city_contacts.
        owner.activity.findViewById<TextView>(R.id.tv_province).text = province
        owner.activity.findViewById<TextView>(R.id.tv_city_contacts).text = city
    }
}
