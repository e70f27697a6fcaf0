/*
 * Response wrapper pairing a code and message with a JobDetailData payload.
 */
package com.driver.jyxtrip.bean

data class JobDetailBean(val code: Int,
                         val data: JobDetailData,
                         val msg: String)
