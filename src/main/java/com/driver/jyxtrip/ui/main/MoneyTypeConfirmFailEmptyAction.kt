/*
 * Does-nothing callback passed as the failure action when confirming fees.
 */
package com.driver.jyxtrip.ui.main

//定义一个空方法 失败时不作处理
object MoneyTypeConfirmFailEmptyAction:(()->Unit){
    override fun invoke() {
    }
}
