/*
 * Shows the paged comment list for one order and lets the user post top-level comments and replies
 * through a ShowCommendDialog. initView wires the list, the refresh and load-more gestures and the
 * reply callbacks, then loads the first page at once. refresh and loadMore share the pageNumber
 * counter and both fetch through callAllCommend. callComment posts a comment and hands the created
 * item to a callback, which patches the adapter's data in place rather than reloading the list.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.bean.CarCommend
import com.driver.jyxtrip.bean.CarCommendList
import com.driver.jyxtrip.bean.CarCommendListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.adapter.CarCommendAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.ShowCommendDialog
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CarDetailCommendFragment : MyBaseFragment() {
    /**
     * orderId and type go into every list and insert request, so they must be set before the view
     * is created, because initView calls refresh straight away.
     */
    var orderId: String = ""
    var type: Int = 1
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_commend).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view_commend).adapter=commendAdapter
        GlideUtil.loady(
            requireContext(),
            CacheKey.userInfo.avatar,
            requireView().findViewById(R.id.iv_head_mine)
        )
        refresh()

        requireView().findViewById<LinearLayout>(R.id.ll_bottom_commend).clickDelay {
            var dialog = ShowCommendDialog()
            // An empty replyName marks the dialog as posting a top-level comment rather than a
            // reply.
            dialog.replyName = ""
            dialog.show(childFragmentManager, "id")
            dialog.setComment(object : ShowCommendDialog.Comment {
                override fun comment(content: String) {
                    // The empty commentId makes the server call top-level; the returned comment is
                    // inserted at index 0, so it shows first without a reload.
                    callComment(content, "") {
                        commendAdapter.data.add(0,it)
                        commendAdapter.notifyDataSetChanged()
                    }
                }
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setOnRefreshListener {
                refresh()
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setOnLoadMoreListener {
                loadMore()
            }
        // Each reply callback sets showDetail on the row at poisition, so that row shows its
        // replies, and redraws only that row with notifyItemChanged.
        commendAdapter.commentMain=object :CarCommendAdapter.CommentMain{
            override fun comment(item: CarCommendListData, poisition: Int) {
                var dialog = ShowCommendDialog()
                dialog.replyName = item.userName
                dialog.show(childFragmentManager, "id")
                dialog.setComment(object : ShowCommendDialog.Comment {
                    override fun comment(content: String) {
                        // A reply to a main comment uses that comment's id as commentId and
                        // appends the result to its replyCommentList.
                        callComment(content, item.id.toString()) {
                            commendAdapter.data[poisition].showDetail = true
                            commendAdapter.data[poisition].replyCommentList.add(it)
                            commendAdapter.notifyItemChanged(poisition)
                        }
                    }
                })
            }

            override fun commentReply(mainItem: CarCommendListData, replyItem: CarCommendListData,poisition:Int) {
                var dialog = ShowCommendDialog()
                dialog.replyName =replyItem.userName
                dialog.show(childFragmentManager, "id")
                dialog.setComment(object : ShowCommendDialog.Comment {
                    override fun comment(content: String) {
                        // A reply to a reply sends the reply's own id, but the result is still
                        // appended to the main row at poisition, so nested replies sit in one flat
                        // list under their main comment.
                        callComment(content,  replyItem.id.toString()){
                            commendAdapter.data[poisition].showDetail = true
                            commendAdapter.data[poisition].replyCommentList.add(it)
                            commendAdapter.notifyItemChanged(poisition)
                        }
                    }
                })
            }

        }
    }
    internal fun callComment(content: String, commentId: String, function: ((CarCommendListData) -> Unit)) {
        var map= getMapByAny()
        map["userId"]=CacheKey.userId
        map["type"]=type
        map["orderId"]=orderId
        map["content"]=content
        // an empty commentId posts a top-level comment
        if(commentId.isNotEmpty())    map["commentId"]=commentId
        // The response is parsed as a CarCommend, and only its data, the created comment, is
        // passed on to the caller's callback.
        callNet(this, Api.insertComment,map) {
            var commend=gson.fromJson(it, CarCommend::class.java)
            function.invoke(commend.data)
        }
    }

    fun refresh() {
        // Resetting to page 1 and clearing the data before adding the result means a
        // pull-to-refresh replaces the whole list instead of appending to it.
        pageNumber=1
        callAllCommend { it ->
            commendAdapter.data.clear()
            commendAdapter.data.addAll(it)
            commendAdapter.notifyDataSetChanged()
            // Both finishRefresh and finishLoadMore are called, so whichever of the two indicators
            // is running stops.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                .finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        }
    }
    fun loadMore() {
        // pageNumber is raised before the request, so after a refresh (page 1) the first load-more
        // asks for page 2 and appends its items to the end.
        pageNumber++
        callAllCommend { it ->
            commendAdapter.data.addAll(it)
            commendAdapter.notifyDataSetChanged()
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                .finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        }
    }
    private fun callAllCommend(function: ((List<CarCommendListData>) -> Unit)) {
        var map=  getMapByAny()
        map["orderId"]=orderId
        map["pageNum"]=pageNumber
        // Pages hold 10 comments, so with page 3 the server is asked for the 21st to 30th
        // comments.
        map["size"]=10
        map["type"]=type
        callNet(this, Api.getCommentList,map
        ) {
            var listData = gson.fromJson(it, CarCommendList::class.java)
            function.invoke(listData.data)
        }
    }
    /**
     * The adapter is created on first access in initView, and that same instance keeps the list
     * across refreshes and load-mores.
     */
    val commendAdapter: CarCommendAdapter by lazy {
        CarCommendAdapter()
    }



    override fun layoutId(): Int {
        return R.layout.fragment_car_detail_commend;
    }
}
