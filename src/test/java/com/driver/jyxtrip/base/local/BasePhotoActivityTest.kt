/*
 * Runs the album branch of BasePhotoActivity's photo picker against the stub server's upload
 * endpoint. The photo dialog's second entry starts an ACTION_GET_CONTENT pick, the test answers it
 * with a 2048-byte file, and the uploaded URL arrives through getPhoneUrl. The endpoint override
 * is cleared after each test.
 */
package com.driver.jyxtrip.base.local

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.OSSUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.net.URL

/**
 * A bare BasePhotoActivity that records each url and type passed to getPhoneUrl, so the test can
 * read the URL back.
 */
class PhotoHostActivity : BasePhotoActivity() {
    val urls = ArrayList<Pair<String, Int>>()
    override fun setContentView() = setContentView(0)
    override fun initView() {}
    override fun setOnclick() {}
    override fun getPhoneUrl(url: String, type: Int) {
        urls.add(url to type)
    }
}

@RunWith(RobolectricTestRunner::class)
class BasePhotoActivityTest {

    private val server = StubServer.start()

    @After
    fun stop() {
        OSSUtil.endpointOverride = null
        server.stop()
    }

    @Test
    fun pictureFromTheAlbumIsUploadedAndItsUrlHandedToGetPhoneUrl() {
        OSSUtil.endpointOverride = server.url().trimEnd('/')
        CacheKey.putKeyStr("isAgreen", "1")
        val activity = Robolectric.buildActivity(PhotoHostActivity::class.java).setup().get()
        val picture = File(activity.filesDir, "picked.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

        activity.showSelectPhone()
        (activity.phoneDialog as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The upload finishes off the main thread. The loop therefore drains the main looper every
        // 20 ms, for up to 10 s, until getPhoneUrl has been called.
        val deadline = System.currentTimeMillis() + 10000
        while (activity.urls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val (url, type) = activity.urls.single()
        assertEquals(BasePhotoActivity.TYPE_IMAGE, type)
        // Downloading the returned URL and comparing bytes shows that the server stored exactly
        // the picked file.
        assertArrayEquals(picture.readBytes(), URL(url).readBytes())
    }
}
