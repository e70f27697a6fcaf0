/*
 * Drives an image-upload grid over strings, where an empty entry is the add-photo placeholder and
 * any other entry is loaded through GlideUtil. The close button edits the shared data list in
 * place and rebinds every row, and getImg joins the current entries into one upload value.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.ImageView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.utils.glide.GlideUtil

class UpPhotoAdapter:BaseRvAdapter<String>() {

    var isShowClose=true

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.let {vieher->
            vieher.itemView.let {
                // Hidden on every bind so a recycled placeholder cell never keeps a close button.
                it.findViewById<ImageView>(R.id.iv_close).gone()
                if(item.isNullOrEmpty()){
                    it.findViewById<ImageView>(R.id.iv_imgs).setImageResource(R.mipmap.photo_update)
                }else{
                    if(isShowClose){
                        it.findViewById<ImageView>(R.id.iv_close).visible()
                    }
                    GlideUtil.load(context,item,it.findViewById<ImageView>(R.id.iv_imgs),1)
                }
                it.findViewById<ImageView>(R.id.iv_close).clickDelay {
                    data.removeAt(vieher.adapterPosition)
                    // Keeps one placeholder at the end: ["a","b"] minus "a" becomes ["b",""],
                    // while ["a",""] minus "a" stays [""].
                    if(data.last().isNotEmpty())data.add(data.size,"")
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getData(): MutableList<String> {
        return super.getData()
    }

    fun getImg():String{
        var str=""
        // Placeholders are skipped, so ["a","","b"] yields "a,b" and a list holding only
        // placeholders yields "".
        for(item in data){
            if(item.isNullOrEmpty())continue
            str = if (str.isNullOrEmpty()) item else str.plus(",$item")
        }
        return str
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_up_phone
    }

}
