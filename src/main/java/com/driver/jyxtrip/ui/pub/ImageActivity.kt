/*
 * Shows one or more images in a pager built from a comma-separated url extra, opening on the page
 * given by the index extra.
 */
package com.driver.jyxtrip.ui.pub

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.ui.adapter.ImageAdapter
import kotlinx.android.synthetic.main.activity_image.*
import org.jetbrains.anko.toast

class ImageActivity:MyBaseActivity() {
    val url by lazy { intent.getStringExtra("url") }
    val index by lazy { intent.getIntExtra("index",0) }
    val imageAdapter by lazy { ImageAdapter() }
    override fun setContentView() {
        setContentView(R.layout.activity_image)
    }


    override fun initView() {
        showTitle(false)
        showHeader(false)
        // An empty url extra closes the screen with a toast instead of showing an empty pager.
        if (url.isEmpty()) {
            toast("无效的图片")
            finish()
            return
        }
        // Each comma-separated entry becomes one page. For example, "a.jpg,b.jpg" with index 1
        // opens on the second image.
        imageAdapter.data.addAll(url.split(","))
        viewpager.adapter = imageAdapter

        viewpager.setCurrentItem(index)
    }

    override fun setOnclick() {
    }
}
