/*
 * Robolectric tests of LicenseGeneratorActivity, which runs as a chain of AlertDialogs. An input
 * form appears at launch, followed by a result dialog whose positive button copies the key and
 * finishes the activity. One test fills the form for a lifetime key and reads the key from the
 * result message. The other submits an empty form, which shows a toast and opens a new form; that
 * form's negative button finishes the screen.
 */
package com.valbetia.admin

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LicenseGeneratorActivityTest {
    /**
     * Casts to the appcompat AlertDialog, the type of the dialogs this activity shows; any other
     * dialog type here fails the cast.
     */
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Drains the looper so the dialog that the button leads to is shown before latest() is read.
     */
    private fun click(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun generatesALifetimeKeyForTheDeviceIdAndCopiesIt() {
        val activity = Robolectric.buildActivity(LicenseGeneratorActivity::class.java).setup().get()
        // One input dialog at launch, not one from onCreate and another from onResume.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val input = latest()
        // The spaces around the id are trimmed: the result names abc123 with none.
        input.findViewById<EditText>(R.id.etDeviceId)!!.setText(" abc123 ")
        input.findViewById<Switch>(R.id.switchLifetime)!!.isChecked = true
        // Turning the lifetime switch on sets the validity field to 0.
        assertEquals("0", input.findViewById<EditText>(R.id.etValidity)!!.text.toString())
        click(input, AlertDialog.BUTTON_POSITIVE)

        val result = latest()
        val message = result.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The device part is the first two bytes of MD5("abc123"), e99a18c4...
        val key = Regex("2DP-E99A-FFFFFF-[0-9A-F]{4}").find(message)!!.value
        assertTrue(message.contains("Device ID: abc123...") && message.contains("Lifetime"))
        // The positive button copies the key and also finishes the activity.
        click(result, AlertDialog.BUTTON_POSITIVE)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(key, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyDeviceIdMakesNoKeyAndReopensTheForm() {
        val activity = Robolectric.buildActivity(LicenseGeneratorActivity::class.java).setup().get()
        val input = latest()
        click(input, AlertDialog.BUTTON_POSITIVE)
        // An empty id gives no result dialog, only a toast and a new form.
        assertEquals("Device ID ထည့်ပါ", ShadowToast.getTextOfLatestToast())
        val reopened = latest()
        // !== shows that a new dialog instance is open, not the old one left showing.
        assertTrue(reopened !== input && reopened.isShowing)
        assertTrue(reopened.findViewById<EditText>(R.id.etDeviceId) != null)
        click(reopened, AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }
}
