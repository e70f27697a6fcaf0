package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.bean.AlLSiteBeanItem
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps List<AlLSiteBeanItem> available to Gson despite type erasure.
 */
class CarBuySearchSetOnclick6Data1 : TypeToken<List<AlLSiteBeanItem>>() {}
