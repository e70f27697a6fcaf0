/*
 * Holds one comment and its reply fields. showDetail and replyCommentList are mutable, defaulting
 * to false and an empty list, and replies nest as more instances of this class.
 */
package com.driver.jyxtrip.bean

open class CarCommendListData(
    val commentId: String,
    val content: String,
    val createTime: String?= "",
    val id: Int,
    val orderId: Int,
    val orderInfo: String,
    val pid: String,
    val replyUserAvatar: String,
    val replyUserContent: String,
    val replyUserId: String,
    val replyUserName: String,
    val replyUserType: String,
    val type: Int,
    val userAvatar: String,
    val userId: Int,
    val userName: String,
    val userType: Int,
    var showDetail: Boolean=false,
    var replyCommentList: MutableList<CarCommendListData> = arrayListOf(),

   ) {
    /**
     * Yields an empty string whenever createTime is null, since a null can still be passed in
     * despite the default.
     */
    val createTimeStr get()=if (createTime!=null) createTime else ""
}
