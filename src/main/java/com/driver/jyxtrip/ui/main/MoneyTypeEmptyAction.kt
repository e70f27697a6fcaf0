/*
 * Does-nothing callback passed as callStatue's second action for payType 1.
 */
package com.driver.jyxtrip.ui.main

//代表什么也不做
object MoneyTypeEmptyAction:(()->Unit){
    override fun invoke() {
    }

}
