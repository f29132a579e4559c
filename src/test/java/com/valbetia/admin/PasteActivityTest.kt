/*
 * Robolectric tests of PasteActivity for agent a1. Text comes from the clipboard or is typed into
 * the paste box, and Submit parses it line by line and saves the parsed entries as one submission.
 * Replacement rules rewrite pasted text. A number in CloseNumberStore, or one whose first digit is
 * in TopCloseNumberStore, raises a dialog that either drops the entry or keeps it at an edited
 * amount. Lines that do not parse stay in the box, and entries parsed on earlier submits are held
 * and saved together once a submit leaves nothing invalid.
 */
package com.valbetia.admin

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.TextReplacementStore
import com.valbetia.admin.store.TopCloseNumberStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PasteActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setUpAgent runs before each test. The screen title and the saved date checked against DAY
     * depend on it.
     */
    @Before fun setUp() { setUpAgent() }

    private fun open() = Robolectric.buildActivity(PasteActivity::class.java, Intent().putExtra("commissionId", "a1")).setup().get()

    private fun submit(screen: PasteActivity) {
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Each submission as a pair of its date and items, so one comparison checks both.
     */
    private fun saved() = CommissionStore.getSubmissions("a1").map { it.date to it.items }

    @Test
    fun pastedTextIsSavedWithTheClosedNumberDroppedAndInvalidLinesKept() {
        // The rule turns x into =, so 12x1000 becomes 12=1000 when pasted.
        TextReplacementStore.addRule(TextReplacementStore.Rule("x", "="))
        CloseNumberStore.addNumber(app, "34")
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("bet", "12x1000\n34=500\nhello"))
        val screen = open()
        assertEquals("Koko", screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        val box = screen.findViewById<EditText>(R.id.etPasteArea)
        screen.findViewById<View>(R.id.btnPaste).performClick()
        // Paste applies the rule to the clip text before the text reaches the box.
        assertEquals("12=1000\n34=500\nhello", box.text.toString())

        submit(screen)
        // Only the unparsable line remains, and nothing is saved yet, although 12 and 34 parsed.
        assertEquals("hello", box.text.toString())
        assertTrue(saved().isEmpty())

        box.setText("56=700")
        submit(screen)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog lists the closed number 34 with its amount 500 from the first submit.
        assertTrue(screenTexts(dialog.window!!.decorView).containsAll(listOf("ပိတ်ဂဏန်းတွေ ဖြစ်ပါတယ်", "34", "500")))
        // The negative button drops 34. The held 12=1000 and the new 56=700 are then saved
        // together as one submission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(DAY to listOf("12" to 1000, "56" to 700)), saved())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun closedLeadingDigitIsKeptWithTheEditedAmount() {
        // Closing the leading digit 5 closes 56.
        TopCloseNumberStore.addNumber(app, "5")
        val screen = open()
        screen.findViewById<EditText>(R.id.etPasteArea).setText("56=700\n12=1000")
        submit(screen)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etBlockedAmount).setText("300")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The kept 56 comes after 12 even though it was typed first.
        assertEquals(listOf(DAY to listOf("12" to 1000, "56" to 300)), saved())
    }

    @Test
    fun aClosedNumberSavedOverTwoAttemptsKeepsBothAmounts() {
        CloseNumberStore.addNumber(app, "56")
        TopCloseNumberStore.addNumber(app, "5")
        val screen = open()
        val box = screen.findViewById<EditText>(R.id.etPasteArea)
        box.setText("56=700\nhello")
        submit(screen)
        box.setText("56=200")
        submit(screen)
        // The two confirmations are both answered with the positive button.
        repeat(2) {
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        // The two kept amounts for 56 merge into one item: 700 + 200 = 900.
        assertEquals(listOf(DAY to listOf("56" to 900)), saved())
    }

    @Test
    fun nothingIsSavedWhenEveryEntryIsDropped() {
        CloseNumberStore.addNumber(app, "12")
        val screen = open()
        screen.findViewById<EditText>(R.id.etPasteArea).setText("12=1000")
        submit(screen)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Dropping every entry saves nothing and keeps the screen open for another try.
        assertTrue(saved().isEmpty())
        assertFalse(screen.isFinishing)
        // a second submit sends the same entries once
        submit(screen)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(DAY to listOf("12" to 1000)), saved())
    }
}
