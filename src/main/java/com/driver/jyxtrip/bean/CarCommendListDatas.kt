/*
 * Accepts the same arguments as CarCommendListData, but without val none are stored, so instances
 * hold no data.
 */
package com.driver.jyxtrip.bean

class CarCommendListDatas(
    commentId: String,
    content: String,
    createTime: String,
    id: Int,
    orderId: Int,
    orderInfo: String,
    pid: String,
    replyUserAvatar: String,
    replyUserContent: String,
    replyUserId: String,
    replyUserName: String,
    replyUserType: String,
    type: Int,
    userAvatar: String,
    userId: Int,
    userName: String,
    userType: Int

   ) {
}
