/*
 * This settings screen shows license status, toggles the reverse setting stored in SellerPrefs,
 * opens several sub-screens and offers two levels of reset. A listener is registered with
 * SellerPrefs in onCreate and removed in onDestroy; it re-reads the reverse setting on the UI
 * thread whenever seller data changes. Each reset choice goes through a selection dialog and then
 * a confirmation dialog. deleteRecordsOnly clears the records of each listed commission and
 * several stores, then closes the screen. resetEverything wipes stores and preference files,
 * restores the default break amounts and restarts the app process.
 */
package com.valbetia.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.valbetia.admin.license.LicenseManager
import com.valbetia.admin.store.BreakCalcStore
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.DebtStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.TopCloseNumberStore
import com.valbetia.admin.store.VoucherHistoryStore
import com.valbetia.admin.store.WinningNumberStore

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SellerSettingsActivity : AppCompatActivity() {

    /**
     * Both views are assigned in onCreate, and updateReverseSwitch reads them, so it may only run
     * after that assignment.
     */
    private lateinit var switchReverse: Switch
    private lateinit var tvReverseStatus: TextView

    // Refreshes the reverse switch when seller data changes
    private val firebaseDataListener: () -> Unit = {
        runOnUiThread {
            // runOnUiThread keeps the view updates on the main thread, whichever thread
            // SellerPrefs calls the listener from.
            updateReverseSwitch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_settings)

        // Register data change listener
        SellerPrefs.addDataChangeListener(firebaseDataListener)

        // Back button
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Display license info
        val tvLicenseInfo = findViewById<TextView>(R.id.tvLicenseInfo)
        // A null result means no activation is stored, which leads to the "Not Activated" text.
        val licenseInfo = LicenseManager.getLicenseInfo(this)

        if (licenseInfo != null) {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val activationDate = sdf.format(Date(licenseInfo.activationDate))

            val remainingDays = LicenseManager.getRemainingDays(this)
            // The checks run in order: negative means lifetime, 0 means expired, 1 to 7 gets a
            // warning mark and anything higher gets a check mark. For example, 5 days shows a
            // warning and 30 days shows a check.
            val expiryInfo = when {
                remainingDays < 0 -> "♾️ Lifetime License"
                remainingDays == 0 -> "⚠️ သက်တမ်းကုန်ဆုံးပါပြီ"
                remainingDays <= 7 -> "⚠️ $remainingDays ရက် ကျန်ပါသေးတယ်"
                else -> "✅ $remainingDays ရက် ကျန်ပါသေးတယ်"
            }

            // Only the first eight characters of the device ID are shown, and "..." is always
            // appended.
            tvLicenseInfo.text = "License: ${licenseInfo.licenseKey}\n" +
                    "Device: ${licenseInfo.deviceId.take(8)}...\n" +
                    "Activated: $activationDate\n" +
                    expiryInfo
        } else {
            tvLicenseInfo.text = "License: Not Activated"
        }

        // Reverse switch
        switchReverse = findViewById(R.id.switchReverse)
        tvReverseStatus = findViewById(R.id.tvReverseStatus)

        // Sync switch with stored setting
        updateReverseSwitch()

        // This listener is attached after the first updateReverseSwitch call, so the initial sync
        // does not write the setting back to SellerPrefs.
        switchReverse.setOnCheckedChangeListener { _, isChecked ->
            SellerPrefs.setReverseEnabled(this, isChecked)
            // The label and colour logic repeats updateReverseSwitch, so both must be changed
            // together.
            tvReverseStatus.text = if (isChecked) "တစ်ဝက် ( R )" else "အပြည့် ( R )"
            tvReverseStatus.setTextColor(
                resources.getColor(
                    if (isChecked) R.color.text_green else R.color.text_black, null
                )
            )
        }

        // Close Number button
        val btnCloseNumber = findViewById<Button>(R.id.btnCloseNumber)
        val btnWinningNumbers = findViewById<Button>(R.id.btnWinningNumbers)
        btnCloseNumber.setOnClickListener { startActivity(Intent(this, CloseNumberActivity::class.java)) }
        btnWinningNumbers.setOnClickListener { startActivity(Intent(this, WinningNumberActivity::class.java)) }

        val btnTopCloseNumber = findViewById<Button>(R.id.btnTopCloseNumber)
        btnTopCloseNumber.setOnClickListener {
            startActivity(Intent(this, TopCloseNumberActivity::class.java))
        }

        // Sales Time button
        val btnSalesTime = findViewById<Button>(R.id.btnSalesTime)
        btnSalesTime.setOnClickListener {
            startActivity(Intent(this, SalesTimeActivity::class.java))
        }

        val btnVoucherHistory = findViewById<Button>(R.id.btnVoucherHistory)
        btnVoucherHistory.setOnClickListener {
            startActivity(Intent(this, VoucherEditHistoryActivity::class.java))
        }

        // Text Replacement button
        val btnTextReplacement = findViewById<Button>(R.id.btnTextReplacement)
        btnTextReplacement.setOnClickListener {
            startActivity(Intent(this, TextReplacementActivity::class.java))
        }

        // Auto-open Sales Time when requested by the caller
        if (intent.getBooleanExtra("openSalesTime", false)) {
            startActivity(Intent(this, SalesTimeActivity::class.java))
        }

        val btnReset = findViewById<Button>(R.id.btnReset)

        btnReset.setOnClickListener {
            showResetDialog()
        }
    }

    private fun showResetDialog() {
        val options = arrayOf(
            "စာရင်းသီးသန့် ဖျက်မယ်",
            "အသစ်တိုင်း ပြန်စမယ်"
        )

        // The values of "which" (0 and 1) follow the order of the options array, so reordering the
        // options changes which reset runs.
        AlertDialog.Builder(this)
            .setTitle("RESET")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> {
                        AlertDialog.Builder(this)
                            .setTitle("အတည်ပြုချက်")
                            .setMessage("စာရင်းအားလုံး ဖျက်မှာ သေချာပါသလား?")
                            .setPositiveButton("ဖျက်မယ်") { _, _ ->
                                deleteRecordsOnly()
                            }
                            .setNegativeButton("မဖျက်ပါ", null)
                            .show()
                    }

                    1 -> {
                        AlertDialog.Builder(this)
                            .setTitle("အတည်ပြုချက်")
                            .setMessage("အားလုံး ဖျက်ပြီး အသစ်တိုင်း ပြန်စမှာ သေချာပါသလား?")
                            .setPositiveButton("ပြန်စမယ်") { _, _ ->
                                resetEverything()
                            }
                            .setNegativeButton("မလုပ်ပါ", null)
                            .show()
                    }
                }
                // Only the choice dialog is dismissed; the confirmation dialog shown above is
                // separate and stays open.
                dialog.dismiss()
            }
            .setNegativeButton("ပယ်ဖျက်", null)
            .show()
    }

    /**
     * The commission list, sales times and preferences are kept; only recorded data is cleared.
     */
    private fun deleteRecordsOnly() {
        try {
            // Only commissions currently held in staticCommissionList have their records and debts
            // cleared.
            for (commission in CommissionActivity.staticCommissionList) {
                CommissionStore.deleteAllForCommission(commission.commissionId)
            }
            for (commission in CommissionActivity.staticCommissionList) {
                val debts = DebtStore.getDebts(commission.commissionId)
                // Debts are cleared by index from last to first, so if clearDebt removes an entry,
                // the lower indices still point at the debts they did before.
                for (i in debts.indices.reversed()) {
                    DebtStore.clearDebt(commission.commissionId, i)
                }
            }
            BrokerStore.clearAll()
            WinningNumberStore.clearAll(this)
            BreakCalcStore.clearAll(this)
            CloseNumberStore.clearAll(this)
            TopCloseNumberStore.clearAll(this)
            VoucherHistoryStore.clearAll(this)

            Toast.makeText(this, "စာရင်းအားလုံး ဖျက်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            // finish() runs only after every clear succeeds, and returns to the previous screen.
            finish()
        } catch (e: Exception) {
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun resetEverything() {
        try {
            // The in-memory commission list is emptied along with the persisted stores.
            CommissionActivity.staticCommissionList.clear()
            BrokerStore.clearAll()
            CommissionStore.clearAll(this)
            DebtStore.clearAll(this)
            SalesTimeStore.clearAll(this)
            WinningNumberStore.clearAll(this)
            CloseNumberStore.clearAll(this)
            TopCloseNumberStore.clearAll(this)
            BreakCalcStore.clearAll(this)
            VoucherHistoryStore.clearAll(this)
            CommissionDataStore.save(emptyList())

            // commit() writes synchronously, so these files are cleared before the process exit
            // below; apply() could still be pending at that point.
            getSharedPreferences("contacts_store", Context.MODE_PRIVATE)
                .edit().clear().commit()
            getSharedPreferences("sales_time_store", Context.MODE_PRIVATE)
                .edit().clear().commit()
            getSharedPreferences("close_numbers_store", Context.MODE_PRIVATE)
                .edit().clear().commit()
            getSharedPreferences("top_close_numbers_store", Context.MODE_PRIVATE)
                .edit().clear().commit()

            SellerPrefs.setReverseEnabled(this, false)
            // The break amounts return to defaults of 50000 and 30000 rather than being removed.
            SellerPrefs.setBreakAmount1(this, 50000)
            SellerPrefs.setBreakAmount2(this, 30000)

            // Only these four keys are removed; any other keys in this preference file are kept.
            val prefs = getSharedPreferences("seller_settings_prefs", Context.MODE_PRIVATE)
            prefs.edit().apply {
                remove("current_sales_time_id")
                remove("selected_date")
                remove("morning_result_map")
                remove("evening_result_map")
                commit()
            }

            Toast.makeText(this, "အားလုံး ဖျက်ပြီးပါပြီ။ App ကိုပြန်လည်စတင်နေပါသည်...", Toast.LENGTH_LONG).show()

            // The launch activity is started in a fresh task and the process is then exited, so
            // all in-memory state is dropped and loaded again from the cleared storage.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            val componentName = intent!!.component
            val mainIntent = Intent.makeRestartActivityTask(componentName)
            startActivity(mainIntent)
            Runtime.getRuntime().exit(0)

        } catch (e: Exception) {
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only calls through to the superclass.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // The same lambda instance stored in the field is removed here, which matches the
        // registration in onCreate and stops callbacks into this destroyed activity.
        super.onDestroy()
        // Unregister data change listener
        SellerPrefs.removeDataChangeListener(firebaseDataListener)
    }

    /**
     * Update reverse switch UI from SellerPrefs
     */
    private fun updateReverseSwitch() {
        // This method is called from onCreate and from the data-change listener; both calls happen
        // after the views are assigned.
        val enabled = SellerPrefs.isReverseEnabled(this)
        switchReverse.isChecked = enabled
        tvReverseStatus.text = if (enabled) "တစ်ဝက် ( R )" else "အပြည့် ( R )"
        tvReverseStatus.setTextColor(
            resources.getColor(if (enabled) R.color.text_green else R.color.text_black, null)
        )
    }
}
