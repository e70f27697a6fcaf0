/*
 * Shows a paged list of comment entries fetched from one of two server paths, chosen by the type
 * field. A header with two tabs sets type on both the fragment and its adapter, swaps the tab
 * colors and backgrounds, then calls refresh(). The base class gets its request path from
 * pathUrl(), its parameters from mapObject() and its rows from getDatas().
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.MyCommentList
import com.driver.jyxtrip.bean.MyCommentListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.CommendInfoListAdapter
import com.scwang.smartrefresh.layout.util.SmartUtil

class CommendInfoListFragment(): BaseRecyclerFragment<MyCommentListData>(CommendInfoListAdapter())
{
    /**
     * Selector shared by pathUrl() and the header tabs: 1 picks getMyCommentList and any other
     * value picks getMyReplyCommentList.
     */
    var type = 1
    override fun pathUrl(): String {
        return if (type == 1) Api.getMyCommentList else Api.getMyReplyCommentList
    }

    override fun mapObject(): HashMap<String, Any> {
        return getMapByAny()
    }

    override fun mapString(): HashMap<String, String>? {
        return null
    }

    /**
     * Parses the whole response body as MyCommentList and returns only its data list.
     */
    override fun getDatas(t: String): List<MyCommentListData> {
        return gson.fromJson(t, MyCommentList::class.java).data
    }

    override fun onItemClick(view: View, position: Int) {

    }

    override fun initView() {
        // view!! throws if this runs before the fragment's view exists. The cast on the next line
        // also throws unless tv_nothing sits inside a LinearLayout.
        view!!.findViewById<TextView>(R.id.tv_nothing).layoutParams.apply {
            this as LinearLayout.LayoutParams
            topMargin = SmartUtil.dp2px(66f)
        }
        // The header is inflated without a parent and handed to addTopView, so it sits above the
        // list rows.
        val topView = layoutInflater.inflate(R.layout.item_commend_info_top,null)
        addTopView(topView)
        // The adapter type and the fragment type are both set before refresh(), so the new rows
        // are fetched from the matching path.
        topView.findViewById<TextView>(R.id.tv_mine_commend).clickDelay {
            (adapter as CommendInfoListAdapter).type = 1
            type = 1
            topView.findViewById<TextView>(R.id.tv_mine_commend).textColor(requireContext(),R.color.white)
            topView.findViewById<TextView>(R.id.tv_commend_mine).textColor(requireContext(),R.color.commend_gray)
            topView.findViewById<TextView>(R.id.tv_mine_commend).setBackgroundResource(R.drawable.bg_commend_blue)
            topView.findViewById<TextView>(R.id.tv_commend_mine).setBackgroundResource(R.drawable.bg_commend_gray)
            refresh()
        }
        // This is the mirror of the first tab: type 2 switches to the reply list, and the blue and
        // gray styles trade places.
        topView.findViewById<TextView>(R.id.tv_commend_mine).clickDelay {
            (adapter as CommendInfoListAdapter).type = 2
            type = 2
            topView.findViewById<TextView>(R.id.tv_commend_mine).textColor(requireContext(),R.color.white)
            topView.findViewById<TextView>(R.id.tv_commend_mine).setBackgroundResource(R.drawable.bg_commend_blue)
            topView.findViewById<TextView>(R.id.tv_mine_commend).textColor(requireContext(),R.color.commend_gray)
            topView.findViewById<TextView>(R.id.tv_mine_commend).setBackgroundResource(R.drawable.bg_commend_gray)
            refresh()
        }
    }

}
