/*
 * Hosts a contract-vehicle list fragment below a search box and four filter tabs, and turns each
 * filter choice into fields on that fragment, followed by an auto-refresh of its
 * SmartRefreshLayout. Each tab click highlights the tab through allFailse and builds a new
 * EasyPopup dropped below ll_tops. It then fills the popup's lists with brands from
 * Api.queryAllBrand, fixed ownership or price and certificate options, or sites parsed from
 * Const.Site. On a pick it writes the fragment's filter fields, refreshes, resets tab styling and
 * dismisses. The fragment holds the shared state, so each reopened popup restores its selection
 * from there.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.setDrawableRight
import cn.sinata.xldutils.utils.setTextChange
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.bean.AlLSiteBeanItem
import com.driver.jyxtrip.bean.City
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarTypeAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.CarRentalListFragment
import com.driver.jyxtrip.ui.driver_server.fragment.CarRentalSearchActivity
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activiy_car_rental.*
import kotlinx.android.synthetic.main.pop_car_more_rental.view.*
import kotlinx.android.synthetic.main.pop_car_site.view.*
import kotlinx.android.synthetic.main.pop_car_type.view.*
import org.jetbrains.anko.startActivity

class CarRentalActivity : MyBaseActivity() {
    /**
     * Created lazily and kept for the activity's life; every popup reads its current selection
     * from this instance and writes back to it.
     */
    val carRentalListFragment by lazy { CarRentalListFragment() }
    override fun setContentView() = setContentView(R.layout.activiy_car_rental)
    override fun initView() {
        setTitleText("司机车辆承包")
        // The container id comes from the library's R class, not the app's own R.
        addFragment(carRentalListFragment, cn.sinata.xldutils.R.id.container)
        view_top.clickDelay {
            startActivity<CarRentalSearchActivity>()
        }
    }

    // Resets all filter tabs to the default style and highlights the given one
    fun allFailse(tvCarType: TextView?) {
        // Runs on every call, whether a tab is opening or a popup is closing.
        carRentalListFragment.comineType = 1
        tv_car_type.textColor(this, R.color.color_ff333333)
        tv_money.textColor(this, R.color.color_ff333333)
        tv_more.textColor(this, R.color.color_ff333333)
        tv_site.textColor(this, R.color.color_ff333333)
        tv_car_type.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_money.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_more.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_site.setDrawableRight(R.mipmap.icon_arrow_open_black)
        // With null, as passed after a pick or dismiss, only the reset above applies, so all four
        // tabs end in the default style.
        tvCarType?.textColor(this, R.color.color_3090E9)
        tvCarType?.setDrawableRight(R.mipmap.arrow_blue_up)
    }

    override fun setOnclick() {
        // Each text change stores the query and refreshes at once; the view!! throws if the
        // fragment's view has not been created yet.
        et_search.setTextChange {
            carRentalListFragment.serachName = it
            carRentalListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
        }
        tv_car_type.clickDelay {
            allFailse(tv_car_type)
            val popView = layoutInflater.inflate(R.layout.pop_car_type, null)
            var pop = EasyPopup().setContentView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(ll_tops)
            val carTypeAdapter = CarTypeAdapter()
            // Seeds the highlighted row from the stored brandId, so a reopened list marks the
            // current brand.
            carTypeAdapter.selectId = carRentalListFragment.brandId
            popView.recycler_view_car_type.layoutManager = LinearLayoutManager(this)
            // The fetch is asynchronous: the adapter is attached below before the response
            // arrives, and this callback fills it later.
            callNet(
                this,
                Api.queryAllBrand,
                getMapByAny()
            ) {
                val allCarBean = gson.fromJson<AllCarBean>(it, AllCarBean::class.java)
                carTypeAdapter.data.addAll(allCarBean.data)
                // Inserted after the fetched brands, so the "不限" entry with id -1 sits at row 0.
                carTypeAdapter.data.add(0, AllCarBean.DataBean.create("不限", -1))
                carTypeAdapter.notifyDataSetChanged()
            }
            popView.recycler_view_car_type.adapter = carTypeAdapter
            carTypeAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Tapping the row that was highlighted on open clears the filter to -1; any
                    // other row sets its id. Example: opened with brandId 7, tapping the id-7 row
                    // stores -1.
                    if ((carTypeAdapter.selectId == carTypeAdapter.data[position].id)) {
                        carRentalListFragment.brandId = -1
                    } else {
                        carRentalListFragment.brandId = carTypeAdapter.data[position].id
                    }
                    carRentalListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
                    allFailse(null)
                    pop.dismiss()
                }
            })
            // Closes without changing any filter.
            popView.view_dismiss.clickDelay {
                allFailse(null)
                pop.dismiss()
            }
        }
        rl_money.clickDelay {
            allFailse(tv_money)
            val popView = layoutInflater.inflate(R.layout.pop_car_type, null)
            var pop = EasyPopup().setContentView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(ll_tops)
            val carTypeAdapter = CarTypeAdapter()
            // Same layout and adapter as the brand popup, but with fixed rows: -1 for no filter,
            // and 2 and 1 as the values stored in the fragment's type.
            carTypeAdapter.selectId = carRentalListFragment.type
            popView.recycler_view_car_type.layoutManager = LinearLayoutManager(this)
            carTypeAdapter.data.add(AllCarBean.DataBean.create("不限", -1))
            carTypeAdapter.data.add(AllCarBean.DataBean.create("企业车辆", 2))
            carTypeAdapter.data.add(AllCarBean.DataBean.create("个人车辆", 1))
            popView.recycler_view_car_type.adapter = carTypeAdapter
            carTypeAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Same toggle rule as the brand list: tapping the selection that was shown on
                    // open sets type back to -1.
                    if ((carTypeAdapter.selectId == carTypeAdapter.data[position].id)) {
                        carRentalListFragment.type = -1
                    } else {
                        carRentalListFragment.type = carTypeAdapter.data[position].id
                    }
                    // Re-reads the search box, so the refresh uses the text currently shown.
                    carRentalListFragment.serachName = et_search.getContent()
                    carRentalListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
                    allFailse(null)
                    pop.dismiss()
                }
            })
            popView.view_dismiss.clickDelay {
                allFailse(null)
                pop.dismiss()
            }
        }
        rl_site.clickDelay {
            allFailse(tv_site)
            val popView = layoutInflater.inflate(R.layout.pop_car_site, null)
            var pop = EasyPopup().setContentView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(ll_tops)
            // Const.Site is parsed again on every open, giving new objects, so the "不限" rows
            // inserted below do not pile up across opens.
            val siteList = gson.fromJson<List<AlLSiteBeanItem>>(
                Const.Site,
                object : TypeToken<List<AlLSiteBeanItem>>() {}.type
            )
            siteList.forEach {
                var adcode = ""
                if (!it.city.isNullOrEmpty()) {
                    // Province adcode comes from its first city: keep the first three characters
                    // and append "000", so "510100" becomes "510000". A province without cities
                    // gets "".
                    adcode = it.city[0].adcode.substring(0, 3) + "000"
                }
                it.adcode = adcode
                // Each province's city list gets a leading "不限" row carrying the province's own
                // adcode.
                it.city.add(0, City(adcode, "不限"))
            }
            val siteAdapter = ProvinceSiteAdapter()
            val siteDetailAdapter = ProvinceSiteDetailAdapter()
            // Both stored positions index lists that include the prepended rows.
            siteAdapter.selectPosition = carRentalListFragment.selectProvincePos
            siteDetailAdapter.selectPosition = carRentalListFragment.selectCityPos
            popView.recycler_view_car_site.layoutManager = LinearLayoutManager(this)
            popView.recycler_view_car_site_detail.layoutManager = LinearLayoutManager(this)
            popView.recycler_view_car_site.adapter = siteAdapter
            popView.recycler_view_car_site_detail.adapter = siteDetailAdapter
            siteAdapter.data.addAll(siteList)
            // A "全国" row with an empty adcode and a single "不限" city goes to index 0, shifting
            // every parsed province down by one; selectProvincePos counts this row.
            siteAdapter.data.add(
                0,
                AlLSiteBeanItem("", arrayListOf<City>().apply { add(0, City("", "不限")) }, "全国")
            )
            siteAdapter.notifyDataSetChanged()
            popView.recycler_view_car_site.scrollToPosition(siteAdapter.selectPosition)
            siteDetailAdapter.data.clear()
            // The right list opens with the cities of the stored province, so selectProvincePos
            // must lie within siteAdapter.data.
            siteDetailAdapter.data.addAll(siteAdapter.data[carRentalListFragment.selectProvincePos].city)
            siteDetailAdapter.notifyDataSetChanged()
            popView.recycler_view_car_site_detail.scrollToPosition(siteDetailAdapter.selectPosition)
            siteAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Picking a province only swaps the right list and clears its highlight; no
                    // filter is written until a city is tapped.
                    siteAdapter.selectPosition = position
                    siteAdapter.notifyDataSetChanged()
                    siteDetailAdapter.selectPosition = -1
                    siteDetailAdapter.data.clear()
                    siteDetailAdapter.data.addAll(siteAdapter.data[position].city)
                    siteDetailAdapter.notifyDataSetChanged()
                }
            })
            siteDetailAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Row 0 is the "不限" entry of any province, so cityCode is cleared and only
                    // provinceCode filters; for "全国" both end up "".
                    if (position == 0) {
                        carRentalListFragment.cityCode = ""
                    } else {
                        carRentalListFragment.cityCode = siteDetailAdapter.data[position].adcode
                    }
                    // Uses the province highlighted now, which may differ from the one shown when
                    // the popup opened.
                    carRentalListFragment.provinceCode = siteAdapter.data[siteAdapter.selectPosition].adcode ?: ""
                    carRentalListFragment.serachName = et_search.getContent()
                    carRentalListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
                    // Stored so the next open restores both highlights and the right list.
                    carRentalListFragment.selectProvincePos = siteAdapter.selectPosition
                    carRentalListFragment.selectCityPos = position
                    allFailse(null)
                    pop.dismiss()
                }
            })
        }
        rl_more.clickDelay {
            allFailse(tv_more)
            // Pending choices for this popup only; they reach the fragment only when
            // tv_sure_rental is tapped.
            var startRentMoney = ""
            var endRentMoney = ""
            var pickUpCarCarCertificates = ""
            val popView = layoutInflater.inflate(R.layout.pop_car_more_rental, null)
            var pop = EasyPopup().setContentView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(ll_tops)
            popView.recycler_view_car_num.layoutManager = GridLayoutManager(this, 4)
            popView.recycler_view_car_speed.layoutManager = GridLayoutManager(this, 4)
            // Working copy of the fragment's [price, certificate] positions. It needs at least two
            // entries, since indexes 0 and 1 are read next.
            var selectlist = arrayListOf<Int>()
            selectlist.addAll(carRentalListFragment.selectPosList)
            val moneyAdapter = CarMoneytypeAdapter()
            val bookAdapter = CarMoneytypeAdapter()
            moneyAdapter.select = selectlist[0]
            bookAdapter.select = selectlist[1]
            val moneyList = arrayListOf("不限", "¥100以下", "¥100-200", "¥200-300", "¥300-400", "¥400以上")
            val bookList = arrayListOf("不限", "身份证", "驾驶证", "驾驶员资格证")
            moneyAdapter.data.addAll(moneyList)
            bookAdapter.data.addAll(bookList)
            popView.recycler_view_car_num.adapter = moneyAdapter
            popView.recycler_view_car_speed.adapter = bookAdapter
            // Seeds the range from the stored price position, so position 2 yields "100" and
            // "200".
            setMoney(moneyAdapter.select){ start, end->
                startRentMoney = start
                endRentMoney = end
            }
            // The certificate is seeded from the stored position too, so confirming sends the one
            // the grid shows.
            pickUpCarCarCertificates = if (selectlist[1] == 0) "" else bookList[selectlist[1]]

            moneyAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    moneyAdapter.select = position
                    moneyAdapter.notifyDataSetChanged()
                    setMoney(position){ start, end->
                        startRentMoney = start
                        endRentMoney = end
                    }
                    // Only the working copy changes; closing through view_dismiss_type discards
                    // it.
                    selectlist[0] = position
                }
            })
            bookAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // "不限" maps to an empty string, so no certificate filter is sent.
                    pickUpCarCarCertificates = bookAdapter.data[position]
                    if (pickUpCarCarCertificates == "不限") {
                        pickUpCarCarCertificates = ""
                    }
                    bookAdapter.select = position
                    bookAdapter.notifyDataSetChanged()
                    selectlist[1] = position
                }
            })
            popView.view_dismiss_type.clickDelay {
                allFailse(null)
                pop.dismiss()
            }
            popView.tv_sure_rental.clickDelay {
                // Hands over the working list itself; the next open copies it again.
                carRentalListFragment.selectPosList = selectlist
                carRentalListFragment.startRentMoney = startRentMoney
                carRentalListFragment.endRentMoney = endRentMoney
                carRentalListFragment.pickUpCarCarCertificates = pickUpCarCarCertificates
                carRentalListFragment.serachName = et_search.getContent()
                carRentalListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
                allFailse(null)
                pop.dismiss()
            }
            // Clears the pending values and the fragment's stored positions, but neither refreshes
            // nor dismisses. The fragment's range and certificate fields keep their old values
            // until tv_sure_rental is tapped.
            popView.tv_resets.clickDelay {
                startRentMoney = ""
                endRentMoney = ""
                pickUpCarCarCertificates = ""
                moneyAdapter.select = 0
                bookAdapter.select = 0
                carRentalListFragment.selectPosList = arrayListOf(0, 0)
                // Replaces the working copy; the click listeners read the variable, so later taps
                // update this new list.
                selectlist = arrayListOf(0, 0)
                moneyAdapter.notifyDataSetChanged()
                bookAdapter.notifyDataSetChanged()
            }
        }
    }

    // Maps the price filter position to a start/end rent money range
    fun setMoney(position:Int,function:(startRentMoney:String, endRentMoney:String)->Unit) {
            // Positions outside 0..5 invoke nothing, leaving the caller's values as they were. A
            // missing bound is passed as "", so 5 gives "400" and "".
            when (position) {
                0 -> function.invoke("","")
                1 -> function.invoke("0","100")
                2 -> function.invoke("100","200")
                3 -> function.invoke("200","300")
                4 -> function.invoke("300","400")
                5 -> function.invoke("400","")
            }
        }

}
