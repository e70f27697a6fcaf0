package com.driver.jyxtrip.base

import android.os.Looper
import cn.sinata.rxnetty.NettyClient
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.ui.main.GetOrderFragment
import com.driver.jyxtrip.ui.to_city.GetCityFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 5000 }
    private val client = NettyClient.getInstance()
    private lateinit var socket: Socket
    private lateinit var hello: String
    private val newOrders = ArrayList<BaseEvent>()
    private val cancelled = ArrayList<String>()
    private val states = ArrayList<OrderSimpleData?>()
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
        client.init("127.0.0.1", server.localPort, client.hello, client.listener)
        MyApplication.addOrderView(view)
        MyApplication.setLogin(true)
        client.startService()
        socket = server.accept()
        hello = socket.getInputStream().bufferedReader().readLine()
    }

    @After
    fun close() {
        MyApplication.removeOrderView(view)
        client.stopService()
        socket.close()
        server.close()
    }

    private fun push(line: String, until: () -> Boolean) {
        socket.getOutputStream().write((line + "\n").toByteArray())
        val deadline = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pushedNewOrderReachesTheOrderViewsAndOpensTheGrabScreen() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        push("""{"method":"ORDER_NEW","data":{"orderId":7,"state":1,"time":30,"carpooling":"","orderType":1}}""") { newOrders.isNotEmpty() }

        assertTrue(hello.contains("\"method\":\"login\""))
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

        push("""{"method":"ORDER_NEW","data":{"orderId":8,"state":1,"time":30,"carpooling":"","orderType":3}}""") { newOrders.isNotEmpty() }
        push("""{"method":"ORDER_CANCEL","data":{"orderId":8,"state":10,"time":0,"carpooling":"","orderType":3}}""") { states.isNotEmpty() }

        assertEquals(GetCityFragment::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(listOf("8"), cancelled)
        assertEquals(10, states.single()!!.status)
    }
}
