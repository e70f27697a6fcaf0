/*
 * Takes the province, city and area picked in the city picker, shows them in the dwelling-address
 * text views and stores them in upBean. The area code is received but never used, and no network
 * call follows.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.TextView
import com.driver.jyxtrip.R

class DwellCitySelectedCallback(private val outer:DwellCityClickListener
) :
    (String,String,String,String) -> Unit {
    override fun invoke(province: String,city: String,area: String,areaCode: String) {

                outer.activity.findViewById<TextView>(R.id.tv_dwell_province).text = province
                outer.activity.findViewById<TextView>(R.id.tv_dwell_city).text = city
                outer.activity.findViewById<TextView>(R.id.tv_dwell_area).text =
                    area
                // The field gets the names run together with no separator, "ABC", while the setter
                // below gets "A,B,C".
                outer.activity.upBean.driverContactAddress = province + city + area
                outer.activity.upBean.setDriverContactAddress_(province + "," + city + "," + area)
            }
        }
