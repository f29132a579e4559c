/*
 * Covers the sales-time, closed-number, closed-leading-digit and debt screens by driving their
 * dialogs, lists and popup menus, then reading the stores directly. Each test starts with the four
 * stores cleared, and with a selected date and sales-time id set in SellerPrefs. The helpers run
 * the main looper before they touch a dialog, so that work the screen has posted has finished.
 * They find input fields by walking the dialog's view tree, and they lay out each RecyclerView by
 * hand so that its rows exist as child views.
 */
package com.valbetia.admin

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.DebtStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.TopCloseNumberStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SalesTimeStore.clearAll(ctx)
        CloseNumberStore.clearAll(ctx)
        TopCloseNumberStore.clearAll(ctx)
        DebtStore.clearAll(ctx)
        SellerPrefs.setSelectedDate(ctx, "2024-05-01")
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
    }

    private fun latestDialog(): AlertDialog {
        // Dialogs are often shown from posted work, so the looper is run first to make sure the
        // latest dialog is the one just requested.
        ShadowLooper.idleMainLooper()
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    private fun press(button: Int) {
        latestDialog().getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first search that returns the first EditText in view order, or null when the tree
     * holds none.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Both non-null assertions make the test fail at once if the dialog has no window or no input
     * field.
     */
    private fun typeInDialog(text: String) = firstEditText(latestDialog().window!!.decorView)!!.setText(text)

    /**
     * Robolectric draws nothing, so the list gets a measure with 0 (unspecified) specs and a fixed
     * 1000 x 2000 layout. Without this, getChildAt returns null because no rows are bound.
     */
    private fun rows(rv: RecyclerView): RecyclerView {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        return rv
    }

    @Test
    fun salesTimeAddedEditedAndDeleted() {
        val add = Robolectric.buildActivity(AddSalesTimeActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.etName).setText("Morning")
        add.findViewById<EditText>(R.id.etCommission).setText("12.75")
        add.findViewById<View>(R.id.fabSave).performClick()
        // the multiplier is empty: refused
        assertEquals("အဆ ထည့်ပါ", ShadowToast.getTextOfLatestToast())
        // The refused save must leave the store empty.
        assertEquals(0, SalesTimeStore.getSalesTimes(ctx).size)
        add.findViewById<EditText>(R.id.etMultiplier).setText("80")
        add.findViewById<View>(R.id.fabSave).performClick()
        assertEquals(listOf("Morning"), SalesTimeStore.getSalesTimes(ctx).map { it.name })

        val list = Robolectric.buildActivity(SalesTimeActivity::class.java).setup().get()
        val rv = rows(list.findViewById(R.id.recyclerView))
        // Tapping a row opens a choice dialog. The first item starts the edit form, and the second
        // deletes after a confirmation.
        rv.getChildAt(0).performClick()
        shadowOf(latestDialog()).clickOnItem(0)
        val editIntent = shadowOf(list).nextStartedActivity
        // The edit form is built from the intent the list screen started, so it receives the same
        // extras the app would pass.
        val edit = Robolectric.buildActivity(AddSalesTimeActivity::class.java, editIntent).setup().get()
        // the fraction of the commission stays in the edit form
        assertEquals("12.75", edit.findViewById<EditText>(R.id.etCommission).text.toString())
        edit.findViewById<EditText>(R.id.etName).setText("Noon")
        edit.findViewById<View>(R.id.fabSave).performClick()
        val edited = SalesTimeStore.getSalesTimes(ctx).single()
        // The edit keeps the commission fraction and the multiplier, and changes only the name.
        assertEquals(listOf("Noon", "12.75", "80"), listOf(edited.name, edited.commission.toString(), edited.multiplier.toString()))

        // The list is laid out again because the edit has changed its rows.
        rows(rv).getChildAt(0).performClick()
        shadowOf(latestDialog()).clickOnItem(1)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, SalesTimeStore.getSalesTimes(ctx).size)
    }

    @Test
    fun closedNumberAddedAfterAOneDigitRefusalAndDeleted() {
        val activity = Robolectric.buildActivity(CloseNumberActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.fabAdd).performClick()
        typeInDialog("7")
        // A single digit is refused with a toast and nothing is stored.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("၂လုံးဂဏန်းသာ ထည့်ပေးပါ", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.fabAdd).performClick()
        typeInDialog("42")
        press(DialogInterface.BUTTON_POSITIVE)
        // The store's keys are the closed numbers.
        assertEquals(setOf("42"), CloseNumberStore.getAll(activity).keys)

        val rv = rows(activity.findViewById(R.id.rvNumbers))
        assertEquals("42", (rv.getChildAt(0) as TextView).text.toString())
        rv.getChildAt(0).performClick()
        // Tapping a row asks for confirmation, and the positive button deletes it.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(emptySet<String>(), CloseNumberStore.getAll(activity).keys)
    }

    @Test
    fun closedLeadingDigitAddedAndItsEntriesKeptWithEditedAmounts() {
        val activity = Robolectric.buildActivity(TopCloseNumberActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.fabAdd).performClick()
        typeInDialog("3")
        press(DialogInterface.BUTTON_POSITIVE)
        // The top-close screen stores the leading digit itself as its key.
        assertEquals(setOf("3"), TopCloseNumberStore.getAll(activity).keys)

        var resolved: List<TopCloseNumberStore.Entry>? = null
        val entries = listOf("34" to 100, "12" to 200).map { TopCloseNumberStore.Entry(it.first, it.second) }
        // The callback runs only after the dialog is answered, so resolved stays null until
        // press() below.
        TopCloseNumberStore.resolveEntries(activity, entries) { resolved = it }
        // Only "34" starts with the closed digit 3, so the dialog asks for its amount. Typing 50
        // replaces its 100.
        typeInDialog("50")
        press(DialogInterface.BUTTON_POSITIVE)
        // The untouched entry 12 comes first and the edited entry 34 comes after it.
        assertEquals(listOf("12" to 200, "34" to 50), resolved!!.map { it.number to it.amount })
    }

    @Test
    fun closedNumberEntriesDroppedFromTheVoucher() {
        CloseNumberStore.addNumber(ctx, "42")
        val activity = Robolectric.buildActivity(CloseNumberActivity::class.java).setup().get()
        var resolved: List<CloseNumberStore.Entry>? = null
        val entries = listOf("42" to 100, "12" to 200).map { CloseNumberStore.Entry(it.first, it.second) }
        CloseNumberStore.resolveEntries(activity, entries) { resolved = it }
        // The negative button drops the entry for the closed number 42 and keeps 12 at 200.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("12" to 200), resolved!!.map { it.number to it.amount })
    }

    @Test
    fun debtListedWithTotalsAndCleared() {
        // Two debts for agent c1: 1500 payable under "evening" and 700 receivable under "morning".
        DebtStore.addDebt("c1", "2024-05-01", "evening", "payable", 1500)
        DebtStore.addDebt("c1", "2024-05-01", "morning", "receivable", 700)
        val intent = Intent(ctx, DebtListActivity::class.java).putExtra("commissionId", "c1").putExtra("commissionName", "Aung")
        val activity = Robolectric.buildActivity(DebtListActivity::class.java, intent).setup().get()
        val total = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // Totals are written with thousands separators, so 1500 shows as 1,500.
        assertEquals("စုစုပေါင်း ပေးရန် 1,500", total(R.id.tvTotalPayable))
        assertEquals("စုစုပေါင်း ရရန် 700", total(R.id.tvTotalReceivable))

        val rv = rows(activity.findViewById(R.id.rvDebts))
        // The first row is expected to show the label for the "evening" debt.
        assertEquals("ညနေ", rv.getChildAt(0).findViewById<TextView>(R.id.tvTimeOfDay).text.toString())
        rv.getChildAt(0).performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with its first item, which removes that debt. The
        // totals then drop to 0 payable, and only the 700 debt is left in the store.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        assertEquals("စုစုပေါင်း ပေးရန် 0", total(R.id.tvTotalPayable))
        assertEquals(listOf(700), DebtStore.getDebts("c1").map { it.amount })
    }
}
