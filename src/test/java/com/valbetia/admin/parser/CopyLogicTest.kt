/*
 * Checks how CopyLogic.parse turns pasted voucher text into per-number amounts, covering keyword
 * sets, reverse forms, digit scripts, replacement rules and rejected lines. amounts keeps only the
 * successful items, so any line that is rejected simply vanishes from its result.
 */
package com.valbetia.admin.parser

import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.TextReplacementStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CopyLogicTest {
    /**
     * associate keeps the last pair for a number, so this relies on parse having already merged
     * repeats (see the last test).
     */
    private fun amounts(text: String) = CopyLogic.parse(text).successfulItems.associate { it.number to it.amount }

    @Test
    fun keywordsExpandIntoTheirNumbers() {
        // The 5T keyword gives the ten numbers 50 to 59, each with the full 200.
        assertEquals((50..59).associate { "$it" to 200 }, amounts("5T200"))
        // The three digits give every ordered pair of two different digits, which makes six
        // numbers at 500 each.
        assertEquals(listOf("12", "13", "21", "23", "31", "32").associateWith { 500 }, amounts("123\u1001\u103d\u1031500"))
        assertEquals(listOf("05", "16", "27", "38", "49", "50", "61", "72", "83", "94").associateWith { 300 }, amounts("\u1015\u102b\u101d\u102b 300"))
        // A generated set under 100 is refused and its line stays invalid.
        assertEquals(listOf("5T050"), CopyLogic.parse("5T050").invalidLines)
    }

    @Test
    fun singleLinePasteKeepsALeadingDigitRunWithItsAmount() {
        // The digit run 1234 is split into pairs, 12 and 34, and each pair gets the full 500.
        assertEquals(mapOf("12" to 500, "34" to 500), amounts("1234=500"))
    }

    @Test
    fun upDownFormWithABareAmountLineIsRefused() {
        // the copy guide lists this form among those not accepted: its lines stay invalid
        assertEquals(listOf("12", "34", "500"), CopyLogic.parse("12\n34\n500").invalidLines)
    }

    @Test
    fun plainFrontBackTakesEveryNumberWithTheDigit() {
        val withFive = (0..99).map { "%02d".format(it) }.filter { '5' in it }.associateWith { 200 }
        // Numbers 05 to 95 and 50 to 59 give 19 numbers, because 55 is counted once.
        assertEquals(withFive, amounts("5\u101b\u103e\u1031\u1037\u1014\u1031\u102c\u1000\u103a200"))
    }

    @Test
    fun reverseFormsFollowTheSellersReverseSwitch() {
        // With the switch off, R gives the reversed number the same full amount.
        assertEquals(mapOf("12" to 500, "21" to 500), amounts("12R500"))
        // "500/300" gives each written number 500 and its reverse 300.
        assertEquals(mapOf("12" to 500, "21" to 300, "34" to 500, "43" to 300), amounts("12 34 500/300"))
        SellerPrefs.setReverseEnabled(AppState.appContext!!, true)
        // With the switch on the amount is split: 500 becomes 250 + 250, and 500/300 becomes 250
        // and 150.
        assertEquals(mapOf("12" to 250, "21" to 250), amounts("12R500"))
        assertEquals(mapOf("12" to 250, "21" to 150), amounts("12 500/300"))
    }

    @Test
    fun myanmarDigitsAreRead() {
        assertEquals(mapOf("12" to 500), amounts("\u1041\u1042=\u1045\u1040\u1040"))
        assertEquals((50..59).associate { "$it" to 200 }, amounts("\u1045\u1011\u102d\u1015\u103a\u1042\u1040\u1040"))
    }

    @Test
    fun textReplacementRulesApplyBeforeParsing() {
        TextReplacementStore.addRule(TextReplacementStore.Rule(":", "="))
        TextReplacementStore.addRule(TextReplacementStore.Rule("Ks", ""))
        // The rules turn the text into "12=500" before parsing; without them the line would be
        // rejected.
        assertEquals(mapOf("12" to 500), amounts("12:500Ks"))
    }

    @Test
    fun invalidLinesAreKeptAndValidOnesSummed() {
        val result = CopyLogic.parse("12=500\nhello\n34=300\n12=100")
        assertEquals(listOf("hello"), result.invalidLines)
        assertEquals(listOf("12=500", "34=300", "12=100"), result.successfulLines)
        // Repeated numbers are summed (500 + 100 = 600) and keep the position of their first
        // appearance.
        assertEquals(listOf("12" to 600, "34" to 300), result.successfulItems.map { it.number to it.amount })
        assertEquals(900, result.totalAmount)
    }
}
