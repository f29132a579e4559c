/*
 * Robolectric tests of the licence gate. With no activation, SellerMainActivity forwards to
 * LicenseActivationActivity and finishes. The activation screen shows an error text for each
 * refused key and stays open. The second test also checks three things: the copy button puts the
 * shown device id on the clipboard, that id is the one LicenseManager reads, and the contact
 * button starts ContactsActivity.
 */
package com.valbetia.admin

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.valbetia.admin.license.LicenseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenseActivationActivityTest {
    @Test
    fun aFreshInstallStartsOnTheActivationScreen() {
        // This test writes no activation state, so the main screen's first action is to hand over.
        val main = Robolectric.buildActivity(SellerMainActivity::class.java).setup().get()
        assertEquals(LicenseActivationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun refusedKeysShowWhyAndTheDeviceIdIsCopied() {
        val activity = Robolectric.buildActivity(LicenseActivationActivity::class.java).setup().get()
        val error = activity.findViewById<TextView>(R.id.tvError)
        fun activate(key: String): String {
            activity.findViewById<EditText>(R.id.etLicenseKey).setText(key)
            activity.findViewById<TextView>(R.id.btnActivate).performClick()
            return error.text.toString()
        }
        val formatError = "ပုံစံမှားနေပါတယ်။ Format: 2DP-XXXX-XXXX-XXXX"
        assertEquals(formatError, activate(""))
        // A second group of two characters is refused at the format check, before any checksum is
        // computed.
        assertEquals(formatError, activate("2DP-12-FFFFFF-ABCD"))
        // Well formed, but its checksum was not made with the master key.
        assertEquals("License Key မမှန်ကန်ပါ (Invalid checksum)", activate(" 2DP-ABCD-FFFFFF-0000 "))
        // The padded key got past the format check, so spaces around a key are trimmed first. None
        // of the three refusals started a screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)

        activity.findViewById<TextView>(R.id.btnCopyDeviceId).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(activity.findViewById<TextView>(R.id.tvDeviceId).text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the id shown is the one that the licence check reads (no ANDROID_ID here: its stand-in is kept)
        assertEquals(LicenseManager.getDeviceId(activity), clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.findViewById<TextView>(R.id.btnContact).performClick()
        assertEquals(ContactsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
