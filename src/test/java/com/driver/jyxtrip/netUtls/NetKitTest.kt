/*
 * Exercises the app's network helpers against a stub server whose base URL is set before each test
 * and reset after it. The helpers covered are callNet, callNetNoneHint, upload and the login
 * screen. Each test starts a request, drains the main looper until its callback has stored a
 * result, then checks what the request carried. It also checks which callback got the answer, on
 * which thread, and what the screen showed. Drivers are added to the server's store with their
 * password passed through Sign.md5.
 */
package com.driver.jyxtrip.netUtls

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.HostActivity
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.UserBean
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.Sign
import stubserver.StubServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NetKitTest {

    private val server = StubServer.start()

    @Before
    fun pointAtServer() {
        HttpManager.setBaseUrl(server.url())
    }

    @After
    fun stop() {
        HttpManager.setBaseUrl(null)
        server.stop()
    }

    /** Runs the main looper until done() or 5 s have passed; answers arrive there from the IO thread. */
    private fun awaitMain(done: () -> Boolean) {
        // Unlike the shared helper, this one returns nothing and does not idle before its first
        // check. A timeout therefore only shows up through the assertions that follow.
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The store is locked because the server's request threads use the same store.
     */
    private fun addDriver(phone: String, password: String) = synchronized(server.store) {
        server.store.addDriver(phone, Sign.md5(password))
    }

    @Test
    fun signedRequestReachesTheStandInAndItsAnswerReachesSuccessOnTheMainThread() {
        val map = hashMapOf<String, Any>("type" to 1)
        var answer: String? = null
        var onMainThread = false

        // callNet adds appid and sign to the map it was given, which is why the test keeps its own
        // reference to map and inspects it after the call.
        callNet(RuntimeEnvironment.getApplication(), Api.queryByType, map) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            answer = it
        }
        awaitMain { answer != null }

        assertTrue(map.containsKey("appid") && map.containsKey("sign"))
        assertTrue(onMainThread)
        // The expected content is read from the server's seed data for agreement type 1, the same
        // type the request asked for.
        val seeded = server.store.seed.getAsJsonObject("agreements").getAsJsonObject("1").get("content").asString
        assertEquals(seeded, Gson().fromJson(answer, AgreeBean::class.java).data.content)
    }

    @Test
    fun refusalReachesOnErrorWithItsCodeAndMessage() {
        addDriver("13800000001", "secret1")
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        var refusal: Pair<String, Int>? = null

        // The success lambda fails the test if it is reached. The error lambda receives the
        // refusal's message and its code, 400.
        screen.callNetNoneHint(Api.loginPhone, hashMapOf<String, Any>("phone" to "13800000001", "password" to "wrong1"),
            { fail("answered $it") }, { msg, code -> refusal = msg to code })
        awaitMain { refusal != null }

        assertEquals("密码错误" to 400, refusal)
    }

    @Test
    fun defaultErrorHandlingShowsTheMessageAndClosesTheProgressPopup() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // This phone was never added to the store. The default error handling must show the
        // server's message as a toast and also dismiss easyPopup.
        screen.callNet(Api.loginPhone, hashMapOf<String, Any>("phone" to "13800000009", "password" to "secret1")) {
            fail("answered $it")
        }
        awaitMain { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.easyPopup.isShowing)
    }

    @Test
    fun loginCachesTheSessionWhichSignsTheNextRequests() {
        val driver = addDriver("13800000002", "secret2").apply { state = Driver.SUBMITTED }
        CacheKey.putKeyStr("isAgreen", "1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Const.PERMISSIONS_LIST_LOCATION)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<EditText>(R.id.et_login_phone)!!.setText("13800000002")
        login.findViewById<EditText>(R.id.et_login_pwd)!!.setText("secret2")
        login.findViewById<View>(R.id.tv_login)!!.performClick()
        // LoginActivity finishing is the sign that the login answer has been handled and cached.
        awaitMain { login.isFinishing }

        // The store holds exactly one session, so the token that getToken returns must be the one
        // the server issued at login.
        val session = synchronized(server.store) { server.store.sessions.values.single() }
        assertEquals(session.token, getToken())
        assertEquals(driver.id, getUserId())
        var profile: UserBean? = null
        // getMapByAny builds the parameters from the cached session. The profile coming back with
        // this driver's phone shows those cached values sign the requests that follow.
        callNet(RuntimeEnvironment.getApplication(), Api.queryInfo, getMapByAny()) {
            profile = Gson().fromJson(it, UserBean::class.java)
        }
        awaitMain { profile != null }
        assertEquals("13800000002", profile!!.data.phone)
    }

    @Test
    fun uploadedFileIsServedBackUnderTheTokenItAnswers() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val file = File.createTempFile("card", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var token: String? = null

        // The upload answer's data field is the token under which the server serves the file at
        // files/.
        screen.upload(true, Api.uploadImg, file) { token = JsonParser.parseString(it).asJsonObject["data"].asString }
        awaitMain { token != null }

        assertArrayEquals(byteArrayOf(1, 2, 3), URL(server.url() + "files/" + token).readBytes())
        assertFalse(screen.easyPopup.isShowing)
    }
}
