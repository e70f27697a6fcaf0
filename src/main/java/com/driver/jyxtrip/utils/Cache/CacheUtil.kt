package com.driver.jyxtrip.utils.Cache

import android.content.Context
import com.driver.jyxtrip.base.MyApplication

/**
 * The app's persistent key-value store (SharedPreferences "cache") behind CacheKey; clear() wipes
 * it at logout.
 */
class CacheUtil private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE)

    fun getString(key: String): String = preferences.getString(key, null) ?: ""

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun get() = CacheUtil(MyApplication.appContext)
    }
}
