/*
 * Advances the activity's current order through its states on invocation, reporting each change
 * through callStatue and updating the list and map on success.
 */
package com.driver.jyxtrip.ui.to_city

import android.widget.Toast

class TripOrderClickAction(
    private val
    activity: TripCityActivity
) : () -> Unit {
    override fun invoke() {
        val currentOrderBean = activity.currentOrderBean

        when (currentOrderBean.orderState) {
            // States 2 to 4 step up before the call, and the failure callback steps back so the
            // local state matches again.
            2, 3, 4 -> {
                currentOrderBean.orderState++
                activity.callStatue(
                    currentOrderBean.orderState,
                    {
                        activity.tripItemAdapter.notifyDataSetChanged()
                        activity.showStatueMapUI(currentOrderBean)
                        if (currentOrderBean.orderState == 5)
                            activity.changeTopOrder()
                    },
                    { currentOrderBean.orderState-- }
                )
            }
            // For 5 or 6, a toast stops the flow while haveGoing is true; otherwise the list entry
            // at currentPositionOrder is set to 6.
            5, 6 -> {
                if (activity.haveGoing()) {
                    Toast.makeText(activity, "还有未上车的乘客", Toast.LENGTH_SHORT).show()
                    return
                } else
                    activity.tripItemAdapter.data[activity.currentPositionOrder].orderState =
                        6
                activity.tripItemAdapter.notifyDataSetChanged()
                // Only orderType "3" reports to the server; other types keep just the local
                // change.
                when (activity.orderType) {
                    "3" -> {
                        // When getIsOver is true, success ends the whole trip through allOver;
                        // otherwise it moves on to the next order position.
                        if (activity.getIsOver()) {
                            activity.callStatue(
                                currentOrderBean.orderState,
                                { activity.allOver() },
                                {})
                        } else {
                            activity.callStatue(
                                currentOrderBean.orderState,
                                {
                                    activity.currentPositionOrder++
                                    activity.changeCurrentOrder(
                                        activity.currentPositionOrder
                                    )
                                },
                                {})
                        }
                    }
                }
            }
        }
    }

}
