/*
 * Parses the submission response as a LoginBean and takes the returned id as the activity's uid
 * when none is set yet. When the phone number is already in use, it queries that user's info so
 * that ExistingUserLoadedCallback can fill the form.
 */
package com.driver.jyxtrip.ui.pub

import com.driver.jyxtrip.bean.LoginBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny

class PersonInfoSubmittedHandler(val activity: BecomeDriverActivity) :
    (String) -> Unit {
    override fun invoke(it: String) {
        val data = activity.gson.fromJson(it, LoginBean::class.java)
        // Only an empty uid is replaced; a uid that is already set is kept.
        if (activity.uid == "") {
            activity.uid = data.data.id.toString()
        }
        // Phone number already in use: load the existing user's info
        if (data.msg == "电话号码已使用") {
            val map = getMapByAny()
            // The lookup uses the id from this same response.
            map["uid"] = data.data.id.toString()
            activity.callNet(Api.queryInfo_By_id, map, ExistingUserLoadedCallback(this))
        }
    }
}
