package com.driver.jyxtrip.base.gaode

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceListener
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.DPoint
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.RouteSearch
import com.driver.jyxtrip.base.gaode.gpsnav.GPSNaviActivity
import java.util.Locale

/**
 * The app's map work over AMap: map set-up, markers, lines and areas, camera moves, driving routes,
 * address and place searches, and the device location.
 */
object AMapKit {

    private val LINE_COLOR = Color.parseColor("#2E7CF6")
    private val AREA_STROKE = Color.parseColor("#FFB300")
    private val AREA_FILL = Color.parseColor("#33FFB300")
    private const val CAMERA_PADDING = 150
    private const val DEFAULT_ZOOM = 16f

    /** Creates the map of mapView and hands back its AMap; the zoom buttons are hidden. */
    fun initMap(savedInstanceState: Bundle?, mapView: MapView): AMap {
        mapView.onCreate(savedInstanceState)
        val map = mapView.map
        map.uiSettings.isZoomControlsEnabled = false
        return map
    }

    /**
     * Starts delivering location fixes to listener from Android's location providers (GPS and
     * network) until the context, when it has a lifecycle, is destroyed. Fixes arrive on the main
     * thread after the call returns, the last known one first. Without the location permission the
     * listener gets one fix with AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION.
     */
    @SuppressLint("MissingPermission")
    fun initLocation(context: Context, listener: AMapLocationListener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val failed = AMapLocation("")
            failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION
            failed.errorInfo = "缺少定位权限"
            Handler(Looper.getMainLooper()).post { listener.onLocationChanged(failed) }
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .filter { manager.allProviders.contains(it) && manager.isProviderEnabled(it) }
        val updates = LocationListener { listener.onLocationChanged(toAMapLocation(context, it)) }
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let {
            Handler(Looper.getMainLooper()).post { listener.onLocationChanged(toAMapLocation(context, it)) }
        }
        providers.forEach { manager.requestLocationUpdates(it, 2000L, 0f, updates, Looper.getMainLooper()) }
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) manager.removeUpdates(updates)
        })
    }

    /** An AMapLocation of an Android fix, with the address the geocoder finds for it. */
    private fun toAMapLocation(context: Context, location: Location): AMapLocation {
        val aMapLocation = AMapLocation(location)
        aMapLocation.errorCode = AMapLocation.LOCATION_SUCCESS
        val address = GeocodeSearch(context).getFromLocation(
                RegeocodeQuery(LatLonPoint(location.latitude, location.longitude), 500f, GeocodeSearch.AMAP))
        aMapLocation.province = address.province
        aMapLocation.city = address.city
        aMapLocation.district = address.district
        aMapLocation.adCode = address.adCode
        aMapLocation.address = address.formatAddress
        return aMapLocation
    }

    /** Whether a GPS or network location provider is switched on. */
    fun isLocServiceEnable(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Centres the map on latLng at street zoom; nothing for null. */
    fun moveCamera(aMap: AMap, latLng: LatLng?) {
        if (latLng == null) return
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM))
    }

    /** Moves the map so both points are in view. */
    fun moveCamera(aMap: AMap, first: LatLng, second: LatLng) {
        val bounds = LatLngBounds.builder().include(first).include(second).build()
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, CAMERA_PADDING))
    }

    /** A marker at the point showing view, carrying obj (an order id, or ""); null without a point. */
    fun addMarker(aMap: AMap, lat: Double?, lon: Double?, view: View?, obj: String): Marker? {
        if (lat == null || lon == null) return null
        val options = MarkerOptions().position(LatLng(lat, lon)).anchor(0.5f, 1f)
        if (view != null) options.icon(getIcon(view))
        val marker = aMap.addMarker(options)
        marker.setObject(obj)
        return marker
    }

    /** The marker icon drawn from view. */
    fun getIcon(view: View): BitmapDescriptor = BitmapDescriptorFactory.fromView(view)

    /** Draws the route points as a line. */
    fun drawLine(context: Context, aMap: AMap, points: List<LatLng>): Polyline =
            aMap.addPolyline(PolylineOptions().addAll(points).width(lineWidth(context)).color(LINE_COLOR))

    /** Joins the two points with a straight line and moves the map so both show, padding in pixels. */
    fun drawLineAndMove(context: Context, aMap: AMap, start: LatLng, end: LatLng, padding: Int): Polyline {
        val line = drawLine(context, aMap, listOf(start, end))
        val bounds = LatLngBounds.builder().include(start).include(end).build()
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        return line
    }

    private fun lineWidth(context: Context) = 6 * context.resources.displayMetrics.density

    /**
     * Plans the drive from start to end and hands back its points, its length in metres and its
     * duration in whole minutes (rounded up).
     */
    fun initRouteLine(context: Context, start: LatLng, end: LatLng, callback: (MutableList<LatLng>, Float, Long) -> Unit) =
            initRouteLine(context, start, end, null, callback)

    /** The same, passing the points of passBy in order on the way. */
    fun initRouteLine(context: Context, start: LatLng, end: LatLng, passBy: List<LatLonPoint>?,
                      callback: (MutableList<LatLng>, Float, Long) -> Unit) {
        val search = RouteSearch(context)
        search.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onDriveRouteSearched(result: com.amap.api.services.route.DriveRouteResult?, code: Int) {
                val path = result?.paths?.firstOrNull()
                if (code != 1000 || path == null) return
                val points = mutableListOf<LatLng>()
                path.steps.forEach { step ->
                    step.polyline.forEach {
                        val point = LatLng(it.latitude, it.longitude)
                        if (points.lastOrNull() != point) points.add(point)
                    }
                }
                callback(points, path.distance, (path.duration + 59) / 60)
            }
        })
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(start.latitude, start.longitude), LatLonPoint(end.latitude, end.longitude))
        search.calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, passBy, null, ""))
    }

    /** A distance in metres as text: "850米" under a kilometre, else "12.3公里". */
    fun getTance(meters: Float): String =
            if (meters < 1000) "${meters.toInt()}米" else String.format(Locale.CHINA, "%.1f公里", meters / 1000)

    /** A waited time in seconds as text: "45秒", "3分05秒" or "1小时02分05秒". */
    fun getTimeType(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return when {
            h > 0 -> String.format(Locale.CHINA, "%d小时%02d分%02d秒", h, m, s)
            m > 0 -> String.format(Locale.CHINA, "%d分%02d秒", m, s)
            else -> "${s}秒"
        }
    }

    /** Finds the area code (adcode) of the point; "" when it is unknown. */
    fun getAddress(context: Context, lat: Double, lon: Double, callback: (String) -> Unit) {
        val search = GeocodeSearch(context)
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: com.amap.api.services.geocoder.RegeocodeResult?, code: Int) {
                callback(if (code == 1000) result?.regeocodeAddress?.adCode ?: "" else "")
            }

            override fun onGeocodeSearched(result: com.amap.api.services.geocoder.GeocodeResult?, code: Int) {
            }
        })
        search.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(lat, lon), 500f, GeocodeSearch.AMAP))
    }

    /** Searches the places within a kilometre of the point. */
    fun searchPoint(context: Context, lat: Double, lon: Double, listener: PoiSearch.OnPoiSearchListener) {
        val search = PoiSearch(context, PoiSearch.Query("", "", ""))
        search.setBound(PoiSearch.SearchBound(LatLonPoint(lat, lon), 1000))
        search.setOnPoiSearchListener(listener)
        search.searchPOIAsyn()
    }

    /** Suggests places for the typed keyword, those in city first. */
    fun searchSite(context: Context, keyword: String, city: String, listener: Inputtips.InputtipsListener) {
        val tips = Inputtips(context, InputtipsQuery(keyword, city))
        tips.setInputtipsListener(listener)
        tips.requestInputtipsAsyn()
    }

    /** Draws the area inside the points. */
    fun drawFace(context: Context, aMap: AMap, points: List<LatLng>): Polygon =
            aMap.addPolygon(PolygonOptions().addAll(points).strokeWidth(lineWidth(context) / 2)
                    .strokeColor(AREA_STROKE).fillColor(AREA_FILL))

    /** Draws a circle of radius metres around center. */
    fun drawCricle(context: Context, aMap: AMap, center: LatLng, radius: Double): Circle =
            aMap.addCircle(CircleOptions().center(center).radius(radius).strokeWidth(lineWidth(context) / 2)
                    .strokeColor(AREA_STROKE).fillColor(AREA_FILL))

    /**
     * Looks up the boundary of the named district, province or city and hands it to listener as
     * geo-fences (status GeoFence.ADDGEOFENCE_SUCCESS), or GeoFence.ERROR_NO_VALIDFENCE when the
     * name is unknown.
     */
    fun drawFenceByCity(context: Context, name: String, listener: GeoFenceListener) {
        val query = DistrictSearchQuery()
        query.keywords = name
        query.isShowBoundary = true
        val search = DistrictSearch(context)
        search.setQuery(query)
        search.setOnDistrictSearchListener { result ->
            val fences = result.district.map { item ->
                GeoFence().apply {
                    type = GeoFence.TYPE_DISTRICT
                    pointList = item.districtBoundary().map { ring ->
                        ring.split(";").map {
                            val lonLat = it.split(",")
                            DPoint(lonLat[1].toDouble(), lonLat[0].toDouble())
                        }
                    }
                }
            }
            listener.onGeoFenceCreateFinished(fences,
                    if (fences.isEmpty()) GeoFence.ERROR_NO_VALIDFENCE else GeoFence.ADDGEOFENCE_SUCCESS, name)
        }
        search.searchDistrictAnsy()
    }

    /** The fence points as map points. */
    fun LatByDpoint(points: List<DPoint>): MutableList<LatLng> =
            points.map { LatLng(it.latitude, it.longitude) }.toMutableList()

    /**
     * Keeps marker at the map centre while the map is dragged, and hands the centre to callback
     * when the map comes to rest.
     */
    fun addMapMoveListener(aMap: AMap, marker: Marker, callback: (LatLng) -> Unit) {
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
                position?.let { marker.position = it.target }
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                position?.let {
                    marker.position = it.target
                    callback(it.target)
                }
            }
        })
    }

    /** Opens the navigation screen from the start point to the end point. */
    fun startNavi(startLat: Double, startLon: Double, endLat: Double, endLon: Double, context: Context) {
        val intent = Intent(context, GPSNaviActivity::class.java)
                .putExtra("start", LatLng(startLat, startLon))
                .putExtra("end", LatLng(endLat, endLon))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
