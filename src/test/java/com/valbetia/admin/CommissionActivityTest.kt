/*
 * Checks the agent screens for the agent a1 seeded in setUp: the card with the day's totals and
 * links, adding, editing and deleting agents, the summed number list and its copy, and the voucher
 * list. Vouchers added without a date or time fall on 05.03.2026 in the Morning session. Only
 * vouchers from that day and session are counted.
 */
package com.valbetia.admin

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommissionActivityTest {
    @Before fun setUp() { setUpAgent() }

    @Test
    fun agentCardShowsTheDayTotalsAndItsLinks() {
        addVoucher("12" to 1000, "34" to 500)
        addVoucher("12" to 2000)
        // A voucher from the day before stays out of the card's totals.
        addVoucher("99" to 9000, date = "2026-03-04")
        val screen = Robolectric.buildActivity(CommissionActivity::class.java).setup().get()
        val shown = texts(screen)
        // 1000 + 500 + 2000 = 3,500; 10 % of that is 350, leaving 3,150. There are two numbers (12
        // and 34) across two vouchers.
        assertTrue(shown.containsAll(listOf("05.03.2026 ( Morning )", "အမည်: Koko", "3,500", "350", "3,150", "ဂဏန်း = 2", "ဘောင်ချာ = 2")))

        val card = row(screen, R.id.rvCommissions, 0)
        val links = mapOf(R.id.tvLedger to NumberListActivity::class.java, R.id.tvVoucher to VoucherListActivity::class.java,
            R.id.tvDebt to BrokerWeeklySummaryActivity::class.java, R.id.ivAddItem to KeypadActivity::class.java,
            R.id.ivPaste to PasteActivity::class.java)
        // Each view on the card has to start its own screen with the agent's id as commissionId.
        links.forEach { (id, target) ->
            card.findViewById<View>(id).performClick()
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            assertEquals("a1", started.getStringExtra("commissionId"))
        }
    }

    @Test
    fun agentAddedEditedAndDeleted() {
        val controller = Robolectric.buildActivity(CommissionActivity::class.java).setup()
        val screen = controller.get()
        screen.findViewById<View>(R.id.fabAdd).performClick()
        val add = Robolectric.buildActivity(AddCommissionActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertTrue(texts(add).contains("2"))
        add.findViewById<View>(R.id.btnSave).performClick()
        // Saving with no name leaves the list at the one seeded agent.
        assertEquals(1, CommissionActivity.staticCommissionList.size)    // a name is required
        add.findViewById<EditText>(R.id.etName).setText("Mg Mg")
        add.findViewById<EditText>(R.id.etCommission).setText("15")
        add.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(add.isFinishing)
        // Pausing and resuming makes the list reload from the store.
        controller.pause().resume()
        assertTrue(texts(screen).containsAll(listOf("အမည်: Mg Mg", "ကော်မရှင်ခ : 15%")))

        // Row 1 is the agent just added, and Edit in its long-press menu opens the same form
        // already filled in.
        longPressMenu(row(screen, R.id.rvCommissions, 1), "Edit")
        val editIntent: Intent = shadowOf(screen).nextStartedActivity
        val edit = Robolectric.buildActivity(AddCommissionActivity::class.java, editIntent).setup().get()
        assertEquals("Mg Mg", edit.findViewById<EditText>(R.id.etName).text.toString())
        edit.findViewById<EditText>(R.id.etName).setText("Aung")
        edit.findViewById<View>(R.id.btnSave).performClick()
        controller.pause().resume()
        assertEquals(listOf("Koko", "Aung"), CommissionDataStore.load().map { it.name })

        addVoucher("12" to 1000)
        // Deleting the first agent, who now has a voucher, also removes that agent's submissions.
        longPressMenu(row(screen, R.id.rvCommissions, 0), "Delete")
        assertEquals(listOf("Aung"), CommissionDataStore.load().map { it.name })
        assertTrue(CommissionStore.getSubmissions("a1").isEmpty())
        assertTrue(texts(screen).contains("အမည်: Aung") && !texts(screen).contains("အမည်: Koko"))
    }

    @Test
    fun numberListSumsTheAgentsNumbersAndCopiesThem() {
        addVoucher("12" to 1000, "34" to 500)
        addVoucher("34" to 2000, "56" to 300)
        // The evening voucher stays out of this Morning list.
        addVoucher("56" to 9000, time = "e")
        val screen = Robolectric.buildActivity(NumberListActivity::class.java,
            Intent().putExtra("commissionId", "a1")).setup().get()
        val shown = texts(screen)
        // 34 sums 500 + 2000 = 2500 and comes ahead of 12's 1000 and 56's 300. The total is 3800,
        // commission 380 and 3420 is left.
        assertEquals(listOf("34", "2500", "12", "1000", "56", "300", "3800", "380", "3420"),
            shown.filter { it.all(Char::isDigit) })
        screen.findViewById<View>(R.id.btnCopy).performClick()
        val clip = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copy holds tab-separated rows, then a blank line, then the three totals.
        assertEquals("34\t2500\n12\t1000\n56\t300\n\nစုစုပေါင်း\t3800\nကော်မရှင်ခ\t380\nကျန်ငွေ\t3420",
            clip.getItemAt(0).text.toString())
    }

    @Test
    fun agentScreensOpenedWithoutAnAgentClose() {
        listOf(NumberListActivity::class.java, VoucherListActivity::class.java).forEach {
            // Opened with no commissionId, each of these screens finishes during create.
            assertTrue(it.simpleName, Robolectric.buildActivity(it, Intent()).create().get().isFinishing)
        }
    }

    @Test
    fun voucherListShowsTheDaysVouchersOpensAndDeletesThem() {
        addVoucher("99" to 100, date = "2026-03-04")
        addVoucher("12" to 1000)
        addVoucher("34" to 500)
        val screen = Robolectric.buildActivity(VoucherListActivity::class.java,
            Intent().putExtra("commissionId", "a1")).setup().get()
        val shown = texts(screen)
        // The day's two vouchers are numbered 1 and 2, and the earlier day's voucher is left out.
        assertTrue(shown.containsAll(listOf("Koko ရဲ့ ဘောင်ချာများ", "1", "2")))
        assertEquals(2, shown.count { it == "အမည် : Koko" })
        assertTrue(shown.any { it.matches(Regex("05\\.03\\.2026  \\d{1,2}:\\d\\d:\\d\\d [AP]M \\( Morning \\)")) })

        row(screen, R.id.rvVouchers, 1).performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(VoucherDetailActivity::class.java.name, open.component!!.className)
        // The index counts all of the agent's submissions. Index 0 is the earlier day's voucher,
        // so the day's second voucher is at 2.
        assertEquals(2, open.getIntExtra("submissionIndex", -1))

        longPressMenu(row(screen, R.id.rvVouchers, 0), "Delete")
        // Deleting row 0 removes the voucher for 12, leaving the earlier day's 99 and then 34.
        assertEquals(listOf("99", "34"), CommissionStore.getSubmissions("a1").map { it.items[0].first })
        assertEquals(1, texts(screen).count { it == "အမည် : Koko" })
    }
}
