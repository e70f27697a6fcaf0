/*
 * Takes the province, city, area and area code picked in the city picker and shows the three names
 * in the business-place text views. It then stores them in the activity's upBean and passes the
 * code to callNetImg.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.TextView
import com.driver.jyxtrip.R

class BusinessCitySelectedCallback(private val outer:BusinessCityClickListener) : (String,String,String,String) -> Unit {
    override fun invoke(province: String,city: String,area: String, areaCode: String) {

                outer.activity.findViewById<TextView>(R.id.tv_province).text = province
                outer.activity.findViewById<TextView>(R.id.tv_city).text = city
                outer.activity.findViewById<TextView>(R.id.tv_area).text = area

                // The area code is stored on its own, and the names are joined with commas, so
                // "A", "B" and "C" become "A,B,C".
                outer.activity.upBean.placeOfEmployment = areaCode
                outer.activity.upBean.setPlaceOfPractice(province + "," + city + "," + area)
                outer.activity.callNetImg(areaCode)
            }
        }
