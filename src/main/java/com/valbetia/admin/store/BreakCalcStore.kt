package com.valbetia.admin.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject

/**
 * Stores Break Calculation data per date/time slot.
 * 
 * Locked BASE = values stored at submission
 * PROCESSED LEDGER = processed totals per key
 */
object BreakCalcStore {
    /**
     * Changing this file name leaves previously stored slots unreadable, because every getter
     * reads only from this file.
     */
    private const val PREFS = "break_calc_store_v3"
    private const val TAG = "BreakCalcStore"

    private val mainHandler = Handler(Looper.getMainLooper())

    fun startFirebaseSync(context: Context) {
        // No-op
    }

    fun stopFirebaseSync() {
        // No-op
    }

    // ── Data version state for Compose recomposition ──────────────────────
    val dataVersion: MutableState<Int> = mutableStateOf(0)
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    fun addDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.add(listener)
    }

    fun removeDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.remove(listener)
    }

    private fun notifyDataChanged() {
        // Posted to the main looper so the Compose state and the listeners are updated on the main
        // thread, even when the write happens on a background thread.
        mainHandler.post {
            // Composables that read dataVersion recompose when it changes. The number itself
            // carries no meaning beyond being different.
            dataVersion.value++
            dataChangeListeners.forEach { it() }
        }
    }

    private fun prefs(ctx: Context) =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    // ── Locked BASE ───────────────────────────────────────────────────────

    private fun keyBase(date: String, time: String) = "base_${date}_${time}"

    /**
     * Returns the locked BASE values, or an empty map if none are stored.
     */
    fun getLockedBase(ctx: Context, date: String, time: String): Map<String, Int> {
        // A missing key and unparseable JSON both return an empty map, so callers cannot tell them
        // apart.
        val json = prefs(ctx).getString(keyBase(date, time), null) ?: return emptyMap()
        return jsonToMap(json)
    }

    // ── PROCESSED LEDGER ──────────────────────────────────────────────────

    private fun keyProcessedLedger(date: String, time: String) = "processed_${date}_${time}"

    /**
     * Returns the PROCESSED LEDGER, or an empty map if none is stored.
     */
    fun getProcessedLedger(ctx: Context, date: String, time: String): Map<String, Int> {
        val json = prefs(ctx).getString(keyProcessedLedger(date, time), null) ?: return emptyMap()
        return jsonToMap(json)
    }

    // ── Submission state ──────────────────────────────────────────────────

    private fun keyHasSubmitted(date: String, time: String) = "submitted_${date}_${time}"

    /**
     * Returns true if a submission has been made for this date/time pair.
     */
    fun hasSubmitted(ctx: Context, date: String, time: String): Boolean {
        return prefs(ctx).getBoolean(keyHasSubmitted(date, time), false)
    }

    private fun keyLockedPercent(date: String, time: String) = "percent_${date}_${time}"

    /**
     * Returns the locked percent value that was used at submission.
     */
    fun getLockedPercent(ctx: Context, date: String, time: String): Int {
        // Returns 0 both for a slot that was never submitted and for a submission made at 0
        // percent. Check hasSubmitted to tell them apart.
        return prefs(ctx).getInt(keyLockedPercent(date, time), 0)
    }

    private fun keyHasNewEntries(date: String, time: String) = "newentries_${date}_${time}"

    /**
     * Returns true if the base was updated for new entries since the last submission.
     */
    fun hasNewEntriesSinceSubmission(ctx: Context, date: String, time: String): Boolean {
        return prefs(ctx).getBoolean(keyHasNewEntries(date, time), false)
    }

    /**
     * Lock BASE and PROCESSED LEDGER after successful submission.
     * 
     * @param currentLeftValues the values stored as the locked BASE
     * @param currentLedger     the values stored as the PROCESSED LEDGER
     * @param currentPercent    the percentage used for this submission
     */
    fun lockBaseAfterSubmission(
        ctx: Context,
        date: String,
        time: String,
        currentLeftValues: Map<String, Int>,
        currentLedger: Map<String, Int>,
        currentPercent: Int
    ) {
        // One editor writes all five keys together. apply() updates the in-memory values
        // immediately, so listeners notified below already read the new state.
        prefs(ctx).edit()
            // Base for this submission
            .putString(keyBase(date, time),            mapToJson(currentLeftValues))
            // Ledger as passed in
            .putString(keyProcessedLedger(date, time), mapToJson(currentLedger))
            // Mark as submitted
            .putBoolean(keyHasSubmitted(date, time), true)
            // Lock the percent value
            .putInt(keyLockedPercent(date, time), currentPercent)
            // Reset the "has new entries" flag since we just submitted fresh
            .putBoolean(keyHasNewEntries(date, time), false)
            .apply()
        notifyDataChanged()
    }

    /**
     * Update BASE and PROCESSED LEDGER after new entries.
     * Does NOT mark as submitted.
     * 
     * @param newBase the new base
     * @param newProcessedLedger the new processed ledger
     */
    fun updateBaseForNewEntries(
        ctx: Context,
        date: String,
        time: String,
        newBase: Map<String, Int>,
        newProcessedLedger: Map<String, Int>
    ) {
        // The submitted flag and the locked percent are left untouched, so the slot keeps the
        // percent from its last submission.
        prefs(ctx).edit()
            .putString(keyBase(date, time), mapToJson(newBase))
            .putString(keyProcessedLedger(date, time), mapToJson(newProcessedLedger))
            // Set the "has new entries" flag
            .putBoolean(keyHasNewEntries(date, time), true)
            .apply()
        notifyDataChanged()
    }

    /** Clear all data for a specific date/time slot. */
    fun clear(ctx: Context, date: String, time: String) {
        // Removes exactly the five keys that lockBaseAfterSubmission writes. A new per-slot key
        // must be added here too, or it survives the clear.
        prefs(ctx).edit()
            .remove(keyBase(date, time))
            .remove(keyProcessedLedger(date, time))
            .remove(keyHasSubmitted(date, time))
            .remove(keyLockedPercent(date, time))
            .remove(keyHasNewEntries(date, time))
            .apply()
        notifyDataChanged()
    }

    /** Clear all Break Calc data. */
    fun clearAll(ctx: Context) {
        prefs(ctx).edit().clear().apply()
        notifyDataChanged()
    }

    // ── JSON helpers ──────────────────────────────────────────────────────

    private fun mapToJson(data: Map<String, Int>): String {
        val obj = JSONObject()
        data.forEach { (k, v) -> obj.put(k, v) }
        return obj.toString()
    }

    private fun jsonToMap(json: String): Map<String, Int> {
        return try {
            val obj = JSONObject(json)
            val result = mutableMapOf<String, Int>()
            // getInt accepts numeric strings and truncates doubles. Any other value throws, and
            // the whole map is dropped, not just that key.
            obj.keys().forEach { key -> result[key] = obj.getInt(key) }
            result
        } catch (_: Throwable) {
            emptyMap()
        }
    }
}
