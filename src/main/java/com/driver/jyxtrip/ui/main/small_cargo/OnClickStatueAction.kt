/*
 * Moves the cargo order forward when the status button is pressed, choosing the step from the
 * current orderState.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.widget.Toast

class OnClickStatueAction(val activity: SmallCargoActivity) : () -> Unit {
    override fun invoke() {
        val orderBean = activity.orderBean
        when (orderBean.data.orderState) {
            // States 2 to 4 step up by one, so 3 becomes 4. The new value is sent through
            // callStatue and then redrawn.
            2, 3, 4 -> {
                // Advance to the next order state
                orderBean.data.orderState += 1
                activity.callStatue("", orderBean.data.orderState, StatueNoOp)
                activity.showStatueMapUI(orderBean)
            }
            // States 5 and 6 leave the state as it is and pass OpenCameraAction to sendCode.
            5, 6 -> {
                activity.sendCode(OpenCameraAction(this))
            }
            // Paid state 12 is set back to 5.
            12 -> {
                orderBean.data.orderState = 5
                activity.callStatue("", orderBean.data.orderState, StatuePaidNoOp)
                activity.showStatueMapUI(orderBean)
            }
            // State 8 only shows a waiting-for-payment toast. Any state not listed does nothing.
            8 -> {
                Toast.makeText(activity, "等待用户支付差价", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
