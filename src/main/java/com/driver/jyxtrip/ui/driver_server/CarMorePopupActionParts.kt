/*
 * Builds the click callbacks for each section of a "more" filter popup, plus its confirm step.
 * Each builder makes its own empty string holders and hands them, with the shared selectlist, to a
 * MoreFilter* handler. It returns a lambda that runs the handler and then passes the holder values
 * to the caller's setters. The holders live as long as that lambda, so they keep their values
 * across clicks.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

/**
 * The parts of CarBuyActivity's "more" popup (MoreFilter*) keep their state in
 * holders; these hand the popup's own values to them and each result back to the popup.
 */
private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

/**
 * Index 0 reaches setType as an empty string, and index 3 as "3".
 */
internal fun fromFilter(selectlist: ArrayList<Int>, setType: (String) -> Unit): (Int) -> Unit {
    val type = ref("")
    val part = MoreFilterTypeHandler(selectlist, type)
    return { part(it); setType(type.element) }
}

/**
 * The setters read the holders right after the handler returns, so they get only what the
 * activity's setTime callback has stored by then.
 */
internal fun CarMorePopupAction.carAgoFilter(selectlist: ArrayList<Int>, setStart: (String) -> Unit, setEnd: (String) -> Unit): (Int) -> Unit {
    val start = ref("")
    val end = ref("")
    val part = MoreFilterLicensingTimeHandler(this, selectlist, start, end)
    return { part(it); setStart(start.element); setEnd(end.element) }
}

internal fun CarMorePopupAction.distanceFilter(selectlist: ArrayList<Int>, setStart: (String) -> Unit, setEnd: (String) -> Unit): (Int) -> Unit {
    val start = ref("")
    val end = ref("")
    val part = MoreFilterMileageHandler(this, selectlist, start, end)
    return { part(it); setStart(start.element); setEnd(end.element) }
}

internal fun CarMorePopupAction.numFilter(selectlist: ArrayList<Int>, setStart: (String) -> Unit, setEnd: (String) -> Unit): (Int) -> Unit {
    val start = ref("")
    val end = ref("")
    val part = MoreFilterDisplacementHandler(this, selectlist, start, end)
    return { part(it); setStart(start.element); setEnd(end.element) }
}

internal fun speedFilter(selectlist: ArrayList<Int>, speedAdapter: CarMoneytypeAdapter, setCase: (String) -> Unit): (Int) -> Unit {
    val case = ref("")
    val part = MoreFilterTransmissionHandler(selectlist, case, speedAdapter)
    return { part(it); setCase(case.element) }
}

/**
 * The strings are fixed at call time, and the confirm action runs at once.
 */
internal fun CarMorePopupAction.confirmFilter(
    selectlist: ArrayList<Int>, type: String, startLicensingTime: String, endLicensingTime: String,
    startMileage: String, endMileage: String, startDisplacement: String, endDisplacement: String,
    transmissionCase: String, popup: EasyPopup
) = MoreFilterConfirmAction(
    this, selectlist, type, startLicensingTime, endLicensingTime, startMileage,
    endMileage, startDisplacement, endDisplacement, transmissionCase, popup
)()
