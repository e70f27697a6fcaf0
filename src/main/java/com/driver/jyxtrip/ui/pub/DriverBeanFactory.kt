/*
 * Works as a no-argument factory function that returns a new, empty DriverBean on each call.
 */
package com.driver.jyxtrip.ui.pub

import com.driver.jyxtrip.bean.DriverBean

object DriverBeanFactory : () -> DriverBean {
    override fun invoke(): DriverBean {
        return DriverBean()
    }
}
