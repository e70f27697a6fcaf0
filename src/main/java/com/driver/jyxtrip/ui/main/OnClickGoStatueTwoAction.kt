/*
 * Passed to sureUpCar; when invoked, it calls the activity's goStatueTwo with the stored order.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.bean.OrderBean

class OnClickGoStatueTwoAction(private val bean: OrderBean,private val onclick:OnClickOrderAction):(()->Unit) {
    override fun invoke() {
        onclick.activity.goStatueTwo(bean)
    }
}
