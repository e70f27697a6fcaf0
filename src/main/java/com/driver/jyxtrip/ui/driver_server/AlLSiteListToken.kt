/*
 * Gson type token that keeps the element type List<AlLSiteBeanItem> for generic JSON parsing.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.bean.AlLSiteBeanItem
import com.google.gson.reflect.TypeToken

class AlLSiteListToken : TypeToken<List<AlLSiteBeanItem>  >(){

}
