/*
 * Opens the location filter as a drop-down under the top bar with two linked lists: provinces, and
 * the cities of the selected province. Province data is parsed from a bundled JSON constant. Each
 * city list gets a leading 不限 entry, and a 全国 province holding only that entry is put first. Both
 * lists reopen on the row positions the car list fragment saved last time. A province tap goes to
 * ProvinceSelectListener, and a city tap applies the filter through SearchCitySelectListener.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.bean.AlLSiteBeanItem
import com.driver.jyxtrip.bean.City
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

/**
 * Describe:选择地点
 */
internal class SearchSitePopupAction(val activity: CarBuySearchActivity) : () -> Unit {
    override fun invoke() {
        activity.allFailse(activity.findViewById<TextView>(R.id.tv_site))
        val view: View = activity.layoutInflater.inflate(R.layout.pop_car_site, null)
        val pop = EasyPopup()
            .setContentView(view)
            .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
            .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
            .setBackgroundDimEnable(false)
            .setOutsideTouchable(true)
        pop.showAsDropDown(activity.findViewById<LinearLayout>(R.id.ll_tops))
        val data: MutableList<AlLSiteBeanItem> = activity.gson.fromJson(Const.Site, AlLSiteListToken().type)
        //每个省份的城市列表前加“不限”
        data.forEach { it.city.add(0, City("", "不限")) }
        val siteAdapter = ProvinceSiteAdapter()
        val siteDetailAdapter = ProvinceSiteDetailAdapter()
        siteAdapter.selectPosition = activity.carBuyListFragment.selectProvincePos
        siteDetailAdapter.selectPosition = activity.carBuyListFragment.selectCityPos
        view.findViewById<RecyclerView>(R.id.recycler_view_car_site).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recycler_view_car_site_detail).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recycler_view_car_site).adapter = siteAdapter
        view.findViewById<RecyclerView>(R.id.recycler_view_car_site_detail).adapter = siteDetailAdapter
        siteAdapter.data.addAll(data)
        val data3: MutableList<City> = ArrayList()
        data3.add(0, City("", "不限"))

        // Because 全国 is inserted at index 0 after the parsed data, every parsed province sits one
        // row later, and saved positions count that row. For example, a saved province position of
        // 0 shows 全国 with only 不限 in the city list.
        siteAdapter.data.add(0, AlLSiteBeanItem("", data3, "全国"))
        siteAdapter.notifyDataSetChanged()
        view.findViewById<RecyclerView>(R.id.recycler_view_car_site).scrollToPosition(siteAdapter.selectPosition)
        siteDetailAdapter.data.clear()
        // The city list is filled from the saved province position, which must be within
        // siteAdapter.data after the 全国 insertion.
        siteDetailAdapter.data.addAll(siteAdapter.data[activity.carBuyListFragment.selectProvincePos].city)
        siteDetailAdapter.notifyDataSetChanged()
        view.findViewById<RecyclerView>(R.id.recycler_view_car_site_detail).scrollToPosition(siteDetailAdapter.selectPosition)
        siteAdapter.setOnItemClickListener(ProvinceSelectListener(siteAdapter, siteDetailAdapter))
        siteDetailAdapter.setOnItemClickListener(SearchCitySelectListener(this, siteDetailAdapter, siteAdapter, pop))
    }
}
