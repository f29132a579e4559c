/*
 * Keeps two ordered lists of name/amount pairs for each date/time slot in private
 * SharedPreferences, storing each list as a JSON array of objects with "n" and "a" fields under a
 * key built from the date and time. save writes both lists in one edit, the getters decode one
 * list each, and clear removes both keys. Reads return an empty list when nothing is stored or the
 * stored text cannot be parsed.
 */
package com.valbetia.admin.store

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores two lists of name/amount pairs per date/time slot.
 */
object BreakSnapshotStore {

    private const val PREFS = "break_snapshot_store"

    private fun prefs(ctx: Context) =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun keyFirst(date: String, time: String) = "first_${date}_${time}"
    private fun keySecond(date: String, time: String) = "second_${date}_${time}"

    /**
     * Both lists of the slot are replaced together in a single edit, so a save always overwrites
     * the earlier pair of lists.
     */
    fun save(
        ctx: Context,
        date: String,
        time: String,
        first: List<Pair<String, Int>>,
        second: List<Pair<String, Int>>
    ) {
        val p = prefs(ctx).edit()
        p.putString(keyFirst(date, time), pairsToJson(first))
        p.putString(keySecond(date, time), pairsToJson(second))
        p.apply()
    }

    fun getFirst(ctx: Context, date: String, time: String): List<Pair<String, Int>> {
        val json = prefs(ctx).getString(keyFirst(date, time), null) ?: return emptyList()
        return jsonToPairs(json)
    }

    fun getSecond(ctx: Context, date: String, time: String): List<Pair<String, Int>> {
        val json = prefs(ctx).getString(keySecond(date, time), null) ?: return emptyList()
        return jsonToPairs(json)
    }

    fun clear(ctx: Context, date: String, time: String) {
        prefs(ctx).edit()
            .remove(keyFirst(date, time))
            .remove(keySecond(date, time))
            .apply()
    }

    private fun pairsToJson(data: List<Pair<String, Int>>): String {
        val arr = JSONArray()
        data.forEach { (n, a) ->
            val o = JSONObject()
            o.put("n", n)
            o.put("a", a)
            arr.put(o)
        }
        return arr.toString()
    }

    /**
     * Any parse failure, such as a missing "n" or "a" field or a non-integer amount, drops the
     * whole list rather than returning the entries read so far.
     */
    private fun jsonToPairs(json: String): List<Pair<String, Int>> {
        return try {
            val arr = JSONArray(json)
            val out = ArrayList<Pair<String, Int>>(arr.length())
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                out.add(o.getString("n") to o.getInt("a"))
            }
            out
        } catch (_: Throwable) {
            emptyList()
        }
    }
}
