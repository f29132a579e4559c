package com.valbetia.admin.store

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import com.valbetia.admin.R
import org.json.JSONObject

/**
 * Local store for close number cap amounts.
 * Key is per (date, sales time) plan; value is amount limit.
 */
object CloseNumberStore {
    private const val PREFS = "close_numbers_store"
    private const val KEY_PREFIX = "map_"
    private const val TAG = "CloseNumberStore"

    private val mainHandler = Handler(Looper.getMainLooper())

    val dataVersion = mutableStateOf(0)
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    fun addDataChangeListener(listener: () -> Unit) { dataChangeListeners.add(listener) }
    fun removeDataChangeListener(listener: () -> Unit) { dataChangeListeners.remove(listener) }

    private fun notifyDataChanged() {
        // Posted to the main looper so the Compose counter and listeners update on the main thread
        // whichever thread saved; the bump forces readers of dataVersion to recompose.
        mainHandler.post {
            dataVersion.value = dataVersion.value + 1
            dataChangeListeners.forEach { it() }
        }
    }

    fun startFirebaseSync(context: Context) {}

    fun stopFirebaseSync() {}

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * Each (selected date, sales time) pair gets its own prefs entry, so changing either setting
     * makes every call below read and write a different map.
     */
    private fun key(ctx: Context): String {
        val date = SellerPrefs.getSelectedDate(ctx)
        val time = SellerPrefs.getCurrentSalesTimeId(ctx)
        return "$KEY_PREFIX${date}_${time}"
    }

    private fun loadMap(ctx: Context): MutableMap<String, Int> {
        // A plan with nothing saved yet loads as an empty map.
        val json = JSONObject(prefs(ctx).getString(key(ctx), "{}") ?: "{}")
        val map = mutableMapOf<String, Int>()
        // Values that are not numbers load as 0.
        json.keys().forEach { k -> map[k] = json.optInt(k, 0) }
        return map
    }

    private fun saveMap(ctx: Context, map: Map<String, Int>) {
        val json = JSONObject()
        map.forEach { (k, v) -> json.put(k, v) }
        prefs(ctx).edit().putString(key(ctx), json.toString()).apply()
        notifyDataChanged()
    }

    /** Get all close numbers and their limits for the selected plan */
    fun getAll(ctx: Context): Map<String, Int> = loadMap(ctx)

    /** Get cap amount for a specific number (returns 0 if no cap) */
    fun getAmount(ctx: Context, number: String): Int = loadMap(ctx)[number] ?: 0

    /** Set limit amount for a specific number */
    fun setAmount(ctx: Context, number: String, amount: Int) {
        val map = loadMap(ctx)
        // Negative amounts are stored as 0.
        map[number] = amount.coerceAtLeast(0)
        saveMap(ctx, map)
    }

    /** Add a number to close list (default amount = 0) */
    fun addNumber(ctx: Context, number: String) {
        val map = loadMap(ctx)
        // An existing number keeps its amount; nothing is saved or notified.
        if (!map.containsKey(number)) {
            map[number] = 0
            saveMap(ctx, map)
        }
    }

    /** Delete a number from close list */
    fun deleteNumber(ctx: Context, number: String) {
        val map = loadMap(ctx)
        if (map.remove(number) != null) {
            saveMap(ctx, map)
        }
    }

    /** Remove all close numbers */
    fun clearAll(ctx: Context) {
        // This wipes the whole prefs file, so every date and sales time plan goes, not only the
        // selected one.
        prefs(ctx).edit().clear().apply()
        notifyDataChanged()
    }

    // ---- Entry dialog flow ----

    data class Entry(val number: String, val amount: Int)

    /**
     * Inspect entries and show dialog if any number is a close number.
     * User can edit close amounts and decide close numbers cancel or keep.
     * Returns filtered+updated list via callback.
     */
    fun resolveEntries(
        ctx: Context,
        entries: List<Entry>,
        onResolved: (List<Entry>) -> Unit
    ) {
        val caps = getAll(ctx)
        /**
         * With no caps, or no capped entry, the callback runs at once with the original list and
         * no dialog is shown.
         */
        if (caps.isEmpty()) { onResolved(entries); return }

        /**
         * A number counts as closed when its key exists, even with amount 0.
         */
        val impacted = entries.filter { caps.containsKey(it.number) }
        if (impacted.isEmpty()) { onResolved(entries); return }

        // Card layout with a per-number editable amount row
        val inflater = LayoutInflater.from(ctx)
        val dialogView = inflater.inflate(R.layout.dialog_blocked_numbers, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val container = dialogView.findViewById<LinearLayout>(R.id.blocked_numbers_container)
        tvTitle.text = "ပိတ်ဂဏန်းတွေ ဖြစ်ပါတယ်"

        // Amount editor for each impacted entry, in row order
        val amountEditors = mutableListOf<EditText>()
        impacted.forEach { entry ->
            val row = inflater.inflate(R.layout.item_blocked_number, container, false)
            val tvNumber = row.findViewById<TextView>(R.id.tvBlockedNumber)
            val etAmount = row.findViewById<EditText>(R.id.etBlockedAmount)
            tvNumber.text = entry.number
            // The editor starts from the entry's own amount, not the stored cap.
            etAmount.setText("${entry.amount}")
            amountEditors += etAmount
            container.addView(row)
        }

        /**
         * Closing the dialog without pressing a button calls neither handler, so onResolved never
         * runs.
         */
        AlertDialog.Builder(ctx)
            .setView(dialogView)
            .setNegativeButton("မယူပါ") { d, _ -> // Remove close numbers
                val remain = entries.filter { e -> impacted.none { cm -> cm.number == e.number } }
                onResolved(remain)
                d.dismiss()
            }
            .setPositiveButton("ယူပါမယ်") { d, _ -> // Keep close numbers with new limit
                val keepImpacted = impacted.mapIndexed { i, cm ->
                    val entryEt = amountEditors[i]
                    // Empty or non-numeric text keeps the original amount; the edit changes only
                    // this entry, not the stored cap.
                    val intAmount = entryEt.text?.toString()?.toIntOrNull() ?: cm.amount
                    cm.copy(amount = intAmount)
                }
                val remain = entries.filter { e -> impacted.none { cm -> cm.number == e.number } }
                // Kept entries go after the rest, so order changes: entries 12, 34, 56 with 34
                // closed resolve to 12, 56, 34.
                onResolved(remain + keepImpacted)
                d.dismiss()
            }
            .create()
            .show()
    }

}
