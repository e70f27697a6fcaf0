/*
 * Shows the cities open for booking, fetched from Api.queryOpenCity, with a six-column index that
 * filters them by the first character of each name. Without a "startCityId" extra it picks a start
 * city. With one it picks an end city and sends that id to the server. Every index tap makes a new
 * request, rebuilds the index and refills the city adapter. An event with code 10025 closes the
 * screen.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.SitePointBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.CitySelectAdapter
import com.driver.jyxtrip.ui.adapter.LetterAdapter
import com.driver.jyxtrip.utils.pinyin.FirstCharUtil

import kotlinx.android.synthetic.main.activity_select_city_start.*

class SelectCityStartActivity : MyBaseActivity() {
    // Null or empty means start-city mode; otherwise it is the chosen start's id, which sets the
    // title and becomes the startSiteId request parameter.
    val startSiteId by lazy {
        intent.getStringExtra("startCityId")
    }

    override fun setContentView() = setContentView(R.layout.activity_select_city_start)

    override fun initView() {
        if (startSiteId.isNullOrEmpty()) {
            setTitleText("选择起点城市")
        } else {

            setTitleText("选择终点城市")
        }
    }

    override fun setOnclick() {
        initCityList()
        tv_cancel.clickDelay {
            onBackPressed()
        }
    }

    var cityAdapter: CitySelectAdapter =
        CitySelectAdapter()

    // The list opens on the "全部" entry, which shows every returned city unfiltered.
    private fun initCityList() {
        recycler_view_city.layoutManager = LinearLayoutManager(this)
        recycler_view_city.adapter = cityAdapter
        selectLetterData("全部")
    }

    var letterAdapter:LetterAdapter= LetterAdapter()
    // str is either "全部" or a first-character key from the index. For example, with cities keyed
    // A, B, B and str "B", only the two B cities are added. An empty result hides the list and
    // shows tv_hint instead.
    private fun selectLetterData(str: String) {
        callCity {
            cityAdapter.data.clear()
            val cityS = arrayListOf<SitePointBean.DataBean>()
            if (str == "全部") {
                cityAdapter.data.addAll(it.data)
            } else {
                it.data.forEach { item ->
                    if (FirstCharUtil.first(item.name) == str) cityS.add(item)
                }
                cityAdapter.data.addAll(cityS)
            }
            if (cityAdapter.data.isEmpty()) {
                tv_hint.visible()
                recycler_view_city.gone()
            } else {
                tv_hint.gone()
                recycler_view_city.visible()
            }
            cityAdapter.notifyDataSetChanged()
        }

    }


    // The server is queried again on each call. initLetter runs before function, so the callback
    // receives bean.data already sorted in place by first character.
    private fun callCity(function: (SitePointBean) -> Unit) {
        val map = getMapByAny()
        if (!startSiteId.isNullOrEmpty()) {
            map["startSiteId"] = startSiteId
        }
        callNet(this, Api.queryOpenCity, map) {
            val bean = gson.fromJson(it, SitePointBean::class.java)
            initLetter(bean.data)
            function(bean)
        }
    }

    // The index is rebuilt on every response. Keys are deduplicated in first-seen order, sorted,
    // and "全部" is put at index 0, so names keyed C, A, C give 全部, A, C. The click listener
    // captures this listStr to map a tapped position back to its key.
    private fun initLetter(datas: MutableList<SitePointBean.DataBean>) {

        recycler_view_letter.layoutManager = GridLayoutManager(this, 6)
        var listStr: MutableList<String> = arrayListOf()
        datas.forEach {
            val s = FirstCharUtil.first(it.name)
            listStr.add(s)
        }
        listStr = LinkedHashSet(listStr).toMutableList()
        listStr.sort()
        // sorted by first letter descending, then reversed into ascending order
        datas.sortWith(MyComparator())

        datas.reverse()
        listStr.add(0, "全部")
        letterAdapter.data.clear()
        letterAdapter.data.addAll(listStr)
        recycler_view_letter.adapter = letterAdapter
        letterAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // selectPosition lives on the reused adapter, so the highlight keeps its position
                // after the rebuild caused by the request below.
                letterAdapter.selectPosition = position
                letterAdapter.notifyDataSetChanged()
                selectLetterData(listStr[position])
            }
        })

    }
    enum class SortBy {

        NAME, AGE

    }
    // Orders descending by first-character key; a null element throws at the !!.
    class MyComparator : Comparator<SitePointBean.DataBean> {
        override fun compare(o1: SitePointBean.DataBean?, o2: SitePointBean.DataBean?): Int {
            val a = FirstCharUtil.first(o1!!.name)
            val b = FirstCharUtil.first(o2!!.name)

            return b.compareTo(a)
        }
    }
    // event is dereferenced with !!, so a null event throws.
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        if (event!!.code == 10025) {
            onBackPressed()
        }
    }
}
