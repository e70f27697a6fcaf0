/*
 * Sends POST requests through HttpManager with a MyObserver bound to an activity, fragment or
 * plain context, and hands the response text to the caller's lambda. For any path starting with
 * "api", the caller's map is changed in place: it gains an appid from the cache and then a sign
 * from DES.getSign. The sign is computed after appid is added, so appid is part of the signed map.
 * The forms differ in whether a loading dialog is shown and dismissed, and in what an error
 * callback receives. The file also holds cache readers, Base64 helpers, view inflation and
 * countdown timers.
 */
package com.driver.jyxtrip.netUtls

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import cn.sinata.xldutils.utils.Base64
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.DES
import java.io.File

/**
 * Posts to the main looper, so clickAction runs on the UI thread after time milliseconds,
 * whichever thread calls this.
 */
inline fun delayTo( time:Long, crossinline clickAction:()->Unit){
    Handler(Looper.getMainLooper()).postDelayed({ clickAction() },time)
}

/**
 * Same as the full activity form with the dialog always shown.
 */
inline fun MyBaseActivity.callNet( api:String, data:HashMap<String,Any>, crossinline success: (String)->Unit){
    callNet(true,api,data,success)
}

inline fun MyBaseActivity.callNet(
    showDialog:Boolean,
    api:String,
    map:HashMap<String,Any>,
    crossinline clickAction: (String)->Unit) {
    if (showDialog) showDialog()
    // Only paths whose text begins with "api" are signed: "api/order/list" gets appid and sign,
    // but "/api/order/list" does not because of the leading slash.
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api, map, object : MyObserver(this) {
        override fun success(responseString: String) {
            // Only success is overridden here, so on error this form does not dismiss the dialog
            // itself; what happens then is up to MyObserver's own onError.
            if (showDialog) dismissDialog()
            clickAction(responseString)
        }
    })
}
/**
 * Sends a file to api with no appid or sign added, whatever the path.
 */
inline fun MyBaseActivity.upload(showDialog: Boolean, api: String, file:File, crossinline clickAction:(String)->Unit){
    if (showDialog) showDialog()
    HttpManager.getInstance().post(api,file,object :MyObserver(this){
        override fun success(responseString: String) {
            if (showDialog) dismissDialog()
            clickAction(responseString)
        }
    })
}
/**
 * Always shows the dialog and dismisses it on both success and error; on error, MyObserver's own
 * handling runs first.
 */
inline fun MyBaseFragment.callNet(api: String, params: HashMap<String, Any>, crossinline clickAction: (String)->Unit) {
    showDialog()
    if (api.startsWith("api")){
        params["appid"]= getAppId()
        params["sign"] = DES.getSign(params)
    }
    HttpManager.getInstance().post(api,params,object : MyObserver(this){

        override fun success(responseString: String) {
            dismissDialog()
            clickAction(responseString)
        }

        override fun onError(code: Int, msg: String, resposeString: String) {
            super.onError(code, msg, resposeString)
            dismissDialog()
        }
    })
}
/**
 * b only decides whether the dialog is shown; dismissDialog is still called on both outcomes.
 */
inline fun MyBaseFragment.callNet(b: Boolean,api: String, map: HashMap<String, Any>, crossinline clickAction: (String)->Unit) {
    if (b) showDialog()
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api,map,object : MyObserver(this){
        override fun success(responseString: String) {
            dismissDialog()
            clickAction(responseString)
        }

        override fun onError(code: Int, msg: String, resposeString: String) {
            super.onError(code, msg, resposeString)
            dismissDialog()
        }
    })
}

fun getAppId() = CacheKey.getKeyStr("appid")
/**
 * A missing or empty stored id becomes -1, so "" gives -1 and "42" gives 42; a stored value that
 * is not an integer makes toInt throw NumberFormatException.
 */
fun getUserId() = CacheKey.getKeyStr("userId").let { if (it.isNullOrEmpty()) "-1" else it }.toInt()
fun getToken()=CacheKey.getKeyStr("token")
fun getBase64Str(s: String):String {
    // Encodes the UTF-8 bytes of s with flags 0, then trims surrounding whitespace, such as a line
    // break the encoder may append.
    return String(Base64.encode(s.toByteArray(), 0)).trim()
}
fun getBase64StrD(s: String):String {
    // Decodes s as Base64 and reads the bytes back as UTF-8, trimmed.
    return String(Base64.decode(s.toByteArray(), 0)).trim()
}

inline fun MyBaseActivity.callNet(
    api: String,
    map: HashMap<String, Any>,
    crossinline clickAction: (String) -> Unit,
    crossinline clickActionError: (String) -> Unit
) {
    // The dialog is dismissed only on success; on error, super.onError runs and then
    // clickActionError gets the message, not the raw response.
    showDialog()
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api, map, object : MyObserver(this) {
        override fun success(responseString: String) {
            dismissDialog()
            clickAction(responseString)

        }

        override fun onError(code: Int, msg: String, resposeString: String) {
            super.onError(code, msg, resposeString)
            clickActionError(msg)
        }
    })
}

/**
 * Unlike the other forms, this one skips super.onError, so no default error handling runs; the
 * caller gets both msg and code and owns the error case.
 */
inline fun MyBaseActivity.callNetNoneHint(
    api: String,
    map: HashMap<String, Any>,
    crossinline clickAction: (String) -> Unit,
    crossinline clickActionError: (String,Int) -> Unit
) {
    showDialog()
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api, map, object : MyObserver(this) {
        override fun success(responseString: String) {
            dismissDialog()
            clickAction(responseString)

        }

        override fun onError(code: Int, msg: String, resposeString: String) {
            clickActionError(msg,code)
        }
    })
}


/**
 * On error, the caller gets the raw response text instead of msg, and super.onError is not called.
 */
inline fun MyBaseActivity.callNetDriver(
    api: String,
    map: HashMap<String, Any>,
    crossinline clickAction: (String) -> Unit,
    crossinline clickActionError: (String) -> Unit
) {
    showDialog()
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api, map, object : MyObserver(this) {
        override fun success(responseString: String) {
            dismissDialog()
            clickAction(responseString)

        }

        override fun onError(code: Int, msg: String, resposeString: String) {
            clickActionError(resposeString)
        }
    })
}

inline fun MyBaseFragment.callNet(
    api: String,
    map: HashMap<String, Any>,
    crossinline clickAction: (String) -> Unit,
    crossinline clickActionError: (String) -> Unit
) {
    // On error, super.onError runs first, then clickActionError gets msg; the dialog is dismissed
    // only on success.
    showDialog()
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api, map, object : MyObserver(this) {
        override fun success(responseString: String) {
            dismissDialog()
            clickAction(responseString)
        }

        override fun onError(code: Int, msg: String, resposeString: String) {
            super.onError(code, msg, resposeString)
            clickActionError(msg)
        }
    })
}

/**
 * Has no dialog, so it can be used from any Context; the observer is still built from that
 * context.
 */
inline fun callNet( context: Context, api:String, map:HashMap<String,Any>, crossinline clickAction: (String)->Unit) {
    if (api.startsWith("api")){
        map["appid"]= getAppId()
        map["sign"] = DES.getSign(map)
    }
    HttpManager.getInstance().post(api, map, object : MyObserver(context) {
        override fun success(responseString: String) {
            clickAction(responseString)
        }
    })
}



/**
 * The other forms callers use: each hands on to the form above that does the work. The owner comes
 * first, or the path is the receiver (Api.x.callNet(fragment, ..) { this is the answer }); a type
 * argument (callNet<String>(..)) names the answer's type, which is still handed on as text.
 */
@JvmName("callNetOnContext")
inline fun Context.callNet(api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit) =
    callNet(this, api, map, clickAction)

@JvmName("callNetOwnerFirst")
inline fun callNet(activity: MyBaseActivity, showDialog: Boolean, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit) =
    activity.callNet(showDialog, api, map, clickAction)

/**
 * The same as the owner-first form, but takes the dialog flag after the map.
 */
inline fun callNet(activity: MyBaseActivity, api: String, params: HashMap<String, Any>, isShowDiaLoading: Boolean, crossinline success: (String) -> Unit) =
    activity.callNet(isShowDiaLoading, api, params, success)

@JvmName("callNetTyped")
inline fun <T> callNet(context: Context, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit) =
    callNet(context, api, map, clickAction)

@JvmName("callNetTyped")
inline fun <T> callNet(activity: MyBaseActivity, showDialog: Boolean, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit) =
    activity.callNet(showDialog, api, map, clickAction)

@JvmName("callNetOwnerFirst")
inline fun callNet(fragment: MyBaseFragment, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit) =
    fragment.callNet(api, map, clickAction)

@JvmName("callNetOwnerFirst")
inline fun callNet(activity: MyBaseActivity, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit, crossinline clickActionError: (String) -> Unit) =
    activity.callNet(api, map, clickAction, clickActionError)

@JvmName("callNetOwnerFirst")
inline fun callNet(fragment: MyBaseFragment, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit, crossinline clickActionError: (String) -> Unit) =
    fragment.callNet(api, map, clickAction, clickActionError)

@JvmName("callNetDriverOwnerFirst")
inline fun callNetDriver(activity: MyBaseActivity, api: String, map: HashMap<String, Any>, crossinline clickAction: (String) -> Unit, crossinline clickActionError: (String) -> Unit) =
    activity.callNetDriver(api, map, clickAction, clickActionError)

/**
 * The receiver string is the path, and the response text becomes the receiver of clickAction
 * inside the lambda.
 */
inline fun String.callNet(fragment: MyBaseFragment, map: HashMap<String, Any>, crossinline clickAction: String.() -> Unit) =
    fragment.callNet(this, map) { it.clickAction() }

inline fun String.callNet(fragment: MyBaseFragment, showDialog: Boolean, map: HashMap<String, Any>, crossinline clickAction: String.() -> Unit) =
    fragment.callNet(showDialog, this, map) { it.clickAction() }

/**
 * Returns a new map on each call, so the appid and sign written by the callNet forms never leak
 * into another request.
 */
fun getMapByAny() = HashMap<String, Any>()

/** A new empty request map on every read, like getMapByAny(). */
val mapByAny: HashMap<String, Any>
    @JvmName("newMapByAny") get() = getMapByAny()

/**
 * 根据布局文件创建布局
 */
fun createView(layout: Int, context: Context): View {
    // Inflating with a null parent means the layout_ attributes on the layout's root element are
    // not applied until the view is added to a parent.
    return LayoutInflater.from(context).inflate(layout, null)
}
//倒计时
 fun timeOver(click: (Int) -> Unit):CountDownTimer{
    // The lazy value is read at once, so the timer is built and started here; the instance
    // returned is that same started timer, which the caller can cancel.
    val timer = lazy {
        object : CountDownTimer(1000* 60 .toLong(), 1000) {
            override fun onFinish() {
                click.invoke(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 4,600 ms left gives 4; once time runs out,
                // onFinish reports 0.
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                click.invoke(secondsLeft)
            }
        }
    }
    timer.value.start()
    return  timer.value
}
//指定时长（毫秒）的倒计时
fun timeOver(timeDown:Long,click: (Int) -> Unit):CountDownTimer{
    // Ticks once a second for timeDown milliseconds, giving each tick the whole seconds left
    // rounded down, and 0 at the end.
    val timer = lazy {
        object : CountDownTimer(timeDown, 1000) {
            override fun onFinish() {
                click.invoke(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                click.invoke(secondsLeft)
            }
        }
    }
    timer.value.start()
    return  timer.value
}

/** timeOver(timeDown, click) with the length (ms) as the receiver. */
@JvmName("timeOverFrom")
fun Long.timeOver(click: (Int) -> Unit) = timeOver(this, click)

/**
 * Counts up over 100 seconds by working out elapsed time from the time left, and starts as soon as
 * it is returned.
 */
fun timeStart(click:(Int)->Unit):CountDownTimer{
    val timer = lazy {
        object : CountDownTimer(1000 * 100.toLong(), 1000) {

            override fun onFinish() {
                // At the end this reports 0 rather than a final count of 100, so a caller sees the
                // same value at start and at finish.
                click.invoke(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time is the total minus the time left: 97,400 ms left gives 2,600 ms
                // elapsed, so 2 seconds are reported.
                val elapsed = 1000 * 100 - millisUntilFinished.toInt()
                val seconds=elapsed/1000
                click.invoke(seconds)
            }
        }
    }
    timer.value.start()
    return  timer.value
}
