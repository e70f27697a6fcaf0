/*
 * Lowers the order's orderState by one in place; for example, 4 becomes 3.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.bean.OrderBean

class GoStatueTwoAction(private val bean: OrderBean):(()->Unit) {
    override fun invoke() {
        bean.data.orderState = bean.data.orderState-1
    }
}
