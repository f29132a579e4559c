/*
 * Runs as a chain of dialogs rather than a laid-out screen. onCreate opens the input dialog
 * straight away, and its Generate button passes the trimmed device ID and a day count to
 * generateAndShowKey. That method asks LicenseManager for a key and shows it in a result dialog,
 * which either copies the key and finishes the activity or reopens the input dialog; Cancel also
 * finishes. A second path, generateKey and generateBulkKeys, adds formatted entries to the top of
 * generatedKeys, which KeyAdapter reads, and refreshes the count label.
 */
package com.valbetia.admin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.license.LicenseManager

class LicenseGeneratorActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var btnGenerate: Button
    private lateinit var btnGenerateBulk: Button
    private lateinit var tvCount: TextView
    private lateinit var recyclerView: RecyclerView
    
    /**
     * Entries are stored newest first, each as the key, a device line and a validity line
     * separated by newlines, so KeyAdapter's copy button can take the first line alone.
     */
    private val generatedKeys = mutableListOf<String>()
    private lateinit var adapter: KeyAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Admin Activity - ချက်ချင်း Generate Dialog ပြပါ
        showGenerateDialog()
    }
    
    /**
     * Builds and inflates a new dialog on every call, so both the empty-ID retry and the result
     * dialog's second button start from blank fields.
     */
    private fun showGenerateDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_generate_key, null)
        val etDeviceId = dialogView.findViewById<android.widget.EditText>(R.id.etDeviceId)
        val etValidity = dialogView.findViewById<android.widget.EditText>(R.id.etValidity)
        val switchLifetime = dialogView.findViewById<android.widget.Switch>(R.id.switchLifetime)
        
        // Switch listener - Lifetime ရွေးရင် validity field disable လုပ်မယ်
        switchLifetime.setOnCheckedChangeListener { _, isChecked ->
            etValidity.isEnabled = !isChecked
            // Checking the switch locks the field at 0, the same value the Generate handler uses
            // for lifetime; unchecking unlocks it and resets it to 1.
            if (isChecked) {
                etValidity.setText("0")
            } else {
                etValidity.setText("1") // ပုံမှန် 1 ရက်
            }
        }
        
        // Being non-cancelable, the dialog ignores back presses and outside taps, so its two
        // buttons are the only way out.
        val dialog = AlertDialog.Builder(this)
            .setTitle("🔑 Generate License Key")
            .setView(dialogView)
            .setPositiveButton("Generate") { _, _ ->
                val deviceId = etDeviceId.text.toString().trim()
                val isLifetime = switchLifetime.isChecked
                // Lifetime ignores the field; otherwise text that fails toIntOrNull falls back to
                // 1, e.g. "30" gives 30 but "3x" or blank gives 1, while "-5" is passed on
                // unchanged.
                val validityDays = if (isLifetime) {
                    0 // 0 = Lifetime (ဘယ်တော့မှ မကုန်)
                } else {
                    etValidity.text.toString().toIntOrNull() ?: 1 // Default 1 ရက်
                }
                
                // The button has already dismissed this dialog, so a new one is opened after the
                // toast; the entered validity is not carried over.
                if (deviceId.isEmpty()) {
                    Toast.makeText(this, "Device ID ထည့်ပါ", Toast.LENGTH_SHORT).show()
                    showGenerateDialog() // Dialog ပြန်ပြပါ
                    return@setPositiveButton
                }
                
                // Generate and show key (1 key only)
                generateAndShowKey(deviceId, validityDays)
            }
            .setNegativeButton("Cancel") { _, _ ->
                // User cancel လုပ်ရင် activity ကို close လုပ်မယ်
                finish()
            }
            .setCancelable(false) // Back button နှိပ်ရင် close မဖြစ်အောင်
            .create()
        
        dialog.show()
    }
    
    /**
     * Expects a trimmed, non-empty deviceId, and 0 days is shown as Lifetime. Only the first 8
     * characters of the ID appear, e.g. "A1B2C3D4E5" shows as "A1B2C3D4...", while a shorter ID is
     * shown whole with the dots added.
     */
    private fun generateAndShowKey(deviceId: String, validityDays: Int) {
        val key = LicenseManager.generateLicenseKeyByDays(deviceId, validityDays)
        val validityText = if (validityDays == 0) "Lifetime" else "$validityDays ရက်"
        
        val message = """
            ✅ License Key ထုတ်ပြီးပါပြီ!
            
            📱 Device ID: ${deviceId.take(8)}...
            📅 သက်တမ်း: $validityText
            
            🔑 License Key:
            $key
        """.trimIndent()
        
        AlertDialog.Builder(this)
            .setTitle("✅ အောင်မြင်ပါပြီ")
            .setMessage(message)
            .setPositiveButton("📋 Copy Key") { _, _ ->
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The full key goes to the clipboard and finish() then ends the activity, so
                // copying is how a successful run closes.
                val clip = ClipData.newPlainText("License Key", key)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, "License Key copied လုပ်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
                finish() // Close activity after copying
            }
            .setNegativeButton("ထပ်ထုတ်ရန်") { _, _ ->
                showGenerateDialog() // Show dialog again
            }
            .setCancelable(false)
            .show()
    }
    
    /**
     * Calls generateKey count times with toasts turned off and then shows one summary toast; a
     * count of 0 or less gives an empty range but still shows the toast with that count.
     */
    private fun generateBulkKeys(deviceId: String, count: Int, validityDays: Int) {
        for (i in 1..count) {
            generateKey(deviceId, validityDays, false)
        }
        Toast.makeText(this, "$count License Keys ထုတ်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
    }
    
    /**
     * Each entry is inserted at index 0 and reported with notifyItemInserted(0), then the list
     * scrolls to the top so the newest key is visible. adapter, recyclerView and tvCount must be
     * assigned before this runs.
     */
    private fun generateKey(deviceId: String, validityDays: Int, showToast: Boolean = true) {
        val key = LicenseManager.generateLicenseKeyByDays(deviceId, validityDays)
        val validityText = if (validityDays == 0) "Lifetime" else "$validityDays ရက်"
        val keyInfo = "$key\nDevice: ${deviceId.take(8)}...\nValidity: $validityText"
        
        generatedKeys.add(0, keyInfo) // Add to top
        adapter.notifyItemInserted(0)
        recyclerView.scrollToPosition(0)
        updateCount()
        
        if (showToast) {
            Toast.makeText(this, "License Key ထုတ်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun updateCount() {
        tvCount.text = "Total Keys: ${generatedKeys.size}"
    }
    
    // RecyclerView Adapter
    inner class KeyAdapter(private val keys: List<String>) : RecyclerView.Adapter<KeyAdapter.ViewHolder>() {
        
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvKey: TextView = view.findViewById(R.id.tvKey)
            val btnCopy: Button = view.findViewById(R.id.btnCopy)
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_license_key, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val key = keys[position]
            holder.tvKey.text = key
            // The listener captures the string bound for this row, and splitting on newlines keeps
            // only the key line, so the device and validity lines are not copied.
            holder.btnCopy.setOnClickListener {
                // Copy only the key part (first line)
                val keyOnly = key.split("\n").first()
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("License Key", keyOnly)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this@LicenseGeneratorActivity, "Copy လုပ်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            }
        }
        
        override fun getItemCount() = keys.size
    }
}
