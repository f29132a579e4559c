package com.valbetia.admin.store

import android.content.Context
import com.valbetia.admin.ledger.AppState
import org.json.JSONArray
import org.json.JSONObject

/**
 * Replacement rules for pasted text, kept in order as one JSON array. With no app context there
 * are no rules and nothing is written.
 */
object TextReplacementStore {
    data class Rule(val original: String, val becomes: String)

    private fun prefs() = AppState.appContext?.getSharedPreferences("text_replacement_store", Context.MODE_PRIVATE)

    fun getRules(): List<Rule> {
        val p = prefs() ?: return emptyList()
        val arr = JSONArray(p.getString("rules", "[]") ?: "[]")
        return (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            Rule(o.optString("original", ""), o.optString("becomes", ""))
        }
    }

    private fun save(rules: List<Rule>) {
        val p = prefs() ?: return
        val arr = JSONArray()
        rules.forEach { arr.put(JSONObject().put("original", it.original).put("becomes", it.becomes)) }
        p.edit().putString("rules", arr.toString()).apply()
    }

    fun addRule(rule: Rule) = save(getRules() + rule)

    fun updateRule(index: Int, rule: Rule) {
        val rules = getRules().toMutableList()
        if (index !in rules.indices) return
        rules[index] = rule
        save(rules)
    }

    fun deleteRule(index: Int) {
        val rules = getRules().toMutableList()
        if (index !in rules.indices) return
        rules.removeAt(index)
        save(rules)
    }

    /** Applies the rules in order; an empty becomes deletes the matched text. */
    fun applyRules(text: String): String =
        getRules().filter { it.original.isNotEmpty() }.fold(text) { acc, rule -> acc.replace(rule.original, rule.becomes) }
}
