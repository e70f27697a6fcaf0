/*
 * Runnable that, when run, calls callOrder on the activity owned by the given status view.
 */
package com.driver.jyxtrip.ui.main.small_cargo

class OrderStatusCallOrderRunnable(private val statusView: SmallCargoOrderStatusView): Runnable{
    override fun run() {
        statusView.activity.callOrder()
    }

}
