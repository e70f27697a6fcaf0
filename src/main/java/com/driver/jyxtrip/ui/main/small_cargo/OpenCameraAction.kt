/*
 * Callback that opens the camera on OnClickStatueAction's activity.
 */
package com.driver.jyxtrip.ui.main.small_cargo

class OpenCameraAction(private val parent: OnClickStatueAction) : () -> Unit {
    override fun invoke() {
        parent.activity.openCarmra()
    }
}
