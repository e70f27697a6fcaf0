/*
 * Does-nothing callback used as the second callStatue action in OnClickOrderAction.
 */
package com.driver.jyxtrip.ui.main

object OnClickEmptyAction:(()->Unit){
    override fun invoke() {
    }

}
