/*
 * This screen adds a bank card for the user. Tapping the add button runs the checks in order:
 * name, card number present, card number format, then bank and branch text. The first check that
 * fails shows a toast and stops. Once all checks pass, the entered values are posted to the save
 * endpoint. On success the screen closes and a confirmation is shown.
 */
package com.driver.jyxtrip.ui.card

import android.widget.Toast

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.PhoneCheckUtil

import kotlinx.android.synthetic.main.activity_add_card.*

class AddCardActivity : MyBaseActivity() {

    // This holds the text of tv_card_site. It is refreshed from that view on each add tap, before
    // the checks run.
    var cardName = ""

    override fun setContentView() {
        setContentView(R.layout.activity_add_card)

    }

    override fun initView() {
        setTitleText("添加银行卡")
    }

    override fun setOnclick() {
        tv_card_site.clickDelay {

        }
        tv_add_card.clickDelay {
            cardName = tv_card_site.getContent()
            if (et_card_name.getContent().isEmpty()) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (et_card_num.getContent().isEmpty()) {
                Toast.makeText(this, "请输入银行卡号码", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            // Only the trimmed number is checked here. The value put into the request below is
            // read without trimming.
            if (!PhoneCheckUtil.checkBankCard(et_card_num.getContent().trim())) {
                Toast.makeText(this, "银行卡号码错误", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (cardName.isEmpty()) {
                Toast.makeText(this, " 请输入开户行及支行信息", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            val map = getMapByAny().apply {
                put("bank", cardName)
                put("code", et_card_num.getContent())
                put("name", et_card_name.getContent())
            }
            // This block runs only when the call succeeds. onBackPressed leaves the screen, and
            // the toast is still shown through this context.
            callNet(Api.saveBankCard, map) {
                onBackPressed()
                Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show()
            }
        }

    }
}
