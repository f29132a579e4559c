/*
 * Checks the shared stores and the AppState view built over them. The tests cover the selected day
 * and sales time in SellerPrefs, the voucher totals for that pair, rates and the winning number,
 * version counters that Compose can observe, debt loading and text replacement rules. Each
 * AppState is built after the stores are filled, so its values come from what was stored at
 * construction.
 */
package com.valbetia.admin.store

import androidx.compose.runtime.MutableState
import com.valbetia.admin.Commission
import com.valbetia.admin.SalesTime
import com.valbetia.admin.ledger.AppState
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SharedStoresTest {
    private val ctx get() = AppState.appContext!!

    @Before
    fun clearStores() {
        CommissionStore.clearAll(ctx)
        SalesTimeStore.clearAll(ctx)
    }

    @Test
    fun selectedDayDefaultsToToday() {
        // With nothing saved, the selected day is today's ISO date.
        assertEquals(LocalDate.now().toString(), AppState().currentDateString)
        SellerPrefs.setSelectedDate(ctx, "2024-05-01")
        assertEquals("2024-05-01", AppState().currentDateString)
    }

    @Test
    fun appStateSumsTheVouchersOfTheSelectedDayAndSalesTime() {
        SellerPrefs.setSelectedDate(ctx, "2024-05-01")
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
        CommissionDataStore.save(listOf(Commission("a", "Aung", "", "10", ""), Commission("b", "Bo", "", "10", "")))
        CommissionStore.addSubmission("a", listOf("12" to 500, "34" to 200), 700, "2024-05-01", "t1")
        CommissionStore.addSubmission("b", listOf("12" to 300), 300, "2024-05-01", "t1")
        CommissionStore.addSubmission("a", listOf("12" to 1000), 1000, "2024-05-02", "t1")
        CommissionStore.addSubmission("a", listOf("12" to 1000), 1000, "2024-05-01", "t2")
        val state = AppState()
        // Only the first two vouchers match both the selected day and time; 12 adds up as 500 +
        // 300 = 800.
        assertEquals(mapOf("12" to 800, "34" to 200), state.aggregatedNumbersForToday)
        assertEquals(state.aggregatedNumbersForToday, state.getAggregatedNumbersForToday())
        val today = state.allLists.filter { it.date == "2024-05-01" && it.time == "t1" }
        assertEquals(listOf("Aung" to 700, "Bo" to 300), today.map { it.customerName to it.items.sumOf { i -> i.second } }.sortedBy { it.first })
    }

    @Test
    fun appStateRatesAndWinnerFollowTheCurrentSalesTime() {
        SellerPrefs.setSelectedDate(ctx, "2024-05-01")
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
        // With no sales time stored under t1, the settings fall back to 10.0 and 80.
        assertEquals(AppState.Settings(10.0, 80), AppState().settings)
        SalesTimeStore.addSalesTime(ctx, SalesTime("t1", "Morning", 12.5, 85))
        WinningNumberStore.saveWinningNumber(ctx, "2024-05-01", "t1", "34")
        val state = AppState()
        assertEquals(AppState.Settings(12.5, 85), state.settings)
        assertEquals(AppState.WinningNumber("34", "34"), state.winningNumber)
    }

    private fun assertNotifies(version: MutableState<Int>, change: () -> Unit) {
        // The first idle drains earlier posted bumps, so only the change can move the version; the
        // second lets any posted update land before comparing.
        ShadowLooper.idleMainLooper()
        val before = version.value
        change()
        ShadowLooper.idleMainLooper()
        assertNotEquals(before, version.value)
    }

    @Test
    fun clearingNotifiesLikeEveryOtherChange() {
        // Stores something first so that clear has data to remove.
        BreakCalcStore.lockBaseAfterSubmission(ctx, "2024-05-01", "t1", mapOf("12" to 100), emptyMap(), 10)
        assertNotifies(BreakCalcStore.dataVersion) { BreakCalcStore.clear(ctx, "2024-05-01", "t1") }
        assertNotifies(BreakCalcStore.dataVersion) { BreakCalcStore.clearAll(ctx) }
        assertNotifies(CommissionStore.dataVersion) { CommissionStore.clearAll(ctx) }
    }

    @Test
    fun debtAddedBeforeTheAppContextIsKeptWithTheStoredOnes() {
        val app = ctx
        DebtStore.clearAll(app)
        app.getSharedPreferences("debt_store", 0).edit()
            .putString("debts", """{"c1":[{"date":"2024-05-01","timeOfDay":"morning","type":"payable","amount":100}]}""").commit()
        // Setting with a null receiver works only on static fields; here it puts the stores back
        // into their state before start-up.
        fun field(c: Class<*>, name: String) = c.getDeclaredField(name).apply { isAccessible = true }
        field(AppState::class.java, "context").set(null, null)
        field(DebtStore::class.java, "loaded").set(null, false)
        // Added while there is no context and the stored list has not been loaded.
        DebtStore.addDebt("c1", "2024-05-02", "evening", "receivable", 50)
        AppState.setAppContext(app)
        // After the context arrives, the stored debt of 100 is loaded ahead of the 50 added
        // earlier, and neither replaces the other.
        assertEquals(listOf(100, 50), DebtStore.getDebts("c1").map { it.amount })
    }

    @Test
    fun textRulesAreKeptInOrderAndApplied() {
        TextReplacementStore.addRule(TextReplacementStore.Rule("x", "*"))
        TextReplacementStore.addRule(TextReplacementStore.Rule("Ks", ""))
        TextReplacementStore.addRule(TextReplacementStore.Rule("-", "="))
        TextReplacementStore.updateRule(0, TextReplacementStore.Rule("x", "="))
        // After the update, index 2 is still the "-" rule, so it is deleted and "-" stays as
        // written below.
        TextReplacementStore.deleteRule(2)
        assertEquals(listOf(TextReplacementStore.Rule("x", "="), TextReplacementStore.Rule("Ks", "")), TextReplacementStore.getRules())
        // "x" becomes "=" and "Ks" is removed, in rule order.
        assertEquals("12=500 34-300", TextReplacementStore.applyRules("12x500Ks 34-300"))
    }
}
