package cn.sinata.xldutils.utils

import android.content.Context

/**
 * A short toast bound to a context: Toast.create(context).show(msg).
 */
class Toast private constructor(private val context: Context) {

    fun show(msg: String) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun create(context: Context): Toast = Toast(context)
    }
}
