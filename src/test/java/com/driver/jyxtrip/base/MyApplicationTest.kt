/*
 * Drives the order push path end to end. A driver session is created in the stub server's store
 * and its id and token are cached, a recording OrderStatueView is registered with MyApplication,
 * and the socket client connects to the server's socket port. Each test pushes order lines through
 * the server, then checks what the view received and which screen was started on top of a
 * HostActivity. connect() must run before any push, because the server only delivers once the
 * socket has logged in. close() unregisters the view and stops both client and server, so neither
 * outlives the test.
 */
package com.driver.jyxtrip.base

import android.os.Looper
import cn.sinata.rxnetty.NettyClient
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.ui.main.GetOrderFragment
import com.driver.jyxtrip.ui.to_city.GetCityFragment
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    private val server = StubServer.start()
    /**
     * The store is locked while the driver is added and logged in because the server's threads may
     * use it at the same time; this driver's password is empty.
     */
    private val session = synchronized(server.store) { server.store.login(server.store.addDriver("13800000005", "")) }
    private val client = NettyClient.getInstance()
    private val newOrders = ArrayList<BaseEvent>()
    private val cancelled = ArrayList<String>()
    private val states = ArrayList<OrderSimpleData?>()
    /**
     * Appends every callback's argument to a list, so the assertions can see exactly what order
     * views were told and how often.
     */
    private val view = object : MyApplication.OrderStatueView {
        override fun showNewOrder(it: BaseEvent) {
            newOrders.add(it)
        }

        override fun cancelOrder(orderId: String) {
            cancelled.add(orderId)
        }

        override fun orderInfo(data: OrderSimpleData?) {
            states.add(data)
        }
    }

    @Before
    fun connect() {
        CacheKey.putKeyStr("userId", session.driverId.toString())
        CacheKey.putKeyStr("token", session.token)
        MyApplication.getInstance()!!.setAlisa()
        MyApplication.setLogin(true)
        MyApplication.addOrderView(view)
        client.init("127.0.0.1", server.socketPort(), client.hello, client.listener)
        client.startService()
    }

    @After
    fun close() {
        MyApplication.removeOrderView(view)
        client.stopService()
        server.stop()
    }

    /** The stand-in sends the line as soon as the driver's socket has logged in. */
    private fun push(kind: String, orderId: Int, state: Int, orderType: Int, until: () -> Boolean) {
        // time 30 and orderType come back as extras of the started screen, which the first test
        // reads as ints and strings.
        val data = mapOf("orderId" to orderId, "state" to state, "time" to 30, "carpooling" to "", "orderType" to orderType)
        val deadline = System.currentTimeMillis() + 5000
        var sent = false
        // server.push is retried every 20 ms until it reports delivery. Once delivered, the main
        // looper keeps draining until until() holds. If 5 s pass first, the method returns without
        // complaint and the assertions fail instead.
        while (!(sent && until()) && System.currentTimeMillis() < deadline) {
            if (!sent) sent = server.push(session.driverId, kind, data)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pushedNewOrderReachesTheOrderViewsAndOpensTheGrabScreen() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // orderType 1 makes the app open GetOrderFragment; the next test pushes orderType 3 and
        // expects GetCityFragment instead.
        push("ORDER_NEW", 7, 1, 1) { newOrders.isNotEmpty() }

        assertEquals("7", newOrders.single().msg)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(GetOrderFragment::class.java.name, started.component!!.className)
        assertEquals("7", started.getStringExtra("orderId"))
        assertEquals("1", started.getStringExtra("orderType"))
        assertEquals(30, started.getIntExtra("time", -1))
        assertEquals(1, started.getIntExtra("type", -1))
    }

    @Test
    fun crossCityOrderOpensItsOwnScreenAndCancellationReachesTheViews() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        push("ORDER_NEW", 8, 1, 3) { newOrders.isNotEmpty() }
        // A cancel for the same order id with state 10 must reach both cancelOrder, which gets
        // "8", and orderInfo; the wait is only on orderInfo.
        push("ORDER_CANCEL", 8, 10, 3) { states.isNotEmpty() }

        assertEquals(GetCityFragment::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(listOf("8"), cancelled)
        assertEquals(10, states.single()!!.status)
    }
}
