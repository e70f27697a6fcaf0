/*
 * Lets the user pick a trip start or end point on an AMap map and returns it to the previous
 * screen. onCreate creates the map, and initView asks the server for the service area of the
 * current site, drawing it as a district fence or as a polygon or circle. The single marker is
 * placed at the first drawn point. The listener registered through AMapKit.addMapMoveListener then
 * updates currentPosition and runs a POI search that fills the address labels. Confirming
 * reverse-geocodes the position, checks it against the service area on the server, and posts event
 * 10028 before closing.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import cn.sinata.xldutils.utils.clickDelay
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.DistrictQueryBean
import com.driver.jyxtrip.bean.QueryPositionBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import kotlinx.android.synthetic.main.activity_select_start_point.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SelectStartPointActivity : MyBaseActivity() {
    private var map: AMap? = null
    private var marker: Marker? = null
    private var currentPosition: LatLng? = null

    /**
     * Lazy intent extras: a non-empty startCityId means the start point is being chosen, and the
     * site sent to the server is startCityId when it is non-empty, otherwise endCityId.
     */
    val endCityId by lazy { intent.getStringExtra("endCityId") }
    val startCityId by lazy { intent.getStringExtra("startCityId") }
    val name by lazy { intent.getStringExtra("name") }

    /**
     * Concatenation of the tv_site and tv_site_detail labels, rebuilt after each successful POI
     * search and sent as the address in event 10028.
     */
    private var currentSiteStr = ""

    /**
     * Set by event 10029 so that the next successful POI result keeps the labels filled from the
     * search screen, and is cleared by that result.
     */
    var isSelectFirst = false

    fun getMap(): AMap? {
        return map
    }

    fun setMap(map: AMap?) {
        this.map = map
    }

    fun getMarker(): Marker? {
        return marker
    }

    fun setMarker(marker: Marker?) {
        this.marker = marker
    }

    fun getCurrentPosition(): LatLng? {
        return currentPosition
    }

    fun setCurrentPosition(currentPosition: LatLng?) {
        this.currentPosition = currentPosition
    }

    fun getCurrentSiteStr(): String {
        return currentSiteStr
    }

    fun setCurrentSiteStr(currentSiteStr: String) {
        this.currentSiteStr = currentSiteStr
    }

    override fun setContentView() {
        setContentView(R.layout.activity_select_start_point)
    }

    override fun initView() {
        if (!startCityId.isNullOrEmpty()) {
            setTitleText("选择起点")
        } else {
            setTitleText("选择终点")
        }

        // Stays empty until addMk's reverse geocode supplies the city name.
        tv_city_name.text = ""

        callDistrict()

        tv_sure.clickDelay {
            // currentPosition is null until addMk has placed the marker, which needs the area
            // query to have finished.
            if (currentPosition == null) {
                Toast.makeText(this, "加载中请稍等...", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            AMapKit.getAddress(
                this,
                currentPosition!!.latitude,
                currentPosition!!.longitude
            ) {

                // An empty result from AMapKit.getAddress is treated as a failed lookup; otherwise
                // it is sent as "code".
                if (it.isEmpty()) {
                    Toast.makeText(this, "查询失败，请重试", Toast.LENGTH_SHORT).show()
                    return@getAddress
                }

                val map = getMapByAny()
                map["code"] = it
                // Longitude comes first, e.g. "116.4,39.9".
                map["lonLat"] = "${currentPosition!!.longitude},${currentPosition!!.latitude}"
                val isStart = startCityId.isNullOrEmpty()
                map["siteId"] = if (isStart) endCityId else startCityId
                callNet(this, Api.areaMonitoring, map) { response ->
                    val areaBean = gson.fromJson(response, QueryPositionBean::class.java)
                    // -1 means outside the service area; any other value is accepted.
                    if (areaBean.data == -1) {
                        Toast.makeText(this, "您选择的地址不在服务范围内", Toast.LENGTH_SHORT).show()
                        return@callNet
                    }

                    // Event 10028 carries the address text, latitude and longitude as strings,
                    // after which the screen closes.
                    currentPosition?.let {
                        EventBus.getDefault().post(
                            BaseEvent(
                                10028, currentSiteStr,
                                currentPosition!!.latitude.toString(),
                                it.longitude.toString()
                            )
                        )
                        onBackPressed()
                    }
                }

            }
        }
    }


    private fun moveLisener() {
        // Both map and marker must exist; this is only called from addMk right after the marker is
        // created.
        AMapKit.addMapMoveListener(map!!, marker!!) {
            currentPosition = LatLng(it.latitude, it.longitude)
            searchPoint(it)
        }
    }

    private fun searchPoint(it: LatLng) {
        AMapKit.searchPoint(
            this, it.latitude, it.longitude, object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                    // Only the first POI is used. A failed search or an empty list leaves the
                    // position, the labels and the dialog unchanged.
                    if (rCode == 1000 && result?.pois?.isNotEmpty() == true) {
                        // Snaps the chosen position to the first POI found near the moved-to
                        // point.
                        currentPosition = LatLng(
                            result.pois[0].latLonPoint.latitude,
                            result.pois[0].latLonPoint.longitude
                        )

                        // After a 10029 selection the labels already hold the chosen site, so this
                        // one result leaves them alone.
                        if (!isSelectFirst) {
                            tv_site.text = result.pois[0].adName
                            tv_site_detail.text = result.pois[0].title
                            tv_city_name.text = result.pois[0].cityName
                        } else {
                            isSelectFirst = false
                        }

                        currentSiteStr = "${tv_site.text}${tv_site_detail.text}"
                        // Also closes the dialog opened in onEventMainThread.
                        dismissDialog()
                    }
                }

                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                }
            })
    }


    private fun callDistrict() {
        val map = getMapByAny()
        val isStart = startCityId.isNullOrEmpty()
        map["siteId"] = if (isStart) endCityId else startCityId
        callNet(this, Api.queryLocation, map) { response ->
            val areaBean = gson.fromJson(response, DistrictQueryBean::class.java)
            // Entries with type 1 name a region whose boundary AMap supplies; every other entry
            // carries its own coordinate string.
            for (i in areaBean.data) {
                if (i.type == 1) {
                    // The most specific non-empty name wins: province "A", city "B", district ""
                    // gives "B".
                    var searchName = ""
                    if (i.province.isNotEmpty())
                        searchName = i.province
                    if (i.city.isNotEmpty())
                        searchName = i.city
                    if (i.district.isNotEmpty())
                        searchName = i.district
                    searchName(searchName)
                } else {
                    addPointList(i.coordinate)
                }

            }
        }
    }

    // More than two ";"-separated entries describe a polygon of "lon,lat" points,
    // exactly two describe a circle as "lon,lat;radius".
    private fun addPointList(coordinate: String) {
        // E.g. "116.1,39.9;116.2,39.9;116.2,40.0" gives a three-point polygon, while
        // "116.1,39.9;500" gives a circle of radius 500. A single entry draws nothing.
        val points = coordinate.split(";")
        if (points.size > 2) {
            val pointList = mutableListOf<LatLng>()
            for (point in points) {
                val data = point.split(",")
                // Entries without exactly two values are skipped rather than failing the parse.
                if (data.size == 2) {
                    val latLng = LatLng(data[1].toDouble(), data[0].toDouble())
                    pointList.add(latLng)
                }
            }

            AMapKit.drawFace(this, map!!, pointList)
            if (pointList.size > 0) {
                // addMk only creates the marker once, so with several shapes the marker ends at
                // the first point of the last shape handled.
                addMk(LatLng(pointList[0].latitude, pointList[0].longitude))
                if (marker != null) {
                    marker!!.position = LatLng(pointList[0].latitude, pointList[0].longitude)
                    AMapKit.moveCamera(map!!, marker!!.position)
                }
            }
        }

        if (points.size == 2) {
            val pointString = points[0]
            val data = pointString.split(",")
            val mapPoint =
                LatLng(data[1].toDouble(), data[0].toDouble())

            AMapKit.drawCricle(this, map!!, mapPoint, points[1].toDouble())

            AMapKit.moveCamera(map!!, mapPoint)

            addMk(LatLng(mapPoint.latitude, mapPoint.longitude))
            if (marker != null) {
                marker!!.position = LatLng(mapPoint.latitude, mapPoint.longitude)
                AMapKit.moveCamera(map!!, marker!!.position)
            }
        }
    }


    fun searchName(str: String) {
        AMapKit.drawFenceByCity(this, str, object : GeoFenceListener {
            override fun onGeoFenceCreateFinished(
                geoFenceList: MutableList<GeoFence>?,
                errorCode: Int,
                customId: String?
            ) {
                if (errorCode == 0) {
                    // A fence's pointList can hold several rings; each is drawn, and the camera
                    // ends on the first point of the last ring.
                    geoFenceList!!.forEach {
                        for (mapPoint in it.pointList) {
                            AMapKit.drawFace(
                                this@SelectStartPointActivity,
                                map!!,
                                AMapKit.LatByDpoint(mapPoint)
                            )

                            if (mapPoint.size > 0) {
                                addMk(LatLng(mapPoint[0].latitude, mapPoint[0].longitude))
                                AMapKit.moveCamera(
                                    map!!, LatLng(
                                        mapPoint[0].latitude, mapPoint[0].longitude
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    fun addFirstMarket() {
    }

    fun addMk(lat: LatLng) {
        // Only the first call creates the marker; it sets currentPosition, attaches the move
        // listener and fills the city label, and later calls do nothing.
        if (marker == null) {
            val view = createView(R.layout.item_map_point, this)

            marker =
                AMapKit.addMarker(map!!, lat.latitude, lat.longitude, view, (12).toString())
            currentPosition = marker?.position
            moveLisener()

            getAddress(
                this,
                currentPosition!!.latitude,
                currentPosition!!.longitude
            ) {
                tv_city_name.text = it
            }
        }
    }

    // Reverse geocodes the position and passes the city name on, or "" when the search fails.
    fun getAddress(context: Context, lat: Double, lon: Double, function: (String) -> Unit) {
        val search = GeocodeSearch(context)
        // Searches within 500 of the point, treating the coordinates as AMap's own system.
        search.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(lat, lon), 500f, "autonavi"))
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // A null result calls nothing back, so the caller's label stays unchanged.
                result?.let {
                    if (rCode != 1000) {
                        function("")
                    } else {
                        function(it.regeocodeAddress.city)
                    }
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
    }

    override fun setOnclick() {
        iv_reset_map.clickDelay {
            // Recentres on currentPosition, which may be the POI-snapped point rather than the
            // marker.
            AMapKit.moveCamera(map!!, currentPosition)
        }

        tv_search.setOnClickListener {
            val isStart = startCityId.isNullOrEmpty()
            // type is "2" when startCityId is empty and "1" otherwise; the current city label
            // scopes the search.
            startActivity<SearchSiteActivity>(
                "currentCityName" to tv_city_name.text.toString(),
                "type" to if (isStart) "2" else "1"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every map!! in this class relies on this assignment having run.
        map = AMapKit.initMap(savedInstanceState, map_view)
    }


    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // Event 10029 carries latitude in msg, longitude in msgTwo, and "site,detail" in msgthree.
        if (event!!.code == 10029) {
            isSelectFirst = true

            val list = event.msgthree.split(",")
            // Text with more or fewer than one comma, such as "A,B,C", leaves both labels
            // unchanged.
            if (list.size == 2) {
                tv_site.text = list[0]
                tv_site_detail.text = list[1]
            }
            // The dialog is dismissed by the next successful POI search in searchPoint.
            showDialog()

            AMapKit.moveCamera(map!!, LatLng(event.msg.toDouble(), event.msgTwo.toDouble()))
        }
    }
}
