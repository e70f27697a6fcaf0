/*
 * Builds and shows the app's dialogs, popups and pickers, each with its views and click handlers
 * wired before it is returned. Full-width dialogs come from getDialog and are reached through
 * their window's decor view via getView; the confirm and cancel dialogs and the sure-only variants
 * build on these two. List popups come from getPopupwindow, are anchored below a view, fill a
 * RecyclerView adapter, and pass the adapter's current selection to the caller's callback on
 * confirm. Option and city pickers are configured through builders and report the choice to the
 * listener the caller passes in.
 */
package com.driver.jyxtrip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.DensityUtil
import cn.sinata.xldutils.utils.gone
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.ui.adapter.ColorOnlyAdapter
import com.driver.jyxtrip.ui.adapter.ServerModeAdapter
import com.driver.jyxtrip.ui.adapter.ServerOnlyAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.driver.jyxtrip.utils.citypickerview.picker.widget.OptionsPickerView
import com.driver.jyxtrip.utils.citypickerview.picker.widget.builder.OptionsPickerBuilder
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.lljjcoder.style.citylist.Toast.ToastUtils

/**
 * Stateless helpers: every call creates and shows a new Dialog, EasyPopup or picker, so callers
 * keep the returned object if they need to dismiss it later.
 */
object DialogUtil {
    /**
     * Shows a dialog with the dialogFullScreen style, no title bar, and dismissal by back press or
     * outside touch. A null context fails at once with a NullPointerException, before anything is
     * inflated. The dialog is already showing when it is returned.
     */
    fun getDialog(mContext: Context?, layout: Int): Dialog {
        val dialog = Dialog(mContext!!, R.style.dialogFullScreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(mContext).inflate(layout, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        // The cast requires the inflated root's layout params to be FrameLayout params after
        // setContentView; the width is then changed on that params object to the device width.
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtil.getDeviceWidth(mContext)
        return dialog
    }

    /**
     * Same steps as the two-argument getDialog, but the caller chooses the dialog theme instead of
     * dialogFullScreen.
     */
    fun getDialog(mContext: Context?, layout: Int, style: Int): Dialog {
        val dialog = Dialog(mContext!!, style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(mContext).inflate(layout, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtil.getDeviceWidth(mContext)
        return dialog
    }

    /**
     * Views are looked up through the window's decor view, which holds the inflated layout; window
     * is non-null for a Dialog created by getDialog.
     */
    fun getView(dialog: Dialog): View {
        return dialog.window!!.decorView
    }

    /**
     * The content view is inflated with no parent and handed to EasyPopup, which is configured and
     * applied but not shown; callers such as getNetListDialog show it themselves.
     */
    fun getPopupwindow(mContext: Context, layout: Int): EasyPopup {
        val inflate = View.inflate(mContext, layout, null)
        return EasyPopup.create(mContext)
                .setContentView(inflate)
                // 是否允许点击PopupWindow之外的地方消失
                .setOutsideTouchable(true)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //弹窗背景透明度[0.0f-1.0f]。0.0为完全透明，1.0为完全不透明
                .setDimValue(0.4f)
                //弹窗背景颜色
                .setDimColor(Color.BLACK)
                .apply()
    }

    /**
     * Builds the full confirm-and-cancel dialog with an empty close callback, then hides the close
     * text, leaving the sure button and the close image. The close image still dismisses the
     * dialog without running clickSure.
     */
    fun getOnlySureDialog(context: Context, content: String, clickSure: () -> Unit): Dialog {
        val delAndSureDialog = getDelAndSureDialog(context,
                content, {}, clickSure)
        val decorView = getView(delAndSureDialog)
        val tvClose = decorView.findViewById<TextView>(R.id.tv_close_base)
        tvClose.gone()
        return delAndSureDialog
    }

    /**
     * Same as the three-argument variant, but also fills the hint text; that view is looked up on
     * the dialog itself rather than on its decor view.
     */
    fun getOnlySureDialog(context: Context, hint: String, content: String, clickSure: () -> Unit): Dialog {
        val delAndSureDialog = getDelAndSureDialog(context,
                content, {}, clickSure)
        val decorView = getView(delAndSureDialog)
        val tvHint = delAndSureDialog.findViewById<TextView>(R.id.tv_hint_base)
        tvHint.text = hint
        val tvClose = decorView.findViewById<TextView>(R.id.tv_close_base)
        tvClose.gone()
        return delAndSureDialog
    }

    /**
     * Both buttons dismiss before calling back, so a callback that opens another dialog does so
     * after this one is closing. The close image only dismisses and never calls clickClose, so
     * callers cannot tell it apart from an outside touch or back press.
     */
    fun getDelAndSureDialog(context: Context, content: String, clickClose: () -> Unit, clickSure: () -> Unit): Dialog {
        val dialog = getDialog(context, R.layout.dialog_sure_and_del)
        val decoreView = getView(dialog)
        decoreView.findViewById<ImageView>(R.id.view_hint_close_base).setOnClickListener { dialog.dismiss() }
        decoreView.findViewById<TextView>(R.id.tv_close_base).setOnClickListener {
            dialog.dismiss()
            clickClose()
        }
        decoreView.findViewById<TextView>(R.id.tv_sure_base).setOnClickListener {
            dialog.dismiss()
            clickSure()
        }
        // A ScrollingMovementMethod lets long content scroll inside the text view instead of being
        // cut off.
        decoreView.findViewById<TextView>(R.id.tv_view_two_base).movementMethod = ScrollingMovementMethod.getInstance()
        decoreView.findViewById<TextView>(R.id.tv_view_two_base).text = content
        return dialog
    }

    /**
     * Sets the button labels before wiring the clicks, but otherwise matches the four-argument
     * overload; content is not given a scrolling movement method here.
     */
    fun getDelAndSureDialog(context: Context, sure: String, cancel: String, content: String, clickClose: () -> Unit, clickSure: () -> Unit): Dialog {
        val dialog = getDialog(context, R.layout.dialog_sure_and_del)
        val decoreView = getView(dialog)
        decoreView.findViewById<TextView>(R.id.tv_close_base).text = cancel
        decoreView.findViewById<TextView>(R.id.tv_sure_base).text = sure
        decoreView.findViewById<ImageView>(R.id.view_hint_close_base).setOnClickListener { dialog.dismiss() }
        decoreView.findViewById<TextView>(R.id.tv_close_base).setOnClickListener {
            dialog.dismiss()
            clickClose()
        }
        decoreView.findViewById<TextView>(R.id.tv_sure_base).setOnClickListener {
            dialog.dismiss()
            clickSure()
        }
        decoreView.findViewById<TextView>(R.id.tv_view_two_base).text = content
        return dialog
    }

    /**
     * Multi-select list popup shown below showView. The items are added to adapter.data before the
     * adapter is attached, so the list is filled on first bind without a separate notify call.
     */
    fun getNetListDialog(arrayList: ArrayList<String>,
                         showView: View,
                         context: Context, okclick: (String) -> Unit): EasyPopup {
        val pop = getPopupwindow(context, R.layout.dialog_server_mode)
        pop.showDown(showView)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).layoutManager = LinearLayoutManager(context)
        val adapter = ServerModeAdapter()
        adapter.data.addAll(arrayList)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).adapter = adapter
        pop.getContentView().findViewById<TextView>(R.id.tv_cancel_server_mode).setOnClickListener { pop.dismiss() }
        // Confirm is refused while adapter.allMode is empty: a short toast asks the user to choose
        // something and the popup stays open. Otherwise the popup closes and the callback gets
        // adapter.allMode.
        pop.getContentView().findViewById<TextView>(R.id.tv_ok_server_mode).setOnClickListener {
            if (adapter.allMode.isEmpty()) {
                ToastUtils.showShortToast(context, "请选择内容")
                return@setOnClickListener
            }
            pop.dismiss()
            okclick(adapter.allMode)
        }
        return pop
    }
    /**
     * Same popup and layout as getNetListDialog; the only difference is that it checks and returns
     * adapter.allModeStr instead of allMode.
     */
    fun getNetListDialogStr(arrayList: ArrayList<String>,
                         showView: View,
                         context: Context, okclick: (String) -> Unit): EasyPopup {
        val pop = getPopupwindow(context, R.layout.dialog_server_mode)
        pop.showDown(showView)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).layoutManager = LinearLayoutManager(context)
        val adapter = ServerModeAdapter()
        adapter.data.addAll(arrayList)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).adapter = adapter
        pop.getContentView().findViewById<TextView>(R.id.tv_cancel_server_mode).setOnClickListener { pop.dismiss() }
        pop.getContentView().findViewById<TextView>(R.id.tv_ok_server_mode).setOnClickListener {
            if (adapter.allModeStr.isEmpty()) {
                ToastUtils.showShortToast(context, "请选择内容")
                return@setOnClickListener
            }
            pop.dismiss()
            okclick(adapter.allModeStr)
        }
        return pop
    }

    /**
     * Same popup as getNetListDialog but backed by ColorOnlyAdapter; confirm is refused with the
     * same toast until adapter.selectId is non-empty, and that string is passed to okclick.
     */
    fun getColorListDialog(arrayList: ArrayList<String>,
                           showView: View,
                           context: Context, okclick: (String) -> Unit): EasyPopup {
        val pop = getPopupwindow(context, R.layout.dialog_server_mode)
        pop.showDown(showView)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).layoutManager = LinearLayoutManager(context)
        val adapter = ColorOnlyAdapter()
        adapter.data.addAll(arrayList)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).adapter = adapter
        pop.getContentView().findViewById<TextView>(R.id.tv_cancel_server_mode).setOnClickListener { pop.dismiss() }
        pop.getContentView().findViewById<TextView>(R.id.tv_ok_server_mode).setOnClickListener {
            if (adapter.selectId.isEmpty()) {
                ToastUtils.showShortToast(context, "请选择内容")
                return@setOnClickListener
            }
            pop.dismiss()
            okclick(adapter.selectId)
        }
        return pop
    }

    /**
     * One-column option picker titled for area selection, with black cancel text, white background
     * and divider, and main_yellow submit text. The picker is built, filled and shown here; the
     * choice reaches only lisener.
     */
    fun <T> getOptionListDialog(context: Context, list: List<T>, lisener: OnOptionsSelectListener) {
        val pvOptions = OptionsPickerBuilder(context, lisener)
                .setTitleText("选择地区")
                .setCancelColor(ContextCompat.getColor(context, R.color.black))
                .setDividerColor(ContextCompat.getColor(context, R.color.white))
                .setSubmitColor(ContextCompat.getColor(context, R.color.main_yellow))
                .setBgColor(ContextCompat.getColor(context, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.white))
                .build<T>(1)
        pvOptions.setPicker(list)
        pvOptions.show()
    }

    /**
     * Same as the two-argument picker, with the title supplied by the caller.
     */
    fun <T> getOptionListDialog(title: String, context: Context, list: List<T>, lisener: OnOptionsSelectListener) {
        val pvOptions = OptionsPickerBuilder(context, lisener)
                .setTitleText(title)
                .setCancelColor(ContextCompat.getColor(context, R.color.black))
                .setDividerColor(ContextCompat.getColor(context, R.color.white))
                .setSubmitColor(ContextCompat.getColor(context, R.color.main_yellow))
                .setBgColor(ContextCompat.getColor(context, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.white))
                .build<T>(1)
        pvOptions.setPicker(list)
        pvOptions.show()
    }

    /**
     * Same styling as the area picker, but both lists are handed to setNPicker, so the picker
     * shows two columns from list and listTwo.
     */
    fun <T> getOptionListDialog(context: Context, list: List<T>, listTwo: List<T>, lisener: OnOptionsSelectListener) {
        val pvOptions = OptionsPickerBuilder(context, lisener)
                .setTitleText("选择地区")
                .setCancelColor(ContextCompat.getColor(context, R.color.black))
                .setDividerColor(ContextCompat.getColor(context, R.color.white))
                .setSubmitColor(ContextCompat.getColor(context, R.color.main_yellow))
                .setBgColor(ContextCompat.getColor(context, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.white))
                .build<T>(1)
        pvOptions.setNPicker(list, listTwo)
        pvOptions.show()
    }

    /**
     * Province, city and district wheel picker with a preset starting location, cyclic wheels and
     * a dimmed background. init(context) runs before the config is set and the picker is shown.
     */
    fun getCityDialog(context: Context, lisener: OnCityItemClickListener) {
        val cityPicker = CityPickerView()
        cityPicker.init(context)
        val cityConfig = CityConfig.Builder()
                .title("选择城市")//标题
                .titleTextSize(18)//title字体大小
                .titleTextColor("#585858")//标题字体颜色
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#585858")
                .confirmText("确定")
                .confirmTextSize(16)
                .cancelTextColor("#585858")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类，只显示省份，省份地市，省市县
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(7)//显示item的数量
                .province("浙江省")
                .city("杭州市")
                .district("滨江区")
                .provinceCyclic(true)//省份滚轮是否循环滚动
                .cityCyclic(true)//城市滚轮是否循环滚动
                .districtCyclic(true)//地区（县）滚轮是否循环滚动
                .drawShadows(false)//滚轮不显示模糊效果
                .setLineColor("#bcb6b6")//中间横线的颜色
                .setLineHeigh(1)
                .setShowGAT(true)//底部是否显示港澳台
                .build()
        cityPicker.setConfig(cityConfig)
        cityPicker.showCityPicker()
        // The listener is attached after showCityPicker; this still works because a choice can
        // only arrive from a later user tap.
        cityPicker.setOnCityItemClickListener(lisener)
    }

    /**
     * Differs from getCityDialog in a non-cyclic city wheel and in a second setCityWheelType call
     * with PRO_CITY, made after the PRO_CITY_DIS one.
     */
    fun getCityTwoDialog(context: Context, lisener: OnCityItemClickListener) {
        val cityPicker = CityPickerView()
        cityPicker.init(context)
        val cityConfig = CityConfig.Builder()
                .title("选择城市")//标题
                .titleTextSize(18)//title字体大小
                .titleTextColor("#585858")//标题字体颜色
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#585858")
                .confirmText("确定")
                .confirmTextSize(16)
                .cancelTextColor("#585858")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类，只显示省份，省份地市，省市县
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(7)//显示item的数量
                .province("浙江省")
                .city("杭州市")
                .district("滨江区")
                .provinceCyclic(true)//省份滚轮是否循环滚动
                .cityCyclic(false)//城市滚轮是否循环滚动
                .districtCyclic(true)//地区（县）滚轮是否循环滚动
                .drawShadows(false)//滚轮不显示模糊效果
                .setLineColor("#bcb6b6")//中间横线的颜色
                .setLineHeigh(1)
                .setShowGAT(true)//底部是否显示港澳台
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                .build()
        cityPicker.setConfig(cityConfig)
        cityPicker.showCityPicker()
        cityPicker.setOnCityItemClickListener(lisener)
    }

    /**
     * Single-choice popup over AllCarBean.DataBean items, backed by ServerOnlyAdapter. Unlike the
     * string lists, confirm has no empty check: it always dismisses and passes adapter.selectId to
     * okclick.
     */
    fun getNetOneDialog(arrayList: ArrayList<AllCarBean.DataBean>,
                        showView: View,
                        context: Context, okclick: (AllCarBean.DataBean) -> Unit): EasyPopup {
        val pop = getPopupwindow(context, R.layout.dialog_server_mode)
        pop.showDown(showView)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).layoutManager = LinearLayoutManager(context)
        val adapter = ServerOnlyAdapter()
        adapter.data.addAll(arrayList)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).adapter = adapter
        pop.getContentView().findViewById<TextView>(R.id.tv_cancel_server_mode).setOnClickListener { pop.dismiss() }
        // Whatever adapter.selectId holds at the time of the tap is passed on, even when no row
        // has been chosen.
        pop.getContentView().findViewById<TextView>(R.id.tv_ok_server_mode).setOnClickListener {
            pop.dismiss()
            okclick(adapter.selectId)
        }
        return pop
    }

    /**
     * Same as the three-argument getNetOneDialog, but presets adapter.selectPosition before the
     * data is added and attached, so the first bind already reflects the given position; for
     * example, position 2 applies to the third item of arrayList.
     */
    fun getNetOneDialog(position: Int, arrayList: ArrayList<AllCarBean.DataBean>,
                        showView: View,
                        context: Context, okclick: (AllCarBean.DataBean) -> Unit): EasyPopup {
        val pop = getPopupwindow(context, R.layout.dialog_server_mode)
        pop.showDown(showView)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).layoutManager = LinearLayoutManager(context)
        val adapter = ServerOnlyAdapter()
        adapter.selectPosition = position
        adapter.data.addAll(arrayList)
        pop.getContentView().findViewById<RecyclerView>(R.id.rl_server_mode).adapter = adapter
        pop.getContentView().findViewById<TextView>(R.id.tv_cancel_server_mode).setOnClickListener { pop.dismiss() }
        pop.getContentView().findViewById<TextView>(R.id.tv_ok_server_mode).setOnClickListener {
            pop.dismiss()
            okclick(adapter.selectId)
        }
        return pop
    }
}
