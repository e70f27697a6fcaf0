/*
 * Uploads a small temporary file through OSSUtil with its endpoint pointed at a local StubServer.
 * It then reads the returned URL and checks that the same bytes come back. The endpoint override
 * is shared state, so @After clears it and stops the server.
 */
package com.driver.jyxtrip.utils

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OSSUtilTest {

    /**
     * A server is started for each test instance and stopped in stop().
     */
    private val server = StubServer.start()

    @After
    fun stop() {
        // endpointOverride is set through the class, not an instance, so it is reset here;
        // otherwise later tests would still point at this stopped server.
        OSSUtil.endpointOverride = null
        server.stop()
    }

    @Test
    fun uploadReachesStorageAndItsUrlServesTheFile() {
        // The trailing slash is trimmed from the server URL before it is used as the endpoint.
        OSSUtil.endpointOverride = server.url().trimEnd('/')
        val file = File.createTempFile("front", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        var uploaded: String? = null
        var failure: String? = null
        // The assertions follow without waiting, so the test passes only if a callback has run by
        // the time uploadSingle returns.
        OSSUtil(RuntimeEnvironment.getApplication()).uploadSingle(file.path, object : OSSUtil.OSSUploadCallBack() {
            override fun onFinish(url: String) {
                uploaded = url
            }

            override fun onFial(message: String?) {
                // A null message is turned into "failed", so assertNull still catches a failure
                // that carries no text.
                failure = message ?: "failed"
            }
        })

        assertNull(failure)
        assertArrayEquals(file.readBytes(), URL(uploaded).readBytes())
    }
}
