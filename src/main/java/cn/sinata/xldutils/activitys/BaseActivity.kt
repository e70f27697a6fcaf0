package cn.sinata.xldutils.activitys

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputType
import android.view.Window
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import cn.sinata.xldutils.utils.Toast
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Base of the app's screens: a lifecycle-aware AppCompat activity with a progress dialog, a toast
 * helper and a register of the open screens so that closeAll can finish every one of them.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    val mContext: Context
        get() = this

    var isDestroy = false
        private set

    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isShouldPortrait()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        openActivities.add(this)
    }

    protected open fun isShouldPortrait(): Boolean = false

    open fun showDialog() {
        val dialog = progressDialog ?: Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            setCanceledOnTouchOutside(false)
        }
        progressDialog = dialog
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    open fun dismissDialog() {
        progressDialog?.dismiss()
    }

    fun showToast(msg: String) {
        Toast.create(this).show(msg)
    }

    /**
     * Asks for one line of text: title above, hint and content in the field, digits only when
     * isNumber. OK hands the text to onSure and closes the dialog; Cancel only closes it.
     */
    fun setInputDialog(title: String, hint: String, content: String, isNumber: Boolean, onSure: (String) -> Unit) {
        val editText = EditText(this)
        editText.hint = hint
        editText.setText(content)
        if (isNumber) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ -> onSure(editText.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Finishes every screen that is still open, this one included.
     */
    fun closeAll() {
        ArrayList(openActivities).forEach { it.finish() }
    }

    override fun onDestroy() {
        isDestroy = true
        progressDialog?.dismiss()
        openActivities.remove(this)
        super.onDestroy()
    }

    companion object {
        private val openActivities = ArrayList<BaseActivity>()
    }
}
