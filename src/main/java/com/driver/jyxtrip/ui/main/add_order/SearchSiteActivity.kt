/*
 * Lets the user pick a place for the "type" intent extra. It first shows the cached history list
 * for that type, then swaps in AMap input tips as the search text changes. Tapping a row saves it
 * to the history, posts a BaseEvent with code 10029 carrying its coordinates and name, and closes
 * the screen.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.setTextChange
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.Tip
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.ui.adapter.SearchSitedapter
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.greenrobot.eventbus.EventBus

class SearchSiteActivity : MyBaseActivity() {


    /**
     * Read from the intent in setOnclick, shown in the header, and passed to every tip search to
     * scope results to that city.
     */
    var currentCityName: String? = ""

    val siteSearchAdapter by lazy {
        SearchSitedapter()
    }
    /**
     * Chooses which cached history list is both loaded at start and appended to on selection.
     */
    val type by lazy { intent.getStringExtra("type") }
    override fun setContentView() {
        setContentView(R.layout.activity_search_site)
    }

    override fun initView() {
        setTitleText("搜索地点")
        findViewById<RecyclerView>(R.id.recycler_view_site).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_site).adapter = siteSearchAdapter

        // Before any typing, the list holds the history saved earlier for this type.
        siteSearchAdapter.data.addAll(CacheKey.getSiteList(type))
        siteSearchAdapter.notifyDataSetChanged()

    }

    override fun setOnclick() {
        currentCityName = intent.getStringExtra("currentCityName")

        findViewById<TextView>(R.id.tv_city_name).text = currentCityName
        findViewById<EditText>(R.id.tv_search).setTextChange {
            // Empty text starts no query, so the list keeps whatever it last showed.
            if (it.length > 0) {
                AMapKit.searchSite(this, it, currentCityName!!, object : Inputtips.InputtipsListener {
                    override fun onGetInputtips(tips: MutableList<Tip>?, code: Int) {
                        // A null or empty reply leaves the previous rows in place, and the result
                        // code is not checked.
                        if (tips != null && tips.isNotEmpty()) {
                            siteSearchAdapter.data.clear()
                            siteSearchAdapter.data.addAll(siteSearchAdapter.setDateSite(tips))
                            siteSearchAdapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }

        siteSearchAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Saved before posting, so the pick appears in this type's history the next time
                // the screen opens.
                CacheKey.saveSiteList(siteSearchAdapter.data[position], type)


                // Latitude and longitude travel as strings, and the label joins site and detail
                // with a comma. For example, site "A" and detail "B" give "A,B".
                EventBus.getDefault().post(
                    BaseEvent(
                        10029,
                        siteSearchAdapter.data[position].lat.toString() + "",
                        siteSearchAdapter.data[position].lng.toString() + "",
                        siteSearchAdapter.data[position].site + "," + siteSearchAdapter.data[position].siteDetail
                    )
                )

                finish()
            }

        })

        findViewById<TextView>(R.id.tv_cancel).clickDelay{
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_clear).clickDelay{
            // Blanks the "searchSite" cache entry and empties the visible list in the same tap.
            CacheKey.putKeyStr("searchSite","")
            siteSearchAdapter.data.clear()
            siteSearchAdapter.notifyDataSetChanged()
        }

    }


}
