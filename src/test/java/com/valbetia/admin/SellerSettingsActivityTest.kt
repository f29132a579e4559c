/*
 * Drives the seller settings screen under Robolectric and checks what its controls change
 * elsewhere in the app. The reverse switch changes how the parser splits an "R" amount. The
 * licence card reads the "license_prefs" preferences. The link buttons start the other settings
 * screens. The reset dialog clears submissions but keeps agents and sales times. Each test starts
 * from cleared commission lists and stores, and builds its activity only after its data is
 * written, because the screen reads that data when it is set up.
 */
package com.valbetia.admin

import android.content.Context
import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.parser.CopyLogic
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SellerSettingsActivityTest {
    /**
     * Non-null assertion: the test needs AppState to hold a context once Robolectric has started
     * the application.
     */
    private val ctx get() = AppState.appContext!!

    @Before
    fun clearStores() {
        // The static list must be cleared as well as the stored data, because it stays in memory
        // between tests in the same process.
        CommissionActivity.staticCommissionList.clear()
        CommissionStore.clearAll(ctx)
        SalesTimeStore.clearAll(ctx)
    }

    private fun start(intent: Intent = Intent(ctx, SellerSettingsActivity::class.java)) =
        Robolectric.buildActivity(SellerSettingsActivity::class.java, intent).setup().get()

    /**
     * Reduces a parse result to a number-to-amount map, so "12R500" can be compared as a map with
     * one entry per number.
     */
    private fun amounts(text: String) = CopyLogic.parse(text).successfulItems.associate { it.number to it.amount }

    @Test
    fun theReverseSwitchHalvesTheParsersReverseAmounts() {
        val activity = start()
        val status = activity.findViewById<TextView>(R.id.tvReverseStatus)
        assertEquals("အပြည့် ( R )", status.text.toString())
        // With the switch off, each of the reverse pair gets the full amount: 12 and 21 each get
        // 500.
        assertEquals(mapOf("12" to 500, "21" to 500), amounts("12R500"))
        activity.findViewById<Switch>(R.id.switchReverse).performClick()
        assertEquals("တစ်ဝက် ( R )", status.text.toString())
        // With the switch on, each gets half: 500 / 2 = 250.
        assertEquals(mapOf("12" to 250, "21" to 250), amounts("12R500"))
        activity.findViewById<Switch>(R.id.switchReverse).performClick()
        assertEquals(mapOf("12" to 500, "21" to 500), amounts("12R500"))
    }

    @Test
    fun theLicenceCardShowsTheWrittenLicence() {
        assertEquals("License: Not Activated", start().findViewById<TextView>(R.id.tvLicenseInfo).text.toString())
        // Written with commit() rather than apply() so the preferences are on disk before the next
        // start() reads them.
        ctx.getSharedPreferences("license_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_activated", true)
            .putString("license_key", "2DP-AAAA-FFFFFF-BBBB").putString("device_id", "0123456789abcdef")
            .putLong("activation_date", 0).putLong("expiry_date", System.currentTimeMillis() + 5L * 86_400_000 + 60_000).commit()
        // A second activity is started so that the card is built from the new preferences.
        val card = start().findViewById<TextView>(R.id.tvLicenseInfo).text.toString()
        // The device id is cut to its first eight characters and followed by "...", so
        // "0123456789abcdef" shows as "01234567...".
        assertTrue(card, card.startsWith("License: 2DP-AAAA-FFFFFF-BBBB\nDevice: 01234567...\nActivated: "))
        // The expiry is five days plus one minute ahead, so the remaining-day count still reads 5
        // when the card is built a moment later.
        assertTrue(card, card.endsWith("\n⚠️ 5 ရက် ကျန်ပါသေးတယ်"))
    }

    @Test
    fun linksOpenEverySettingsScreen() {
        // The "openSalesTime" extra makes the screen start SalesTimeActivity as soon as it is set
        // up, before any button is pressed.
        val activity = start(Intent(ctx, SellerSettingsActivity::class.java).putExtra("openSalesTime", true))
        assertEquals(SalesTimeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val targets = listOf(
            R.id.btnCloseNumber to CloseNumberActivity::class.java, R.id.btnWinningNumbers to WinningNumberActivity::class.java,
            R.id.btnTopCloseNumber to TopCloseNumberActivity::class.java, R.id.btnSalesTime to SalesTimeActivity::class.java,
            R.id.btnVoucherHistory to VoucherEditHistoryActivity::class.java, R.id.btnTextReplacement to TextReplacementActivity::class.java,
        )
        // Pairs each button id with the activity class it is expected to start.
        assertButtonsOpen(activity, targets)
    }

    @Test
    fun resetRecordsOnlyKeepsAgentsAndSalesTimes() {
        SalesTimeStore.addSalesTime(ctx, SalesTime("t1", "မနက်", 10.0, 80))
        CommissionDataStore.save(listOf(Commission("a", "Aung", "", "10", "")))
        CommissionActivity.staticCommissionList.addAll(CommissionDataStore.load())
        // Gives agent "a" one submission under sales time "t1", so the reset has something to
        // remove.
        CommissionStore.addSubmission("a", listOf("12" to 500), 500, "2024-05-01", "t1")
        val activity = start()
        activity.findViewById<android.view.View>(R.id.btnReset).performClick()
        // Picks the first entry of the reset choice list. The confirmation dialog that follows is
        // only shown after the looper runs.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), CommissionStore.getSubmissions("a"))
        assertEquals(listOf("Aung"), CommissionDataStore.load().map { it.name })
        assertEquals(listOf("မနက်"), SalesTimeStore.getSalesTimes(ctx).map { it.name })
        // After a reset the screen closes itself.
        assertTrue(activity.isFinishing)
    }
}
