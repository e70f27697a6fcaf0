package com.driver.jyxtrip.base

import android.webkit.JavascriptInterface
import cn.sinata.xldutils.utils.Utils

/**
 * Registered as "HTMLOUT" on the app's web views; a finished page hands its whole HTML here, and
 * it goes to the debug log like the urls the web views open.
 */
class InnerJsInterface {

    @JavascriptInterface
    fun processHTML(html: String) {
        Utils.systemErr(html)
    }
}
