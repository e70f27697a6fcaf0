/*
 * Does-nothing callback used as the cancel action of the confirm-collection dialog.
 */
package com.driver.jyxtrip.ui.main

//什么也不做
object MoneyTypeConfirmEmptyAction: (()->Unit) {
    override fun invoke() {
    }
}
