/*
 * Shows a bottom-sheet picker for an ID card's validity range, with three linked wheels for year,
 * month and day. Changing a higher wheel rebuilds the lower ones, and they are capped at today's
 * month and day only when the last year in the list is picked. Switching to the end tab stores the
 * wheels' date as start. Confirming reads the end date or the long-term option, requires more than
 * 60 days between the two dates, and passes both to the Callback.
 */
package com.driver.jyxtrip

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.sinata.xldutils.utils.toast
import com.driver.jyxtrip.utils.view.WheelView
import com.driver.mask_talk.utils.parserTime
import java.util.Calendar

class IdCardDateRangeDialog : DialogFragment() {
    /**
     * Filled once by setYear. Wheel indices of wv_1 map straight into this list, and
     * years.lastIndex marks the current year plus 20.
     */
    private val years = arrayListOf<Int>()
    private val months = arrayListOf<Int>()
    /**
     * Holds a "yyyy-MM-dd" date and stays empty until the end tab has been checked at least once.
     */
    private var start = ""
    private var callback: Callback? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_id_card_range,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the dialog span the full width and sit at the bottom of the screen as a sheet.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setMonth reads years and the year wheel, and setDay reads both the
        // months list and the month wheel.
        setYear()
        setMonth()
        setDay()
        requireView().findViewById<WheelView>(R.id.wv_1).setOnWheelViewListener { selectedIndex, item ->
            setMonth()
            setDay()
        }
        requireView().findViewById<WheelView>(R.id.wv_2).setOnWheelViewListener { selectedIndex, item ->
            setDay()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<RadioGroup>(R.id.rg_title).setOnCheckedChangeListener { group, checkedId ->
            // Switching to the end tab stores the currently picked date as the start date
            requireView().findViewById<CheckBox>(R.id.cb_forever).visibility = if(checkedId == R.id.rb_end){
                // For example, wheels showing "2023年", "05月" and "07日" give "2023-05-07".
                start = requireView().findViewById<WheelView>(R.id.wv_1).getSeletedItem().replace("年","-")+requireView().findViewById<WheelView>(R.id.wv_2).getSeletedItem().replace("月","-")+requireView().findViewById<WheelView>(R.id.wv_3).getSeletedItem().replace("日","")
                View.VISIBLE
            }
            else View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Requires the end tab to be active, which also guarantees that start was filled by
            // the tab listener.
            if (requireView().findViewById<RadioButton>(R.id.rb_start).isChecked){
                "请选择结束时间".toast()
                return@setOnClickListener
            }
            val end = when{
                requireView().findViewById<CheckBox>(R.id.cb_forever).isChecked -> {
                    "长期"
                }
                else -> {
                    requireView().findViewById<WheelView>(R.id.wv_1).getSeletedItem().replace("年","-")+requireView().findViewById<WheelView>(R.id.wv_2).getSeletedItem().replace("月","-")+requireView().findViewById<WheelView>(R.id.wv_3).getSeletedItem().replace("日","")
                }
            }
            if (end != "长期"){
                // Integer division truncates. For example, start 2023-01-01 and end 2023-03-01
                // give 59 days and are rejected, so exactly 60 days also fails.
                val days = (parserTime(end,"yyyy-MM-dd")-parserTime(start,"yyyy-MM-dd"))/(1000 * 60 * 60 * 24)
                if (days<=60){
                    "证件有效期必须大于 60 天".toast()
                    return@setOnClickListener
                }
            }

            // Joins the two values with a full-width comma. With no callback set, the dialog still
            // closes without delivering anything.
            callback?.onOk("$start，$end")
            dismiss()
        }
    }

    private fun setYear(){
        // For example, if the current year is 2024, the list runs from 1920 to 2044.
        val year = Calendar.getInstance().get(Calendar.YEAR)+20
        years.addAll(1920..year)
        requireView().findViewById<WheelView>(R.id.wv_1).setItems(years.map { "${it}年" })
        // If 2023 were missing from the list, indexOf would pass -1.
        requireView().findViewById<WheelView>(R.id.wv_1).setSeletion(years.indexOf(2023))
    }

    private fun setMonth(){
        val now = Calendar.getInstance().get(Calendar.MONTH)+1
        // Only the last year in the list is capped at the current month. Any other year gets all
        // 12 months, and the selection resets to the first month.
        val max = if (requireView().findViewById<WheelView>(R.id.wv_1).getSeletedIndex() == years.lastIndex){
            now
        }else{
            12
        }
        months.clear()
        months.addAll(1..max)
        requireView().findViewById<WheelView>(R.id.wv_2).setItems(months.map { String.format("%02d月",it) })
        requireView().findViewById<WheelView>(R.id.wv_2).setSeletion(0)
    }

    private fun setDay(){
        val calendar = Calendar.getInstance().apply {
            // Day 1 first, so that today's 29th to 31st can't roll a shorter month into the next.
            set(Calendar.DAY_OF_MONTH,1)
            set(Calendar.YEAR,years[requireView().findViewById<WheelView>(R.id.wv_1).getSeletedIndex()])
            set(Calendar.MONTH,requireView().findViewById<WheelView>(R.id.wv_2).getSeletedItem().substring(0,2).toInt()-1)
            val tempDay = getActualMaximum(Calendar.DAY_OF_MONTH)
            val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            // Both wheels must be on their last entries, so this only caps the day when the
            // current month of the last year is picked. Otherwise February 2024 gives 29 days, for
            // example.
            val day = if (requireView().findViewById<WheelView>(R.id.wv_1).getSeletedIndex() == years.lastIndex&&requireView().findViewById<WheelView>(R.id.wv_2).getSeletedIndex() == months.lastIndex) {
                nowDay
            }else{
                tempDay
            }
            requireView().findViewById<WheelView>(R.id.wv_3).setItems((1..day).map { String.format("%02d日",it) })
            requireView().findViewById<WheelView>(R.id.wv_3).setSeletion(0)
        }
    }

    interface Callback{
        fun onOk(str:String)
    }

    /**
     * Must be called before the user confirms, or the result is dropped.
     */
    fun setCallback(callback: Callback){
        this.callback = callback
    }

}
