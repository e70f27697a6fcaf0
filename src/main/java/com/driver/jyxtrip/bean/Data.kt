/*
 * Immutable record of name, contact, license, image and audit fields; only state is a var, so it
 * alone can change after construction.
 */
package com.driver.jyxtrip.bean

data class Data(val address: String,
                val auditNote: String,
                val auditStatus: String,
                val businessLicense: String,
                val contactName: String,
                val contactPhone: String,
                val headImg: String,
                val id: String,
                val name: String,
                var state:String)
