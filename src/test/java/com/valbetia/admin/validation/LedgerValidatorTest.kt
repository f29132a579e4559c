/*
 * Runs LedgerValidator.validate on entries built by one helper and compares exact message lists.
 * Duplicate numbers only warn, while a stake mismatch, a commission rate out of range and negative
 * amounts each add an error.
 */
package com.valbetia.admin.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LedgerValidatorTest {
    /**
     * Fills the id, the flag and the winning number with fixed values, so each test varies only
     * the pairs, total, rate and winnings.
     */
    private fun entry(pairs: List<Pair<String, Int>>, total: Int, pct: Double = 0.1, winnings: Int = 0) =
        LedgerEntry("t1", pairs, pct, false, total, "12", winnings)

    @Test
    fun duplicateNumbersOnlyWarn() {
        // The pairs sum to 500 + 300 + 200 = 1000, which matches the total, so the repeated 12 is
        // the only finding.
        val result = LedgerValidator.validate(entry(listOf("12" to 500, "12" to 300, "34" to 200), 1000))
        assertTrue(result.isValid)
        assertEquals(listOf("duplicate pair numbers: 12"), result.warnings)
    }

    @Test
    fun eachBrokenRuleIsAnError() {
        assertEquals(listOf("totalStake (900) != sumOfPairs (1000)"), LedgerValidator.validate(entry(listOf("12" to 1000), 900)).errors)
        assertEquals(listOf("commissionPct out of range: 1.5"), LedgerValidator.validate(entry(emptyList(), 0, pct = 1.5)).errors)
        // The total matches the sum of -100, so no mismatch error appears; the list also fixes the
        // order in which errors are reported.
        val negative = LedgerValidator.validate(entry(listOf("12" to -100), -100, pct = -0.1, winnings = -1))
        assertFalse(negative.isValid)
        assertEquals(listOf("commissionPct out of range: -0.1", "totalStake < 0", "winnings < 0"), negative.errors)
    }
}
