package com.driver.jyxtrip.bean

/**
 * 支持站点 集合
 */
class AlLSiteBean : ArrayList<AlLSiteBeanItem>()
