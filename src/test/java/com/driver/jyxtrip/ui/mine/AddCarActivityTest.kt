package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.driver.jyxtrip.ui.mine.MineTestSupport.showMineTab
import com.driver.jyxtrip.utils.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddCarActivityTest : MineStandInTest() {

    /**
     * Collects this view and its descendants of the given type depth-first, the root included, so
     * a dialog's decor view yields every wheel or label in layout order.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
            if (type.isInstance(this)) listOf(type.cast(this)!!)
            else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList()

    /** Confirms the first entry of the list popup shown after previous. */
    private fun confirmPopup(previous: PopupWindow?): PopupWindow {
        var popup: PopupWindow? = null
        awaitMain {
            popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            // A popup counts only once it differs by identity from the previous one and carries
            // the confirm button, so one left on screen from an earlier step is not confirmed
            // twice.
            popup !== previous && popup?.contentView?.findViewById<View>(R.id.tv_ok_server_mode) != null
        }
        popup!!.contentView.findViewById<View>(R.id.tv_ok_server_mode).performClick()
        return popup!!
    }

    /**
     * Taps the first label in the latest dialog whose text matches exactly; first throws when none
     * does.
     */
    private fun confirmPicker(text: String) =
            ShadowDialog.getLatestDialog().window!!.decorView.all(TextView::class.java).first { it.text == text }.performClick()

    private fun pickPhoto(screen: AddCarActivity, row: Int, picture: File, uploaded: () -> String) {
        // Opens the row's chooser and picks its second list entry. The activity started for result
        // then gets the picture's file URI back with RESULT_OK, and the wait ends once the
        // screen's matching image field is no longer empty.
        screen.findViewById<View>(row).performClick()
        (screen.phoneDialog as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        awaitMain { uploaded().isNotEmpty() }
    }

    @Test
    fun carIsAddedRefusingAnEmptyPlateThenMadeCurrent() {
        val driver = server.loggedInDriver { info.addProperty("name", "张师傅") }
        val mine = showMineTab()
        val screen = Robolectric.buildActivity(AddCarActivity::class.java).setup().get()
        val picture = File(screen.filesDir, "car.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

        screen.findViewById<View>(R.id.ll_car_type).performClick()
        // Confirming the car-type popup opens a second one, so the first is passed in to wait for
        // it; the pair is shown on tv_mode_name, as asserted below.
        val brands = confirmPopup(null)
        val models = confirmPopup(brands)
        screen.findViewById<View>(R.id.ll_car_color).performClick()
        confirmPopup(models)
        screen.findViewById<View>(R.id.ll_car_num).performClick()
        confirmPicker("确定")
        screen.findViewById<View>(R.id.ll_time).performClick()
        confirmPicker("确认")
        pickPhoto(screen, R.id.rl_driving_licence, picture) { screen.drivingLicenceImg }
        pickPhoto(screen, R.id.rl_insurance, picture) { screen.insuranceImg }
        pickPhoto(screen, R.id.rl_car_people, picture) { screen.carPeopleImg }
        assertEquals("大众 朗逸", screen.findViewById<TextView>(R.id.tv_mode_name).text.toString())

        screen.findViewById<View>(R.id.tv_login).performClick()
        assertEquals("请填写车牌尾号", ShadowToast.getTextOfLatestToast())
        assertTrue(server.mine.cars.isEmpty())

        screen.findViewById<EditText>(R.id.et_name).setText("12345")
        // Waits past ViewClickDelay.SPACE_TIME plus 50 ms so this second tap on tv_login does not
        // fall inside that spacing after the first.
        Thread.sleep(ViewClickDelay.SPACE_TIME + 50)
        screen.findViewById<View>(R.id.tv_login).performClick()
        awaitMain { screen.isFinishing }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        // Only the tail 12345 was typed; the rest of the plate comes from picker selections the
        // test accepted without changing.
        assertEquals("冀A12345", server.mine.cars.single().licensePlate)

        val change = Robolectric.buildActivity(ChangeCarActivity::class.java).setup().get()
        val cars = change.findViewById<RecyclerView>(R.id.rcy_car)
        awaitMain { cars.adapter!!.itemCount == 1 }
        cars.row(0).findViewById<View>(R.id.tv_change).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        val current = change.findViewById<TextView>(R.id.tv_car_info)
        val name = mine.requireView().findViewById<TextView>(R.id.tv_name)
        // The mine tab was created before the car existed, so the wait covers both it and this
        // screen picking up the new current car. awaitMain also returns once its time runs out, so
        // the asserts below still decide the result.
        awaitMain { current.text.toString() == "大众 朗逸 冀A12345" && name.text.toString() == "张师傅 冀A12345" }

        assertEquals("大众 朗逸 冀A12345", current.text.toString())
        assertEquals("张师傅 冀A12345", name.text.toString())
        assertEquals(server.mine.cars.single().id, server.mine.currentCar[driver.id])
    }

    @Test
    fun earliestCarDateIsInJanuary1949() {
        server.loggedInDriver()
        val screen = Robolectric.buildActivity(AddCarActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.ll_time).performClick()
        val (years, months) = ShadowDialog.getLatestDialog().window!!.decorView.all(WheelView::class.java)
        years.setSeletion(0)
        months.setSeletion(0)

        // Position 0 on both wheels is the first entry each offers.
        assertEquals(listOf("1949年", "01月"), listOf(years, months).map { it.getSeletedItem() })
    }
}
