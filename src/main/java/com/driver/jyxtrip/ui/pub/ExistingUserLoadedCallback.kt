/*
 * Parses the queryInfo_By_id response as a UserBean with the activity's Gson and hands it to
 * setUI.
 */
package com.driver.jyxtrip.ui.pub

import com.driver.jyxtrip.bean.UserBean

class ExistingUserLoadedCallback(private val outer: PersonInfoSubmittedHandler) :
    (String) -> Unit {
    override fun invoke(it: String) {
        val user = outer.activity.gson.fromJson(it, UserBean::class.java)
        outer.activity.setUI(user)
    }
}
