/*
 * Persists the commission agent list as one JSON array string under the key "list" in the
 * "commission_cards" preferences, reached through AppState.appContext. load and save are
 * symmetric, using the same short JSON keys for each Commission field. After each save, observers
 * are told on the main thread, both through the Compose dataVersion counter and through registered
 * listeners.
 */
package com.valbetia.admin.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.valbetia.admin.Commission
import com.valbetia.admin.ledger.AppState
import org.json.JSONArray
import org.json.JSONObject

/**
 * Local store for commission agent cards.
 */
object CommissionDataStore {
    private const val TAG = "CommissionDataStore"

    private val mainHandler = Handler(Looper.getMainLooper())

    val dataVersion = mutableStateOf(0)
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    fun addDataChangeListener(listener: () -> Unit) { dataChangeListeners.add(listener) }
    fun removeDataChangeListener(listener: () -> Unit) { dataChangeListeners.remove(listener) }

    /**
     * Posting to the main looper lets save run on any thread while the state increment and
     * listener calls still happen on the main thread.
     */
    private fun notifyDataChanged() {
        mainHandler.post {
            dataVersion.value = dataVersion.value + 1
            dataChangeListeners.forEach { it() }
        }
    }

    fun startFirebaseSync(context: Context) {}

    fun stopFirebaseSync() {}

    fun forceSyncToFirebase() {}

    /**
     * Null when AppState.appContext is unset; load then returns an empty list, and save returns
     * without storing or notifying.
     */
    private fun prefs() = AppState.appContext?.getSharedPreferences("commission_cards", Context.MODE_PRIVATE)

    fun load(): List<Commission> {
        val p = prefs() ?: return emptyList()
        // One bad element, such as an object missing "id" or "name", drops the whole list to
        // empty. Absent optional fields default to "80" for multiplier, 0 for debt and "" for the
        // rest.
        return try {
            val arr = JSONArray(p.getString("list", "[]") ?: "[]")
            val out = mutableListOf<Commission>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                out.add(Commission(
                    commissionId = o.getString("id"),
                    name = o.getString("name"),
                    passwordHint = o.optString("hint", ""),
                    commissionRate = o.optString("rate", ""),
                    breakLimit = o.optString("break", ""),
                    multiplierPercent = o.optString("multiplier", "80"),
                    debtAmount = o.optLong("debt", 0)
                ))
            }
            out
        } catch (_: Throwable) { emptyList() }
    }

    /**
     * Replaces the entire stored list, and still notifies even if serialization throws.
     */
    fun save(list: List<Commission>) {
        val p = prefs() ?: return
        try {
            val arr = JSONArray()
            for (cm in list) {
                val o = JSONObject()
                o.put("id", cm.commissionId)
                o.put("name", cm.name)
                o.put("hint", cm.passwordHint)
                o.put("rate", cm.commissionRate)
                o.put("break", cm.breakLimit)
                o.put("multiplier", cm.multiplierPercent)
                o.put("debt", cm.debtAmount)
                arr.put(o)
            }
            p.edit().putString("list", arr.toString()).apply()
        } catch (_: Throwable) { }

        notifyDataChanged()
    }
}
