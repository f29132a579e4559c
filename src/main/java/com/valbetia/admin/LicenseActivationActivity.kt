/*
 * Shows the device id with a copy button, takes a licence key and activates it through
 * LicenseManager, and opens the contacts screen on request. On success the error line is cleared,
 * the returned message is toasted, SellerMainActivity is started and this activity finishes. On
 * failure the same kind of message goes into the error line and the user stays here to try again.
 */
package com.valbetia.admin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valbetia.admin.databinding.ActivityLicenseActivationBinding
import com.valbetia.admin.license.LicenseManager

/**
 * Opened by SellerMainActivity when the licence is not active; that screen finishes itself, so a
 * successful activation starts it again here.
 */
class LicenseActivationActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener is attached, so every click handler sees an
     * inflated binding.
     */
    private lateinit var binding: ActivityLicenseActivationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenseActivationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read once; the copy listener captures this value, so the clipboard receives exactly the
        // id shown on screen.
        val deviceId = LicenseManager.getDeviceId(this)
        binding.tvDeviceId.text = deviceId

        binding.btnCopyDeviceId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Device ID", deviceId))
            Toast.makeText(this, "Device ID copied လုပ်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
        }

        binding.btnActivate.setOnClickListener {
            // The key format allows no whitespace, so a pasted key is trimmed first.
            val key = binding.etLicenseKey.text.toString().trim()
            // activateLicense returns a success flag and a message; the message is shown either as
            // a toast or in the error line depending on the flag.
            val (success, message) = LicenseManager.activateLicense(this, key)
            if (success) {
                binding.tvError.text = ""
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                startActivity(Intent(this, SellerMainActivity::class.java))
                finish()
            } else {
                // The key field keeps its text on failure, so the user can correct the key rather
                // than retype it.
                binding.tvError.text = message
            }
        }

        // Contacts opens on top of this screen, which stays in the back stack and is shown again
        // on return.
        binding.btnContact.setOnClickListener {
            startActivity(Intent(this, ContactsActivity::class.java))
        }
    }
}
