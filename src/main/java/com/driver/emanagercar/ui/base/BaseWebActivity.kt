/*
 * Shows either a web page or a raw HTML fragment in a WebView screen, opened through the companion
 * `to` helpers, which pack url, title and an optional hint into intent extras. The extras are read
 * lazily when the setContentView and initView overrides of MyBaseActivity run. Page starts and
 * finishes toggle a loading overlay, link clicks stay inside the same WebView, and each finished
 * page hands its full HTML to the JavaScript object registered as HTMLOUT. onDestroy stops and
 * destroys the WebView.
 */
package com.driver.emanagercar.ui.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import cn.sinata.xldutils.utils.Utils

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.InnerJsInterface
import com.driver.jyxtrip.base.MyBaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

class BaseWebActivity :MyBaseActivity(){

    companion object {
        fun to(context: Context, url: String?, title: String?) {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Only this overload stores a "hint" extra, so only screens opened through it can show the
         * bottom hint.
         */
        fun to(context: Context, url: String?, title: String?, hint: String) {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            bundle.putString("hint", hint)
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    var state: Int = 0
    // extras!! throws if the activity starts without any extras; both `to` helpers always attach a
    // bundle, so launches through them are covered.
    val url: String? by lazy { intent.extras!!.getString("url") }
    val title: String? by lazy { intent.extras!!.getString("title") }
    val hint: String? by lazy { intent.extras!!.getString("hint") }

    override fun setContentView() {
        setContentView(R.layout.activity_webview)
    }

    override fun initView() {
        setTitleText(title)
        setWebview()
        // A null or empty hint leaves tv_hint_bottom with whatever visibility the layout gives it.
        if (!(hint == null || hint!!.isEmpty())) {
            val tvHintBottom = findViewById<TextView>(R.id.tv_hint_bottom)
            tvHintBottom!!.visibility = View.VISIBLE
        }
    }

    private fun setWebview() {
        val settings = webView!!.settings
        //设置缓存模式
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8")
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        // This later assignment overrides the true set above, so the wide viewport ends up off.
        settings.useWideViewPort = false
        settings.setSupportZoom(false)
        settings.supportMultipleWindows()
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.allowFileAccess = false
        settings.setNeedInitialFocus(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webView!!.isScrollContainer = false
        webView!!.isScrollbarFadingEnabled = false
        webView!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // 页面加载完成后通过该接口回传整个HTML
        webView!!.addJavascriptInterface(InnerJsInterface(), "HTMLOUT")

        // The title the loaded page reports is passed to setTitle after initView has shown the
        // title extra.
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, s: String?) {
                super.onReceivedTitle(view, s)
                setTitle(s)
            }
        }

        webView!!.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)

                // Runs before the isDestroy check, so the HTML hand-off to HTMLOUT.processHTML is
                // attempted even when the overlay update is skipped.
                webView!!.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);")

                // Once the activity is destroyed, the loading overlay is left alone.
                if (isDestroy) {
                    return
                }
                ll_loading!!.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, s: String?, favicon: Bitmap?) {
                super.onPageStarted(view, s, favicon)
                ll_loading!!.visibility = View.VISIBLE
            }

            // Returning true tells WebView the app handled the link, and the link is then loaded
            // in this same view; a null or empty URL loads nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                Utils.systemErr(s)
                if (!TextUtils.isEmpty(s)) {
                    webView!!.loadUrl(s!!)
                }
                return true
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }
        }

        // 非http开头时把url当作HTML正文内容加载
        if (url!!.startsWith("http")) {
            webView!!.loadUrl(url!!)
        } else {
            webView!!.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                    "initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
                    "<style>img{max-width:100% !important;height:auto !important;}</style><style>body{max-width:100% !important;}" +
                    "</style></head><body>$url", "text/html", "utf-8", null)

        }
    }

    override fun setOnclick() {

    }

    // Loading is stopped and child views are removed before destroy() releases the WebView.
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.removeAllViews()
            webView!!.destroy()
        }

    }

    // Always reports true and has no other effect.
    protected fun resetTitle(): Boolean {
        return true
    }
}
