/*
 * Serves as a base activity for login screens, giving subclasses a password-visibility toggle, a
 * once-a-second countdown for a code button, and an agreement dialog. The dialog is shown on
 * creation until the user agrees. Its text comes from callys or callyh, which query the same
 * endpoint with a different type and pass the content to setWebview. setWebview loads that content
 * as a URL or as inline HTML. The countdown reports each tick through tvIniting and the end
 * through tvInit, so subclasses choose the label text.
 */
package com.driver.emanagercar.ui.base.Local

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.InnerJsInterface
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

abstract class BaseLoginActivity:MyBaseActivity(){
    /**
     * Called once, on the final countdown tick, after the view is re-enabled.
     */
    abstract fun tvInit(tv_code:TextView)
    /**
     * Called on every other tick, with the seconds left as a string.
     */
    abstract fun tvIniting(tv_code:TextView,time:String)
    /**
     * 眼睛是否显示明文
     */
    fun showEye(imageView: ImageView,editText: EditText){
        // The image's selected state is the only record of whether the password is visible;
        // selected means plain text.
        imageView.isSelected = !imageView.isSelected
        if (imageView.isSelected){
            //显示密码
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }else{
            //隐藏密码
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Replacing the transformation method moves the cursor, so it is put back at the end of
        // the text.
        editText.setSelection(editText.text.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation; the dialog only appears while the stored flag is empty.
        showYsDialog()
    }
    /**
     * Keeps the running countdown so a new call can cancel it first.
     */
    private var timeDisposable: Disposable? = null
    /**
     * Sets both the number of ticks and the numbers shown.
     */
    var maxTime=60
    fun refreshTime(textView:TextView){
        // Without this, two intervals could write to the same view at once.
        timeDisposable?.let {
            if(!it.isDisposed){
                timeDisposable?.dispose()
            }
        }
        // interval emits 0, 1, 2 and so on, the first after one second. take stops it after
        // maxTime values, and the lifecycle binding ends it when the activity is destroyed.
        timeDisposable= Observable.interval(1,TimeUnit.SECONDS).take(maxTime.toLong()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
            // With maxTime 60, ticks 0 to 58 show 59 down to 1 with the view disabled; tick 59 is
            // the last one and re-enables it.
            if(it!=null&&it==maxTime.toLong()-1){
                textView.isEnabled = true
              tvInit(textView)
            }else{
                textView.isEnabled = false
                tvIniting(textView,"${maxTime-1-it}")
            }
        }
    }
    //--------展示隐私协议-------
    fun showYsDialog(){
     // An empty flag means the user has not agreed yet.
     if(CacheKey.getKeyStr("isAgreen").isEmpty()){
     var dialog= DialogUtil.getDialog(this, R.layout.item_ys)
     var dialogView=DialogUtil.getView(dialog)
      // The dialog opens on the privacy agreement tab.
      callys{
          setWebview(dialogView.findViewById(R.id.wv_content),it)
      }
      //不同意
         dialogView.findViewById<TextView>(R.id.tv_none).setOnClickListener{
             dialog.dismiss()
             // Writing an empty flag keeps the dialog coming back on later launches.
             CacheKey.putKeyStr("isAgreen","")
             EventBus.getDefault().post(BaseEvent(10000))
         }
         //同意
         dialogView.findViewById<TextView>(R.id.tv_agreet).clickDelay {
             // The flag is set only once the user agrees, so a dialog closed any other way
             // appears again next time.
             CacheKey.putKeyStr("isAgreen","1")
             dialog.dismiss()
         }
          //隐私协议
            dialogView.findViewById<TextView>(R.id.tv_yx).clickDelay {
                // Swaps tab colours and backgrounds to mark the privacy tab as selected.
                dialogView.findViewById<TextView>(R.id.tv_yx).textColor(this,R.color.white)
                dialogView.findViewById<TextView>(R.id.tv_yh).textColor(this,R.color.main_login_orange)
                dialogView.findViewById<TextView>(R.id.tv_yx).setBackgroundResource(R.drawable.bg_login_top_left)
                dialogView.findViewById<TextView>(R.id.tv_yh).setBackgroundResource(R.drawable.bg_logion_top_right)
                // Each tab click sends a fresh request and reloads the web view.
                callys{
                    setWebview(dialogView.findViewById(R.id.wv_content),it)
                }
            }
             //用户协议
             dialogView.findViewById<TextView>(R.id.tv_yh).clickDelay {
                 dialogView.findViewById<TextView>(R.id.tv_yx).textColor(this,R.color.main_login_orange)
                 dialogView.findViewById<TextView>(R.id.tv_yh).textColor(this,R.color.white)
                 dialogView.findViewById<TextView>(R.id.tv_yx).setBackgroundResource(R.drawable.bg_logion_top_left)
                 dialogView.findViewById<TextView>(R.id.tv_yh).setBackgroundResource(R.drawable.bg_login_top_left_select)
                 callyh{
                     setWebview(dialogView.findViewById(R.id.wv_content),it)
                 }
             }
     }
    }
    //查询隐私协议
    fun callys(ok: (String) -> Unit){
        var map=getMapByAny()
        // Type 1 asks for the privacy agreement; callyh sends type 2 for the user agreement.
        map.put("type",1)
        callNet(Api.queryByType,map){
            // The response is parsed into AgreeBean and only data.content reaches the callback.
            gson.fromJson(it, AgreeBean::class.java).let {
                ok(it.data.content)
            }
        }
    }
    //查询用户协议
    fun callyh(ok: (String) -> Unit){
        var map=getMapByAny()
        map.put("type",2)
        callNet(Api.queryByType,map){
            gson.fromJson(it, AgreeBean::class.java).let {
                ok(it.data.content)
            }
        }
    }

    /**
     * 加载工具
     */
     fun setWebview(webView: WebView, url: String?) {
        val settings = webView.getSettings()
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)// 缓存模式
        // 设置默认字符编码为UTF-8
        settings.setDefaultTextEncodingName("utf-8")
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        // 设置可以支持缩放
        settings.setBuiltInZoomControls(true)
        // This later call replaces the true set above, so the wide viewport stays off.
        settings.setUseWideViewPort(false)

        //设置不能使用缩放
        settings.setSupportZoom(false)
        settings.supportMultipleWindows()
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)//下载页面，使用缓存或者网络，完成加载
        settings.setAllowFileAccess(false)
        settings.setNeedInitialFocus(true)
        //设置可以直接访问js窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setLoadsImagesAutomatically(true)// 是否自动加载图片
        settings.setJavaScriptEnabled(true)// 启动js
        // 开启DOM存储
        settings.setDomStorageEnabled(true)
        webView.setScrollContainer(false)
        webView.setScrollbarFadingEnabled(false)//滚动条不自动隐藏
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)//滚动条在WebView外侧显示
        // Page scripts can reach InnerJsInterface under the name HTMLOUT.
        webView.addJavascriptInterface(InnerJsInterface(), "HTMLOUT")//js与安卓交互
        // A null string throws only after all the settings above have been applied.
        if (url == null) throw NullPointerException()
        // Content starting with "http" (https included) is loaded as an address; anything else is
        // treated as an HTML fragment.
        if (url.startsWith("http")) {
            webView.loadUrl(url)
        } else {
            // The wrapper adds a device-width viewport and styles that shrink images and the body
            // to the screen width.
            webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                    "initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
                    "<style>img{max-width:100% !important;height:auto !important;}</style>" +
                    "<style>body{max-width:100% !important;}</style></head><body>$url", "text/html", "utf-8", null)
        }
    }
}
