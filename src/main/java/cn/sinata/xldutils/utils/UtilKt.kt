/*
 * Gathers standalone Android helpers: free storage size, keyboard hiding, number formatting,
 * WebView setup, turning a content Uri into a file path, toasts, dialing, click throttling,
 * TextView and EditText styling and reading, and phone and ID-card checks. Many helpers come as a
 * pair: a top-level function that takes the target as an argument, plus an extension whose
 * @JvmName keeps the two from compiling to the same JVM signature. getUrlPath sorts a Uri by
 * scheme and provider authority using the is*Document checks, then passes a Uri and an optional
 * selection to getDataColumn, which reads the _data column. Every view wired through clickDelay
 * shares one throttle state held in ViewClickDelay.
 */
package cn.sinata.xldutils.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.driver.jyxtrip.base.InnerJsInterface
import com.driver.jyxtrip.base.MyApplication
import java.text.DecimalFormat
import java.util.Formatter
import java.util.regex.Pattern
import kotlin.DeprecationLevel
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 获取sd卡空间
 */
fun Any.getSDFreeSize(): Long {
    // The receiver is unused. The result is free space in whole megabytes: available blocks times
    // block size, divided by 1024 twice with integer truncation. For example, 1,000,000 blocks of
    // 4096 bytes is 4,096,000,000 bytes, which gives 3906.
    val path = Environment.getExternalStorageDirectory().path
    val fs = StatFs(path)
    val blockSize: Long
    val availableBlocks: Long
    // The Long getters exist only from API 18. Older releases use the Int getters, and both values
    // are widened to Long before the multiply so the product cannot overflow Int.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = fs.blockSizeLong
        availableBlocks = fs.availableBlocksLong
    } else {
        blockSize = fs.blockSize.toLong()
        availableBlocks = fs.availableBlocks.toLong()
    }
    return availableBlocks * blockSize / 1024 / 1024
}

fun hideKeyboard(view: View) {
    val inputMethodManager: InputMethodManager? = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
    // The window token ties the request to the window that holds this view. Flag 0 asks for hiding
    // with no extra conditions.
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}
@JvmName("hideKeyboardOf") fun View.hideKeyboard() = hideKeyboard(this)

//保留一位小数
fun doubleOne(price: Double): String {
    // String.format uses the default locale, so the separator may be a comma. For example, 3.14159
    // gives "3.1".
    return String.format("%.1f", price)
}

//保留两位小数
fun doubleTwo(price: Double): String {
    // For example, 3.14159 gives "3.14" and 2.0 gives "2.00".
    return String.format("%.2f", price)
}
@JvmName("doubleTwoOf") fun Double.doubleTwo() = doubleTwo(this)

fun String.isVideo(): Boolean {
    // This is a case-sensitive suffix test on exactly these spellings, so "clip.Mp4" and
    // "clip.MOV" are false. There is no dot check, so any string ending in "mp4" matches.
    return this.endsWith("mp4") || this.endsWith("AVI") || this.endsWith("MP4")
            || this.endsWith("avi") || this.endsWith("mov")
}

fun doubleOneNone(f: Double): String {
    // In "#.0" the integer digit is optional and one fraction digit is always written. So 0.5
    // gives ".5" and 3.0 gives "3.0".
    return DecimalFormat("#.0").format(f)
}

fun WebView.setWeb(url: String) {
    // The settings are applied in sequence, and where one is set twice the later call is what
    // stays in effect, so the wide viewport ends up off. JavaScript and DOM storage are enabled
    // for the pages loaded here.
    val webSettings = settings
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
    webSettings.setDefaultTextEncodingName("utf-8")
    webSettings.setUseWideViewPort(true)
    webSettings.setLoadWithOverviewMode(true)
    webSettings.setBuiltInZoomControls(true)
    webSettings.setUseWideViewPort(false)
    webSettings.setSupportZoom(false)
    webSettings.supportMultipleWindows()
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
    webSettings.setAllowFileAccess(true)
    webSettings.setNeedInitialFocus(true)
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
    webSettings.setLoadsImagesAutomatically(true)
    webSettings.setJavaScriptEnabled(true)
    webSettings.domStorageEnabled = true
    isScrollContainer = false
    isScrollbarFadingEnabled = false
    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    // Exposes an InnerJsInterface instance to page scripts under the global name HTMLOUT.
    addJavascriptInterface(InnerJsInterface(), "HTMLOUT")
    setWebChromeClient(object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    })
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, s: String?) {
            super.onPageFinished(view, s)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        // Each navigation is logged and then loaded into this same WebView. Returning true tells
        // the WebView the app has handled it, so links never leave this view. A null or empty url
        // loads nothing and is still consumed.
        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            Utils.systemErr(s)
            if (!TextUtils.isEmpty(s)) {
                this@setWeb.loadUrl(s!!)
            }
            return true
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }
    }
    // Anything starting with "http", which includes https, is loaded as an address. Any other
    // string is treated as an HTML body fragment and wrapped in a head with a device-width
    // viewport and CSS that caps images and the body at 100% width, so wide images shrink to fit.
    if (url.startsWith("http")) {
        loadUrl(url)
    } else {
        loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" " +
                "content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, " +
                "user-scalable=yes\" /><style>img{max-width:100% !important;height:auto !important;}" +
                "</style><style>body{max-width:100% !important;}</style></head><body>$url",
                "text/html", "utf-8", null)
    }

}

/**
 * Returns a file-system path for a picked Uri, or null. A null Uri returns null. Document Uris on
 * API 19+ are sorted by provider authority, other content Uris query _data directly, and file Uris
 * return their own path.
 */
@SuppressLint("NewApi")
fun Activity.getUrlPath(imageUri: Uri?): String? {
    var imageUri = imageUri
    var uri_path: String? = null
    if (null == imageUri) {
        return uri_path
    }
    Log.e("mmp", "文档uri：$imageUri")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, imageUri)) {
        if (isExternalStorageDocument(imageUri)) {
            val docId = DocumentsContract.getDocumentId(imageUri)
            Log.e("mmp", "外存文件，文档id：$docId")
            // Document ids take the form "volume:rest". For example, "primary:DCIM/a.jpg" becomes
            // the external storage directory + "/DCIM/a.jpg". Any volume other than primary yields
            // null.
            val divide = docId.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            uri_path = if ("primary".equals(divide[0], ignoreCase = true)) {
                Environment.getExternalStorageDirectory().toString() + "/" + divide[1]
            } else {
                null
            }
        } else if (isDownloadsDocument(imageUri)) {
            val id = DocumentsContract.getDocumentId(imageUri)
            Log.e("mmp", "下载文件，文档id：$id")
            try {
                imageUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                uri_path = getDataColumn(this, imageUri, null, null)
            } catch (e: NumberFormatException) {
            }

        } else if (isMediaDocument(imageUri)) {
            val docId = DocumentsContract.getDocumentId(imageUri)
            Log.e("mmp", "多媒体文件，文档id：$docId")
            val divide = docId.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            // The prefix chooses the MediaStore table and the remainder is the row _id. For
            // example, "image:57" queries the Images table with _id=57. An unrecognised type
            // leaves mediaUri null, and getDataColumn then returns null.
            val type = divide[0]
            var mediaUri: Uri? = null
            if ("image" == type) {
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            uri_path = getDataColumn(this, mediaUri, "_id=?", arrayOf(divide[1]))
        }
    } else if ("content".equals(imageUri.scheme, ignoreCase = true)) {
        Log.e("mmp", "content文件")
        if (isGooglePhotosUri(imageUri)) {
            // For this authority the last path segment is returned as-is, with no query.
            return imageUri.lastPathSegment
        }
        uri_path = getDataColumn(this, imageUri, null, null)
    } else if ("file".equals(imageUri.scheme, ignoreCase = true)) {
        Log.e("mmp", "file")
        // A file Uri's path is already a file-system path.
        uri_path = imageUri.path
    }
    return uri_path
}

/**
 * @see: Google相册
 * @param: 传进来的 uri
 * @return: false or true
 */
fun isGooglePhotosUri(uri: Uri): Boolean {
    return "com.google.android.apps.photos.content" == uri.authority
}

/**
 * @see: 外部存储
 * @param: 传进来的 uri
 * @return: false or true
 */
fun isExternalStorageDocument(uri: Uri): Boolean {
    return "com.android.externalstorage.documents" == uri.authority
}

/**
 * @see: 下载目录
 * @param: 传进来的 uri
 * @return: false or true
 */
fun isDownloadsDocument(uri: Uri): Boolean {
    return "com.android.providers.downloads.documents" == uri.authority
}

/**
 * @see: 多媒体
 * @param: 传进来的 uri
 * @return: false or true
 */
fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
}

/**
 * @see: 获取文件路径
 * @param: 传进来的 uri
 * @return: string
 */
fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    // Returns the _data value of the first row, or null when the uri is null, the cursor is null
    // or there are no rows. getColumnIndexOrThrow throws if the provider has no _data column. The
    // finally block closes the cursor on every path, and any exception still reaches the caller.
    var path: String? = null
    if (uri == null) {
        return path
    }
    // 要从数据库获取的列
    val projection = arrayOf("_data")
    // 内容解析
    val cr = context.contentResolver
    // 游标，遍历查询结果
    var cursor: Cursor? = null
    try {
        // 根据内容uri，获取指定数据的Cursor
        cursor = cr.query(uri, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"))
        }
    } finally {
        cursor?.close()
    }
    return path
}

fun toast(msg: String) {
    // Uses the application context, so no Activity is needed. Toast.makeText still needs a thread
    // with a Looper, normally the main thread.
    Toast.makeText(MyApplication.appContext, msg, Toast.LENGTH_SHORT).show()
}
@JvmName("toastOf") fun String.toast() = toast(this)

fun callPhone(context: Context, phone: String) {
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
    // context.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
@JvmName("callPhoneOf") fun Context.callPhone(phone: String) = callPhone(this, phone)

/**
 * activity获取versionName
 */
fun Activity.getVersionName(): String {
    // A null versionName or any lookup failure yields "--".
    return try {
        val packageManager = packageManager
        val packageInfo = packageManager
                .getPackageInfo(packageName, 0)
        packageInfo.versionName ?: "--"

    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

/**
 * view的点击事件，添加了SPACE_TIME内不能重复点击的判断
 */
fun View.clickDelay(clickAction: () -> Unit) {
    // A click on a view whose hashCode differs from the last accepted one always runs and becomes
    // the new record. A repeat click on the same view runs only if more than SPACE_TIME ms have
    // passed since the last accepted click; suppressed clicks do not reset the timer. For example,
    // with SPACE_TIME of 1000, clicks at 0, 500 and 1200 ms run at 0 and 1200.
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (this@clickDelay.hashCode() != ViewClickDelay.hash) {
                ViewClickDelay.hash = this@clickDelay.hashCode()
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                clickAction()
            } else if (System.currentTimeMillis() - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME) {
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                clickAction()
            }
        }
    })
}
@JvmName("clickDelayOf") fun clickDelay(view: View, clickAction: () -> Unit) = view.clickDelay(clickAction)

/**
 * gone view
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * visible view
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * invisible view
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * textView颜色
 */
fun TextView.textColor(context: Context, resourse: Int) {
    setTextColor(ContextCompat.getColor(context, resourse))
}
@JvmName("textColorOf") fun textColor(textView: TextView, context: Context, resourse: Int) = textView.textColor(context, resourse)

/**
 * about editText
 */
fun EditText.getContent(): String {
    // Returns the trimmed text, so a field holding only spaces gives "".
    return text.toString().trim()
}
val EditText.content: String @JvmName("contentOf") get() = getContent()

fun TextView.getContent(): String {
    return text.toString().trim()
}

/**
 * about textView
 */

//左
fun TextView.setDrawableLeft(drawableResourseId: Int) {
    // Intrinsic bounds draw the drawable at its own size. The other three sides are set to null,
    // so this also removes any drawable already set there; the same holds for the three sibling
    // setters.
    val drawable = context.resources.getDrawable(drawableResourseId)
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

//下
fun TextView.setDrawableBottom(drawableResourseId: Int) {
    val drawable = context.resources.getDrawable(drawableResourseId)
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
}

//右
fun TextView.setDrawableRight(drawableResourseId: Int) {
    val drawable = context.resources.getDrawable(drawableResourseId)
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

//上
fun TextView.setDrawableTop(drawableResourseId: Int) {
    val drawable = context.resources.getDrawable(drawableResourseId)
    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
}

fun TextView.setDrawableNull() {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}

fun TextView.setBold() {
    val paint = this.paint
    // Fake bold thickens the strokes on this view's Paint instead of swapping the typeface.
    paint.isFakeBoldText = true
}

fun TextView.setBoldFalse() {
    val paint = this.paint
    paint.isFakeBoldText = false
}

fun TextView.setColor(context: Context, resourse: Int) {
    setTextColor(ContextCompat.getColor(context, resourse))
}
@JvmName("setColorOf") fun setColor(textView: TextView, context: Context, resourse: Int) = textView.setColor(context, resourse)

fun TextView.setColorAndSelect(select: Boolean, context: Context, resourse: Int) {
    // isSelected drives state_selected entries in selector drawables or color lists. The explicit
    // text color is then applied separately.
    this.isSelected = select
    setTextColor(ContextCompat.getColor(context, resourse))
}

fun EditText.getString(): String {
    return text.toString().trim()
}
val EditText.string: String @JvmName("stringOf") get() = getString()

/** Returns the listener it adds, so that a caller can remove it again. */
fun EditText.setTextChange(onClick: (String) -> Unit): TextWatcher {
    // Only onTextChanged forwards a value, and it reads the view's current trimmed text rather
    // than s. It fires on every edit, including programmatic setText calls. The watcher is
    // registered in also and then returned so the caller can remove it.
    return object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onClick(this@setTextChange.text.toString().trim())
        }
    }.also { this.addTextChangedListener(it) }
}

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        setBackgroundDrawable(value)
    }
var View.backgroundColorResource: Int
    /**
     * This property is write-only: the getter is deprecated at ERROR level, so any read fails to
     * compile. The setter resolves the color id through resources.
     */
    @Deprecated(AnkoInternals.NO_GETTER, level = DeprecationLevel.ERROR) get() = AnkoInternals.noGetter()
    set(colorId) = setBackgroundColor(context.resources.getColor(colorId))

fun sysErr(msg: Any?) {
    // String concatenation turns a null msg into "null".
    Log.e("OkTrip----trip", "--------" + msg)
}
@JvmName("sysErrOf") fun Any?.sysErr() = sysErr(this)

/**
 * 保留1位小数和2位小数
 */
fun getFormatOne(value: Double?): String = Formatter().format("%.1f", value).toString()
/**
 * Formatter uses the default locale and prints "null" for a null argument, so getFormatTwo(null)
 * gives "null" and 2.5 gives "2.50".
 */
fun getFormatTwo(value: Double?): String = Formatter().format("%.2f", value).toString()
@JvmName("getFormatOneOf") fun Double?.getFormatOne() = getFormatOne(this)
@JvmName("getFormatTwoOf") fun Double?.getFormatTwo() = getFormatTwo(this)


/**
 * 对指定索引段文字进行颜色区分
 */
fun TextView.setColorBuild(context: Context, content: String, color: Int, start: Int, end: Int) {
    // start is inclusive and end is exclusive. For "Total 12", a start of 6 and an end of 8 colors
    // "12". Indices outside the text throw. EXCLUSIVE_EXCLUSIVE leaves text inserted at either
    // edge uncolored.
    val colorString = SpannableStringBuilder(content)
    colorString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)),
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = colorString
}
@JvmName("setColorBuildOf") fun setColorBuild(textView: TextView, context: Context, content: String, color: Int, start: Int, end: Int) =
        textView.setColorBuild(context, content, color, start, end)


/**
 * 对指定索引段文字进行颜色区分
 */
fun TextView.setColorBuild(context: Context, content: String, color: Int, start: Int, end: Int,
                           start1: Int, end1: Int) {
    val colorString = SpannableStringBuilder(content)
    colorString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)),
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // A separate span object is needed because attaching the same span object a second time moves
    // it instead of adding a second range.
    colorString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)),
            start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = colorString
}
/**
 * The two JVM methods share this name but differ in parameter count, so they do not clash.
 */
@JvmName("setColorBuildOf") fun setColorBuild(textView: TextView, context: Context, content: String, color: Int, start: Int, end: Int,
                                               start1: Int, end1: Int) = textView.setColorBuild(context, content, color, start, end, start1, end1)

/**
 * 验证手机号
 */
fun String?.isValidPhone(): Boolean {
    val phone = this
    // Null and empty input return false before any length or pattern check.
    if (phone == null || phone.isEmpty()) {
        return false
    }
    if (phone.length != 11) {
        return false
    }
    // Accepts 11 digits, where the first is 1 and the second is 3 to 9. For example, "13812345678"
    // matches and "12812345678" does not.
    val pattern = Pattern.compile("(^(13|14|15|16|17|18|19)[0-9]{9}\$)")
    val matcher = pattern.matcher(phone)
    return matcher.matches()
}

/**
 * 验证身份证
 */
fun String?.isValidIdCard(): Boolean {
    val idCard = this
    if (idCard == null || idCard.isEmpty()) {
        return false
    }
    if (idCard.length != 18) {
        return false
    }
    // Checks layout only. The pattern is a non-zero digit and five digits, a year starting 18, 19,
    // 2 or 3, a month from 01 to 12, a day, three digits, and a final digit, X or x.
    val pattern = Pattern.compile("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}" +
            "((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]\$)")
    val matcher = pattern.matcher(idCard)
    return matcher.matches()
}
