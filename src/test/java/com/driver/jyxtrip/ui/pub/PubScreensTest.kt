/*
 * Tests the public screens against a StubServer: the start screen's routing, the privacy agreement
 * dialog, login with the location permission, resuming an unfinished registration, password reset
 * by SMS code, the main tabs and the image viewer. setUp points the app at the server and marks
 * the agreement as accepted, so only tests that clear isAgreen see the dialog. Drivers are seeded
 * and read under synchronized(server.store). Asynchronous results are awaited with awaitMain,
 * whose Boolean result many tests assert.
 */
package com.driver.jyxtrip.ui.pub

import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.HostActivity
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.pointAt
import com.driver.jyxtrip.startedScreen
import com.driver.jyxtrip.ui.MainTabActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.PubApi
import stubserver.Sign
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PubScreensTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop
     * shuts down.
     */
    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        pointAt(server)
        CacheKey.putKeyStr("isAgreen", "1")
    }

    @After
    fun stop() {
        pointAt(null)
        server.stop()
    }

    private fun driver(phone: String, password: String, state: String) = synchronized(server.store) {
        // The server stores only the md5 of the password, and the tests compare against that same
        // hash.
        server.store.addDriver(phone, Sign.md5(password)).apply { this.state = state }
    }

    private fun seedText(type: String) =
        server.store.seed.getAsJsonObject("agreements").getAsJsonObject(type).get("content").asString

    private fun started(start: StartActivity): String? {
        // Idling the main looper for 2000 ms runs whatever the start screen posted within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(start.isFinishing)
        // Returns the class name of the screen it started, or null if it started none.
        return shadowOf(start).nextStartedActivity?.component?.className
    }

    @Test
    fun startOpensLoginWithoutATokenAndTheMainTabsWithOne() {
        assertEquals(LoginActivity::class.java.name, started(Robolectric.buildActivity(StartActivity::class.java).setup().get()))
        // With a token cached, a second start screen routes to the main tabs instead of login.
        CacheKey.putKeyStr("token", "cached")
        assertEquals(MainTabActivity::class.java.name, started(Robolectric.buildActivity(StartActivity::class.java).setup().get()))
    }

    @Test
    fun refusingThePrivacyAgreementClosesEveryScreen() {
        CacheKey.putKeyStr("isAgreen", "")
        val other = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        val web = dialog.findViewById<WebView>(R.id.wv_content)
        // The type 1 text loads first, and tv_yh switches the web view to the type 2 text.
        assertTrue(awaitMain { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains(seedText("1")) == true })
        dialog.findViewById<View>(R.id.tv_yh).performClick()
        assertTrue(awaitMain { shadowOf(web).lastLoadDataWithBaseURL.data.contains(seedText("2")) })

        dialog.findViewById<View>(R.id.tv_none).performClick()
        awaitMain { true }

        // Refusing finishes the login screen and also an unrelated HostActivity, and the agreement
        // flag stays empty.
        assertTrue(login.isFinishing && other.isFinishing)
        assertEquals("", CacheKey.getKeyStr("isAgreen"))
    }

    @Test
    fun thePrivacyAgreementIsAskedForAgainUntilAgreedTo() {
        CacheKey.putKeyStr("isAgreen", "")
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val closed = ShadowDialog.getLatestDialog()
        // Cancelling neither agrees nor refuses, so the flag stays empty and the next login screen
        // shows a new dialog.
        closed.cancel()
        assertEquals("", CacheKey.getKeyStr("isAgreen"))

        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again !== closed && again.isShowing)
        again.findViewById<View>(R.id.tv_agreet).performClick()
        assertEquals("1", CacheKey.getKeyStr("isAgreen"))
    }

    @Test
    fun loginAsksForTheLocationThenCachesTheSessionAndOpensTheMainTabs() {
        val driver = driver("13900000002", "secret2", Driver.SUBMITTED)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_phone).setText("13900000002")
        login.findViewById<EditText>(R.id.et_login_pwd).setText("secret2")
        login.findViewById<View>(R.id.tv_login).performClick()

        val asked = shadowOf(login).lastRequestedPermission
        // The login click first asks for the location permissions with request code 1002. The test
        // grants them and then reports the result itself.
        assertEquals(1002, asked.requestCode)
        assertArrayEquals(Const.PERMISSIONS_LIST_LOCATION, asked.requestedPermissions)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Two grant results are passed, each PERMISSION_GRANTED.
        login.onRequestPermissionsResult(1002, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        assertTrue(awaitMain { login.isFinishing })

        // single() checks that the login opened exactly one session.
        val session = synchronized(server.store) { server.store.sessions.values.single() }
        // The cache must hold the session's appid and token, the driver id, 1001 as serverId and
        // the terminal id as terminalName.
        assertEquals(listOf(session.appid, session.token, driver.id.toString(), "1001", driver.terminalId.toString()),
            listOf("appid", "token", "userId", "serverId", "terminalName").map { CacheKey.getKeyStr(it) })
        assertEquals(MainTabActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDriverStillRegisteringIsTakenToStepTwoAndSubmitsWithTheLoginsPhoneAndPassword() {
        // All of Const.PERMISSIONS_LIST is granted before login, so this test answers no
        // permission request.
        shadowOf(app).grantPermissions(*Const.PERMISSIONS_LIST)
        val driver = driver("13900000003", "secret3", Driver.REGISTERING)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_phone).setText("13900000003")
        login.findViewById<EditText>(R.id.et_login_pwd).setText("secret3")
        login.findViewById<View>(R.id.tv_login).performClick()
        assertTrue(awaitMain { shadowOf(login).peekNextStartedActivity() != null })
        // A registering driver is sent on to registration without the login finishing or a token
        // being cached.
        assertFalse(login.isFinishing)
        assertEquals("", CacheKey.getKeyStr("token"))

        val register = startedScreen<BecomeDriverActivity>(login)!!
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.ll_driver_two).visibility)
        // The registration screen receives the driver's id from the login, shown in uid.
        assertEquals(driver.id.toString(), register.uid)
        RegistrationSteps.stepTwo(register, server, app.filesDir)
        // the taxi mode asks for the qualification number
        RegistrationSteps.chooseServiceModes(register, 1)
        // The taxi row opens a dialog for the qualification number, reached through phoneDialog.
        val taxi = register.phoneDialog!!
        taxi.findViewById<EditText>(R.id.et_num_zg).setText("ZG0001")
        taxi.findViewById<View>(R.id.tv_sure_car_num).performClick()
        assertEquals("出租车  ", register.findViewById<TextView>(R.id.tv_mode).text.toString())
        // tv_Right submits the form. The third step becoming visible shows that the submission
        // went through.
        register.tv_Right.performClick()
        assertTrue(awaitMain { register.findViewById<View>(R.id.ll_driver_three).visibility == View.VISIBLE })

        // The submission moves the driver to SUBMITTED and keeps the login password's hash. It
        // also records type 2, the qualification number and the ID number read from the card.
        synchronized(server.store) {
            assertEquals(Driver.SUBMITTED, driver.state)
            assertEquals(Sign.md5("secret3"), driver.passwordHash)
            assertEquals("2", driver.info.get("type").asString)
            assertEquals("ZG0001", driver.info.get("taxiAptitudeCard").asString)
            assertEquals(RegistrationSteps.ID_NUMBER, driver.info.get("idCard").asString)
        }
    }

    private fun resetScreen(phone: String): ForgetPwdActivity {
        shadowOf(app).grantPermissions(*Const.PERMISSIONS_LIST_LOCATION)
        // A current GPS fix is set, and the test later expects the service phone for that area.
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.2741
            longitude = 120.1551
            time = System.currentTimeMillis()
        })
        val reset = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        reset.findViewById<EditText>(R.id.et_login_phone).setText(phone)
        reset.findViewById<View>(R.id.et_login_code_send).performClick()
        // The screen's own answer, so that it cannot come after the answer a test waits for.
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "发送成功" })
        reset.findViewById<EditText>(R.id.et_login_pwd).setText("newpass")
        return reset
    }

    @Test
    fun resetPasswordShowsTheAreasServicePhoneCountsDownAndSetsTheNewPassword() {
        val driver = driver("13900000004", "secret4", Driver.SUBMITTED)
        val reset = resetScreen("13900000004")
        val send = reset.findViewById<TextView>(R.id.et_login_code_send)
        // Right after sending, the button counts down from 59 seconds and is disabled.
        assertTrue(awaitMain { send.text == "59秒后重新获取" })
        assertFalse(send.isEnabled)
        assertTrue(awaitMain { reset.findViewById<TextView>(R.id.tv_hint_phone).text.toString() == "若手机不能使用，请联系客服：0571-0000-0000" })

        // The code the server made for the phone is typed in.
        reset.findViewById<EditText>(R.id.et_login_code).setText(server.captchaFor("13900000004"))
        reset.findViewById<View>(R.id.tv_sure).performClick()

        assertTrue(awaitMain { reset.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Sign.md5("newpass"), synchronized(server.store) { driver.passwordHash })
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessageAndThePasswordStays() {
        val driver = driver("13900000005", "secret5", Driver.SUBMITTED)
        val reset = resetScreen("13900000005")
        // Chooses a code that cannot match: 111111 if the real code is 000000, and 000000
        // otherwise.
        reset.findViewById<EditText>(R.id.et_login_code).setText(if (server.captchaFor("13900000005") == "000000") "111111" else "000000")
        reset.findViewById<View>(R.id.tv_sure).performClick()

        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertFalse(reset.isFinishing)
        // The stored hash must still be that of secret5.
        assertEquals(Sign.md5("secret5"), synchronized(server.store) { driver.passwordHash })
    }

    @Test
    fun mainTabsCacheTheProfileFollowTheBackOfficeAndSwitchTabs() {
        val driver = driver("13900000006", "secret6", Driver.SUBMITTED)
        synchronized(server.store) {
            // The driver gets an electronicLedger entry, and the cached appid, token and userId
            // let the main tabs start as logged in.
            driver.info.addProperty("electronicLedger", "1")
            val session = server.store.login(driver)
            CacheKey.putKeyStr("appid", session.appid)
            CacheKey.putKeyStr("token", session.token)
            CacheKey.putKeyStr("userId", driver.id.toString())
        }
        (1..6).forEach { PubApi.showModule(server, it, false) }

        val screen = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val tabs = screen.get()

        assertTrue(awaitMain { tabs.findViewById<View>(R.id.tv_driver).visibility == View.GONE })
        assertTrue(awaitMain { CacheKey.userInfo.phone == "13900000006" && MyApplication.isCould() })
        assertTrue(tabs.mainFragment.isVisible)
        tabs.findViewById<View>(R.id.tv_mine).performClick()
        awaitMain { true }
        assertTrue(tabs.mineFragment.isVisible && !tabs.mainFragment.isVisible)
        // The controller is taken down so the main tabs do not outlive the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun imageViewerPagesThroughTheListAndLeavesOnAnEmptyOne() {
        // A comma-separated url extra gives one page per entry, so a.png,b.png yields 2.
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, Intent(app, ImageActivity::class.java).putExtra("url", "a.png,b.png")).setup().get()
        assertEquals(2, viewer.findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount)
        // An empty url finishes the viewer at once with an invalid image toast.
        val empty = Robolectric.buildActivity(ImageActivity::class.java, Intent(app, ImageActivity::class.java).putExtra("url", "")).setup().get()
        assertTrue(empty.isFinishing)
        assertEquals("无效的图片", ShadowToast.getTextOfLatestToast())
    }
}
