/*
 * Pairs a numeric code and msg with a read-only list of MyCommentListData entries.
 */
package com.driver.jyxtrip.bean

data class MyCommentList(
    val code: Int,
    val data: List<MyCommentListData>,
    val msg: String
)
