package com.driver.jyxtrip.utils.Cache

import com.driver.jyxtrip.bean.UserInfoBean
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Named values of the session kept in CacheUtil: strings by key ("" when missing), the driver's
 * profile as last loaded, and the searched-site history per search type.
 */
object CacheKey {

    @PublishedApi
    internal val gson = Gson()

    @JvmStatic
    fun getKeyStr(key: String): String = CacheUtil.get().getString(key)

    @JvmStatic
    fun putKeyStr(key: String, value: String) = CacheUtil.get().putString(key, value)

    @JvmStatic
    fun saveUserInfo(userInfo: UserInfoBean?) = putKeyStr("userInfo", gson.toJson(userInfo))

    /** The saved profile; one with no fields set before any is saved. */
    val userInfo: UserInfoBean
        get() = gson.fromJson(getKeyStr("userInfo").ifEmpty { "{}" }, UserInfoBean::class.java)

    val userId: String
        get() = getKeyStr("userId")

    /** The sites saved for this search type, the latest first ("searchSite" holds every type). */
    inline fun <reified T> getSiteList(type: String?): MutableList<T> {
        val list = siteLists().get(type.toString()) ?: return mutableListOf()
        return gson.fromJson(list, TypeToken.getParameterized(MutableList::class.java, T::class.java).type)
    }

    /** Puts item first in the history of this search type, dropping an equal earlier entry. */
    fun saveSiteList(item: Any, type: String?) {
        val lists = siteLists()
        val entry = gson.toJsonTree(item)
        val old = lists.get(type.toString())?.asJsonArray ?: JsonArray()
        old.remove(entry)
        lists.add(type.toString(), JsonArray().apply { add(entry); addAll(old) })
        putKeyStr("searchSite", lists.toString())
    }

    @PublishedApi
    internal fun siteLists(): JsonObject = getKeyStr("searchSite").let {
        if (it.isEmpty()) JsonObject() else gson.fromJson(it, JsonObject::class.java)
    }
}
