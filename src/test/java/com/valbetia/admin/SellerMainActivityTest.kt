/*
 * Robolectric tests of SellerMainActivity in an activated state. Before each test, the setup
 * writes the licence preferences, two sales times, one agent and four vouchers spread over sales
 * times and days. The tests read the date line, sales, commission and net figures, and change the
 * sales time and date through the picker and the calendar. They also open the paste flow from a
 * parsable clip and follow the six menu buttons and the contacts dialog. The stores are cleared
 * before the sales times and vouchers are added, and t1 is made current before any screen starts.
 */
package com.valbetia.admin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SellerMainActivityTest {
    /**
     * AppState.appContext must already be set when a test begins; the !! throws otherwise.
     */
    private val ctx get() = AppState.appContext!!
    private val today = LocalDate.now().toString()
    /**
     * The third argument shows up as the commission percentage in the figures: 10 % for t1 and 15
     * % for t2.
     */
    private val morning = SalesTime("t1", "မနက်", 10.0, 80)
    private val evening = SalesTime("t2", "ညနေ", 15.0, 85)

    @Before
    fun activatedWithTwoSalesTimesAndOneAgent() {
        // The activated state as LicenseManager keeps it, for this device, without expiry.
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // commit() writes at once, so the activity started later reads the activated state.
        ctx.getSharedPreferences("license_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("is_activated", true).putString("device_id", "device-1").putLong("expiry_date", 0).commit()
        // The static list outlives single tests, so it is cleared along with the stores.
        CommissionActivity.staticCommissionList.clear()
        CommissionStore.clearAll(ctx)
        SalesTimeStore.clearAll(ctx)
        SalesTimeStore.addSalesTime(ctx, morning)
        SalesTimeStore.addSalesTime(ctx, evening)
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
        CommissionDataStore.save(listOf(Commission("a", "Aung", "", "10", "")))
        // The first voucher's total, 12345, is 10000 + 2345.
        CommissionStore.addSubmission("a", listOf("12" to 10000, "34" to 2345), 12345, today, "t1")
        CommissionStore.addSubmission("a", listOf("12" to 5000), 5000, today, "t1")
        CommissionStore.addSubmission("a", listOf("56" to 4000), 4000, today, "t2")
        // Yesterday's t1 voucher only counts once the calendar test picks that day.
        CommissionStore.addSubmission("a", listOf("12" to 9000), 9000, LocalDate.now().minusDays(1).toString(), "t1")
    }

    private fun start() = Robolectric.buildActivity(SellerMainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun figures(activity: SellerMainActivity) =
        listOf(R.id.tvDate, R.id.tvTotalSales, R.id.tvCommission, R.id.tvTotal).map { activity.findViewById<TextView>(it).text.toString() }

    /**
     * For example, May 1 2024 gives 01.05.2024.
     */
    private fun dateText(date: LocalDate) = String.format("%02d.%02d.%04d", date.dayOfMonth, date.monthValue, date.year)

    @Test
    fun totalsOfTheDaysVouchersForTheCurrentSalesTime() {
        val activity = start()
        // Today's t1 vouchers give 12345 + 5000 = 17345. 10 % of that is 1734.5, shown as 1,734,
        // and 17345 − 1734 = 15611. The t2 and yesterday vouchers are left out.
        assertEquals(listOf("${dateText(LocalDate.now())} ( ဒီနေ့ - မနက် )", "17,345", "1,734 ( 10% )", "15,611"), figures(activity))
    }

    @Test
    fun theSalesTimePickerAndTheCalendarChangeTheFigures() {
        val activity = start()
        activity.findViewById<TextView>(R.id.tvDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 is t2, because the sales times are listed in the order they were added.
        shadowOf(picker.listView).performItemClick(1)
        ShadowLooper.idleMainLooper()
        assertEquals("t2", SellerPrefs.getCurrentSalesTimeId(ctx))
        // 4000 at 15 % gives 600 and leaves 3400. Choosing the item also stores t2 as the current
        // sales time.
        assertEquals(listOf("${dateText(LocalDate.now())} ( ဒီနေ့ - ညနေ )", "4,000", "600 ( 15% )", "3,400"), figures(activity))

        // Set back to t1 directly in the preferences, not through the picker.
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
        activity.findViewById<android.view.View>(R.id.ivCalendar).performClick()
        val calendar = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        val yesterday = LocalDate.now().minusDays(1)
        // updateDate takes a zero-based month.
        calendar.updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
        calendar.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // For a past day the date line drops the today marker. 9000 less 10 % is 8100.
        assertEquals(listOf("${dateText(yesterday)} ( မနက် )", "9,000", "900 ( 10% )", "8,100"), figures(activity))
    }

    @Test
    fun aParsableClipOpensTheAgentPickerThenPaste() {
        val activity = start()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Both lines parse, so the clipboard icon opens the agent picker.
        clipboard.setPrimaryClip(ClipData.newPlainText("bet", "12=500\n34=300"))
        activity.findViewById<android.view.View>(R.id.ivClipboard).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Aung", picker.listView.adapter.getItem(0))
        // Picking the agent starts PasteActivity with that agent's id as commissionId.
        shadowOf(picker.listView).performItemClick(0)
        val paste = shadowOf(activity).nextStartedActivity
        assertEquals(PasteActivity::class.java.name to "a", paste.component!!.className to paste.getStringExtra("commissionId"))
    }

    @Test
    fun theSixButtonsAndTheContactsDialogOpenTheirScreens() {
        val activity = start()
        val targets = listOf(
            R.id.btnSales to CommissionActivity::class.java, R.id.btnUsers to LedgerActivity::class.java,
            R.id.btnInventory to OverviewActivity::class.java, R.id.btnFinance to AccountActivity::class.java,
            R.id.btnReports to ReportActivity::class.java, R.id.btnSettings to TopNumberActivity::class.java,
        )
        // Each click must start exactly the paired activity, checked in list order.
        assertButtonsOpen(activity, targets)
        activity.findViewById<android.view.View>(R.id.ivContacts).performClick()
        // The Viber button inside the contacts dialog starts a viber chat URI.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnViber).performClick()
        assertEquals("viber://chat?number=%2B959000000000", shadowOf(activity).nextStartedActivity.dataString)
        // Without a sales time, selling first asks for one in the settings.
        SalesTimeStore.clearAll(ctx)
        activity.findViewById<android.view.View>(R.id.btnSales).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        // Checks both the target class and that openSalesTime is true.
        assertEquals(SellerSettingsActivity::class.java.name to true, settings.component!!.className to settings.getBooleanExtra("openSalesTime", false))
    }
}
