/*
 * Caches the list of sales times in memory and persists it as a JSON array in the
 * "sales_time_store" preferences. The first read parses storage and then serves the cache; each
 * save replaces both the cache and storage. After a save, notifyDataChanged posts to the main
 * thread, which bumps the Compose state dataVersion and then runs registered listeners in
 * registration order. clearAll empties cache and storage without notifying.
 */
package com.valbetia.admin.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.valbetia.admin.SalesTime
import org.json.JSONArray
import org.json.JSONObject

object SalesTimeStore {
    private const val PREFS_NAME = "sales_time_store"
    private const val KEY_SALES_TIMES = "sales_times"
    private const val TAG = "SalesTimeStore"
    
    private val mainHandler = Handler(Looper.getMainLooper())
    private var salesTimesCache: MutableList<SalesTime>? = null
    
    // Data change notification system
    private val dataChangeListeners = mutableListOf<() -> Unit>()
    /**
     * Compose readers of this value recompose after each save, since it only ever increments.
     */
    val dataVersion: MutableState<Int> = mutableStateOf(0)
    
    private fun notifyDataChanged() {
        // Posting keeps the state change and listener calls on the main thread even when a save
        // runs elsewhere.
        mainHandler.post {
            dataVersion.value++
            Log.d(TAG, "Data version incremented to ${dataVersion.value}")
            dataChangeListeners.forEach { it.invoke() }
        }
    }
    
    fun addDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.add(listener)
    }
    
    /**
     * Removal matches the same lambda instance that was added.
     */
    fun removeDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.remove(listener)
    }

    // Firebase sync hooks; currently no-ops.
    fun startFirebaseSync(context: Context) {}
    fun stopFirebaseSync() {}

    fun getSalesTimes(context: Context): List<SalesTime> {
        // Once set, storage is not read again until clearAll nulls the cache.
        salesTimesCache?.let { return it }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val jsonString = prefs.getString(KEY_SALES_TIMES, "[]") ?: "[]"
        val list = mutableListOf<SalesTime>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                list.add(
                    SalesTime(
                        id = obj.getString("id"),
                        name = obj.getString("name"),
                        commission = obj.getDouble("commission"),
                        multiplier = obj.getInt("multiplier")
                    )
                )
            }
        } catch (e: Exception) {
            // A bad record stops parsing; entries read before it are still cached and returned.
            e.printStackTrace()
        }
        salesTimesCache = list
        return list
    }

    fun saveSalesTimes(context: Context, salesTimes: List<SalesTime>) {
        // The cache holds a copy, so later changes to the caller's list do not reach it.
        salesTimesCache = salesTimes.toMutableList()
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val jsonArray = JSONArray()
        salesTimes.forEach { st ->
            val obj = JSONObject().apply {
                put("id", st.id)
                put("name", st.name)
                put("commission", st.commission)
                put("multiplier", st.multiplier)
            }
            jsonArray.put(obj)
        }
        prefs.edit().putString(KEY_SALES_TIMES, jsonArray.toString()).apply()
        notifyDataChanged()
    }
    
    fun addSalesTime(context: Context, salesTime: SalesTime) {
        // No check for duplicate ids is made before appending.
        val list = getSalesTimes(context).toMutableList()
        list.add(salesTime)
        saveSalesTimes(context, list)
    }
    
    fun deleteSalesTime(context: Context, id: String) {
        // Drops every entry with that id; an unknown id still saves and notifies.
        val list = getSalesTimes(context).filter { it.id != id }
        saveSalesTimes(context, list)
    }
    
    fun clearAll(context: Context) {
        // Nothing is notified here, so dataVersion and listeners do not see the wipe.
        salesTimesCache = null
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }
}
