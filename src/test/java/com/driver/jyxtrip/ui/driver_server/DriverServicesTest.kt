/*
 * Runs the driver services screens against a stub server with a logged-in driver: used-car sales
 * and rentals, driver jobs, comment threads and the driver's own listings. Each test seeds
 * listings through server.services, opens a screen with Robolectric and drives it by clicking
 * views and popup rows. It then waits with awaitMain until the server's records or the screen's
 * adapters reach the expected state. pointAt must run before any screen is built so requests and
 * uploads reach the server, and it is undone after each test. The private helpers at the end build
 * listings, find the latest popup, pick filter rows, send comments and add photos.
 */
package com.driver.jyxtrip.ui.driver_server

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.HostActivity
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.pointAt
import com.driver.jyxtrip.shownTexts
import com.driver.jyxtrip.startedScreen
import com.driver.jyxtrip.ui.driver_server.adapter.ShowCommendDialog
import com.driver.jyxtrip.ui.driver_server.fragment.CarRentalSearchActivity
import com.driver.jyxtrip.ui.driver_server.fragment.DriverServerFragment
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.driver.jyxtrip.ui.mine_server.MySendListActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.ServicesApi.RENTAL
import stubserver.ServicesApi.SELLING
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DriverServicesTest {
    private val server = StubServer.start()
    private lateinit var driver: Driver

    @Before
    fun logIn() {
        pointAt(server)
        // The driver's id tells its own listings apart from those published under other ids, such
        // as 50 or driver.id + 100.
        driver = server.loggedInDriver()
    }

    @After
    fun stop() {
        pointAt(null)
        server.stop()
    }

    @Test
    fun servicesTabPreviewsTwoOfEachAndOpensTheirScreens() {
        // Three sales and three rentals are published under another driver's id, so the tab's
        // previews can be seen to stop at two entries each.
        for (i in 1..3) {
            server.services.publishListed(SELLING, 50, car("朗逸 $i", 1, "50000"))
            server.services.publishListed(RENTAL, 50, car("凯美瑞 $i", 2, "").apply { addProperty("rentMoney", "200") })
        }
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The fragment is placed into the title layout of a bare HostActivity. The wait requires
        // all three previews, rental, sale and job, to have filled to two.
        val tab = DriverServerFragment().also { host.addFragment(it, R.id.title_layout) }
        assertTrue(awaitMain { tab.mainRentalCarAdapter.data.size == 2 && tab.mainBuyCarAdapter.data.size == 2 && tab.mainJobAdapter.data.size == 2 })
        // Row 0 shows the third rental published, "凯美瑞 3", so the preview lists the newest first.
        // Its rentMoney of 200 is shown with two decimals and the per-day unit.
        val rental = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view_rental).row(0)
        assertEquals(listOf("凯美瑞 3", "200.00元/天"), listOf(R.id.tv_name, R.id.tv_money).map { rental.findViewById<TextView>(it).text.toString() })
        // ll_error stays hidden once all three preview loads have answered.
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.ll_error).visibility)

        rental.performClick()
        // Each started intent is read right after its click, because reading the next started
        // activity removes it from the shadow's list.
        assertEquals(CarRentalDetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        tab.requireView().findViewById<View>(R.id.tv_sell_car).performClick()
        assertEquals(SellCarSendActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun sellingACarIsRefusedWithoutPhotosThenSentForReview() {
        val screen = Robolectric.buildActivity(SellCarSendActivity::class.java).setup().get()
        // The prices are asked for in the unit the form sends and the lists divide: 元.
        assertTrue(shownTexts(screen.window.decorView).containsAll(listOf("转让价（元）", "新车含税价（元）")))
        // The picker-backed values (brand id, province code and city code) are set on the activity
        // directly. The test fills the pickers' text views but never opens the pickers themselves.
        screen.select_car_p_id = "1"
        screen.contactsProvinceCode = "330000"
        screen.contactscityCode = "330100"
        // Every form field is filled, so on the first submit the only missing piece is the car
        // photos.
        for ((id, text) in listOf(R.id.et_titie to "大众朗逸 2019款", R.id.et_code to "LSVAA4182E2000001", R.id.et_plate to "浙A12345",
                R.id.tv_select_car_p to "大众", R.id.et_color to "白色", R.id.tv_first_time_str to "2019-05-01", R.id.et_mileage to "3.5",
                R.id.tv_card_site to "杭州市", R.id.et_change_username_num to "0", R.id.tv_displacement to "1.5", R.id.et_transmission_case to "自动",
                R.id.tv_rank to "紧凑型车", R.id.et_transfer_price to "52000", R.id.et_remark to "一手车，车况好", R.id.tv_insurance to "2027-05-01",
                R.id.tv_year_time to "2027-05-01", R.id.tv_business_time to "2027-05-01", R.id.tv_contacts_name to "张师傅",
                R.id.tv_province to "浙江省", R.id.tv_city_contacts to "杭州市", R.id.tv_detail_site to "文一西路1号")) {
            screen.findViewById<TextView>(id).text = text
        }
        // Both toggles are tapped before submitting. The stored listing is later expected to carry
        // includingTransferFee "1".
        screen.findViewById<View>(R.id.iv_select_add_user_money).performClick()
        screen.findViewById<View>(R.id.iv_select_book).performClick()

        screen.findViewById<View>(R.id.tv_add_commit).performClick()
        // Without a car photo, the submit ends in a toast and no listing reaches the server.
        assertEquals("上传完整车辆信息", ShadowToast.getTextOfLatestToast())
        assertNull(server.services.lastListing(SELLING, driver.id))

        // Adds one photo to the all-photos grid, after which the counter shows 1 of 15.
        pickPhoto(screen, screen.findViewById(R.id.recycler_view_img_all))
        assertEquals("*车辆图片1/15", screen.findViewById<TextView>(R.id.tv_car_phone_num).text.toString())
        // Sleeping for ViewClickDelay.SPACE_TIME keeps the second tap on tv_add_commit outside the
        // interval of the first.
        Thread.sleep(ViewClickDelay.SPACE_TIME)
        screen.findViewById<View>(R.id.tv_add_commit).performClick()
        assertTrue(awaitMain { server.services.lastListing(SELLING, driver.id) != null })
        val stored = server.services.lastListing(SELLING, driver.id)!!
        // brandId "1" is the select_car_p_id set above, and status "1" is the state a newly
        // submitted listing is stored with.
        assertEquals(listOf("大众朗逸 2019款", "52000", "1", "1", "1"),
                listOf("title", "transferPrice", "brandId", "status", "includingTransferFee").map { stored.get(it).asString })
        var started: android.content.Intent? = null
        // The intent is cached once it appears, since each read of nextStartedActivity takes it
        // off the shadow's list.
        awaitMain { started = started ?: shadowOf(screen).nextStartedActivity; started != null }
        assertEquals(SendOverActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun rentalIsRefusedWithoutPriceThenSentForReview() {
        val screen = Robolectric.buildActivity(RentalCarSendActivity::class.java).setup().get()
        screen.select_car_p_id = "2"
        for ((id, text) in listOf(R.id.et_titie to "丰田凯美瑞 日租", R.id.tv_car_type to "普通轿车", R.id.tv_select_car_p to "丰田",
                R.id.tv_seat to "5", R.id.tv_displacement to "2.0", R.id.et_gear to "自动挡", R.id.tv_car_certificate to "驾驶证",
                R.id.et_deposit to "3000", R.id.et_phone_num to "13800000001", R.id.tv_contacts_name to "李师傅", R.id.tv_province to "浙江省", R.id.tv_city_contacts to "杭州市",
                R.id.tv_detail_site to "文三路2号")) {
            screen.findViewById<TextView>(id).text = text
        }
        // A photo is added and every field except et_rent_money is filled, so the first refusal
        // can only come from the missing rent price.
        screen.findViewById<View>(R.id.iv_select_book).performClick()
        pickPhoto(screen, screen.findViewById(R.id.recycler_view_img_all))

        screen.findViewById<View>(R.id.tv_add_commit).performClick()
        assertEquals("请输入完整基本信息", ShadowToast.getTextOfLatestToast())
        assertNull(server.services.lastListing(RENTAL, driver.id))

        screen.findViewById<EditText>(R.id.et_rent_money).setText("200")
        Thread.sleep(ViewClickDelay.SPACE_TIME)
        screen.findViewById<View>(R.id.tv_add_commit).performClick()
        assertTrue(awaitMain { server.services.lastListing(RENTAL, driver.id) != null })
        val stored = server.services.lastListing(RENTAL, driver.id)!!
        assertEquals(listOf("丰田凯美瑞 日租", "200", "驾驶证", "1"),
                listOf("title", "rentMoney", "pickUpCarCarCertificates", "status").map { stored.get(it).asString })
        var started: android.content.Intent? = null
        awaitMain { started = started ?: shadowOf(screen).nextStartedActivity; started != null }
        assertEquals(SendOverActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun approvedListingsShowInTheirListsAndAllInMyListings() {
        // This driver gets one sale and one rental, and another driver gets a second sale. The buy
        // list shows both sales, while the rental list shows only this driver's rental, matched by
        // id.
        val car = server.services.publishListed(SELLING, driver.id, car("我的朗逸", 1, "52000"))
        val rental = server.services.publishListed(RENTAL, driver.id, car("我的凯美瑞出租", 2, "").apply { addProperty("rentMoney", "200") })
        server.services.publishListed(SELLING, driver.id + 100, car("别人的卡罗拉", 2, "80000"))

        val buy = Robolectric.buildActivity(CarBuyActivity::class.java).setup().get()
        assertTrue(awaitMain { buy.carBuyListFragment.adapter.data.size == 2 })
        val rentals = Robolectric.buildActivity(CarRentalActivity::class.java).setup().get()
        assertTrue(awaitMain { rentals.carRentalListFragment.adapter.data.map { it.id } == listOf("$rental") })

        // My listings opens on the rental tab and must list only this driver's rental. After
        // tv_commend it switches to sales and must list only this driver's car, not the other
        // driver's.
        val mine = Robolectric.buildActivity(MySendListActivity::class.java).setup().get()
        assertTrue(awaitMain { mine.carRentalListFragment.adapter.data.map { it.title } == listOf("我的凯美瑞出租") })
        mine.findViewById<View>(R.id.tv_commend).performClick()
        assertTrue(awaitMain { mine.carBuyListFragment.adapter.data.map { it.id } == listOf("$car") })
        val row = mine.carBuyListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(0)
        // The status label of the approved listing in the sales tab.
        assertEquals("上架中", row.findViewById<TextView>(R.id.tv_statue).text.toString())
    }

    @Test
    fun usedCarListFiltersByBrandThenByPriceRange() {
        // Brand 1 has two cars at 50000 and 120000, and brand 2 has one at 50000, so each filter
        // step below removes a known car.
        server.services.publishListed(SELLING, 50, car("朗逸 5万", 1, "50000"))
        server.services.publishListed(SELLING, 50, car("卡罗拉 5万", 2, "50000"))
        server.services.publishListed(SELLING, 50, car("帕萨特 12万", 1, "120000"))
        val screen = Robolectric.buildActivity(CarBuyActivity::class.java).setup().get()
        val titles = { screen.carBuyListFragment.adapter.data.map { it.title }.sorted() }
        assertTrue(awaitMain { titles().size == 3 })

        screen.findViewById<View>(R.id.tv_car_type).performClick()
        val brands = popup().findViewById<RecyclerView>(R.id.recycler_view_car_type)
        assertTrue(awaitMain { brands.adapter!!.itemCount > 1 })
        (0 until brands.adapter!!.itemCount).map { brands.row(it) }.first { it.findViewById<TextView>(R.id.tv_name_car).text == "大众" }.performClick()
        // Picking the brand row labelled "大众" leaves exactly the two brandId 1 cars.
        assertTrue(awaitMain { titles() == listOf("帕萨特 12万", "朗逸 5万") })

        screen.findViewById<View>(R.id.rl_money).performClick()
        // A price range of 40000 to 60000 on top of the brand filter leaves only the brand-1 car
        // priced at 50000.
        popup().findViewById<EditText>(R.id.et_money_low).setText("40000")
        popup().findViewById<EditText>(R.id.et_money_tall).setText("60000")
        popup().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(awaitMain { titles() == listOf("朗逸 5万") })
    }

    @Test
    fun usedCarMoreFilterKeepsUntouchedChoicesAndAppliesTheGearbox() {
        // Two cars that differ only in transmissionCase.
        server.services.publishListed(SELLING, 50, car("手动朗逸", 1, "50000").apply { addProperty("transmissionCase", "手动") })
        server.services.publishListed(SELLING, 50, car("自动朗逸", 1, "50000").apply { addProperty("transmissionCase", "自动") })
        val screen = Robolectric.buildActivity(CarBuyActivity::class.java).setup().get()
        assertTrue(awaitMain { screen.carBuyListFragment.adapter.data.size == 2 })
        screen.findViewById<View>(R.id.rl_more).performClick()
        // Only the gearbox list is touched, and its row 2 is "自动". After confirming, the untouched
        // source filter type stays empty and transmissionCase carries the pick.
        popup().findViewById<RecyclerView>(R.id.recycler_view_car_speed).row(2).performClick()
        popup().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf("", "自动"), listOf(screen.carBuyListFragment.type, screen.carBuyListFragment.transmissionCase))
        assertTrue(awaitMain { screen.carBuyListFragment.adapter.data.map { it.title } == listOf("自动朗逸") })
    }

    @Test
    fun usedCarMoreFilterAppliesAPickMadeAfterReset() {
        // The popup is reset first, then row 2 of the gearbox list is picked. The pick made after
        // the reset must be the one confirmed, both as the value "自动" and as index 2 in slot 4 of
        // selectPosList.
        val screen = Robolectric.buildActivity(CarBuyActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<View>(R.id.tv_resets).performClick()
        popup().findViewById<RecyclerView>(R.id.recycler_view_car_speed).row(2).performClick()
        popup().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("自动" to 2, screen.carBuyListFragment.transmissionCase to screen.carBuyListFragment.selectPosList[4])
    }

    @Test
    fun detailOpensAndTakesACommentAndAReply() {
        val id = server.services.publishListed(SELLING, 50, car("朗逸 5万", 1, "50000"))
        val screen = Robolectric.buildActivity(CarDetailActivity::class.java, Intent().putExtra("carId", "$id")).setup().get()
        assertTrue(awaitMain { screen.carDetailFragment.isAdded })
        // transferPrice 50000 is shown in units of ten thousand with two decimals: 50000 / 10000 =
        // 5.00.
        assertEquals("5.00万", screen.findViewById<TextView>(R.id.tv_car_money_more).text.toString())

        screen.findViewById<View>(R.id.tv_select_comment).performClick()
        val comments = screen.carDetailCommendFragment
        // Opening the comment tab loads its list; waiting for the loading popup to close means
        // that load has answered.
        assertTrue(awaitMain { comments.easyPopup?.isShowing == false })
        // The first comment is sent from the bottom bar.
        send(comments.childFragmentManager, comments.requireView().findViewById(R.id.ll_bottom_commend), "车况怎么样？")
        assertTrue(awaitMain { comments.commendAdapter.data.map { it.content } == listOf("车况怎么样？") })

        val list = comments.requireView().findViewById<RecyclerView>(R.id.recycler_view_commend)
        // The reply is sent from the comment button on row 0, so it must be attached to that
        // comment's replyCommentList.
        send(comments.childFragmentManager, list.row(0).findViewById(R.id.tv_comment), "车况很好")
        assertTrue(awaitMain { comments.commendAdapter.data[0].replyCommentList.map { it.content } == listOf("车况很好") })
        val reply = server.services.comments.last()
        // The stored reply carries type "2", the car's id as orderId, and the first comment's id
        // as pid.
        assertEquals(listOf("2", "$id", "${server.services.comments.first().get("id").asInt}"),
                listOf("type", "orderId", "pid").map { reply.get(it).asString })
    }

    @Test
    fun ownerDelistsThenRelistsACar() {
        val id = server.services.publishListed(SELLING, driver.id, car("我的朗逸", 1, "52000"))
        val intent = Intent().putExtra("carId", "$id").putExtra("isMine", true)
        var screen = Robolectric.buildActivity(CarDetailActivity::class.java, intent).setup().get()
        assertTrue(awaitMain { screen.carDetailFragment.isAdded })
        // tv_down asks for confirmation in a dialog; its tv_sure_base button sends the change,
        // which sets status 3 here and status 2 after relisting.
        screen.findViewById<View>(R.id.tv_down).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        assertTrue(awaitMain { server.services.lastListing(SELLING, driver.id)!!.get("status").asInt == 3 })

        // A fresh screen loads the delisted state and must offer tv_up.
        screen = Robolectric.buildActivity(CarDetailActivity::class.java, intent).setup().get()
        assertTrue(awaitMain { screen.carDetailFragment.isAdded })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_up).visibility)
        screen.findViewById<View>(R.id.tv_up).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        assertTrue(awaitMain { server.services.lastListing(SELLING, driver.id)!!.get("status").asInt == 2 })
    }

    @Test
    fun ownerOpensARentalFromMyListingsAndDelistsIt() {
        server.services.publishListed(RENTAL, driver.id, car("我的凯美瑞出租", 2, "").apply {
            addProperty("rentMoney", "200")
            addProperty("deposit", "3000")
        })
        val mine = Robolectric.buildActivity(MySendListActivity::class.java).setup().get()
        assertTrue(awaitMain { mine.carRentalListFragment.adapter.data.size == 1 })
        mine.carRentalListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(0).performClick()
        // startedScreen builds the activity that the row click started, using that click's intent.
        val detail = startedScreen<CarRentalDetailActivity>(mine)!!
        // The deposit arrives with the detail answer, so the wait polls its text until it reads
        // 3000 with the unit.
        assertTrue(awaitMain { detail.findViewById<TextView>(R.id.tv_deposit)?.text == "3000元" })
        assertEquals("200.00元/天", detail.findViewById<TextView>(R.id.tv_money).text.toString())

        detail.findViewById<View>(R.id.tv_down).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        assertTrue(awaitMain { server.services.lastListing(RENTAL, driver.id)!!.get("status").asInt == 3 })
    }

    @Test
    fun jobListFiltersByDriverTypeAndSalaryAndOpensAJob() {
        val screen = Robolectric.buildActivity(DriverJobActivity::class.java).setup().get()
        val titles = { screen.jobFragment.adapter.data.map { it.title } }
        // The test publishes no jobs, so the three it waits for come from the server's own data.
        assertTrue(awaitMain { titles().size == 3 })

        // The driver-type pick leaves one job. Adding the 3000-5000 range empties the list, and
        // switching to 8000-12000 brings the job back, so the new range replaces the old one.
        pick(screen, R.id.rl_driver_type, "商务司机")
        assertTrue(awaitMain { titles() == listOf("商务车专职司机") })
        pick(screen, R.id.rl_money, "3000-5000元")
        assertTrue(awaitMain { titles().isEmpty() })
        pick(screen, R.id.rl_money, "8000-12000元")
        assertTrue(awaitMain { titles() == listOf("商务车专职司机") })

        screen.jobFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(0).performClick()
        // The detail screen is built from the row click's intent, and the wait covers its load of
        // the job's title.
        val detail = startedScreen<JobDetailActivity>(screen)!!
        assertTrue(awaitMain { detail.findViewById<TextView>(R.id.tv_name).text == "商务车专职司机" })
    }

    @Test
    fun jobSearchRunsOnTheKeyboardsSearchKey() {
        val screen = Robolectric.buildActivity(DriverJobSearcgActivity::class.java).setup().get()
        val nothing = screen.jobFragment.requireView().findViewById<View>(R.id.ll_nothing)
        // Before any search the fragment shows ll_nothing; the query then runs from the keyboard's
        // search action.
        assertTrue(awaitMain { nothing.visibility == View.VISIBLE })
        val search = screen.findViewById<EditText>(R.id.et_search)
        search.setText("出租车")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(awaitMain { screen.jobFragment.adapter.data.map { it.title } == listOf("招聘出租车司机") })
    }

    @Test
    fun usedCarSearchMoreFilterSendsTheSourceAsItsIndex() {
        // The two cars have userType 2 and 3. Picking row 2 of the source list must send type "2"
        // and return only the userType 3 car, so the row's index is what gets sent.
        server.services.publishListed(SELLING, 50, car("个人的朗逸", 1, "50000").apply { addProperty("userType", 2) })
        server.services.publishListed(SELLING, 51, car("企业的朗逸", 1, "50000").apply { addProperty("userType", 3) })
        val screen = Robolectric.buildActivity(CarBuySearchActivity::class.java).setup().get()
        assertTrue(awaitMain { screen.carBuyListFragment.requireView().findViewById<View>(R.id.ll_nothing).visibility == View.VISIBLE })
        screen.findViewById<EditText>(R.id.et_search).setText("朗逸")
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<RecyclerView>(R.id.recycler_view_from).row(2).performClick()
        popup().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("2", screen.carBuyListFragment.type)
        assertTrue(awaitMain { screen.carBuyListFragment.adapter.data.map { it.title } == listOf("企业的朗逸") })
    }

    @Test
    fun rentalSearchMoreConfirmedUntouchedSendsNoRentLimit() {
        // Confirming the popup with the rent fields untouched leaves both limits empty, so the
        // rental at 300 a day is still found.
        server.services.publishListed(RENTAL, 50, car("凯美瑞出租", 2, "").apply { addProperty("rentMoney", "300") })
        val screen = Robolectric.buildActivity(CarRentalSearchActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_search).setText("凯美瑞")
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<View>(R.id.tv_sure_rental).performClick()
        assertEquals("" to "", screen.carRentalListFragment.startRentMoney to screen.carRentalListFragment.endRentMoney)
        assertTrue(awaitMain { screen.carRentalListFragment.adapter.data.size == 1 })
    }

    @Test
    fun rentalMoreFilterResetThenClosedSendsNoCertificate() {
        // First, row 2 of the certificate list is confirmed. Then the popup is reset and closed
        // through view_dismiss_type without confirming. Confirming it untouched afterwards must
        // send no certificate, so the reset held even though that popup was dismissed.
        val screen = Robolectric.buildActivity(CarRentalActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<RecyclerView>(R.id.recycler_view_car_speed).row(2).performClick()
        popup().findViewById<View>(R.id.tv_sure_rental).performClick()
        assertEquals("驾驶证", screen.carRentalListFragment.pickUpCarCarCertificates)
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<View>(R.id.tv_resets).performClick()
        popup().findViewById<View>(R.id.view_dismiss_type).performClick()
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<View>(R.id.tv_sure_rental).performClick()
        assertEquals("", screen.carRentalListFragment.pickUpCarCarCertificates)
    }

    @Test
    fun rentalSearchMoreConfirmedUntouchedKeepsTheCertificate() {
        // In the search screen, confirming the popup a second time without touching it keeps the
        // earlier certificate pick.
        val screen = Robolectric.buildActivity(CarRentalSearchActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<RecyclerView>(R.id.recycler_view_car_speed).row(2).performClick()
        popup().findViewById<View>(R.id.tv_sure_rental).performClick()
        screen.findViewById<View>(R.id.rl_more).performClick()
        popup().findViewById<View>(R.id.tv_sure_rental).performClick()
        assertEquals("驾驶证", screen.carRentalListFragment.pickUpCarCarCertificates)
    }

    @Test
    fun ownerDeletesTwoCarsOneAfterTheOther() {
        for (title in listOf("旧朗逸", "旧宝来")) {
            server.services.publishListed(SELLING, driver.id, car(title, 1, "52000"))
            // Each car is set to status 3 under the store lock before the screen loads it.
            synchronized(server.store) { server.services.sellingCars.last().addProperty("status", 3) }
        }
        val mine = Robolectric.buildActivity(MySendListActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.tv_commend).performClick()
        assertTrue(awaitMain { mine.carBuyListFragment.adapter.data.size == 2 })
        val list = mine.carBuyListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Rows 0 and 1 are deleted in turn, each confirmed in its own dialog. Both must leave the
        // list, so the second delete must still reach the server after the first one has changed
        // the list.
        for (row in 0..1) {
            list.row(row).findViewById<View>(R.id.iv_delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        }
        assertTrue(awaitMain { mine.carBuyListFragment.adapter.data.isEmpty() })
    }

    @Test
    fun editingACarPutsItsPhotosBeforeTheAddSlot() {
        val id = server.services.publishListed(SELLING, driver.id, car("我的朗逸", 1, "52000").apply {
            addProperty("imgUrl", "${server.url()}files/a.jpg,${server.url()}files/b.jpg")
        })
        val screen = Robolectric.buildActivity(SellCarSendActivity::class.java, Intent().putExtra("carId", "$id")).setup().get()
        // The two photo URLs plus the trailing empty add slot give three entries. The second grid
        // holds only its empty add slot, and the counter counts the two photos.
        assertTrue(awaitMain { screen.upPhotoAdapter.data.size == 3 })
        assertEquals("", screen.upPhotoAdapter.data.last())
        assertEquals(listOf(""), screen.upPhotoAdapterOne.data)
        assertEquals("*车辆图片2/15", screen.findViewById<TextView>(R.id.tv_car_phone_num).text.toString())
    }

    /**
     * The listing fields the screens read; callers change rentMoney, transmissionCase, userType or
     * imgUrl on the result, since addProperty replaces an existing value.
     */
    private fun car(title: String, brandId: Int, price: String) = JsonObject().apply {
        addProperty("title", title)
        addProperty("brandId", brandId)
        addProperty("transferPrice", price)
        addProperty("imgUrl", "")
        addProperty("licensingTime", "2019-05-01")
        addProperty("mileage", "3.5")
        addProperty("userType", 2)
        addProperty("category", "1")
    }

    /**
     * The content of the most recently shown PopupWindow. Each filter tap shows a new popup, so
     * this is fetched again after every click.
     */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** Taps the filter tab, then the row named label in its list popup. */
    private fun pick(screen: Activity, tab: Int, label: String) {
        // Sleeps first so that a tab tapped right after the previous pick is not dropped by the
        // click delay.
        Thread.sleep(ViewClickDelay.SPACE_TIME)
        screen.findViewById<View>(tab).performClick()
        val list = popup().findViewById<RecyclerView>(R.id.recycler_view_car_type)
        (0 until list.adapter!!.itemCount).map { list.row(it) }.first { it.findViewById<TextView>(R.id.tv_name_car).text == label }.performClick()
    }

    /** Opens the comment input with button and sends text. */
    private fun send(manager: androidx.fragment.app.FragmentManager, button: View, text: String) {
        button.performClick()
        // executePendingTransactions makes the ShowCommendDialog that the click showed exist
        // before the lookup. The last one is taken in case an earlier dialog is still there.
        manager.executePendingTransactions()
        val dialog = manager.fragments.filterIsInstance<ShowCommendDialog>().last()
        dialog.requireView().findViewById<EditText>(R.id.et_commend).setText(text)
        dialog.requireView().findViewById<View>(R.id.tv_send_commend).performClick()
    }

    /** Adds a photo to a publishing grid the way the driver does: the add slot, then the album. */
    private fun pickPhoto(screen: BasePhotoActivity, grid: RecyclerView) {
        // The add slot is the grid's last row.
        grid.row(grid.adapter!!.itemCount - 1).performClick()
        (screen.phoneDialog as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity // the same start, listed among the plain ones too (last in, first out)
        // A 2048-byte file written to the screen's files directory, whose Uri is the album result.
        val picture = File(screen.filesDir, "car.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val before = grid.adapter!!.itemCount
        // The upload answer adds one row to the grid, so the item count is awaited to grow by
        // exactly one.
        assertTrue(awaitMain { grid.adapter!!.itemCount == before + 1 })
    }
}
