/*
 * Parses the response with the activity's gson into AgreeBean, then opens BaseWebActivity with
 * data.content under a fixed title, from the activity's mContext.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.emanagercar.ui.base.BaseWebActivity
import com.driver.jyxtrip.bean.AgreeBean

internal class AgreementResponseHandler(private val owner: AgreementClickHandler) : (String) -> Unit {
    override fun invoke(response: String) {
        val agreeBean = owner.activity.gson.fromJson(response, AgreeBean::class.java)
        BaseWebActivity.to(owner.activity.mContext, agreeBean.data.content, "顺达汽车售卖协议", "1")
    }
}
