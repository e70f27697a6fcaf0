/*
 * Holds the permission arrays the screens request, plus the site list as JSON text.
 * PERMISSIONS_LIST joins the location and camera groups and adds CALL_PHONE, six entries in all.
 */
package com.driver.jyxtrip.base

import android.Manifest

/**
 * Permission groups the screens ask for, and the sites (provinces with their cities and adcodes)
 * offered by the car listings' site filters.
 */
object Const {

    val PERMISSIONS_LIST_LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    val PERMISSIONS_LIST_CARMER = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Array plus builds a new array, so this list has its own copy of both groups.
     */
    val PERMISSIONS_LIST = PERMISSIONS_LIST_LOCATION + PERMISSIONS_LIST_CARMER + Manifest.permission.CALL_PHONE

    /**
     * Each province object has a name and a city array, and each city has an adcode and a name. As
     * a raw string constant it holds no templates and has to be parsed before use.
     */
    const val Site = """[
{"name":"北京市","city":[{"adcode":"110100","name":"北京市"}]},
{"name":"天津市","city":[{"adcode":"120100","name":"天津市"}]},
{"name":"上海市","city":[{"adcode":"310100","name":"上海市"}]},
{"name":"重庆市","city":[{"adcode":"500100","name":"重庆市"}]},
{"name":"河北省","city":[{"adcode":"130100","name":"石家庄市"},{"adcode":"130200","name":"唐山市"},{"adcode":"130600","name":"保定市"}]},
{"name":"江苏省","city":[{"adcode":"320100","name":"南京市"},{"adcode":"320200","name":"无锡市"},{"adcode":"320500","name":"苏州市"}]},
{"name":"浙江省","city":[{"adcode":"330100","name":"杭州市"},{"adcode":"330200","name":"宁波市"},{"adcode":"330300","name":"温州市"}]},
{"name":"湖北省","city":[{"adcode":"420100","name":"武汉市"},{"adcode":"420500","name":"宜昌市"}]},
{"name":"广东省","city":[{"adcode":"440100","name":"广州市"},{"adcode":"440300","name":"深圳市"},{"adcode":"440600","name":"佛山市"},{"adcode":"441900","name":"东莞市"}]},
{"name":"四川省","city":[{"adcode":"510100","name":"成都市"},{"adcode":"510600","name":"德阳市"},{"adcode":"510700","name":"绵阳市"},{"adcode":"511500","name":"宜宾市"}]},
{"name":"贵州省","city":[{"adcode":"520100","name":"贵阳市"},{"adcode":"520300","name":"遵义市"}]},
{"name":"云南省","city":[{"adcode":"530100","name":"昆明市"},{"adcode":"530700","name":"丽江市"}]},
{"name":"陕西省","city":[{"adcode":"610100","name":"西安市"},{"adcode":"610300","name":"宝鸡市"}]}
]"""
}
