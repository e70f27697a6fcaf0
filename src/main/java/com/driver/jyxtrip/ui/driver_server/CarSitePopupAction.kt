/*
 * Shows a drop-down popup with two linked lists: provinces, and the cities of the chosen province.
 * Both lists are built from the site JSON in Const.Site. Each province gets a catch-all city at
 * the front, and the province list gets a nationwide entry at index 0. The positions saved in
 * carBuyListFragment index these padded lists. Clicks go to ProvinceSelectListener and
 * CitySelectListener, which get both adapters; the city listener also gets this action and the
 * popup.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.bean.AlLSiteBeanItem
import com.driver.jyxtrip.bean.City
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

class CarSitePopupAction(val activity: CarBuyActivity) : () -> Unit {

    override fun invoke() {
        activity. allFailse(activity. findViewById(R. id. tv_site))
        val view = activity. layoutInflater. inflate(R. layout. pop_car_site, null)
        val pop = EasyPopup(). setContentView(view)
            . setWidth(ViewGroup. LayoutParams. MATCH_PARENT)
            . setHeight(ViewGroup. LayoutParams. WRAP_CONTENT)
            . setBackgroundDimEnable(false)
            . setOutsideTouchable(true)
        pop. showAsDropDown(activity. findViewById(R. id. ll_tops))

        val list: List<AlLSiteBeanItem> = activity. gson. fromJson(Const.Site, AlLSiteListToken().type)
        for (item in list) {
            // The province adcode comes from its first city: the first three characters plus 000,
            // so a city code 123456 gives 123000; a province with no cities gets an empty code.
            item.adcode= if (item.city. isNullOrEmpty()) "" else item.city[0].adcode!!.substring(0, 3) + "000"
            // The catch-all city goes to index 0 of each city list, which shifts the real cities
            // down by one, so city must be a mutable list.
            item.city.add(0, City(item.adcode ?: "", "不限"))
        }
        val provinceAdapter = ProvinceSiteAdapter()
        val cityAdapter = ProvinceSiteDetailAdapter()
        provinceAdapter.selectPosition = activity.carBuyListFragment.selectProvincePos
        cityAdapter.selectPosition = activity.carBuyListFragment.selectCityPos
        view. findViewById< RecyclerView>(R.id.recycler_view_car_site).layoutManager = LinearLayoutManager(activity)
        view. findViewById< RecyclerView>(R. id. recycler_view_car_site_detail). layoutManager = LinearLayoutManager(activity)
        view. findViewById< RecyclerView>(R.id.recycler_view_car_site).adapter=provinceAdapter
        view. findViewById< RecyclerView>(R. id. recycler_view_car_site_detail). adapter=cityAdapter

        provinceAdapter.data.addAll(list)
        // This entry is inserted after the parsed provinces are added, so it lands at index 0;
        // position 0 then means the whole country, with one catch-all city and an empty adcode.
        provinceAdapter.data.add(0, AlLSiteBeanItem("", arrayListOf(City("", "不限")), "全国"))
        provinceAdapter.notifyDataSetChanged()
        view. findViewById< RecyclerView>(R.id.recycler_view_car_site).scrollToPosition(provinceAdapter.selectPosition)

        cityAdapter.data.clear()
        // The city column is filled from the saved province position, which must fall inside the
        // padded list, counting the nationwide entry.
        cityAdapter.data.addAll(provinceAdapter.data[activity. carBuyListFragment. selectProvincePos]. city)
        cityAdapter.notifyDataSetChanged()
        view. findViewById< RecyclerView>(R. id. recycler_view_car_site_detail). scrollToPosition(cityAdapter.selectPosition)

        provinceAdapter.setOnItemClickListener(ProvinceSelectListener(provinceAdapter, cityAdapter))
        cityAdapter. setOnItemClickListener(CitySelectListener(this, cityAdapter, provinceAdapter, pop))
    }
}
