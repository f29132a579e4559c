/*
 * Checks the weekly profit screens with Robolectric: each test fills the stores, launches an
 * activity and looks for formatted figures among the texts read off its window. setUp empties the
 * stores and then adds two agents and one "Evening" sales time, so every submission and winning
 * number in a test uses that time's id. The seller-side tests also depend on that time's 10
 * commission and x2 multiplier. Days are offsets from the Sunday that opens the current week, so
 * the week shown by default always holds them.
 */
package com.valbetia.admin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManagerGlobal
import org.robolectric.RuntimeEnvironment
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.WinningNumberStore
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WeeklySummaryTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * previousOrSame keeps today when today is Sunday. Day offsets 0 to 6 therefore always fall
     * inside the current week.
     */
    private val weekStart = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
    private lateinit var timeId: String

    @Before
    fun setUp() {
        CommissionStore.clearAll(ctx)
        SalesTimeStore.clearAll(ctx)
        WinningNumberStore.clearAll(ctx)
        BrokerStore.clearAll()
        // Agent "a" keeps 10 and pays 80 per winning unit; agent "b" exists so that its vouchers
        // can be shown to be left out of agent "a"'s week.
        CommissionDataStore.save(listOf(Commission("a", "Aung", "", "10", "", "80"), Commission("b", "Bo", "", "20", "", "80")))
        val time = SalesTime(name = "Evening", commission = 10.0, multiplier = 2)
        SalesTimeStore.addSalesTime(ctx, time)
        // The id is generated inside SalesTime, so it is read back after the time is added rather
        // than written out.
        timeId = time.id
    }

    /** Runs the frames left pending, so that Compose's shared frame clock stays free for later test classes. */
    @After
    fun resumeFrames() {
        // A test that paused the choreographer would otherwise leave later classes with no frames
        // at all.
        ShadowChoreographer.setPaused(false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Gives ISO dates such as weekStart itself for 0 and the Saturday for 6.
     */
    private fun day(offset: Long) = weekStart.plusDays(offset).toString()

    private fun texts(activity: Activity): List<String> {
        // Idling first lets pending Compose work finish, so the texts come from the settled screen
        // rather than an earlier frame.
        ShadowLooper.idleMainLooper()
        return screenTexts(activity.window.decorView)
    }

    @Test
    fun agentWeekShowsNetAndProfitPerDayWithTheWinningNumber() {
        CommissionStore.addSubmission("a", day(0), timeId, listOf("12" to 1000, "34" to 500))
        CommissionStore.addSubmission("a", day(1), timeId, listOf("56" to 2000))
        CommissionStore.addSubmission("b", day(1), timeId, listOf("56" to 9000))
        WinningNumberStore.saveWinningNumber(ctx, day(0), timeId, "34")
        val intent = Intent(ctx, BrokerWeeklySummaryActivity::class.java)
            .putExtra("commissionId", "a").putExtra("commissionName", "Aung")
        val activity = Robolectric.buildActivity(BrokerWeeklySummaryActivity::class.java, intent).setup().get()

        // The week totals follow from the two days: 1,350 + 1,800 = 3,150 net and -38,650 + 1,800
        // = -36,850 profit.
        val shown = texts(activity)
        // day 1: 1500 - 150 = 1350, less 500 x 80; day 2: 2000 - 200 = 1800, no result yet
        listOf("Aung", "1,350", "-38,650", "1,800", "+1,800", "3,150", "-36,850").forEach {
            assertTrue("$it in $shown", shown.contains(it))
        }
        // Agent "b"'s 9,000 voucher is on the same day and time, so its absence shows the screen
        // filters by the commissionId extra.
        assertFalse(shown.contains("9,000"))
    }

    @Test
    fun sellerWeekSumsAllAgentsWithBreakProfit() {
        // Makes the break keep at most 1,000 on a number; whatever is sent on to broker "ko" is
        // taken off the seller's own risk.
        SellerPrefs.setBreakAmount1(ctx, 1000)
        CommissionStore.addSubmission("a", day(0), timeId, listOf("12" to 800, "34" to 600))
        CommissionStore.addSubmission("b", day(0), timeId, listOf("12" to 700))
        WinningNumberStore.saveWinningNumber(ctx, day(0), timeId, "12")
        BrokerStore.addSubmission("ko", day(0), timeId, listOf("12" to 800))
        val activity = Robolectric.buildActivity(TopNumberActivity::class.java).setup().get()

        val shown = texts(activity)
        // 2100 - 210 = 1890, less 1500 x 2; break: 1500 - 800 sent = 700 + 600 kept, less 130, less 700 x 2
        listOf("အပတ်ချုပ်", "1,890", "-1,110", "-230").forEach { assertTrue("$it in $shown", shown.contains(it)) }
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sellerWeekPickedInTheDropdownShowsThatWeek() {
        // The only voucher is in the previous week, so the default week shows no 360 and the later
        // assertion proves the switch.
        CommissionStore.addSubmission("a", weekStart.minusDays(7).toString(), timeId, listOf("05" to 400))
        // An open menu asks for a frame on every frame: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(TopNumberActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(texts(activity).contains("360"))

        val fmt = DateTimeFormatter.ofPattern("d.M.yyyy")
        // The dropdown is found by its label, the current week formatted as "d.M.yyyy - d.M.yyyy",
        // for example "5.1.2025 - 11.1.2025".
        clickComposeText(activity.window.decorView, "${weekStart.format(fmt)} - ${weekStart.plusDays(6).format(fmt)}")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The opened menu lives in its own window; the most recently added root view is taken as
        // that popup.
        val popup = WindowManagerGlobal.getInstance().viewRootNames
            .map { WindowManagerGlobal.getInstance().getRootView(it) }.last()
        clickComposeText(popup, "${weekStart.minusDays(7).format(fmt)} - ${weekStart.minusDays(1).format(fmt)}")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // 400 - 40 = 360, with no result: the net, the profit and the break profit
        val shown = texts(activity)
        // "+360" must appear at least twice, because both the profit and the break profit equal
        // the net when there is no winning number.
        assertTrue(shown.toString(), shown.contains("360") && shown.count { it == "+360" } >= 2)
    }
}
