/*
 * Checks the text-replacement screen. Rules added through its dialog appear in the list, and
 * CopyLogic applies them before it parses a voucher. Editing and deleting rows from the list also
 * change the stored rules. fillAndSave fills the two fields of the latest dialog in view order,
 * the original text first and the replacement second, then saves and runs the looper.
 */
package com.valbetia.admin

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.parser.CopyLogic
import com.valbetia.admin.store.TextReplacementStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TextReplacementActivityTest {
    /**
     * Collects every EditText in depth-first view order, so the dialog's fields come back in the
     * order they appear.
     */
    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun fillAndSave(original: String, becomes: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The destructuring takes the first two fields and throws if the dialog holds fewer.
        val (etOriginal, etBecomes) = editTexts(dialog.window!!.decorView)
        etOriginal.setText(original)
        etBecomes.setText(becomes)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun rulesAreAddedEditedDeletedAndAppliedByTheParser() {
        val activity = Robolectric.buildActivity(TextReplacementActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvRules)
        activity.findViewById<View>(R.id.btnNewRule).performClick()
        fillAndSave(":", "=")
        activity.findViewById<View>(R.id.btnNewRule).performClick()
        fillAndSave("Ks", "")
        // An empty ORIGINAL is dropped.
        activity.findViewById<View>(R.id.btnNewRule).performClick()
        fillAndSave("", "x")
        // Lays out the list so that its rows exist as children, which screenTexts and getChildAt
        // then read.
        list.layout(0, 0, 1000, 2000)
        // The rule with an empty replacement is listed with a placeholder text in place of the
        // empty value.
        assertEquals(listOf(":", "=", "Ks", "(ဖျက်မည်)"), screenTexts(list))
        // ":" becomes "=" and "Ks" is removed, so "12:500Ks" parses as 12 at 500.
        assertEquals(mapOf("12" to 500), CopyLogic.parse("12:500Ks").successfulItems.associate { it.number to it.amount })

        list.getChildAt(0).findViewById<View>(R.id.ivEdit).performClick()
        fillAndSave("-", "=")
        // Row 1 is the "Ks" rule. Deleting it leaves only the edited rule.
        list.getChildAt(1).findViewById<View>(R.id.ivDelete).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(TextReplacementStore.Rule("-", "=")), TextReplacementStore.getRules())
        // applyRules can also be called on its own, without the parser: "-" becomes "=".
        assertEquals("12=500Ks", TextReplacementStore.applyRules("12-500Ks"))
    }
}
