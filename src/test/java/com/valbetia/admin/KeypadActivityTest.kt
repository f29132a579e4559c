/*
 * Robolectric tests of KeypadActivity, a Compose keypad that turns typed numbers, keywords and
 * amounts into voucher items and saves them through CommissionStore. Each test starts the screen
 * for commission c1 and presses keys by finding the clickable semantics node that carries the
 * key's text. It then reads every shown text or the stored submissions. setUp empties
 * CommissionStore and fixes the selected date and sales time before each test, so a saved voucher
 * can be checked against date and t1. The closed-number dialog and the paste dialog are answered
 * through their own views.
 */
package com.valbetia.admin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SellerPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KeypadActivityTest {
    /**
     * A getter, so each use asks Robolectric for the application of the running test rather than
     * keeping one from an earlier test.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val date = "2024-05-01"

    /**
     * Clearing the store matters because several tests assert that c1 holds exactly one submission
     * or none.
     */
    @Before
    fun setUp() {
        CommissionStore.clearAll(ctx)
        SellerPrefs.setSelectedDate(ctx, date)
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
    }

    /**
     * The default intent opens a new voucher for c1. The add-to-voucher test passes its own intent
     * with extra flags.
     */
    private fun start(intent: Intent = Intent(ctx, KeypadActivity::class.java).putExtra("commissionId", "c1")): Activity =
        Robolectric.buildActivity(KeypadActivity::class.java, intent).setup().get()

    /**
     * Walks the view tree depth first and collects each Compose root. It does not descend into a
     * root once found, because that root's content is reached through semantics instead.
     */
    private fun roots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Presses each key; the keypad is the last clickable node with that text (the input boxes come first). */
    private fun keys(activity: Activity, vararg labels: String) = labels.forEach { label ->
        ShadowLooper.idleMainLooper()
        // Nodes come from the merged semantics trees. If no clickable node carries the label, last
        // throws NoSuchElementException, so a renamed key fails the test at that press.
        val node = roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
        }
        // The OnClick action's lambda is nullable. When it is null the press does nothing, and
        // only later assertions notice.
        node.config[SemanticsActions.OnClick].action?.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun texts(activity: Activity) = screenTexts(activity.window.decorView)

    @Test
    fun typedNumbersAreSavedAsNewVoucher() {
        val activity = start()
        // Keys 1 and 2 make the number and 5, 0, 0 the amount, so OK adds 12 at 500.
        keys(activity, "1", "2", "5", "0", "0", "OK")
        // The amount stays for the next number until a new one is typed.
        keys(activity, "3", "4", "OK")
        val shown = texts(activity)
        // 1000 is the running total: 12 and 34 at 500 each.
        assertTrue(shown.containsAll(listOf("12", "34", "500", "1000")))

        keys(activity, "သိမ်းမည်")
        // single() also proves that the save made exactly one submission, not one per entry.
        val saved = CommissionStore.getSubmissions("c1").single()
        assertEquals(listOf("12" to 500, "34" to 500), saved.items)
        assertEquals(1000, saved.total)
        assertEquals(date, saved.date)
        assertEquals("t1", saved.timeOfDay)
        // A successful save finishes the screen, unlike the failed save in the parse test below.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun keywordEntryExpandsIntoItsNumbers() {
        val activity = start()
        // The keyword key followed by digit 5 picks the ten numbers 50 to 59. At 100 each, the
        // total shown is 10 × 100 = 1000.
        keys(activity, "Keywords", "ထိပ်", "5", "1", "0", "0", "OK")
        val shown = texts(activity)
        assertTrue(shown.containsAll((50..59).map { "$it" }))
        assertTrue(shown.contains("1000"))
    }

    @Test
    fun reverseEntryWithSlashAmount() {
        val activity = start()
        // The slash after the first amount gives a second amount for the reversed number: 12 at
        // 500 and 21 at 300.
        keys(activity, "1", "2", "5", "0", "0", "/", "3", "0", "0")
        assertTrue(texts(activity).contains("500/300"))
        keys(activity, "OK", "သိမ်းမည်")
        assertEquals(listOf("12" to 500, "21" to 300), CommissionStore.getSubmissions("c1").single().items)
    }

    @Test
    fun addToOpenVoucherReturnsOkAndHighlightsNewNumbers() {
        // Seeds submission index 0 for c1 with 12 at 500 and total 500, on the date and sales time
        // that setUp selects.
        CommissionStore.addSubmission("c1", listOf("12" to 500), 500, date, "t1")
        val intent = Intent(ctx, KeypadActivity::class.java)
            .putExtra("add_to_voucher", true).putExtra("commissionId", "c1").putExtra("submissionIndex", 0)
        val activity = start(intent)
        // In add mode the final key carries a different label from the save key used in the other
        // tests.
        keys(activity, "3", "4", "2", "0", "0", "OK", "ထည့်မည်")

        // The result is RESULT_OK, and c1 still holds a single voucher, so the items were added to
        // it rather than saved as a new one.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val voucher = CommissionStore.getSubmissions("c1").single()
        assertEquals(listOf("12" to 500, "34" to 200), voucher.items)
        // Only the number added in this session is marked, not 12, which was already on the
        // voucher.
        assertEquals(setOf("34"), voucher.highlightedNumbers)
    }

    @Test
    fun closedNumberAsksAndKeepsTheEditedAmount() {
        // Closing 12 makes OK raise an AlertDialog before the entry is added.
        CloseNumberStore.addNumber(ctx, "12")
        val activity = start()
        keys(activity, "1", "2", "5", "0", "0", "OK")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The amount typed into the dialog replaces 500, so the entry kept is 12 at 300.
        dialog.findViewById<EditText>(R.id.etBlockedAmount).setText("300")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(texts(activity).containsAll(listOf("12", "300")))
        keys(activity, "သိမ်းမည်")
        assertEquals(listOf("12" to 300), CommissionStore.getSubmissions("c1").single().items)
    }

    @Test
    fun entryThatDoesNotParseAddsNothingAndNothingIsSaved() {
        val activity = start()
        // The parser takes amounts from 100; the typed input stays for correction.
        keys(activity, "1", "2", "5", "0", "OK")
        assertTrue(texts(activity).containsAll(listOf("12", "50")))
        keys(activity, "သိမ်းမည်")
        // Saving with no parsed entries stores nothing and keeps the screen open.
        assertTrue(CommissionStore.getSubmissions("c1").isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pasteDialogKeepsValidLinesAndReturnsTheInvalidOnes() {
        val activity = start()
        // Paste opens a dialog in its own window, so its nodes are read through that window's
        // decor view and not under the activity's root.
        clickComposeText(activity.window.decorView, "Paste")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        fun type(text: String) {
            // The first node with SetText is the dialog's text box, and each call replaces its
            // whole text.
            roots(dialog).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                .first { it.config.getOrNull(SemanticsActions.SetText) != null }
                .config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            ShadowLooper.idleMainLooper()
        }
        // Two lines: the first gives 12 and 34 at 500 each, and xx does not parse.
        type("12 34=500\nxx")
        clickComposeText(dialog, "Submit")
        // After Submit the dialog stays open and keeps only the line it could not read.
        assertTrue(screenTexts(dialog).contains("xx"))
        type("56=200")
        clickComposeText(dialog, "Submit")
        // 1200 = 500 + 500 from the first submit plus 200 for 56, so the entries from both submits
        // reach the keypad.
        assertTrue(texts(activity).containsAll(listOf("12", "34", "56", "1200")))
    }
}
