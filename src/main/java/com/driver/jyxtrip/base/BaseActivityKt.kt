package com.driver.jyxtrip.base

import cn.sinata.xldutils.activitys.BaseActivity

/**
 * The Kotlin name the dialog-styled screens use for the library's screen base.
 */
typealias BaseActivityKt = BaseActivity
