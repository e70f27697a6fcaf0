package cn.sinata.xldutils.activitys

import android.os.Bundle
import com.driver.jyxtrip.netUtls.callNet

/**
 * A screen shown as a dialog (the window behaviour comes from the app's base DialogActivity):
 * the layout from setContentLayout() is set in onCreate, then initView() runs.
 */
abstract class DialogActivity : com.driver.jyxtrip.base.DialogActivity() {

    abstract fun setContentLayout(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentLayout())
        initView()
    }

    /**
     * Posts api with map and hands the answer to action, as the app's callNet does for a Context.
     */
    fun callNet(api: String, map: HashMap<String, Any>, action: (String) -> Unit) {
        callNet(this, api, map, action)
    }
}
