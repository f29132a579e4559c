/*
 * Robolectric tests of ReportActivity using LedgerScreensTest's sales times and agents. Each test
 * writes vouchers, and one also writes a winner, then opens the report and reads each figure as
 * the text that follows its label. One test traces today's morning totals through to the final
 * loss. The other picks a later end date and checks that the report covers both days.
 */
package com.valbetia.admin

import android.app.DatePickerDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest : LedgerScreensTest() {
    /**
     * Throws NoSuchElementException if the label is missing or is the last text.
     */
    private fun row(shown: List<String>, title: String) = shown.dropWhile { it != title }.drop(1).first()

    @Test
    fun reportGivesTheSalesTimesTotalsAndLoss() {
        voucher("a1", today, "m", "12" to 100, "34" to 300)
        voucher("a2", today, "m", "12" to 50)
        voucher("a2", today, "e", "56" to 900)
        win(today, "m", "12")
        start(ReportActivity::class.java)

        val shown = texts()
        assertEquals("12", row(shown, "ထွက်ဂဏန်း: "))
        // 450 = 100 + 300 + 50. The evening 900 is left out.
        assertEquals("450", row(shown, "စုစုပေါင်းရောင်းကြေး"))
        assertEquals("45", row(shown, "ကော်မရှင်ခ (10%)"))
        // 405 = 450 − 45.
        assertEquals("405", row(shown, "ကော်နုတ်ပီးကျန်ငွေ"))
        assertEquals("12000", row(shown, "ပေါက်သီး (150 ဘိုး)"))
        // 11595 = 12000 payout − 405 kept.
        assertEquals("11595", row(shown, "အသားတင် (အရှုံး)"))
        // Every number is under the break amount, so the kept part is the whole sale.
        assertEquals("- 11595", row(shown, "ဘရိတ် (အရှုံး)"))
        // The total is the net loss plus the break loss: 11595 + 11595 = 23190.
        assertEquals("- 23190", row(shown, "Total    အရှုံး"))
    }

    @Test
    fun endDatePickedWidensTheReport() {
        val tomorrow = LocalDate.now().plusDays(1)
        voucher("a1", today, "m", "12" to 100)
        voucher("a1", tomorrow.toString(), "m", "34" to 400)
        start(ReportActivity::class.java)

        // The date button showing today's date opens a platform DatePickerDialog.
        click(today)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, hence monthValue − 1.
        dialog.updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val shown = texts()
        assertTrue(tomorrow.toString() in shown)
        assertEquals("500", row(shown, "စုစုပေါင်းရောင်းကြေး"))
        // 500 = 100 + 400 across both days. With no winner, the net is 500 − 50 commission = 450
        // profit.
        assertEquals("450", row(shown, "အသားတင် (အမြတ်)"))
    }
}
