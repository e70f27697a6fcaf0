package com.driver.jyxtrip.ui.mine

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.HostActivity
import com.driver.jyxtrip.bean.UserInfoBean
import com.driver.jyxtrip.pointAt
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.google.gson.Gson
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.Sign
import stubserver.StubServer

/** A test of mine-tab screens against an in-process stand-in server the app is pointed at. */
abstract class MineStandInTest {
    val server: StubServer = StubServer.start()

    @Before
    fun pointAtServer() = pointAt(server)

    @After
    fun stopServer() {
        pointAt(null)
        server.stop()
    }
}

/** Helpers of the mine-tab tests (import the members used). */
object MineTestSupport {

    /** Runs the main looper until done() or 8 s have passed; answers arrive there from the IO thread. */
    fun awaitMain(done: () -> Boolean) {
        com.driver.jyxtrip.awaitMain(8000, done)
    }

    /** A driver registered at the stand-in and logged in on this device, as LoginActivity leaves it. */
    fun StubServer.loggedInDriver(phone: String = "13800000001", password: String = "123456", setUp: Driver.() -> Unit = {}): Driver {
        val driver = synchronized(store) { store.addDriver(phone, Sign.md5(password)).apply { state = Driver.SUBMITTED; setUp() } }
        val session = synchronized(store) { store.login(driver) }
        CacheKey.putKeyStr("appid", session.appid)
        CacheKey.putKeyStr("token", session.token)
        CacheKey.putKeyStr("userId", driver.id.toString())
        CacheKey.putKeyStr("isAgreen", "1")
        CacheKey.saveUserInfo(Gson().fromJson(driver.profile(), UserInfoBean::class.java))
        return driver
    }

    /** The mine tab, shown the way MainTabActivity shows it: added to a screen's container. */
    fun showMineTab(): MineActivity {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        return MineActivity().also { host.addFragment(it, R.id.title_layout) }
    }

    /** The row at position, after a layout pass of the list. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Logs in through the login screen; true when it lets the driver in. */
    fun logsIn(phone: String, password: String): Boolean {
        CacheKey.putKeyStr("isAgreen", "1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Const.PERMISSIONS_LIST_LOCATION)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_login_pwd).setText(password)
        val toasts = ShadowToast.shownToastCount()
        login.findViewById<View>(R.id.tv_login).performClick()
        awaitMain { ShadowToast.shownToastCount() > toasts }
        return login.isFinishing
    }
}
