package cn.sinata.xldutils.utils

import android.content.Context

object Utils {

    fun systemErr(msg: String?) {
        System.err.println(msg)
    }

    fun callPhone(context: Context, phone: String) {
        cn.sinata.xldutils.utils.callPhone(context, phone)
    }

    /**
     * The app's versionName, or "" when the package manager cannot tell it.
     */
    fun getAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
