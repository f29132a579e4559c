/*
 * Keeps a map from number strings to amounts in SharedPreferences, stored as one JSON object per
 * key built from the seller's selected date and current sales time id. Every read and write
 * reloads and rewrites the whole map under the key computed at call time, so changing the
 * selection in SellerPrefs switches which map is seen. Each saved change, and clearAll, posts a
 * notification to the main thread that bumps dataVersion and then runs the registered listeners.
 * resolveEntries uses the stored numbers to pick entries for a confirmation dialog and hands the
 * resulting list to a callback.
 */
package com.valbetia.admin.store

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.valbetia.admin.R
import org.json.JSONObject

/**
 * Local store for top-close numbers, kept per selected date and sales time.
 *
 * All reads and writes are local only (SharedPreferences).
 *
 * Storage structure (SharedPreferences "top_close_numbers_store"):
 *  Key:   "map_{Date}_{SalesTimeId}"
 *  Value: JSON object  { "<number>": <amount>, ... }
 */
object TopCloseNumberStore {

    private const val PREFS = "top_close_numbers_store"
    private const val KEY_PREFIX = "map_"
    private const val TAG = "TopCloseNumberStore"

    // ─── Change listeners (notified on main thread) ───────────────────────
    private val mainHandler = Handler(Looper.getMainLooper())
    private val dataChangeListeners = mutableListOf<() -> Unit>()
    /**
     * Compose code reading this value recomposes after each posted change, since every
     * notification increments it.
     */
    val dataVersion: MutableState<Int> = mutableStateOf(0)

    fun addDataChangeListener(listener: () -> Unit) { dataChangeListeners.add(listener) }
    fun removeDataChangeListener(listener: () -> Unit) { dataChangeListeners.remove(listener) }
    private fun notifyDataChanged() {
        // Posting keeps the state bump and the listener calls on the main thread, and they run
        // after the current main-thread work rather than inside the save.
        mainHandler.post {
            dataVersion.value++
            dataChangeListeners.forEach { it() }
        }
    }

    // Firebase sync is a no-op in this app.
    fun startFirebaseSync(context: android.content.Context) { /* no-op */ }
    fun stopFirebaseSync() { /* no-op */ }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The key is recomputed on every access, so date D and sales time S give "map_D_S".
     */
    private fun key(ctx: Context): String {
        val date = SellerPrefs.getSelectedDate(ctx)
        val sessionId = SellerPrefs.getCurrentSalesTimeId(ctx)
        return "${KEY_PREFIX}${date}_${sessionId}"
    }

    private fun loadMap(ctx: Context): MutableMap<String, Int> {
        // A missing key reads as an empty object, so a new date and sales time pair starts with an
        // empty map. optInt turns any non-integer value into 0.
        val raw = prefs(ctx).getString(key(ctx), "{}") ?: "{}"
        val o = JSONObject(raw)
        val m = mutableMapOf<String, Int>()
        o.keys().forEach { k -> m[k] = o.optInt(k, 0) }
        return m
    }

    private fun saveMap(ctx: Context, map: Map<String, Int>) {
        val o = JSONObject()
        map.forEach { (k, v) -> o.put(k, v) }
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so an immediate loadMap sees the new map.
        prefs(ctx).edit().putString(key(ctx), o.toString()).apply()
        notifyDataChanged()
    }

    fun getAll(ctx: Context): Map<String, Int> = loadMap(ctx)

    fun getAmount(ctx: Context, number: String): Int = loadMap(ctx)[number] ?: 0

    fun setAmount(ctx: Context, number: String, amount: Int) {
        val map = loadMap(ctx)
        // Negative amounts are stored as 0, so setAmount(ctx, "7", -5) stores "7": 0.
        map[number] = amount.coerceAtLeast(0)
        saveMap(ctx, map)
    }

    fun addNumber(ctx: Context, number: String) {
        val map = loadMap(ctx)
        // A number that is already present keeps its amount, and nothing is saved or notified.
        if (!map.containsKey(number)) {
            map[number] = 0
            saveMap(ctx, map)
        }
    }

    fun deleteNumber(ctx: Context, number: String) {
        val map = loadMap(ctx)
        // The map is saved and listeners are notified only when the number was actually present.
        if (map.remove(number) != null) saveMap(ctx, map)
    }

    fun clearAll(ctx: Context) {
        // This clears the whole preferences file, so the maps for every date and sales time are
        // removed, not just the current one.
        prefs(ctx).edit().clear().apply()
        notifyDataChanged()
    }

    // ─── Entry filter hook ───────────────────────────────────────────────
    data class Entry(val number: String, val amount: Int)

    /**
     * For each entry whose first digit is a stored number, show a confirmation
     * dialog listing the affected entries with editable amounts.
     */
    fun resolveEntries(
        ctx: Context,
        entries: List<Entry>,
        onResolved: (List<Entry>) -> Unit
    ) {
        val caps = getAll(ctx)
        if (caps.isEmpty()) { onResolved(entries); return }

        /**
         * Only the entry's first character is checked against the stored keys. With "5" stored,
         * "57" and "5" are impacted but "75" is not, and stored numbers longer than one character
         * never match.
         */
        val impacted = entries.filter { e ->
            e.number.isNotEmpty() &&
                caps.containsKey(e.number.substring(0, 1))
        }
        if (impacted.isEmpty()) { onResolved(entries); return }

        val inflater = LayoutInflater.from(ctx)
        val dialogView = inflater.inflate(R.layout.dialog_blocked_numbers, null)
        val titleView = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val container = dialogView.findViewById<LinearLayout>(R.id.blocked_numbers_container)

        // Reuse dialog layout but override title
        titleView.text = "ထိပ်ပိတ်ဂဏန်းတွေ ဖြစ်ပါတယ်"

        /**
         * editors is filled in the same order as impacted, so editors[i] belongs to impacted[i] in
         * the positive handler.
         */
        val editors = mutableListOf<EditText>()
        impacted.forEach { e ->
            val rowView = inflater.inflate(R.layout.item_blocked_number, container, false)
            rowView.findViewById<TextView>(R.id.tvBlockedNumber).text = e.number
            rowView.findViewById<EditText>(R.id.etBlockedAmount).setText(e.amount.toString())
            editors += rowView.findViewById<EditText>(R.id.etBlockedAmount)
            container.addView(rowView)
        }

        AlertDialog.Builder(ctx)
            .setView(dialogView)
            .setNegativeButton("မယူပါ") { d, _ ->
                // Skip impacted, keep others
                val remain = entries.filter { e -> impacted.none { it.number == e.number } }
                // Declining drops the impacted entries and passes the rest on in their original
                // order.
                onResolved(remain); d.dismiss()
            }
            .setPositiveButton("ယူပါမယ်") { d, _ ->
                val edited = impacted.mapIndexed { i, e ->
                    val amt = editors[i].text?.toString()?.toIntOrNull() ?: e.amount
                    Entry(e.number, amt)
                }
                val others = entries.filter { e -> impacted.none { it.number == e.number } }
                // Edited entries are appended after the untouched ones. For entries "12", "34",
                // "56" with "3" stored, the result is "12", "56", "34".
                onResolved(others + edited); d.dismiss()
            }
            .create()
            .show()
    }
}
