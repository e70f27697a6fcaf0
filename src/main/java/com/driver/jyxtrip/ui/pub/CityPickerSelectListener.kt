/*
 * Turns the city picker library's selection event into a four-string callback: province name, city
 * name, district name and district id.
 */
package com.driver.jyxtrip.ui.pub

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean

class CityPickerSelectListener(private val onclick:(String,String,String,String)->Unit) : OnCityItemClickListener() {
    override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
        super.onSelected(province, city, district)
        // Each bean is dereferenced with !!, so a null province, city or district throws a
        // NullPointerException before the callback runs.
        onclick.invoke(province!!.name,city!!.name,district!!.name,district.id)
    }
}
