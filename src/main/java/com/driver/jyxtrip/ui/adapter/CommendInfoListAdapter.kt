/*
 * Binds each row of the user's own comment or reply list. Every row shows a date and text, and
 * reply rows add a coloured "X 回复 me: ..." line. The item's orderInfo JSON is then decoded into a
 * rental car, a car for sale or a part-time job, and only the matching card is shown. The type
 * field, set by the owner of the adapter, switches every row between comment mode (delete button
 * shown, plain text) and reply mode. Deleting goes through a confirmation dialog to calldetail,
 * which calls the delete API and only in its success callback removes the item and refreshes the
 * whole list.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColorBuild
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.bean.MyCommentListData
import com.driver.jyxtrip.bean.ServerWorkData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.driver_server.CarDetailActivity
import com.driver.jyxtrip.ui.driver_server.CarRentalDetailActivity
import com.driver.jyxtrip.ui.driver_server.JobDetailActivity
import com.driver.jyxtrip.ui.driver_server.adapter.JobLabelAdapter
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.google.gson.Gson

import org.jetbrains.anko.startActivity

/**
 *类描述：我的 评论/回复 列表
 */
class CommendInfoListAdapter : BaseRvAdapter<MyCommentListData>() {
    /**
     * This is read on every bind, so changing it affects rows already on screen only after they
     * are bound again.
     */
    var type = 1//1:评论   2:回复

    /**
     * item is force-unwrapped below, so binding a null item throws.
     */
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MyCommentListData?) {
        holder?.itemView?.apply {
            //删除
            val iv_commend_close = findViewById<ImageView>(R.id.iv_commend_close)
            // The dialog takes a cancel lambda, which is empty, and then a confirm lambda, which
            // starts the delete request.
            iv_commend_close.clickDelay {
                DialogUtil.getDelAndSureDialog(context,"确定删除此评论吗？",{

                },{
                    calldetail(item!!)
                })
            }
            //标签列表
            val recycler_view_label = findViewById<RecyclerView>(R.id.recycler_view_label)
            // An empty label adapter is attached first so that a recycled row does not keep the
            // labels of an earlier job item; the job case below replaces it with a filled one.
            recycler_view_label.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            val mAdapter = JobLabelAdapter()
            findViewById<RecyclerView>(R.id.recycler_view_label).adapter = mAdapter
            // createTime is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into a timestamp and
            // then shown only as year/month/day.
            val timeStamp: Long = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", item!!.createTime)
            findViewById<TextView>(R.id.tv_time_commend).text =  DateUtil.getTime("yyyy/MM/dd", timeStamp, true)
            findViewById<ImageView>(R.id.iv_commend_close).visibility = if(type==1) View.VISIBLE else View.GONE
            // Both branches below set tv_content again, so its final text comes from them.
            findViewById<TextView>(R.id.tv_content).text = if(type==1) item.content else CacheKey.userInfo.name +": "+item.content
            // In reply mode, tv_content shows the other user's original text with their name
            // coloured from offset 0 to the length of the name.
            if(type != 1){
                //对方: 原内容
                setColorBuild(findViewById<TextView>(R.id.tv_content),context,"${item.replyUserName}: "+item.replyUserContent,
                        R.color.color_1D72E5,0,item.replyUserName.length)
                //XX 回复我: 回复内容
                val content = "${item.replyUserName} 回复"
                // The current user's name is taken from the cached user info.
                val replyTo = CacheKey.userInfo.name + ": "
                val allContent = content + replyTo + item.content
                // The coloured offsets are 0 to replyUserName length, then content.length to
                // content.length+replyTo.length. For example, replyUserName "张三" and name "李四"
                // give "张三 回复李四: ..." with ranges 0-2 and 5-9.
                setColorBuild(findViewById<TextView>(R.id.tv_reply),context,allContent,
                        R.color.color_1D72E5,0,item.replyUserName.length,content.length,
                        content.length+replyTo.length)

            }else{
                findViewById<TextView>(R.id.tv_content).text = item.content
            }
            // The reply line is only visible in reply mode, matching the delete button being
            // visible only in comment mode.
            findViewById<TextView>(R.id.tv_reply).visibility = if(type != 1) View.VISIBLE else View.GONE

            // Rows are recycled, so all three cards are hidden first and the when below shows only
            // the one for item.type; any other type leaves all three hidden.
            findViewById<LinearLayout>(R.id.ll_job).gone()
            findViewById<ConstraintLayout>(R.id.con_rental).gone()
            findViewById<ConstraintLayout>(R.id.con_buy).gone()
            when(item.type.toInt()){
                //1租车
                1->{
                    // Rental items are parsed into the same MyBuyCarListData class as car-sale
                    // items.
                    val rentalCarData = Gson().fromJson(item.orderInfo, MyBuyCarListData::class.java)
                    findViewById<ConstraintLayout>(R.id.con_rental).visible()
                    // imgUrl is a comma-separated list and only the first entry is loaded; split
                    // always returns at least one element, so strings[0] exists even without a
                    // comma.
                    val strings = rentalCarData.imgUrl.split(",")
                    GlideUtil.load(context, strings[0],findViewById<ImageView>(R.id.iv_img_rental),2)
                    findViewById<TextView>(R.id.tv_site_rental).text = rentalCarData.addres
                    // userType 3 is labelled as an enterprise vehicle, and any other value as a
                    // personal vehicle.
                    findViewById<TextView>(R.id.tv_type_name_rental).text = if(rentalCarData.userType == 3) "企业车辆" else "个人车辆"
                    findViewById<TextView>(R.id.tv_content_rental).text = rentalCarData.title
                    findViewById<TextView>(R.id.tv_price_rental).text = "${doubleTwo(rentalCarData.rentMoneyStr)}元/天"
                    findViewById<ConstraintLayout>(R.id.con_rental).clickDelay {
                        // The detail screen receives the car's id under the key "carId".
                        context.startActivity<CarRentalDetailActivity>("carId" to rentalCarData.id)
                    }
                }
                //2买车
                2->{
                    val buyCarData = Gson().fromJson(item.orderInfo, MyBuyCarListData::class.java)
                    findViewById<ConstraintLayout>(R.id.con_buy).visible()
                    findViewById<TextView>(R.id.tv_type_name_buy_car).text = if(buyCarData.userType == 3)  "企业车辆" else "个人车辆"
                    findViewById<TextView>(R.id.tv_content_buy_car).text = buyCarData.title
                    findViewById<TextView>(R.id.tv_content_dis_buy_car).text = "${buyCarData.mileage}万公里/${buyCarData.licensingTime}/${buyCarData.cityName}"
                    // The transfer price is divided by 10000 so that it is shown in units of 万.
                    findViewById<TextView>(R.id.tv_price_buy_car).text = "${doubleTwo(buyCarData.transferPriceStr/10000)}万"
                    val strings = buyCarData.imgUrl.split(",")
                    GlideUtil.load(context, strings[0],findViewById<ImageView>(R.id.iv_img_buy_car),2)
                    findViewById<ConstraintLayout>(R.id.con_buy).clickDelay {
                        context.startActivity<CarDetailActivity>("carId" to buyCarData.id)
                    }

                }
                //3兼职
                3->{
                    val jobData= Gson().fromJson(item.orderInfo,ServerWorkData::class.java)
                    findViewById<LinearLayout>(R.id.ll_job).visible()
                    findViewById<TextView>(R.id.tv_title_driver_job).text = jobData.title
                    // The salary text has the form "start-end元/月", built from the start value and
                    // getendSalary().
                    findViewById<TextView>(R.id.tv_driver_money_job).text = jobData.startSalaryValue.toString() + "-" + jobData.getendSalary().toString() + "元/月"
                    findViewById<RecyclerView>(R.id.recycler_view_label).layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
                    val mServiceAdapter = JobLabelAdapter()
                    // welfare is a comma-separated string, and each part becomes one label in the
                    // horizontal list.
                    mServiceAdapter.data.addAll(jobData.welfare.split(","))
                    findViewById<RecyclerView>(R.id.recycler_view_label).adapter = mServiceAdapter
                    findViewById<LinearLayout>(R.id.ll_job).clickDelay {
                        context.startActivity<JobDetailActivity>("jobId" to jobData.id)
                    }
                }
            }
        }
    }

    /**
     * The item is removed from data only inside the network callback, and notifyDataSetChanged
     * then rebinds every row.
     */
    internal fun calldetail(item: MyCommentListData) {
        val map = getMapByAny()
        map["id"] = item.id
        context.callNet(Api.deleteComment,map) {
            data.remove(item)
            notifyDataSetChanged()
            toast("删除成功")
        }

    }

    /**
     * Every row uses this one layout whatever the viewType, which is why binding toggles the
     * visibility of its sections.
     */
    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_commend_info_list
    }
}
