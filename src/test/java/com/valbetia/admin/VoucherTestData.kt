/*
 * Shared fixtures for the voucher tests. setUpAgent resets the stores and writes one agent with
 * two sales times, and addVoucher stores a submission for that agent. The view helpers run the
 * main looper before they read the screen or pick a popup item, so that posted adapter and dialog
 * work has finished first. Tests must call setUpAgent before addVoucher, because the voucher is
 * filed under the agent id a1 and the date DAY that setUpAgent sets up.
 */
package com.valbetia.admin

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

const val DAY = "2026-03-05"

/** Fresh stores: one agent "Koko" at 10 %, sales time "Morning" selected on DAY. */
fun setUpAgent(): Commission {
    val ctx = RuntimeEnvironment.getApplication()
    CommissionStore.clearAll(ctx)
    // The in-memory agent list is cleared along with the store, because it outlives a single test.
    CommissionActivity.staticCommissionList.clear()
    val morning = SalesTime(id = "m", name = "Morning", commission = 10.0, multiplier = 80)
    SalesTimeStore.saveSalesTimes(ctx, listOf(morning, SalesTime(id = "e", name = "Evening", commission = 10.0, multiplier = 80)))
    SellerPrefs.setSelectedDate(ctx, DAY)
    SellerPrefs.setCurrentSalesTimeId(ctx, "m")
    val agent = Commission(commissionId = "a1", name = "Koko", passwordHint = "", commissionRate = "10", breakLimit = "")
    CommissionActivity.staticCommissionList.add(agent)
    // The static list is saved, so the stored agents and the in-memory list agree.
    CommissionDataStore.save(CommissionActivity.staticCommissionList)
    ShadowLooper.idleMainLooper()
    return agent
}

fun addVoucher(vararg items: Pair<String, Int>, date: String = DAY, time: String = "m") {
    // The submission total is the sum of the amounts. For example, 1000 + 3000 + 500 gives 4500.
    CommissionStore.addSubmission("a1", items.toList(), items.sumOf { it.second }, date, time)
    ShadowLooper.idleMainLooper()
}

fun texts(activity: Activity): List<String> {
    ShadowLooper.idleMainLooper()
    return screenTexts(activity.window.decorView)
}

fun row(activity: Activity, recyclerId: Int, position: Int): View {
    ShadowLooper.idleMainLooper()
    // The row must be laid out and bound. Otherwise the view holder is null and the assertion
    // fails.
    return activity.findViewById<RecyclerView>(recyclerId).findViewHolderForAdapterPosition(position)!!.itemView
}

/** Long-presses [view] and picks [title] in the PopupMenu that it shows. */
fun longPressMenu(view: View, title: String) {
    view.performLongClick()
    val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
    // first throws if no menu item has exactly this title.
    val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    ShadowLooper.idleMainLooper()
}
