/*
 * Keeps a list of broker names and a list of submission records in memory and stores both as JSON
 * strings in the "broker_store" SharedPreferences. The lists are read once, lazily, the first time
 * any accessor calls ensureLoaded while AppState.appContext is set. Each change rewrites both
 * lists and then posts a notice to the main thread, which bumps dataVersion and runs the
 * registered listeners. A broker's records are reached by their index among that broker's records,
 * in the order they were added.
 */
package com.valbetia.admin.store

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.valbetia.admin.ledger.AppState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

object BrokerStore {
    private const val TAG = "BrokerStore"

    /**
     * Compose code that reads this value recomposes after each change, since it is only
     * incremented inside the posted block.
     */
    val dataVersion: MutableState<Int> = mutableStateOf(0)
    private val dataChangeListeners = mutableListOf<() -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addDataChangeListener(listener: () -> Unit) { dataChangeListeners.add(listener) }
    fun removeDataChangeListener(listener: () -> Unit) { dataChangeListeners.remove(listener) }

    private fun notifyDataChanged() {
        // Changes can be made from any thread, but the counter bump and the listener calls always
        // run later on the main looper.
        mainHandler.post {
            dataVersion.value++
            dataChangeListeners.forEach { it() }
        }
    }

    /**
     * Items are (number, amount) pairs, and timestamp is the HH:mm:ss time of filing, or empty for
     * stored entries without one.
     */
    data class Record(
        val brokerName: String,
        val date: String,
        val timeOfDay: String,
        val items: List<Pair<String, Int>>,
        val total: Int,
        val timestamp: String = ""
    )

    /**
     * Copy-on-write lists let readers iterate while another thread adds or removes, at the cost of
     * copying on each write.
     */
    private val brokers = CopyOnWriteArrayList<String>()
    private val records = CopyOnWriteArrayList<Record>()
    private var loaded = false

    fun startFirebaseSync(context: Context) {
        // Only performs the one-time load from preferences.
        ensureLoaded()
    }

    fun stopFirebaseSync() {}

    private fun prefs(): SharedPreferences? {
        val ctx = AppState.appContext ?: return null
        return ctx.getSharedPreferences("broker_store", Context.MODE_PRIVATE)
    }

    private fun ensureLoaded() {
        if (loaded) return
        // With no context the method returns before setting loaded, so a later call tries the load
        // again.
        val sp = prefs() ?: return
        // loaded is set before parsing, so a parse failure is not retried until forceReload.
        loaded = true
        try {
            val bArr = JSONArray(sp.getString("brokers", "[]") ?: "[]")
            for (i in 0 until bArr.length()) brokers.add(bArr.getString(i))
        } catch (_: Throwable) {}
        // Records are parsed in a separate try, so a bad records string does not discard the
        // brokers already read; a bad entry stops the loop but keeps the entries before it.
        try {
            val rArr = JSONArray(sp.getString("records", "[]") ?: "[]")
            for (i in 0 until rArr.length()) {
                val o = rArr.getJSONObject(i)
                val name = o.getString("brokerName")
                val date = o.getString("date")
                val tod = o.getString("timeOfDay")
                val itemsJson = o.getJSONArray("items")
                val items = mutableListOf<Pair<String, Int>>()
                for (j in 0 until itemsJson.length()) {
                    val io = itemsJson.getJSONObject(j)
                    items.add(Pair(io.getString("n"), io.getInt("a")))
                }
                val total = o.getInt("total")
                // optString lets entries saved without a timestamp still load, with an empty one.
                val timestamp = o.optString("timestamp", "")
                records.add(Record(name, date, tod, items, total, timestamp))
            }
        } catch (_: Throwable) {}
    }

    private fun save() {
        saveLocal()
        notifyDataChanged()
    }

    private fun saveLocal() {
        val sp = prefs() ?: return
        try {
            val bArr = JSONArray()
            brokers.forEach { bArr.put(it) }
            val rArr = JSONArray()
            records.forEach { r ->
                val o = JSONObject()
                o.put("brokerName", r.brokerName)
                o.put("date", r.date)
                o.put("timeOfDay", r.timeOfDay)
                val itemsArr = JSONArray()
                // The short keys "n" and "a" are the ones ensureLoaded reads back.
                r.items.forEach { (n, a) -> val io = JSONObject(); io.put("n", n); io.put("a", a); itemsArr.put(io) }
                o.put("items", itemsArr)
                o.put("total", r.total)
                o.put("timestamp", r.timestamp)
                rArr.put(o)
            }
            // apply() writes in the background, and any JSON or storage error is swallowed.
            sp.edit().putString("brokers", bArr.toString()).putString("records", rArr.toString()).apply()
        } catch (_: Throwable) {}
    }

    fun getBrokers(): List<String> {
        ensureLoaded()
        return brokers.toList()
    }

    fun addBroker(name: String) {
        ensureLoaded()
        val n = name.trim()
        // For example, " Ana " is stored as "Ana", and adding "Ana" again does nothing, while
        // "ana" counts as a different broker.
        if (n.isEmpty() || brokers.contains(n)) return
        brokers.add(n)
        save()
    }

    fun addSubmission(brokerName: String, date: String, timeOfDay: String, items: List<Pair<String, Int>>) {
        ensureLoaded()
        // For example, [("12",5),("07",3),("12",2)] becomes [("12",7),("07",3)], with a total of
        // 10.
        val merged = mergeByNumber(items)
        // A new formatter is built per call because SimpleDateFormat is not thread safe.
        val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        records.add(Record(brokerName, date, timeOfDay, merged, merged.sumOf { it.second }, timestamp))
        save()
    }

    /** The command filed with a number sent to a broker: its plain amount, with no extra order. */
    fun getDefaultCommand(sellerId: String, number: String, period: String, dateStr: String): String = ""

    /**
     * Files the amounts a seller hands to a broker as one record of that day and sales time, so
     * getSubmittedTotals and the broker's records see them.
     */
    fun submitForSellerManualToBroker(
        sellerId: String,
        period: String,
        dateStr: String,
        brokerId: String,
        amounts: Map<String, Int>,
        commands: Map<String, String>
    ) {
        if (amounts.isEmpty()) return
        // period is filed as the time of day and brokerId as the broker name.
        addSubmission(brokerId, dateStr, period, amounts.toList())
    }

    fun getBrokerRecords(brokerName: String): List<Record> {
        ensureLoaded()
        // Indexes used by getRecord and deleteRecord refer to positions in this filtered,
        // insertion-ordered list.
        return records.filter { it.brokerName == brokerName }
    }

    fun getRecord(brokerName: String, index: Int): Record? {
        ensureLoaded()
        return getBrokerRecords(brokerName).getOrNull(index)
    }

    fun getSubmittedTotals(timeOfDay: String, date: String): Map<String, Int> {
        ensureLoaded()
        val map = mutableMapOf<String, Int>()
        // Sums across all brokers, so broker A giving ("12",7) and broker B giving ("12",3) for
        // the same day and time yield "12" → 10.
        records.filter { it.timeOfDay == timeOfDay && it.date == date }.forEach { r ->
            r.items.forEach { (n, a) -> map[n] = (map[n] ?: 0) + a }
        }
        return map
    }

    fun deleteBroker(brokerName: String) {
        ensureLoaded()
        // An unknown name removes nothing, but the store is still saved and listeners are still
        // notified.
        brokers.remove(brokerName)
        records.removeAll { it.brokerName == brokerName }
        save()
    }

    fun deleteRecord(brokerName: String, index: Int) {
        ensureLoaded()
        val list = getBrokerRecords(brokerName)
        // An out-of-range index returns without saving or notifying.
        val rec = list.getOrNull(index) ?: return
        records.remove(rec)
        save()
    }

    /**
     * Re-reads the lists from preferences without notifying listeners; with no context they stay
     * empty until a later access.
     */
    fun forceReload() {
        brokers.clear()
        records.clear()
        loaded = false
        ensureLoaded()
    }

    fun forceSyncToFirebase() {
    }

    fun clearAll() {
        brokers.clear()
        records.clear()
        // Marking the store as loaded keeps ensureLoaded from reading back stored data that
        // saveLocal could not overwrite when there is no context.
        loaded = true
        saveLocal()
        notifyDataChanged()
    }

    // Sums the amounts of items sharing the same number, keeping first-seen order
    private fun mergeByNumber(items: List<Pair<String, Int>>): List<Pair<String, Int>> {
        val map = mutableMapOf<String, Int>()
        items.forEach { (n, a) -> map[n] = (map[n] ?: 0) + a }
        return map.map { Pair(it.key, it.value) }
    }
}
