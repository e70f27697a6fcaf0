/*
 * Click callback that hides the keyboard, asks the server for content of type 20 through callNet
 * and passes the reply to AgreementResponseHandler, which reads this handler's activity.
 */
package com.driver.jyxtrip.ui.driver_server

import cn.sinata.xldutils.utils.hideKeyboard
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny

internal class AgreementClickHandler(val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        activity.window.decorView.hideKeyboard()
        val map = getMapByAny()
        map["type"] = 20
        activity.callNet(Api.queryByType, map, AgreementResponseHandler(this))
    }

}
