/*
 * Drives the account screen over a date range and then over one day, checking an agent card's
 * stake, commission, payout and result, and what a long press copies. Vouchers and winning numbers
 * are seeded before the screen starts; each card is then found by its header text.
 */
package com.valbetia.admin

import android.content.ClipboardManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest : LedgerScreensTest() {
    /**
     * Formats a day as dd-MM-yyyy, so 2024-05-01 gives "01-05-2024", the form the date field shows
     * and the range header uses.
     */
    private fun shown(day: LocalDate) = "%02d-%02d-%04d".format(day.dayOfMonth, day.monthValue, day.year)

    @Test
    fun agentCardOverTwoDaysThenOneChosenDayCopied() {
        val now = LocalDate.now()
        val tomorrow = now.plusDays(1)
        // Only morning vouchers count toward the Morning card: 100 + 300 today and 200 tomorrow
        // make 600, while the evening 900 stays out.
        voucher("a1", today, "m", "12" to 100, "34" to 300)
        voucher("a1", tomorrow.toString(), "m", "12" to 200)
        voucher("a1", today, "e", "12" to 900)
        win(today, "m", "12")
        win(tomorrow.toString(), "m", "56")
        start(AccountActivity::class.java)

        pickDate(shown(now), tomorrow)
        // The list starts at this card's header, so take(14) keeps each check within this one
        // card.
        var card = texts().dropWhile { it != "${shown(now)} - ${shown(tomorrow)} ( Morning )" }
        assertEquals("Aung", card[2])
        // 600 staked less 10 % leaves 540; today's 100 on the winner pays 8000.
        assertTrue(card.take(14).toString(), card.take(14).containsAll(listOf("600ကျပ်", "60 ကျပ် ( 10% )", "540 ကျပ်", "8000 ကျပ်", "အရှုံး", "7460 ကျပ်")))

        pickDate(shown(now), tomorrow)
        // The header now carries the single ISO day; 56 won that day with nothing staked on it, so
        // 200 less 20 leaves 180.
        card = texts().dropWhile { it != "$tomorrow ( Morning )" }
        assertTrue(card.take(14).toString(), card.take(14).containsAll(listOf("ထွက်ဂဏန်း    56", "Aung", "200ကျပ်", "အမြတ်", "180 ကျပ်")))

        longClick("Aung")
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.toString(), clip.startsWith("\ud83d\udcc5 $tomorrow ( Morning )"))
        assertEquals("ကော်ပီ ယူပြီးပါပီ။", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRangeCopiesNoWinningNumber() {
        val now = LocalDate.now()
        voucher("a1", today, "m", "12" to 100)
        win(today, "m", "12")
        start(AccountActivity::class.java)

        pickDate(shown(now), now.plusDays(1))
        longClick("Aung")
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // A range has no single winning number, so the copied text leaves that label out.
        assertTrue(clip.toString(), "ထွက်ဂဏန်း" !in clip)
    }
}
