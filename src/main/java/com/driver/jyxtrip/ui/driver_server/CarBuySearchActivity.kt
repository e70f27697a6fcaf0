/*
 * Hosts a CarBuyListFragment in search mode and feeds it filters taken from the header row. The
 * search box's IME search action and the brand dropdown write serachName and brandId straight into
 * that one fragment and then ask it to refresh. The price, site and more filters are handled by
 * separate action objects that get this activity, and they can use its public helpers. Those
 * helpers turn a filter index into a pair of bound strings, reset or highlight the header tabs,
 * and wire a CarMoneytypeAdapter to a selection callback.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setDrawableRight
import cn.sinata.xldutils.utils.setTextChange
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarTypeAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.CarBuyListFragment
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlinx.android.synthetic.main.activity_car_buy.*

//搜索
class CarBuySearchActivity : MyBaseActivity() {

    // Lazy, so the same instance is added in initView and later receives the search text and brand
    // filter from setOnclick.
    val carBuyListFragment by lazy { CarBuyListFragment() }

    override fun setContentView() {
        setContentView(R.layout.activity_car_buy)
    }

    override fun initView() {
        setTitleText("搜索")
        et_search.isEnabled = true
        carBuyListFragment.isAll = false
        addFragment(carBuyListFragment, cn.sinata.xldutils.R.id.container)
        ll_tops.gone()
        view_top.gone()
        tv_cancel_search.visible()
    }

    override fun setOnclick() {
        et_search.setTextChange {}
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                carBuyListFragment.serachName = et_search.getContent()
                carBuyListFragment.callRefresh()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after the search is triggered.
            false
        }
        tv_cancel_search.clickDelay {
            onBackPressed()
        }
        tv_car_type.clickDelay {
            // Highlights this tab in blue with an up arrow and resets the other three tabs.
            allFailse(tv_car_type)
            // A new view, popup and adapter are built on each click, so the brand list does not
            // pile up across openings.
            val popupView = layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup().setContentView(popupView)
                    .setWidth(-1)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackgroundDimEnable(false)
                    .setOutsideTouchable(true)

            pop.showAsDropDown(ll_tops)

            val carTypeAdapter = CarTypeAdapter()
            // Presets the selection from the fragment's current brand, so reopening the dropdown
            // shows the earlier choice.
            carTypeAdapter.selectId = carBuyListFragment.brandId//默认选中
            val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view_car_type)
            recyclerView.layoutManager = LinearLayoutManager(this)
            // The request is asynchronous and the adapter is attached below before data arrives.
            // When the reply comes, the brands are added first and "不限" with id -1 is then
            // inserted at index 0, so it always heads the list.
            callNet(Api.queryAllBrand, getMapByAny()) {
                val carAll = gson.fromJson(it, AllCarBean::class.java)
                carTypeAdapter.data.addAll(carAll.data)
                carTypeAdapter.data.add(0, AllCarBean.DataBean.create("不限", -1))
                carTypeAdapter.notifyDataSetChanged()
            }
            recyclerView.adapter = carTypeAdapter
            // Tapping the already selected brand clears the filter. For example, with selectId 5,
            // tapping id 5 sets brandId to -1, while tapping id 8 sets 8. Tapping "不限" always
            // yields -1.
            carTypeAdapter.setOnItemClickListener { _, position ->
                if (carTypeAdapter.selectId == carTypeAdapter.data[position].id)
                    carBuyListFragment.brandId = -1
                else
                    carBuyListFragment.brandId = carTypeAdapter.data[position].id
                carBuyListFragment.serachName = et_search.getContent()
                carBuyListFragment.refresh()
                allFailse(null)
                pop.dismiss()
            }
            // Tapping the area outside the list closes the dropdown and restores the tab styling.
            popupView.findViewById<View>(R.id.view_dismiss).clickDelay {
                allFailse(null)
                pop.dismiss()
            }
        }
        // The remaining filters are handled by action objects that get this activity.
        rl_money.clickDelay(SearchPricePopupAction(this))
        rl_site.clickDelay(SearchSitePopupAction(this))
        rl_more.clickDelay(CarBuySearchMoreAction(this))
    }


    /**
     * 筛选
     * */
    //排量
    fun setDisplacement(displacement: Int, callback: (String?, String?) -> Unit) {
        // Maps a displacement index to min and max strings and passes them to the callback. For
        // example, 3 gives "1.6" and "2". Index 0 passes two empty strings, 7 leaves the max
        // empty, and any index outside 0..7 never calls the callback.
        when (displacement) {
            0 -> {
                callback("", "")
            }
            1 -> {
                callback("0", "1")
            }
            2 -> {
                callback("1", "1.6")

            }
            3 -> {
                callback("1.6", "2")

            }
            4 -> {
                callback("2", "2.5")

            }
            5 -> {
                callback("2.5", "3")
            }
            6 -> {
                callback("3", "4")
            }
            7 -> {
                callback("4", "")
            }
        }
    }

    //里程
    fun setDistance(highMilage: Int, callback: (String?, String?) -> Unit) {
        // Maps a mileage index from 0 to 6 to bounds in the same way. For example, 4 gives "5" and
        // "8", and 6 leaves the max empty.
        when (highMilage) {
            0 -> {
                callback("", "")
            }
            1 -> {
                callback("0", "1")
            }
            2 -> {
                callback("1", "3")
            }
            3 -> {
                callback("3", "5")
            }
            4 -> {
                callback("5", "8")
            }
            5 -> {
                callback("8", "12")
            }
            6 -> {
                callback("12", "")
            }
        }
    }

    //车龄
    fun setTime(time: Int, callback: (String?, String?) -> Unit) {
        // Maps a car age index from 0 to 5 to bounds. For example, 2 gives "1" and "3", and 5
        // leaves the max empty.
        when (time) {
            0 -> {
                callback("", "")
            }
            1 -> {
                callback("0", "1")
            }
            2 -> {
                callback("1", "3")
            }
            3 -> {
                callback("3", "5")
            }
            4 -> {
                callback("5", "10")
            }
            5 -> {
                callback("10", "")
            }
        }
    }

    // Resets all four tabs to grey with a down arrow. A non-null argument is then shown blue with
    // an up arrow, while null only resets.
    fun allFailse(tvCarType: TextView?) {
        tv_car_type.textColor(this, R.color.color_ff333333);
        tv_money.textColor(this, R.color.color_ff333333);
        tv_site.textColor(this, R.color.color_ff333333);
        tv_more.textColor(this, R.color.color_ff333333);

        tv_car_type.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_money.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_site.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_more.setDrawableRight(R.mipmap.icon_arrow_open_black)

        if (tvCarType != null) {
            tvCarType.textColor(this, R.color.color_3090E9);
            tvCarType.setDrawableRight(R.mipmap.arrow_blue_up)
        }
    }

    fun setSelect(adapter: CarMoneytypeAdapter, funtion: (Int) -> Unit) {
        adapter.notifyDataSetChanged()
        // Each call replaces the adapter's click listener with one that wraps this adapter and
        // callback.
        adapter.setOnItemClickListener(SetSelectItemClickListener(adapter, funtion))
    }

}
