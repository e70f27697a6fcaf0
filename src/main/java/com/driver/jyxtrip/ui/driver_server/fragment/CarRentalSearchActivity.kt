/*
 * Hosts a car rental list fragment and drives its search and filters from a search box and four
 * dropdown popups. Each filter popup reads the fragment's stored selection to mark the current
 * choice. When the user picks, it writes the brand, ownership type, city code, or price and
 * certificate into the fragment's fields and asks it to refresh. The fragment instance therefore
 * holds the filter state between popups. allFailse restores the header labels whenever a popup
 * opens or closes.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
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
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AlLSiteBeanItem
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarTypeAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import com.google.gson.reflect.TypeToken

class CarRentalSearchActivity : MyBaseActivity() {
    /**
     * One lazily created fragment is both added to the container and mutated by every handler
     * below, so its fields are the single store of the current search and filters.
     */
    val carRentalListFragment  by lazy { CarRentalListFragment() }

    override fun setContentView() {
        setContentView(R.layout.activiy_car_rental)
    }

    /**
     * Hides the top view and the ll_tops row and shows the cancel button, then turns off isShowAll
     * on the fragment.
     */
    override fun initView() {
        setTitleText("搜索")
        addFragment(carRentalListFragment, cn.sinata.xldutils.R.id.container)
        findViewById<View>(R.id.view_top).gone()
        findViewById<LinearLayout>(R.id.ll_tops).gone()
        findViewById<TextView>(R.id.tv_cancel_search).visible()
        // Set after addFragment, on the same instance that was added.
        carRentalListFragment.isShowAll = false
    }

    /**
     * Sets comineType to 1 and paints all four filter labels dark with the open arrow. If a label
     * is passed, it then repaints that one blue with the up arrow. Popups call it with their own
     * label on opening and with null on closing, so at most one label is highlighted at a time.
     */
    fun allFailse(tvCarType: TextView?) {
        carRentalListFragment.comineType = 1
        findViewById<TextView>(R.id.tv_car_type).textColor(this, R.color.color_ff333333)
        findViewById<TextView>(R.id.tv_money).textColor(this, R.color.color_ff333333)
        findViewById<TextView>(R.id.tv_more).textColor(this, R.color.color_ff333333)
        findViewById<TextView>(R.id.tv_site).textColor(this, R.color.color_ff333333)
        findViewById<TextView>(R.id.tv_car_type).setDrawableRight(R.mipmap.icon_arrow_open_black)
        findViewById<TextView>(R.id.tv_money).setDrawableRight(R.mipmap.icon_arrow_open_black)
        findViewById<TextView>(R.id.tv_more).setDrawableRight(R.mipmap.icon_arrow_open_black)
        findViewById<TextView>(R.id.tv_site).setDrawableRight(R.mipmap.icon_arrow_open_black)
        tvCarType?.apply {
            textColor(this@CarRentalSearchActivity, R.color.color_3090E9)
            setDrawableRight(R.mipmap.arrow_blue_up)
        }
    }

    override fun setOnclick() {
        findViewById<TextView>(R.id.tv_cancel_search).clickDelay {
            onBackPressed()
        }
        findViewById<EditText>(R.id.et_search).setTextChange {

        }
        // Only IME_ACTION_SEARCH is handled. Returning false leaves the action unconsumed, so the
        // keyboard's default handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                when (i) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // The search text is stored on the fragment before callRefresh, so the
                        // reload sees the new name.
                        carRentalListFragment.serachName = findViewById<EditText>(R.id.et_search).getContent()
                        carRentalListFragment.callRefresh()
                    }
                }
                return false
            }
        })
        // Brand filter: opens a list of brands fetched from the server, headed by a no-limit
        // entry.
        findViewById<TextView>(R.id.tv_car_type).clickDelay {
            allFailse(findViewById<TextView>(R.id.tv_car_type))
            val popupView = layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup()
                .setContentView(popupView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(findViewById<LinearLayout>(R.id.ll_tops))
            var carTypeAdapter = CarTypeAdapter()
            // The marked brand is the one stored on the fragment when the popup opens; taps inside
            // the popup do not change selectId.
            carTypeAdapter.selectId=carRentalListFragment.brandId
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_type).layoutManager = LinearLayoutManager(this)
            // The request is asynchronous and the adapter is attached below before data arrives.
            // The list starts empty and fills when the response lands.
            callNet(Api.queryAllBrand, getMapByAny()) {
                val bean=gson.fromJson(it,AllCarBean::class.java)
                carTypeAdapter.data.addAll(bean.data)
                // "不限" with id -1 is inserted at index 0 after the server brands, so brands [A, B]
                // become ["不限", A, B].
                carTypeAdapter.data.add(0,AllCarBean.DataBean.create("不限",-1))
                carTypeAdapter.notifyDataSetChanged()
            }
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_type).adapter = carTypeAdapter
            // Tapping the brand that was already selected clears the filter to -1. For example,
            // with selectId 5, tapping id 5 sets brandId to -1 and tapping id 8 sets it to 8. This
            // handler does not reread the search box, so serachName keeps whatever was last
            // stored.
            carTypeAdapter.setOnItemClickListener { view, i ->
                if(carTypeAdapter.selectId==carTypeAdapter.data[i].id){
                    carRentalListFragment.brandId = -1
                }else{
                    carRentalListFragment.brandId = carTypeAdapter.data[i].id
                }
                carRentalListFragment.refresh()
                allFailse(null)
                pop.dismiss()
            }
            popupView.findViewById<View>(R.id.view_dismiss).clickDelay {
                allFailse(null)
                pop.dismiss()
            }
        }
        // Ownership filter built from a fixed list; it reuses the brand popup layout and adapter.
        findViewById<RelativeLayout>(R.id.rl_money).clickDelay {
            allFailse(findViewById<TextView>(R.id.tv_money))
            val popupView = layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup()
                .setContentView(popupView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(findViewById<LinearLayout>(R.id.ll_tops))
            var carTypeAdapter = CarTypeAdapter()
            carTypeAdapter.selectId = carRentalListFragment.type
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_type).layoutManager = LinearLayoutManager(this)
            // Entry ids are -1, 2 and 1, in that display order, and the chosen id is what gets
            // stored in the fragment's type.
            carTypeAdapter.data.add(AllCarBean.DataBean.create("不限",-1))
            carTypeAdapter.data.add(AllCarBean.DataBean.create("企业车辆",2))
            carTypeAdapter.data.add(AllCarBean.DataBean.create("个人车辆",1))
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_type).adapter = carTypeAdapter
            // Same toggle rule as brands: with type 2, tapping "企业车辆" resets type to -1.
            carTypeAdapter.setOnItemClickListener { view, i ->
                if(carTypeAdapter.selectId==carTypeAdapter.data[i].id){
                    carRentalListFragment.type = -1
                }else{
                    carRentalListFragment.type = carTypeAdapter.data[i].id
                }
                carRentalListFragment.serachName=findViewById<EditText>(R.id.et_search).getContent()
                carRentalListFragment.refresh()
                allFailse(null)
                pop.dismiss()
            }
            popupView.findViewById<View>(R.id.view_dismiss).clickDelay {
                allFailse(null)
                pop.dismiss()
            }
        }
        // Region filter: a province list on one side and its cities on the other.
        findViewById<RelativeLayout>(R.id.rl_site).clickDelay {
            allFailse(findViewById<TextView>(R.id.tv_site))
            val popupView = layoutInflater.inflate(R.layout.pop_car_site, null)
            val pop = EasyPopup()
                .setContentView(popupView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(findViewById<LinearLayout>(R.id.ll_tops))
            var code=""
            // The province tree is parsed from the JSON text in Const.Site on every opening.
            val list = gson.fromJson<List<AlLSiteBeanItem>>(Const.Site, object : TypeToken<List<AlLSiteBeanItem>>() {}.type)
            var siteAdapter = ProvinceSiteAdapter()
            var siteDetailAdapter = ProvinceSiteDetailAdapter()
            siteAdapter.selectPosition = carRentalListFragment.selectProvincePos
            siteDetailAdapter.selectPosition = carRentalListFragment.selectCityPos
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_site).layoutManager = LinearLayoutManager(this)
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_site_detail).layoutManager = LinearLayoutManager(this)
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_site).adapter = siteAdapter
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_site_detail).adapter = siteDetailAdapter
            siteAdapter.data.addAll(list)
            // "全国" with an empty code and no cities is prepended. Stored province positions count
            // this entry, so position 0 always means nationwide.
            siteAdapter.data.add(0, AlLSiteBeanItem("", arrayListOf(), "全国"))
            siteAdapter.notifyDataSetChanged()
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_site).scrollToPosition(siteAdapter.selectPosition)
            // The city list is filled and scrolled only when a real province was stored. With
            // position 0 it stays empty.
            if(carRentalListFragment.selectProvincePos!=0){
                siteDetailAdapter.data.clear()
                siteDetailAdapter.data.addAll(siteAdapter.data[carRentalListFragment.selectProvincePos].city)
                siteDetailAdapter.notifyDataSetChanged()
                popupView.findViewById<RecyclerView>(R.id.recycler_view_car_site_detail).scrollToPosition(siteDetailAdapter.selectPosition)
            }
            // A province tap only highlights it, except at index 0, which applies immediately.
            siteAdapter.setOnItemClickListener { view, i ->
                siteAdapter.selectPosition = i
                siteAdapter.notifyDataSetChanged()
                // Nationwide clears cityCode, resets both stored positions to 0 and closes the
                // popup.
                if (i == 0) {
                    code=""
                    carRentalListFragment.cityCode = code
                    carRentalListFragment.serachName=findViewById<EditText>(R.id.et_search).getContent()
                    carRentalListFragment.refresh()
                    carRentalListFragment.selectProvincePos=0
                    carRentalListFragment.selectCityPos=0
                    allFailse(null)
                    pop.dismiss()
                } else {
                    // For a real province the city selection is cleared to -1 and its cities are
                    // listed. Nothing is sent to the fragment until a city is tapped.
                    siteDetailAdapter.selectPosition = -1
                    siteDetailAdapter.data.clear()
                    siteDetailAdapter.data.addAll(siteAdapter.data[i].city)
                    siteDetailAdapter.notifyDataSetChanged()
                }
            }
            // A city tap sends its adcode and stores both positions, so the next opening restores
            // them. For example, province 3 and city 2 are stored as 3 and 2.
            siteDetailAdapter.setOnItemClickListener { view, i ->
                carRentalListFragment.cityCode = siteDetailAdapter.data[i].adcode
                carRentalListFragment.serachName=findViewById<EditText>(R.id.et_search).getContent()
                carRentalListFragment.refresh()
                carRentalListFragment.selectProvincePos=siteAdapter.selectPosition
                carRentalListFragment.selectCityPos=i
                allFailse(null)
                pop.dismiss()
            }
        }
        // More filter: a price bracket grid and a pickup certificate grid, applied only on
        // confirm.
        findViewById<RelativeLayout>(R.id.rl_more).clickDelay {
            allFailse(findViewById<TextView>(R.id.tv_more))
            // Position 0 of each list is "不限", the position a new or reset filter starts at.
            val  list=arrayListOf("不限","¥100以下","¥100-200","¥200-300","¥300-400","¥400以上")
            val  list1=arrayListOf("不限","身份证","驾驶证","驾驶员资格证")
            var  startRentMoney=""
            var  endRentMoney=""
            var  pickUpCarCarCertificates=""
            val popupView = layoutInflater.inflate(R.layout.pop_car_more_rental, null)
            val pop = EasyPopup()
                .setContentView(popupView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop.showAsDropDown(findViewById<LinearLayout>(R.id.ll_tops))
            // Both grids use four columns, so the six price labels take two rows and the four
            // certificate labels take one.
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_num).layoutManager = GridLayoutManager(this, 4)
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_speed).layoutManager = GridLayoutManager(this, 4)
            // A copy of the fragment's positions, so taps do not reach the fragment until confirm.
            // Index 0 holds the price position and index 1 the certificate position, so the stored
            // list needs at least two entries.
            var selectlist=ArrayList<Int>()
            selectlist.addAll(carRentalListFragment.selectPosList)
            val moneyAdapter=CarMoneytypeAdapter()
            val bookAdapter=CarMoneytypeAdapter()
            moneyAdapter.select = selectlist[0]
            bookAdapter.select = selectlist[1]
            moneyAdapter.data.addAll(list)
            bookAdapter.data.addAll(list1)
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_num).adapter = moneyAdapter
            popupView.findViewById<RecyclerView>(R.id.recycler_view_car_speed).adapter = bookAdapter
            // Seeds the bounds and the certificate from the stored positions, so confirming without
            // tapping still sends the earlier range and certificate.
            setMoney(selectlist[0]){start:String,end:String->
                startRentMoney=start
                endRentMoney=end
            }
            // The certificate filter is the label text itself, except position 0, which gives an
            // empty string.
            pickUpCarCarCertificates=if (selectlist[1] == 0) "" else list1[selectlist[1]]
            moneyAdapter.setOnItemClickListener { view, i ->
                moneyAdapter.select = i
                moneyAdapter.notifyDataSetChanged()
                setMoney(i){start:String,end:String->
                    startRentMoney=start
                    endRentMoney=end
                }
                // Records the tapped bracket in the local copy so confirm can store it back.
                selectlist[0]=i
            }
            bookAdapter.setOnItemClickListener { view, i ->
                pickUpCarCarCertificates=if (i == 0) "" else bookAdapter.data[i]
                bookAdapter.select = i
                bookAdapter.notifyDataSetChanged()
                selectlist[1]=i
            }
            // Closing here leaves the fragment's positions and amounts as they were, since only
            // the local copy changed.
            popupView.findViewById<View>(R.id.view_dismiss_type).clickDelay {
                allFailse(null)
                pop.dismiss()
            }
            // Confirm hands the local position list and the computed bounds and certificate to the
            // fragment, refreshes, and closes.
            popupView.findViewById<TextView>(R.id.tv_sure_rental).clickDelay{
                // The list object itself is stored, not a copy; a fresh copy is made the next time
                // the popup opens.
                carRentalListFragment.selectPosList=selectlist
                carRentalListFragment.startRentMoney=startRentMoney
                carRentalListFragment.endRentMoney=endRentMoney
                carRentalListFragment.pickUpCarCarCertificates=pickUpCarCarCertificates
                carRentalListFragment.serachName=findViewById<EditText>(R.id.et_search).getContent()
                carRentalListFragment.refresh()

                allFailse(null)
                pop.dismiss()
            }

            // Reset writes [0,0] to the fragment straight away, without waiting for confirm, and
            // leaves both bounds empty, as index 0 ("不限") shows.
            popupView.findViewById<TextView>(R.id.tv_resets).clickDelay{
                startRentMoney=""
                endRentMoney=""
                pickUpCarCarCertificates=""
                moneyAdapter.select = 0
                bookAdapter.select = 0
                carRentalListFragment.selectPosList= arrayListOf(0,0)
                // The local copy is replaced with a new list, so later taps and a confirm still
                // work on a list separate from the fragment's.
                selectlist=arrayListOf(0,0)
                moneyAdapter.notifyDataSetChanged()
                bookAdapter.notifyDataSetChanged()
            }
        }
    }

    // Maps the selected price bracket to its start/end rent money bounds
    fun setMoney(position:Int,function: (start: String, end: String) -> Unit){
        // For example, position 3 gives "200" and "300", and position 5 gives "400" and "", which
        // leaves the upper bound open. Any other position never calls function, so the caller's
        // values stay unchanged.
        when (position) {
            // Position 0 sends two empty strings, the same values reset writes.
            0 -> function.invoke("","")
            // Bounds are passed as text. The first bracket starts at "0", while "不限" leaves the
            // lower bound empty.
            1 -> function.invoke("0","100")
            2 -> function.invoke("100","200")
            3 -> function.invoke("200","300")
            4 -> function.invoke("300","400")
            5 -> function.invoke("400","")
        }

    }



}
