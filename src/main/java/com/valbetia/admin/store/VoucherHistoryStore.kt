/*
 * Keeps a newest-first log of voucher edits, each tied to a commission and submission, in private
 * SharedPreferences as a single JSON array string capped at 100 entries. Every write reads the
 * whole array, changes it in memory and writes it back with apply(), then posts a notice to the
 * main thread that bumps a Compose state counter and calls the registered listeners. Reads parse
 * the stored array again on each call. Entries are grouped only by their date and timeOfDay
 * strings.
 */
package com.valbetia.admin.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object VoucherHistoryStore {
    private const val TAG = "VoucherHistoryStore"
    private const val PREFS_NAME = "voucher_history_store"
    private const val KEY_HISTORY = "history"
    /**
     * Bound to the main looper, so notifications run on the UI thread whichever thread did the
     * write.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Observers for UI recompositions
    val dataVersion: MutableState<Int> = mutableStateOf(0)
    /**
     * Listeners run in registration order and duplicates are kept and each called; remove drops
     * only the first equal instance, so callers must pass the same lambda object they added.
     */
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    fun addDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.add(listener)
    }

    fun removeDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.remove(listener)
    }

    private fun notifyDataChanged() {
        // Posting defers the update, so dataVersion rises once per change and observers run after
        // the preferences have already been updated.
        mainHandler.post {
            dataVersion.value += 1
            dataChangeListeners.forEach { it() }
        }
    }

    fun startFirebaseSync(context: Context) {
    }

    fun stopFirebaseSync() {
    }

    data class HistoryEntry(
        val commissionId: String,
        val submissionIndex: Int,
        val actionType: String,
        val originalNumber: String,
        val originalAmount: Int,
        val newNumber: String,
        val newAmount: Int,
        val date: String,
        val timeOfDay: String,
        val timestamp: String // "HH:mm:ss dd/MM/yyyy"
    )

    fun addHistory(
        context: Context,
        commissionId: String,
        submissionIndex: Int,
        actionType: String,
        originalNumber: String = "",
        originalAmount: Int = 0,
        newNumber: String = "",
        newAmount: Int = 0,
        date: String,
        timeOfDay: String
    ) {
        /**
         * Taken from the device clock at call time; only the display string is stored, not epoch
         * millis.
         */
        val timestamp = SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault()).format(Date())
        val entry = HistoryEntry(
            commissionId, submissionIndex, actionType, originalNumber, originalAmount,
            newNumber, newAmount, date, timeOfDay, timestamp
        )

        /**
         * Read-modify-write of the whole list: with 100 stored entries, inserting at index 0 gives
         * 101, and take(100) then drops the oldest entry at the end.
         */
        val history = loadAllHistory(context).toMutableList()
        history.add(0, entry) // add to start
        // limit history to 100 items
        val trimmedHistory = if (history.size > 100) history.take(100) else history

        saveHistoryLocal(context, trimmedHistory)
        notifyDataChanged()
    }

    fun getHistory(context: Context, date: String, timeOfDay: String): List<HistoryEntry> {
        // Exact string equality on both fields with no normalisation, so "1/2/2024" and
        // "01/02/2024" count as different dates.
        return loadAllHistory(context).filter { 
            it.date == date && it.timeOfDay == timeOfDay 
        }
    }

    fun getAllHistory(context: Context): List<HistoryEntry> {
        return loadAllHistory(context)
    }

    private fun loadAllHistory(context: Context): List<HistoryEntry> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The "[]" default covers a first run with nothing stored, giving an empty list.
        val jsonStr = prefs.getString(KEY_HISTORY, "[]") ?: "[]"
        // getString and getInt throw if a required key is missing or has the wrong type, and any
        // exception here discards the whole list rather than just the faulty entry.
        return try {
            val historyArr = JSONArray(jsonStr)
            val list = mutableListOf<HistoryEntry>()
            for (j in 0 until historyArr.length()) {
                val obj = historyArr.getJSONObject(j)
                list.add(
                    HistoryEntry(
                        commissionId = obj.getString("commissionId"),
                        submissionIndex = obj.getInt("submissionIndex"),
                        actionType = obj.getString("actionType"),
                        originalNumber = obj.optString("originalNumber", ""),
                        originalAmount = obj.optInt("originalAmount", 0),
                        newNumber = obj.optString("newNumber", ""),
                        newAmount = obj.optInt("newAmount", 0),
                        date = obj.getString("date"),
                        timeOfDay = obj.getString("timeOfDay"),
                        timestamp = obj.getString("timestamp")
                    )
                )
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun saveHistoryLocal(context: Context, history: List<HistoryEntry>) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Uses the same key names that loadAllHistory reads, so renaming one side without the
        // other makes every entry fail to parse.
        val historyArr = JSONArray()
        for (entry in history) {
            val obj = JSONObject().apply {
                put("commissionId", entry.commissionId)
                put("submissionIndex", entry.submissionIndex)
                put("actionType", entry.actionType)
                put("originalNumber", entry.originalNumber)
                put("originalAmount", entry.originalAmount)
                put("newNumber", entry.newNumber)
                put("newAmount", entry.newAmount)
                put("date", entry.date)
                put("timeOfDay", entry.timeOfDay)
                put("timestamp", entry.timestamp)
            }
            historyArr.put(obj)
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following loadAllHistory already sees this list.
        prefs.edit().putString(KEY_HISTORY, historyArr.toString()).apply()

    }

    fun clearAll(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // clear() removes every key in this preferences file, not only the history entry.
        prefs.edit().clear().apply()
    }

    fun clearHistoryForDateAndTime(context: Context, date: String, timeOfDay: String) {
        val currentHistory = loadAllHistory(context).toMutableList()
        // Keeps every entry that does not match both fields, in its original order.
        val filteredHistory = currentHistory.filterNot { it.date == date && it.timeOfDay == timeOfDay }
        saveHistoryLocal(context, filteredHistory)
        notifyDataChanged()
    }
}
