/*
 * Holds one comment record with its author, the replying user's details and the order it refers
 * to, all as strings.
 */
package com.driver.jyxtrip.bean

data class MyCommentListData(
    val commentId: String,
    val content: String,
    val createTime: String,
    val id: String,
    val orderId: String,
    val orderInfo: String,
    val pid: String,
    val replyUserAvatar: String,
    val replyUserContent: String,
    val replyUserId: String,
    val replyUserName: String,
    val replyUserType: String,
    val type: String,
    val userAvatar: String,
    val userId: String,
    val userName: String,
    val userType: String
)
