package com.driver.jyxtrip.ui.main

import android.app.Activity
import android.content.Intent
import cn.sinata.rxnetty.NettyClient
import com.driver.jyxtrip.ui.mine.MineStandInTest
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubserver.Driver

/** A test of order screens: a driver of these service types logged in at the stand-in; the screens opened are closed after. */
abstract class OrderStandInTest(private val types: String) : MineStandInTest() {
    val app = RuntimeEnvironment.getApplication()
    val client: NettyClient = NettyClient.getInstance()
    val screens = ArrayList<ActivityController<*>>()
    lateinit var driver: Driver

    @Before
    fun logIn() {
        driver = server.loggedInDriver { info.addProperty("type", types) }
    }

    @After
    fun closeScreens() {
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        client.stopService()
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()
}
