/*
 * Keeps a per-commission list of debt entries in memory, loads it once from the "debt_store"
 * preferences and writes the whole map back after each change. Every public reader and writer
 * except clearAll first calls ensureLoaded, which needs AppState.appContext. Without that context
 * nothing is read or saved, but entries added meanwhile stay in memory and are appended after the
 * stored ones once loading succeeds.
 */
package com.valbetia.admin.store

import android.content.Context
import android.content.SharedPreferences
import com.valbetia.admin.ledger.AppState
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object DebtStore {
    data class DebtEntry(
        val date: String,
        val timeOfDay: String,
        val type: String,
        val amount: Int,
        val isCleared: Boolean = false
    )

    /**
     * Keyed by commission id; each list keeps insertion order, which is what clearDebt's index
     * refers to.
     */
    private val debts = ConcurrentHashMap<String, MutableList<DebtEntry>>()
    /**
     * Stays false while no app context exists, so loading is retried on the next call.
     */
    private var loaded = false

    fun addDebt(commissionId: String, date: String, timeOfDay: String, type: String, amount: Int) {
        ensureLoaded()
        debts.getOrPut(commissionId) { mutableListOf() }.add(DebtEntry(date, timeOfDay, type, amount))
        save()
    }

    fun getDebts(commissionId: String): List<DebtEntry> {
        ensureLoaded()
        // Returns a copy, so callers cannot change the stored list through it.
        return debts[commissionId]?.toList() ?: emptyList()
    }

    /**
     * Deletes the entry at that index instead of setting isCleared; an index outside the list, or
     * an unknown id, changes nothing and skips the save.
     */
    fun clearDebt(commissionId: String, index: Int) {
        ensureLoaded()
        val list = debts[commissionId] ?: return
        if (index in list.indices) {
            list.removeAt(index)
            save()
        }
    }

    /**
     * Sums uncleared amounts as (payable, receivable); e.g. payable 100, receivable 40 and a
     * cleared payable 25 give (100, 40), and any other type string counts toward neither.
     */
    fun getTotals(commissionId: String): Pair<Int, Int> {
        ensureLoaded()
        val list = debts[commissionId] ?: return 0 to 0
        var payable = 0
        var receivable = 0
        for (debt in list) {
            if (!debt.isCleared) {
                when (debt.type) {
                    "payable" -> payable += debt.amount
                    "receivable" -> receivable += debt.amount
                }
            }
        }
        return payable to receivable
    }

    fun clearAll(context: Context) {
        debts.clear()
        val prefs = context.getSharedPreferences("debt_store", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
        // Marked loaded so a later call does not read back the data just wiped.
        loaded = true
    }

    private fun prefs(): SharedPreferences? {
        val ctx = AppState.appContext ?: return null
        return ctx.getSharedPreferences("debt_store", Context.MODE_PRIVATE)
    }

    private fun ensureLoaded() {
        if (loaded) return
        val p = prefs() ?: return
        // Set before parsing, so a parse error is not retried; keys parsed before the error keep
        // their entries and the rest are skipped by runCatching.
        loaded = true
        runCatching {
            val json = JSONObject(p.getString("debts", "{}") ?: "{}")
            for (cid in json.keys()) {
                val arr = json.getJSONArray(cid)
                val list = mutableListOf<DebtEntry>()
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    list.add(
                        DebtEntry(
                            date = o.getString("date"),
                            timeOfDay = o.getString("timeOfDay"),
                            type = o.getString("type"),
                            amount = o.getInt("amount"),
                            isCleared = o.optBoolean("isCleared", false)
                        )
                    )
                }
                // Keep debts added before a context existed (never saved) after the stored ones.
                debts[cid] = list.apply { addAll(debts[cid].orEmpty()) }
            }
        }
    }

    private fun save() {
        // With no context the change stays only in memory until a later save writes the whole map.
        val p = prefs() ?: return
        runCatching {
            val json = JSONObject()
            for (entry in debts) {
                val arr = JSONArray()
                for (d in entry.value) {
                    val o = JSONObject()
                    o.put("date", d.date)
                    o.put("timeOfDay", d.timeOfDay)
                    o.put("type", d.type)
                    o.put("amount", d.amount)
                    o.put("isCleared", d.isCleared)
                    arr.put(o)
                }
                json.put(entry.key, arr)
            }
            // Rewrites the full map under one key on each change; apply writes in the background.
            p.edit().putString("debts", json.toString()).apply()
        }
    }
}
