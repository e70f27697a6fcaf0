/*
 * Shows a dialog-style screen for a pushed order and lets the driver accept it or close it. On
 * creation it initializes the map, then queries the order detail using the orderId and orderType
 * from the launching Intent plus the driver's current location. The response callback fills the
 * text views, places start and end markers, draws the line between them, and requests two routes
 * whose distances fill the headline texts and a spoken announcement. The MapView lifecycle is
 * forwarded from the activity callbacks.
 */
package com.driver.jyxtrip.ui.to_city

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.sinata.xldutils.activitys.DialogActivity
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.sysErr
import cn.sinata.xldutils.utils.setDrawableLeft
import cn.sinata.xldutils.utils.gone

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.UiUtil
import com.google.gson.Gson

import org.jetbrains.anko.startActivity

class GetCityFragment : DialogActivity() {

    lateinit var time: CountDownTimer

    /**
     * Read from the launching Intent on first access; the same values go to the order query and to
     * TripCityActivity.
     */
    val orderId by lazy {
        intent?.getStringExtra("orderId")
    }
    val orderType by lazy {
        intent?.getStringExtra("orderType")
    }

    override fun setContentLayout(): Int {
        return R.layout.item_get_order
    }

    override fun initView() {

    }

    /**
     * Assigned in onCreate before callOrderDetail runs, so the response callback can add markers
     * to it.
     */
    lateinit var aMap: AMap
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state is passed along so the MapView can restore itself after recreation.
        aMap = AMapKit.initMap(savedInstanceState, findViewById<MapView>(R.id.map_view))

        findViewById<TextView>(R.id.tv_sure).text = "确定"

        findViewById<TextView>(R.id.tv_close).clickDelay {
            finish()
        }
        // Runs after aMap is assigned, because its callback draws on the map.
        callOrderDetail()
        findViewById<TextView>(R.id.tv_sure).clickDelay {
            // Forwards both extras unchanged; finish removes this dialog so back does not return
            // to it.
            startActivity<TripCityActivity>("orderId" to orderId, "orderType" to orderType)
            finish()
        }
    }

    /**
     * MapView needs each lifecycle event forwarded; resume and save happen after super, pause and
     * destroy before it.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroy()
    }

    /**
     * Posts the order id, type and current coordinates to queryPushOrder and renders the parsed
     * OrderBean data when the response arrives.
     */
    private fun callOrderDetail() {
        val params = getMapByAny()
        params["orderId"] = orderId!!
        params["orderType"] = orderType!!
        params["lat"] = MyApplication.location.latitude
        params["lon"] = MyApplication.location.longitude
        callNet(Api.queryPushOrder, params) {
            val bean = Gson().fromJson<OrderBean>(it, OrderBean::class.java)
            val item = bean.data
            sysErr(item)
            val views = createView(R.layout.item_map_market, this)
            val viewe = createView(R.layout.item_map_market, this)
            views.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.starting_yellow_point)
            viewe.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.end_point)
            AMapKit.addMarker(aMap, item.startLat, item.startLon, views, "")
            AMapKit.addMarker(aMap, item.endLat, item.endLon, viewe, "")
            findViewById<TextView>(R.id.tv_time).setText(item.travelTime)
            findViewById<TextView>(R.id.tv_car_type).setText(UiUtil.getNameByType(orderType!!) + "订单")
            // For orderType "3" a people icon is placed left of tv_money.
            if (orderType == "3")
                findViewById<TextView>(R.id.tv_money).setDrawableLeft(R.mipmap.icon_people_gray)
            // The remark row is hidden when the remark is null or empty and is filled only
            // otherwise.
            findViewById<TextView>(R.id.tv_remark).visibility = if (item.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!item.remark.isNullOrEmpty())
                findViewById<TextView>(R.id.tv_remark).text = item.remark
            if (orderType == "1")
                findViewById<TextView>(R.id.tv_money).gone()
            findViewById<TextView>(R.id.tv_start).text = item.startAddress
            findViewById<TextView>(R.id.tv_end).text = item.endAddress
            // Shows the passenger count followed by a suffix, e.g. people 2 gives "2人".
            findViewById<TextView>(R.id.tv_money).text = item.people.toString() + "人"
            findViewById<TextView>(R.id.tv_reassign).text = item.type
            AMapKit.drawLineAndMove(this, aMap, LatLng(item.startLat!!, item.startLon!!), LatLng(item.endLat!!, item.endLon!!), 100)
            // route from the order start to its destination
            AMapKit.initRouteLine(this, LatLng(item.startLat!!, item.startLon!!), LatLng(item.endLat!!, item.endLon!!))
            { lineList, lineTance, lineTime ->

                findViewById<TextView>(R.id.tv_tance).text = "全程约" + AMapKit.getTance(lineTance)
                // Runs only when the start-to-end route result arrives; it speaks the order type
                // name, start address and the same formatted distance shown in tv_tance.
                MyApplication.tTsManager.setVideoText("收到新的" + UiUtil.getNameByType(orderType!!) + "订单，" + "从" + item.startAddress + "出发，全程约" + AMapKit.getTance(lineTance))

            }

            // route from the driver's current location to the order start
            AMapKit.initRouteLine(this, LatLng(MyApplication.location.latitude, MyApplication.location.longitude), LatLng(item.startLat!!, item.startLon!!))
            { lineList, lineTance, lineTime ->

                findViewById<TextView>(R.id.tv_title).text = "距您约" + AMapKit.getTance(lineTance)
            }
        }
    }

}
