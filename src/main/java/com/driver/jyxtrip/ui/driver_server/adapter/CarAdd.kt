/*
 * Holds one option label and whether the user has selected it.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

data class CarAdd(var content: String, var select: Boolean = false) {

}
