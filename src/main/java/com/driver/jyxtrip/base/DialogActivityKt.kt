/*
 * Activity base that shows its content as a titleless, dialog-style window that closes on a touch
 * outside. Every setContentView overload calls onLayout afterwards, so the window spans the full
 * width and wraps its content's height. Subclasses can override onLayout for another size and
 * exitAnim for the closing animation.
 */
package com.driver.jyxtrip.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.driver.jyxtrip.R

open class DialogActivityKt:BaseActivityKt (){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true)
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onLayout()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        onLayout()
    }



    override fun setContentView(view: View?) {
        super.setContentView(view)
        onLayout()
    }
    open fun onLayout(){
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun finish() {
        super.finish()
        val animId = exitAnim()
        // Only a positive resource id is applied, as the exit animation with no enter animation.
        // An override returning 0 keeps the default transition.
        if(animId>0){
            overridePendingTransition(0,animId)
        }
    }
    open fun exitAnim(): Int = R.anim.fade_out


}
