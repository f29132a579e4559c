/*
 * Checks the break overview and break screens against fixed sales on one day and one sales time.
 * Amounts up to the break are kept, the part above it moves to a second table that can be sent to
 * a broker, and a profit estimator shows each number's outcome. Every test starts from a break of
 * 1000, a commission of 10 % and a payout of 80.
 */
package com.valbetia.admin

import android.app.Activity
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.WinningNumberStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Jobs 22: the break overview (dashboard btnInventory → OverviewActivity, and BreakActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h1200dp")
class BreakOverviewTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val day = "2024-05-01"

    @Before
    fun setUp() {
        CommissionStore.clearAll(ctx)
        BrokerStore.clearAll()
        // Sales time t1 supplies the 10 % commission and the payout of 80 behind the expected
        // numbers, e.g. 400 × 80 = 32000.
        SalesTimeStore.saveSalesTimes(ctx, listOf(SalesTime("t1", "မနက်", 10.0, 80)))
        SellerPrefs.setSelectedDate(ctx, day)
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
        SellerPrefs.setBreakAmount1(ctx, 1000)
        // SellerPrefs posts its change notices to the main looper, and idling runs them before any
        // screen starts.
        ShadowLooper.idleMainLooper()
    }

    private fun sell(vararg items: Pair<String, Int>) = CommissionStore.addSubmission("c1", day, "t1", items.toList())

    private fun <T : Activity> start(type: Class<T>): T =
        Robolectric.buildActivity(type).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun texts(a: Activity) = screenTexts(a.window.decorView)

    /**
     * Searches the view tree depth first for the first EditText and returns null when there is
     * none.
     */
    private fun editText(v: View): EditText? =
        v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    @Test
    fun keptAndOverBreakTablesWithWinnerOnTop() {
        sell("12" to 1500, "34" to 400, "56" to 900)
        WinningNumberStore.saveWinningNumber(ctx, day, "t1", "34")
        val a = start(OverviewActivity::class.java)
        val t = texts(a)
        // kept table: winner first, then by amount; over-break table: only 12's 500
        val kept = t.subList(t.indexOf("ဘရိတ်"), t.indexOf("တင်ကွက်"))
        assertEquals(listOf("34", "400", "12", "1000", "56", "900"), kept.subList(3, 9))
        // The kept total is 400 + 1000 + 900 = 2300. Taking off 230 commission and 32000 for the
        // winner 34 gives -29930.
        assertTrue(kept.containsAll(listOf("2300", "230", "32000", "-29930")))
        val over = t.subList(t.indexOf("တင်ကွက်"), t.size)
        assertEquals(listOf("12", "500"), over.subList(3, 5))
        assertTrue(over.containsAll(listOf("ဘရိတ်တင်ကွက်စုစုပေါင်း", "အကျဉ်း", "ရွေးပြီး")))

        // a typed break (leading zeros dropped) recomputes both tables; nothing is over it
        editText(a.window.decorView)!!.setText("02000")
        ShadowLooper.idleMainLooper()
        val t2 = texts(a)
        // With a break of 2000, 12 keeps all 1500 and the kept total becomes 400 + 1500 + 900 =
        // 2800. The send button goes with the now empty over-break table.
        assertTrue(t2.containsAll(listOf("2000", "1500", "2800")))
        assertTrue("ရွေးပြီး" !in t2)
    }

    @Test
    fun sendToBrokerThenSendOnlyTheRest() {
        sell("12" to 1500, "34" to 1200)
        var a = start(OverviewActivity::class.java)
        clickComposeText(a.window.decorView, "ရွေးပြီး")
        // With no broker stored, pressing send only shows a toast.
        assertEquals("ဒိုင်စာရင်း မရှိပါ", ShadowToast.getTextOfLatestToast())

        BrokerStore.addBroker("ko")
        a = start(OverviewActivity::class.java)
        clickComposeText(a.window.decorView, "ရွေးပြီး")
        clickComposeText(ShadowDialog.getLatestDialog().window!!.decorView, "ko")
        // Over the break of 1000, 12 sends 500 and 34 sends 200.
        assertEquals(mapOf("12" to 500, "34" to 200), BrokerStore.getSubmittedTotals("t1", day))
        assertTrue("ရွေးပြီး" !in texts(a))

        // more sales: the second send carries only what is over the break and not sent yet
        sell("12" to 300)
        a = start(OverviewActivity::class.java)
        // The new over-break row for 12 shows 300 and an empty third cell.
        assertEquals(listOf("12", "300", ""), texts(a).let { it.subList(it.indexOf("တင်ကွက်") + 3, it.indexOf("တင်ကွက်") + 6) })
        clickComposeText(a.window.decorView, "ရွေးပြီး")
        clickComposeText(ShadowDialog.getLatestDialog().window!!.decorView, "ko")
        // Each send becomes its own broker record of 700 and then 300, while the submitted totals
        // add up per number.
        assertEquals(listOf(700, 300), BrokerStore.getBrokerRecords("ko").map { it.total })
        assertEquals(mapOf("12" to 800, "34" to 200), BrokerStore.getSubmittedTotals("t1", day))
    }

    @Test
    fun breakTypedAfterASessionSwitchCounts() {
        sell("12" to 1500)
        // The same sale in t2 shows which session the typed break is applied to.
        CommissionStore.addSubmission("c1", day, "t2", listOf("12" to 1500))
        val a = start(OverviewActivity::class.java)
        SellerPrefs.setCurrentSalesTimeId(ctx, "t2")
        BrokerStore.addBroker("ko") // a store change recomposes the screen in the new session
        ShadowLooper.idleMainLooper()
        editText(a.window.decorView)!!.setText("200")
        ShadowLooper.idleMainLooper()
        // 1500 - 200 = 1300 over the break, taken from the t2 sale after the switch.
        assertTrue(texts(a).containsAll(listOf("200", "1300")))
    }

    @Test
    fun estimatorProfitAndLossAndBackClosesIt() {
        sell("12" to 1500, "34" to 10)
        val a = start(BreakActivity::class.java)
        clickComposeText(a.window.decorView, "ADVANCE BREAK\nPROFIT ESTIMATOR")
        val t = texts(a)
        // base = 1010 - 101 = 909; 12 wins: 909 - 80000, 34 wins: 909 - 800
        assertTrue(t.containsAll(listOf("79091", "109", "အမြတ် = + 109", "အရှုံး = - 79091")))
        a.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue("ဘရိတ် ငွေပမာဏ" in texts(a))
        // Back closes only the estimator; the activity itself stays open.
        assertTrue(!a.isFinishing)
    }
}
