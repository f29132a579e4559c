/*
 * Stores one winning number string per date and time slot in private SharedPreferences as a nested
 * JSON object, keyed first by date and then by timeId. Each mutator parses the whole object, edits
 * it, writes it back with apply() and posts a notice to the main thread that increments a Compose
 * state counter, logs the new value and calls the registered listeners. Readers parse the stored
 * text again on each call, and a missing slot reads as an empty string. None of the JSONObject
 * parses here are wrapped in try/catch.
 */
package com.valbetia.admin.store

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject

object WinningNumberStore {
    private const val TAG = "WinningNumberStore"
    private const val PREFS_NAME = "winning_numbers_store"
    private const val KEY_WINNING_NUMBERS = "winning_numbers"
    /**
     * Bound to the main looper, so notifications run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Observers for UI recompositions
    val dataVersion: MutableState<Int> = mutableStateOf(0)
    /**
     * Called in registration order; remove needs the same lambda instance that was added.
     */
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    fun addDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.add(listener)
    }

    fun removeDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.remove(listener)
    }

    private fun notifyDataChanged() {
        // Deferred to the main thread, so dataVersion changes once per mutation after the write.
        mainHandler.post {
            dataVersion.value += 1
            Log.d(TAG, "Data version incremented to ${dataVersion.value}")
            dataChangeListeners.forEach { it() }
        }
    }

    private fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun startFirebaseSync(context: Context) {
    }

    fun stopFirebaseSync() {
    }

    // Format: { date: { timeId: number } }
    fun saveWinningNumber(context: Context, date: String, timeId: String, number: String) {
        val prefs = getPrefs(context)
        // The "{}" default covers a first run with nothing stored.
        val jsonString = prefs.getString(KEY_WINNING_NUMBERS, "{}") ?: "{}"
        val rootJson = JSONObject(jsonString)
        // optJSONObject gives null when the date is absent or not an object, and a fresh object
        // replaces it; put overwrites an existing timeId, so saving the same slot twice keeps only
        // the last number.
        val dateJson = rootJson.optJSONObject(date) ?: JSONObject()
        dateJson.put(timeId, number)
        rootJson.put(date, dateJson)
        prefs.edit().putString(KEY_WINNING_NUMBERS, rootJson.toString()).apply()
        
        notifyDataChanged()
    }

    fun getWinningNumber(context: Context, date: String, timeId: String): String {
        val prefs = getPrefs(context)
        val jsonString = prefs.getString(KEY_WINNING_NUMBERS, "{}") ?: "{}"
        val rootJson = JSONObject(jsonString)
        val dateJson = rootJson.optJSONObject(date)
        // Returns "" when either the date or the slot is missing.
        return dateJson?.optString(timeId, "") ?: ""
    }

    fun deleteWinningNumber(context: Context, date: String, timeId: String) {
        val prefs = getPrefs(context)
        val jsonString = prefs.getString(KEY_WINNING_NUMBERS, "{}") ?: "{}"
        val rootJson = JSONObject(jsonString)
        
        val dateJson = rootJson.optJSONObject(date)
        if (dateJson != null) {
            dateJson.remove(timeId)
            // Dropping a date once its last slot is removed keeps deletes from leaving empty inner
            // maps behind.
            if (dateJson.length() == 0) {
                rootJson.remove(date)
            } else {
                rootJson.put(date, dateJson)
            }
        }
        
        // Writes and notifies even when the date or slot did not exist.
        prefs.edit().putString(KEY_WINNING_NUMBERS, rootJson.toString()).apply()
        
        notifyDataChanged()
    }

    fun getAllWinningNumbers(context: Context): Map<String, Map<String, String>> {
        val prefs = getPrefs(context)
        val jsonString = prefs.getString(KEY_WINNING_NUMBERS, "{}") ?: "{}"
        val rootJson = JSONObject(jsonString)
        val map = mutableMapOf<String, Map<String, String>>()
        val keysIterator = rootJson.keys()
        while (keysIterator.hasNext()) {
            val dateKey = keysIterator.next()
            // getJSONObject and getString throw if a stored value has a different type, so one
            // malformed date entry fails the whole call.
            val dateJson = rootJson.getJSONObject(dateKey)
            val timeMap = mutableMapOf<String, String>()
            val timeKeys = dateJson.keys()
            while (timeKeys.hasNext()) {
                val tId = timeKeys.next()
                timeMap[tId] = dateJson.getString(tId)
            }
            map[dateKey] = timeMap
        }
        return map
    }

    fun clearAll(context: Context) {
        // Removes every key in this preferences file, then notifies observers.
        getPrefs(context).edit().clear().apply()
        
        notifyDataChanged()
    }
}
