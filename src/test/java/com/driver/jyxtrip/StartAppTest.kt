/*
 * Runs the first-run path of a new driver through the real screens under Robolectric with native
 * graphics. Each step acts on views through setText and performClick and then asserts on what
 * awaitMain reports, so assertions follow the main-thread work each action starts. shoot numbers
 * every output with the shot counter, so the files sort in the order the screens were visited, and
 * lastToast keeps one toast from being written under two shots.
 */
package com.driver.jyxtrip

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.ui.MainTabActivity
import com.driver.jyxtrip.ui.pub.BecomeDriverActivity
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.ui.pub.RegistrationSteps
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the manifest's launcher activity against the stand-in and
 * goes where a new driver goes (register in three steps, a wrong password, log in, start again),
 * writing what each screen shows to target/screens/NN-name.txt and .png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, stopped in stop.
     */
    private val server = StubServer.start()
    private val out = File("target/screens").apply { mkdirs() }
    /**
     * Counter behind the NN prefix; launch shoots first, so the opening file is 01-start and the
     * privacy dialog 02-privacy.
     */
    private var shot = 0
    /**
     * The toast already written, so a later shot with no new toast writes no toast section.
     */
    private var lastToast: Toast? = null

    @After
    fun stop() {
        pointAt(null)
        server.stop()
    }

    @Test
    fun newDriverRegistersLogsInAndComesBackLoggedIn() {
        pointAt(server)
        val app = RuntimeEnvironment.getApplication()
        // Grants every permission in Const.PERMISSIONS_LIST to the application before any screen
        // starts.
        shadowOf(app).grantPermissions(*Const.PERMISSIONS_LIST)
        // Every screen the manifest declares is an Activity.
        for (screen in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities) {
            assertTrue(screen.name, Activity::class.java.isAssignableFrom(Class.forName(screen.name)))
        }

        val login = launch<LoginActivity>()
        // The privacy dialog must be showing over login; its tv_agreet view is clicked to go on.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        shoot(login, "privacy")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agreet).performClick()
        shoot(login, "login")

        login.findViewById<View>(R.id.tv_driver).performClick()
        val register = startedScreen<BecomeDriverActivity>(login)!!
        shoot(register, "register-step1")
        RegistrationSteps.stepOne(register, server, PHONE, PASSWORD)
        RegistrationSteps.stepTwo(register, server, app.filesDir)
        shoot(register, "register-step2")
        register.tv_Right.performClick()
        assertTrue(awaitMain { register.findViewById<View>(R.id.ll_driver_three).visibility == View.VISIBLE })
        shoot(register, "register-step3")
        register.findViewById<View>(R.id.tv_sure).performClick()
        // Confirming step three closes the registration screen, leaving login in front for the
        // next steps.
        assertTrue(register.isFinishing)

        logIn(login, "wrong1")
        // A wrong password must bring the error toast and leave login open.
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "密码错误" })
        assertFalse(login.isFinishing)
        shoot(login, "login-wrong-password")

        logIn(login, PASSWORD)
        assertTrue(awaitMain { login.isFinishing })
        val tabs = startedScreen<MainTabActivity>(login)!!
        // Called for the wait alone; its result is not checked.
        awaitMain { true }
        // The home tab's label must show the main_yellow_shen colour.
        assertEquals(tabs.getColor(R.color.main_yellow_shen), tabs.findViewById<TextView>(R.id.tv_main).currentTextColor)
        assertTrue(tabs.mainFragment.isVisible)
        shoot(tabs, "main-tabs")

        // The app is started again from the launcher after logging in; the token the login cached
        // is then checked.
        val again = launch<MainTabActivity>()
        assertTrue(CacheKey.getKeyStr("token").isNotEmpty())
        shoot(again, "main-tabs-next-start")
    }

    /** Starts the launcher activity and follows it to the screen it opens after its 2 s. */
    private fun <T : Activity> launch(): T {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val start = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shoot(start, "start")
        // Advances the main looper's clock by 2 s so the launcher's delayed hand-off runs; the
        // launcher must be finishing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(start.isFinishing)
        return startedScreen(start)!!
    }

    private fun logIn(login: LoginActivity, password: String) {
        login.findViewById<EditText>(R.id.et_login_phone).setText(PHONE)
        login.findViewById<EditText>(R.id.et_login_pwd).setText(password)
        login.findViewById<View>(R.id.tv_login).performClick()
    }

    /** Writes the texts of the screen (and of a dialog over it) and a picture of each window. */
    private fun shoot(screen: Activity, name: String) {
        awaitMain { true }
        // The fifth shot named login gives 05-login.
        val base = String.format("%02d-%s", ++shot, name)
        // A dialog is written only while showing and owned by this screen or by none, so a dialog
        // left over from an earlier screen is left out.
        val windows = listOfNotNull(screen.window.decorView,
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity in listOf(null, screen) }?.window?.decorView)
        // A toast is written once; also records it so the next shot skips it.
        val toast = ShadowToast.getLatestToast()?.takeIf { it != lastToast }?.also { lastToast = it }
        File(out, "$base.txt").writeText(screen.javaClass.simpleName + "\n" +
            windows.joinToString("\n--- dialog ---\n") { shownTexts(it).joinToString("\n") } + "\n" +
            (toast?.let { "--- toast ---\n" + ShadowToast.getTextOfLatestToast() + "\n" } ?: ""))
        windows.forEachIndexed { i, view ->
            if (view.width > 0 && view.height > 0) {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // Index 0 is the screen's own window; a second entry is the dialog.
                File(out, if (i == 0) "$base.png" else "$base-dialog.png").outputStream().use {
                    // PNG is lossless, so the quality of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        }
    }

    private companion object {
        const val PHONE = "13900000001"
        const val PASSWORD = "secret1"
    }
}
