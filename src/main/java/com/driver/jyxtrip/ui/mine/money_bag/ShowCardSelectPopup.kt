/*
 * Builds and shows the bank card selection popup for ApplyMoneyActivity. It inflates the popup
 * layout, attaches a vertical list with an empty CardListPopAdapter and hooks up the close view.
 * It then requests the first page of bank cards. The loaded handler fills the adapter, and the
 * failure handler dismisses the popup.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.CardListPopAdapter
import android.view.View

internal class ShowCardSelectPopup(
    private val activity: ApplyMoneyActivity
) : () -> Unit {
    override fun invoke() {
        val pop = DialogUtil.getPopupwindow(
            activity, R.layout.item_card_select
        )
        pop.contentView.apply {

            findViewById<RecyclerView>(R.id.recycler_view_card).run {
                layoutManager = LinearLayoutManager(activity)
                val adapter = CardListPopAdapter()
                findViewById<RecyclerView>(R.id.recycler_view_card).adapter = adapter

                pop.contentView.findViewById<View>(R.id.view_close).clickDelay(CloseClickHandler(pop))

                // Asks for page 1 with up to 10 cards, and this code requests no later pages.
                getMapByAny().apply {
                    put("pageNum", 1)
                    put("size", 10)
                }.run {
                    activity.callNet(
                        Api.queryBankCard,
                        this,
                        CardListLoadedHandler(
                            activity,
                            adapter,
                            pop
                        ),
                        CardListFailedHandler(pop)
                    )
                }

                // The popup is shown at once, before the request answers, so the list starts empty
                // and fills in when the response arrives.
                pop.showDown(activity.window.decorView)
            }
        }
    }
}
