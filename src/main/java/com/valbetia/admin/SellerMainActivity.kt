/*
 * Gates the seller's main screen behind a device security check and a license check, then runs a
 * dashboard of sales totals for one selected date and sales time. onCreate runs SecurityChecker,
 * then LicenseManager, and only then continueAppSetup, which starts store sync, registers one
 * shared listener on six stores, inflates the layout and fills the dashboard. The selected date
 * and the current sales-time id live in SellerPrefs and are read back on every refresh. So the
 * calendar, the sales-time picker and onResume all change state by writing prefs and calling
 * updateDashboardData. isSetupComplete marks that views and listeners exist, and onResume and
 * onDestroy do nothing until it is true.
 */
package com.valbetia.admin

import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.valbetia.admin.guide.CopyGuideActivity
import com.valbetia.admin.license.LicenseManager
import com.valbetia.admin.parser.CopyLogic
import com.valbetia.admin.security.SecurityChecker
import com.valbetia.admin.store.CommissionDataStore
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale

class SellerMainActivity : AppCompatActivity() {
    private lateinit var tvDate: TextView
    private lateinit var tvTotalSales: TextView
    private lateinit var tvConnectionStatus: TextView
    private lateinit var tvCommission: TextView
    private lateinit var tvTotal: TextView
    /**
     * Set true only at the end of continueAppSetup; it stays false when onCreate returned early
     * after a failed security or license check, so later lifecycle methods must not touch the
     * lateinit views or remove listeners that were never added.
     */
    private var isSetupComplete = false

    
    /**
     * One lambda instance is kept in a field so the exact reference passed to
     * addDataChangeListener can later be passed to removeDataChangeListener; the refresh is posted
     * with runOnUiThread because it writes to views.
     */
    private val dashboardDataListener: () -> Unit = {
        runOnUiThread {
            updateDashboardData()
        }
    }
    private lateinit var ivSettings: ImageView
    private lateinit var ivHelp: ImageView
    private lateinit var ivClipboard: ImageView
    private lateinit var ivContacts: ImageView
    private lateinit var ivCalendar: ImageView
    private lateinit var btnSales: Button
    private lateinit var btnUsers: Button
    private lateinit var btnInventory: Button
    private lateinit var btnFinance: Button
    private lateinit var btnReports: Button
    private lateinit var btnSettings: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Security check
        val (isSecure, errorMessage) = SecurityChecker.performSecurityCheck(this)
        // The failure dialog is not cancelable, so its only exit is the button, which finishes the
        // activity and kills the process; the return skips all setup, so no layout is set and no
        // listeners are registered.
        if (!isSecure) {
            AlertDialog.Builder(this)
                .setTitle("လုံခြုံရေး")
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("ပိတ်မည်") { _, _ ->
                    finish()
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
                .show()
            return
        }
        
        // Check license activation
        if (!LicenseManager.isActivated(this)) {
            // An unactivated install goes to LicenseActivationActivity, and finish removes this
            // activity so Back does not return to the dashboard.
            val intent = Intent(this, LicenseActivationActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        
        continueAppSetup()
    }
    
    private fun continueAppSetup() {
        // Firebase sync is started for the commission and broker stores only; the other four
        // stores below are listened to but not synced here.
        com.valbetia.admin.store.CommissionStore.startFirebaseSync(this)
        com.valbetia.admin.store.BrokerStore.startFirebaseSync(this)
        
        com.valbetia.admin.store.CommissionStore.addDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.SalesTimeStore.addDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.WinningNumberStore.addDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.BrokerStore.addDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.BreakCalcStore.addDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.SellerPrefs.addDataChangeListener(dashboardDataListener)

        // The layout must be set before any findViewById call below or in initializeViews.
        setContentView(R.layout.activity_seller_main)

        tvConnectionStatus = findViewById(R.id.tvConnectionStatus)

        // The shared static commission list is filled from CommissionDataStore only when empty, so
        // creating this screen again does not append duplicates.
        if (CommissionActivity.staticCommissionList.isEmpty()) {
            val loadedCommissions = CommissionDataStore.load()
            CommissionActivity.staticCommissionList.addAll(loadedCommissions)
        }

        initializeViews()
        setupClickListeners()
        updateDashboardData()

        isSetupComplete = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in continueAppSetup: if setup never ran there is nothing to
        // remove.
        if (!isSetupComplete) return

        com.valbetia.admin.store.CommissionStore.removeDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.SalesTimeStore.removeDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.WinningNumberStore.removeDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.BrokerStore.removeDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.BreakCalcStore.removeDataChangeListener(dashboardDataListener)
        com.valbetia.admin.store.SellerPrefs.removeDataChangeListener(dashboardDataListener)
    }

    private fun initializeViews() {
        tvDate = findViewById(R.id.tvDate)
        tvTotalSales = findViewById(R.id.tvTotalSales)
        tvCommission = findViewById(R.id.tvCommission)
        tvTotal = findViewById(R.id.tvTotal)
        ivSettings = findViewById(R.id.ivSettings)
        ivHelp = findViewById(R.id.ivHelp)
        ivClipboard = findViewById(R.id.ivClipboard)
        ivContacts = findViewById(R.id.ivContacts)
        ivCalendar = findViewById(R.id.ivCalendar)
        btnSales = findViewById(R.id.btnSales)
        btnUsers = findViewById(R.id.btnUsers)
        btnInventory = findViewById(R.id.btnInventory)
        btnFinance = findViewById(R.id.btnFinance)
        btnReports = findViewById(R.id.btnReports)
        btnSettings = findViewById(R.id.btnSettings)
    }

    private fun setupClickListeners() {
        btnSales.setOnClickListener {
            // Sales entry needs at least one sales time; with none, the user is sent to settings
            // with the openSalesTime extra set, otherwise straight to CommissionActivity.
            val salesTimes = com.valbetia.admin.store.SalesTimeStore.getSalesTimes(this)
            if (salesTimes.isEmpty()) {
                Toast.makeText(this, "ရောင်းချိန်အရင်ဆုံး သတ်မှတ်ပါ", Toast.LENGTH_SHORT).show()
                val intent = Intent(this, SellerSettingsActivity::class.java)
                intent.putExtra("openSalesTime", true)
                startActivity(intent)
            } else {
                startActivity(Intent(this, CommissionActivity::class.java))
            }
        }
        btnUsers.setOnClickListener {
            startActivity(Intent(this, LedgerActivity::class.java))
        }
        btnInventory.setOnClickListener {
            startActivity(Intent(this, OverviewActivity::class.java))
        }
        btnFinance.setOnClickListener {
            startActivity(Intent(this, AccountActivity::class.java))
        }
        btnReports.setOnClickListener {
            startActivity(Intent(this, ReportActivity::class.java))
        }
        btnSettings.setOnClickListener {
            startActivity(Intent(this, TopNumberActivity::class.java))
        }
        ivSettings.setOnClickListener {
            startActivity(Intent(this, SellerSettingsActivity::class.java))
        }
        ivHelp.setOnClickListener {
            startActivity(Intent(this, CopyGuideActivity::class.java))
        }
        ivClipboard.setOnClickListener {
            checkClipboardAndShowCommissionPicker()
        }
        ivContacts.setOnClickListener {
            showContactsDialog()
        }
        ivCalendar.setOnClickListener {
            val sel = com.valbetia.admin.store.SellerPrefs.getSelectedDate(this)
            // LocalDate.parse expects ISO text as written by setSelectedDate through
            // LocalDate.toString, and throws on anything else.
            val ld = LocalDate.parse(sel)
            // DatePickerDialog months are zero-based while LocalDate months are one-based, hence
            // m+1 in the callback and monthValue-1 when seeding; month 3 arrives as m = 2.
            val dp = DatePickerDialog(this, { _, y, m, d ->
                val chosen = LocalDate.of(y, m+1, d)
                com.valbetia.admin.store.SellerPrefs.setSelectedDate(this, chosen.toString())
                updateDashboardData()
            }, ld.year, ld.monthValue-1, ld.dayOfMonth)
            dp.show()
        }
    }

    private fun updateDashboardData() {
        val today = LocalDate.now()
        val todayStr = today.toString()
        var selected = com.valbetia.admin.store.SellerPrefs.getSelectedDate(this)
        // An empty or literal "null" selection is replaced by today and persisted, so
        // LocalDate.parse below always gets ISO text.
        if (selected.isEmpty() || selected == "null") {
            selected = todayStr
            com.valbetia.admin.store.SellerPrefs.setSelectedDate(this, selected)
        }
        val ld = LocalDate.parse(selected)
        // Builds day.month.year with zero padding; day 5 of month 3 gives "05.03." followed by the
        // four-digit year.
        val currentDate = String.format("%02d.%02d.%04d", ld.dayOfMonth, ld.monthValue, ld.year)
        val salesTimes = com.valbetia.admin.store.SalesTimeStore.getSalesTimes(this)
        val storedSalesTimeId = com.valbetia.admin.store.SellerPrefs.getCurrentSalesTimeId(this)
        // A stored id that matches no sales time falls back to the first sales time.
        val currentSalesTime = salesTimes.find { it.id == storedSalesTimeId } ?: salesTimes.firstOrNull()
        // With no sales times, the stored id is kept unchanged, so the comparison below writes
        // nothing.
        val currentSalesTimeId = currentSalesTime?.id ?: storedSalesTimeId
        // Name falls back to a fixed label when there are no sales times.
        val salesTimeName = currentSalesTime?.name ?: "မနက်"
        // Writes back only when the fallback chose a different id, so the picker and later
        // refreshes agree with what is shown.
        if (currentSalesTimeId != storedSalesTimeId) {
            com.valbetia.admin.store.SellerPrefs.setCurrentSalesTimeId(this, currentSalesTimeId)
        }
        val displayDateText = if (selected == todayStr) {
            "$currentDate ( ဒီနေ့ - $salesTimeName )"
        } else {
            "$currentDate ( $salesTimeName )"
        }
        tvDate.text = displayDateText
        tvDate.setTextColor(Color.parseColor("#4CAF50"))
        // The sales time's commission is truncated with toInt, and 10 is used when there is no
        // sales time. Example: totalSales 12345 at 10 gives 123450 / 100 = 1234 by integer
        // division, and a subtotal of 11111.
        val commissionPercent = if (currentSalesTime != null) currentSalesTime.commission.toInt() else 10
        val allSubmissions = com.valbetia.admin.store.CommissionStore.getAllSubmissions()
        // A submission counts only when its timeOfDay equals the resolved sales-time id and its
        // date equals the selected ISO string.
        val filteredSubmissions = allSubmissions.filter {
            it.timeOfDay == currentSalesTimeId && it.date == selected
        }
        val totalSales = filteredSubmissions.sumOf { it.total }
        val commission = (totalSales * commissionPercent) / 100
        val subTotal = totalSales - commission
        tvTotalSales.text = formatCurrency(totalSales)
        tvCommission.text = formatCurrency(commission) + " ( $commissionPercent% )"
        tvTotal.text = formatCurrency(subTotal)
    }

    private fun getCurrentDate(): String {
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return dateFormat.format(Date())
    }

    private fun formatCurrency(amount: Int): String {
        // %,d adds grouping separators for the default locale, so 1234567 becomes "1,234,567" in
        // English locales.
        return String.format("%,d", amount)
    }

    private fun showContactsDialog() {
        try {
            // create() returns the dialog before the view is set, so the click handlers below can
            // dismiss it after launching their intents.
            val dialog = AlertDialog.Builder(this).create()
            val view = layoutInflater.inflate(R.layout.dialog_contacts, null)
            view.findViewById<TextView>(R.id.btnTelegram).setOnClickListener {
                val telegramUrl = "https://chat.example/join"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl))
                startActivity(intent)
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.btnViber).setOnClickListener {
                val viberUri = Uri.parse("viber://chat?number=%2B959000000000")
                val viberIntent = Intent(Intent.ACTION_VIEW, viberUri)
                viberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // If no app handles the viber scheme, startActivity throws, and the catch
                    // opens the dialer with a phone number instead.
                    startActivity(viberIntent)
                } catch (e: Exception) {
                    // Viber not available, fall back to the dialer
                    val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:09000000000"))
                    startActivity(phoneIntent)
                }
                dialog.dismiss()
            }
            dialog.setView(view)
            dialog.show()
        } catch (e: Exception) {
            // Any failure while inflating or showing the dialog is reported as a toast rather than
            // crashing the activity.
            Toast.makeText(this, e.message ?: "Error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isSetupComplete) return

        val today = LocalDate.now().toString()
        val selected = com.valbetia.admin.store.SellerPrefs.getSelectedDate(this)

        // Each resume resets the selected date to today, so a date picked from the calendar lasts
        // only until the user returns from another screen.
        if (selected != today) {
            com.valbetia.admin.store.SellerPrefs.setSelectedDate(this, today)
        }

        getSharedPreferences("seller_prefs", MODE_PRIVATE).edit().putString("last_checked_date", today).apply()
        updateDashboardData()
        // Set on every resume; each call replaces the previous listener, so the date text opens
        // the sales-time picker exactly once per tap.
        tvDate.setOnClickListener {
            showSalesTimePicker()
        }
    }

    private fun showSalesTimePicker() {
        val salesTimes = com.valbetia.admin.store.SalesTimeStore.getSalesTimes(this)
        if (salesTimes.isEmpty()) {
            Toast.makeText(this, "ရောင်းချိန် setting မှာ အချိန်ထည့်ပါ", Toast.LENGTH_SHORT).show()
            return
        }
        val names = salesTimes.map { it.name }.toTypedArray()
        val currentId = com.valbetia.admin.store.SellerPrefs.getCurrentSalesTimeId(this)
        // indexOfFirst returns -1 when the stored id is missing, and takeIf maps that to 0,
        // matching the first-entry fallback in updateDashboardData.
        val currentIndex = salesTimes.indexOfFirst { it.id == currentId }.takeIf { it >= 0 } ?: 0
        AlertDialog.Builder(this)
            .setTitle("ရောင်းချိန် ရွေးပါ")
            .setSingleChoiceItems(names, currentIndex) { dialog, which ->
                com.valbetia.admin.store.SellerPrefs.setCurrentSalesTimeId(this, salesTimes[which].id)
                // The new id is already stored, so the refresh recomputes totals for that sales
                // time on the same date.
                updateDashboardData()
                dialog.dismiss()
            }
            .setNegativeButton("ပယ်ဖျက်", null)
            .show()
    }
    private fun checkClipboardAndShowCommissionPicker() {
        try {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = cm.primaryClip
            // Only the first clip item is read; coerceToText turns non-text items into text, and a
            // null clip or item yields an empty string.
            val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0)?.coerceToText(this)?.toString() ?: "" else ""
            if (text.isBlank()) {
                Toast.makeText(this, "Clipboard is empty.", Toast.LENGTH_SHORT).show()
                return
            }
            // The parse only decides whether the clipboard holds usable items; the text itself is
            // not passed on, and PasteActivity receives only a commission id.
            val parseResult = CopyLogic.parse(text)
            if (parseResult.successfulItems.isNotEmpty()) {
                showCommissionPickerDialog()
            } else {
                Toast.makeText(this, "No valid data in clipboard.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("AutoPaste", "Error: ${e.message}", e)
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCommissionPickerDialog() {
        // Reads from CommissionDataStore on each call rather than using the static list filled in
        // continueAppSetup.
        val commissions = CommissionDataStore.load()
        if (commissions.isEmpty()) {
            Toast.makeText(this, "ကော်မရှင် စာရင်းမရှိပါ", Toast.LENGTH_SHORT).show()
            return
        }
        val names = commissions.map { it.name }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("ကော်မရှင် ရွေးချယ်ပါ")
            .setItems(names) { dialog, which ->
                val selectedCommission = commissions[which]
                dialog.dismiss()
                val intent = Intent(this, PasteActivity::class.java)
                // The chosen commission is identified to PasteActivity solely by its commissionId
                // extra.
                intent.putExtra("commissionId", selectedCommission.commissionId)
                startActivity(intent)
            }
            .setNegativeButton("ပယ်ဖျက်", null)
            .show()
    }
}
