/*
 * Drives the winning number screen through the shared helpers of LedgerScreensTest and then checks
 * the stored map, keyed by day and then by sales time id, alongside the visible list. The helpers
 * click and type by label, so each step follows what a user would tap.
 */
package com.valbetia.admin

import com.valbetia.admin.store.WinningNumberStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WinningNumberActivityTest : LedgerScreensTest() {
    @Test
    fun winningNumberAddedDeletedAndEditedToAnotherDay() {
        start(WinningNumberActivity::class.java)

        click("Add Winning Number")
        type("Number", "45")
        click("Save")
        assertEquals("45", WinningNumberStore.getWinningNumber(context, today, "m"))
        // dropWhile skips the screen's header texts up to the first row's index "1"; the row then
        // reads index, date, time name and number.
        assertEquals(listOf("1", today, "Morning", "45"), texts().dropWhile { it != "1" }.take(4))

        click("45")
        click("Delete")
        assertTrue(WinningNumberStore.getAllWinningNumbers(context).isEmpty())
        // After the delete the map is empty, and the screen shows its empty message for the
        // selected day.
        assertTrue("No winning numbers added for $today." in texts())

        click("Add Winning Number")
        type("Number", "47")
        click("Save")
        click("47")
        click("Edit")
        pickDate("Change", LocalDate.now().minusDays(1))
        type("Number", "46")
        click("Update")
        // The edit moves the entry to yesterday and replaces the number, so today's key is gone
        // rather than copied.
        assertEquals(mapOf(yesterday to mapOf("m" to "46")), WinningNumberStore.getAllWinningNumbers(context))
        // The list still shows today, so the moved entry disappears from it.
        assertTrue("No winning numbers added for $today." in texts())
    }

    @Test
    fun anEmptyNumberIsKeptAsNoWinner() {
        start(WinningNumberActivity::class.java)

        click("Add Winning Number")
        click("Save")
        // Saving with no number stores an empty string under the time, which is kept as an entry
        // rather than dropped.
        assertEquals(mapOf(today to mapOf("m" to "")), WinningNumberStore.getAllWinningNumbers(context))
        // Only three texts are taken because the row has no number text to show.
        assertEquals(listOf("1", today, "Morning"), texts().dropWhile { it != "1" }.take(3))
    }

    @Test
    fun pickerKeepsTheDayInAZoneAheadOfUtc() {
        val zone = TimeZone.getDefault()
        // Yangon is ahead of UTC; accepting the picker's default must still give the local today.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Yangon"))
        try {
            val day = LocalDate.now().toString()
            start(WinningNumberActivity::class.java)
            click("Add Winning Number")
            click("Change")
            click("OK")
            type("Number", "45")
            click("Save")
            assertEquals(mapOf(day to mapOf("m" to "45")), WinningNumberStore.getAllWinningNumbers(context))
        } finally {
            // Restored in finally so later tests do not inherit the zone even when an assertion
            // fails.
            TimeZone.setDefault(zone)
        }
    }
}
