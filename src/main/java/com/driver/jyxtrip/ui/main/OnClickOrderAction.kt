/*
 * Dispatches the main order button by orderState. States 2 and 3 call goStatueTwo, and 4 calls
 * sureUpCar first. States 5 and 6 go to payment; any other state does nothing.
 */
package com.driver.jyxtrip.ui.main

class OnClickOrderAction(val activity: TripPoolingDetailActivity):(()->Unit) {
    override fun invoke() {
        val orderBean = activity.orderBean
        when(orderBean.data.orderState){
            2,3 -> activity.goStatueTwo(orderBean)
            //确定上车
            4 -> activity.sureUpCar(orderBean.data.orderState, OnClickGoStatueTwoAction(orderBean,this))
            5,6 ->{
                // State 5 is set to 6 before payment starts.
                orderBean.data.orderState = 6
                // orderType "1" goes through callStatue and "2" shows the payment popup; other
                // types do nothing.
                when(activity.orderType){
                    "1" -> activity.callStatue(6, OnClickSureMoneyAction(this), OnClickEmptyAction)
                    "2" -> activity.showMoneyTypeDialog()
                }

            }
        }
    }
}
