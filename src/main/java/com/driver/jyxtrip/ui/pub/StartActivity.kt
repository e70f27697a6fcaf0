/*
 * Shows a splash for 2000 ms, then picks the next screen by the saved token: a null or empty token
 * leads to LoginActivity, any other to MainTabActivity, and the splash finishes either way. The
 * delayed callback is posted in onCreate to a main-looper Handler and cleared in onDestroy.
 */
package com.driver.jyxtrip.ui.pub

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.getToken
import com.driver.jyxtrip.ui.MainTabActivity

import org.jetbrains.anko.startActivity

class StartActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_start)
    }

    override fun initView() {
        showHeader(false)
        showTitle(false)
    }

    override fun setOnclick() {
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wait 2000 ms on the main thread before choosing the next screen, unless the splash is
        // left first.
        handler.postDelayed({
            callLast()
        }, 2000)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, so callLast cannot start a screen after the
        // splash is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun callLast() {
        val token = getToken()
        if (token == null || token.length == 0) {
            startActivity<LoginActivity>()
            finish()
        } else {
            startActivity<MainTabActivity>()
            finish()
        }
    }
}
