/*
 * Robolectric tests of LedgerActivity, built on LedgerScreensTest's stores and helpers. They write
 * vouchers and a winning number, open the screen and read its texts in order. The checks cover
 * per-number sums for today's morning sales time, ordering with the winner first, the buyers
 * behind a number, the number filter and the profit estimate.
 */
package com.valbetia.admin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LedgerActivityTest : LedgerScreensTest() {
    @Test
    fun ledgerSumsTheDaysNumbersPutsTheWinnerOnTopAndNamesItsBuyers() {
        voucher("a1", today, "m", "34" to 300, "12" to 100)
        voucher("a2", today, "m", "12" to 50)
        voucher("a2", today, "e", "56" to 900)
        voucher("a2", yesterday, "m", "78" to 400)
        win(today, "m", "12")
        start(LedgerActivity::class.java)

        val shown = texts()
        // 12 sums 100 + 50 = 150 across both agents. It comes before 34 at 300 because 12 won.
        assertEquals(listOf("12", "150", "34", "300"), shown.dropWhile { it != "12" }.take(4))
        assertTrue(shown.containsAll(listOf("အကွက်ရေ: 2", "စုစုပေါင်း: 450", "နေ့စွဲ : $today (Morning)")))
        // 56 is an evening sale and 78 is yesterday's, so neither counts: 2 numbers totalling 450
        // = 300 + 150.
        assertTrue("56" !in shown && "78" !in shown)

        click("12")
        assertEquals(listOf("Aung", "100", "Ba", "50"), texts().dropWhile { it != "Aung" }.take(4))
    }

    @Test
    fun filterKeepsTheNumbersThatStartWithItByAmount() {
        voucher("a1", today, "m", "30" to 100, "35" to 200, "12" to 500)
        start(LedgerActivity::class.java)

        type("ဂဏန်း", "3")
        val shown = texts()
        // Filter 3 keeps 35 and 30, ordered 200 then 100, and the total drops to 300.
        assertEquals(listOf("35", "200", "30", "100"), shown.dropWhile { it != "35" }.take(4))
        assertTrue("12" !in shown && "စုစုပေါင်း: 300" in shown)
    }

    @Test
    fun estimatorGivesEachNumbersOutcomeAfterCommission() {
        voucher("a1", today, "m", "12" to 100, "34" to 10)
        start(LedgerActivity::class.java)

        click("အမြတ် တွက်ချက်")
        // 110 less 10 % commission leaves 99: 12 winning pays 8000, 34 winning pays 800.
        val shown = texts()
        // The loss is the sum of the two outcomes: -7901 + -701 = -8602.
        assertTrue(shown.toString(), shown.containsAll(listOf("-7901", "-701", "အရှုံး = -8602")))
    }
}
