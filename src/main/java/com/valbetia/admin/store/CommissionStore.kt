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
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Persists commission submissions locally in SharedPreferences.
 */
object CommissionStore {
    private const val TAG = "CommissionStore"

    /**
     * Every write path here keeps total equal to the sum of item amounts, with each number
     * appearing once; loaded data keeps whatever total was stored.
     */
    data class Submission(
        val commissionId: String,
        val date: String,
        val timeOfDay: String,
        val items: List<Pair<String, Int>>, // number -> amount
        val total: Int,
        val timestamp: String = "",  // e.g. "18:30:25" — actual submission time
        val highlightedNumbers: Set<String> = emptySet() // numbers shown in highlight color
    )

    /** Global counter observed by composables — incremented on every data change. */
    val dataVersion: MutableState<Int> = mutableStateOf(0)

    private var loaded = false
    /**
     * Keyed by commissionId, each list in insertion order. The index arguments of the edit and
     * delete methods are positions in this list, so removing one shifts the indexes of later
     * submissions.
     */
    private val submissions = ConcurrentHashMap<String, MutableList<Submission>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    // ----- Local-only mode — the sync methods below are stubs kept so
    // existing callers keep compiling. Data lives on this device. -----

    /** Registers a callback invoked on the main thread after each data change. */
    fun addDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.add(listener)
    }

    fun removeDataChangeListener(listener: () -> Unit) {
        dataChangeListeners.remove(listener)
    }

    /** Bump version and notify listeners so composables can re-read local state. */
    private fun notifyDataChanged() {
        // Posted to the main looper so the Compose state and listeners are touched on the main
        // thread whatever thread made the change.
        mainHandler.post {
            dataVersion.value++
            dataChangeListeners.forEach { it() }
        }
    }

    fun startFirebaseSync(context: Context) {
        // Local-only: still load from SharedPreferences so state populates on startup
        ensureLoaded()
    }

    fun stopFirebaseSync() {}

    fun forceSyncToFirebase() {}

    /**
     * Returns null until AppState.appContext is set; loading and saving are then skipped without
     * error.
     */
    private fun prefs(): SharedPreferences? {
        val ctx = AppState.appContext ?: return null
        return ctx.getSharedPreferences("commission_vouchers", Context.MODE_PRIVATE)
    }

    /**
     * Loading is attempted only once a context exists; until AppState.appContext is set this
     * returns early without marking loaded, so a later call retries.
     */
    private fun ensureLoaded() {
        if (loaded) return
        val p = prefs() ?: return
        // The flag is set before parsing, so if an entry fails to parse, loading stops there,
        // entries read so far are kept, and it is not retried.
        loaded = true
        runCatching {
            val json = p.getString("submissions", "{}") ?: "{}"
            val root = JSONObject(json)
            root.keys().forEach { cid ->
                val arr = root.getJSONArray(cid)
                val list = mutableListOf<Submission>()
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    val date = o.getString("date")
                    // Accepts either "timeOfDay" or "tod" as the key; if neither is present the
                    // slot defaults to "morning".
                    val tod = if (o.has("timeOfDay")) o.getString("timeOfDay") else o.optString("tod", "morning")
                    val total = o.getInt("total")
                    val ts = o.optString("timestamp", "")
                    val itemsArr = o.getJSONArray("items")
                    val its = mutableListOf<Pair<String, Int>>()
                    for (j in 0 until itemsArr.length()) {
                        val item = itemsArr.getJSONObject(j)
                        its += item.getString("n") to item.getInt("a")
                    }
                    val highlighted = mutableSetOf<String>()
                    if (o.has("highlighted")) {
                        val hArr = o.getJSONArray("highlighted")
                        for (h in 0 until hArr.length()) {
                            highlighted += hArr.getString(h)
                        }
                    }
                    list += Submission(cid, date, tod, its, total, ts, highlighted)
                }
                submissions[cid] = list.apply { addAll(submissions[cid].orEmpty()) }
            }
        }
    }

    private fun saveLocal() {
        val p = prefs() ?: return
        runCatching {
            val root = JSONObject()
            submissions.forEach { (cid, list) ->
                val arr = JSONArray()
                list.forEach { s ->
                    val o = JSONObject()
                    o.put("date", s.date); o.put("timeOfDay", s.timeOfDay)
                    o.put("total", s.total)
                    // An empty timestamp is left out; on load optString restores it as "".
                    if (s.timestamp.isNotEmpty()) o.put("timestamp", s.timestamp)
                    val itemsArr = JSONArray()
                    s.items.forEach { (n, a) ->
                        val io = JSONObject(); io.put("n", n); io.put("a", a)
                        itemsArr.put(io)
                    }
                    o.put("items", itemsArr)
                    // Left out when empty; on load a missing key yields an empty set.
                    if (s.highlightedNumbers.isNotEmpty()) {
                        val hArr = JSONArray()
                        s.highlightedNumbers.forEach { hArr.put(it) }
                        o.put("highlighted", hArr)
                    }
                    arr.put(o)
                }
                root.put(cid, arr)
            }
            // The whole map is rewritten on every save; apply() commits to disk asynchronously.
            p.edit().putString("submissions", root.toString()).apply()
        }
    }

    /** Save locally + notify listeners (for real data changes). */
    private fun save() {
        saveLocal()
        notifyDataChanged()
    }

    fun getSubmissions(commissionId: String): List<Submission> {
        ensureLoaded()
        // Returns a copy, so later changes to the stored list do not show through.
        return submissions[commissionId]?.toList() ?: emptyList()
    }

    /** Get ALL numbers for a specific date + timeOfDay across ALL commissions. */
    fun getAllEntriesForDateAndTime(context: Context, date: String, timeOfDay: String): List<Pair<String, Int>> {
        ensureLoaded()
        // Sum amounts across all submissions matching date + timeOfDay
        return submissions.values
            .flatten()
            .filter { it.date == date && it.timeOfDay == timeOfDay }
            .flatMap { it.items }
            .groupBy { it.first }
            .map { (number, pairs) -> number to pairs.sumOf { it.second } }
    }

    /** Add a submission for the given date and timeOfDay, stamped with the current time */
    fun addSubmission(commissionId: String, date: String, timeOfDay: String, items: List<Pair<String, Int>>, highlightAll: Boolean = false) {
        ensureLoaded()
        // Aggregate duplicates
        val merged = items.groupBy { it.first }.map { (num, pairs) -> num to pairs.sumOf { it.second } }
        val total = merged.sumOf { it.second }
        // Capture current time at the moment of saving
        val ts = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        // With highlightAll, every number after merging is highlighted.
        val highlighted = if (highlightAll) merged.map { it.first }.toSet() else emptySet()
        val sub = Submission(commissionId, date, timeOfDay, merged, total, ts, highlighted)
        submissions.getOrPut(commissionId) { mutableListOf() }.add(sub)
        save()
    }

    /** Add all entries at once; the passed total is ignored and recomputed from the items */
    fun addSubmission(commissionId: String, items: List<Pair<String, Int>>, total: Int, date: String, timeOfDay: String) {
        ensureLoaded()
        // Aggregate duplicates
        val merged = items.groupBy { it.first }.map { (num, pairs) -> num to pairs.sumOf { it.second } }
        val mergedTotal = merged.sumOf { it.second }
        val ts = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        val sub = Submission(commissionId, date, timeOfDay, merged, mergedTotal, ts)
        submissions.getOrPut(commissionId) { mutableListOf() }.add(sub)
        save()
    }

    fun getAllSubmissions(): List<Submission> {
        ensureLoaded()
        return submissions.values.flatten()
    }

    /** Get aggregated numbers for a commission — sums duplicate numbers for same date+tod. */
    fun getAggregatedNumbers(commissionId: String, date: String, timeOfDay: String): List<Pair<String, Int>> {
        ensureLoaded()
        val list = submissions[commissionId] ?: return emptyList()
        // LinkedHashMap keeps numbers in the order they first appear across the matching
        // submissions.
        val map = LinkedHashMap<String, Int>()
        list.filter { it.date == date && it.timeOfDay == timeOfDay }
            .forEach { sub ->
                sub.items.forEach { (num, amt) ->
                    map[num] = (map[num] ?: 0) + amt
                }
            }
        return map.map { (num, amt) -> num to amt }
    }

    /** Add more numbers to an EXISTING submission of a commission, identified by its index.
     *  The added numbers are highlighted and each addition is logged to history. */
    fun addItemsToSubmission(commissionId: String, submissionIndex: Int, newItems: List<Pair<String, Int>>, context: Context) {
        ensureLoaded()
        val list = submissions[commissionId] ?: return
        // An out-of-range index is ignored without saving or logging.
        if (submissionIndex !in list.indices) return
        val old = list[submissionIndex]
        // Merge with existing numbers
        val merged = mutableMapOf<String, Int>()
        old.items.forEach { (n, a) -> merged[n] = (merged[n] ?: 0) + a }
        val newHighlighted = old.highlightedNumbers.toMutableSet()
        newItems.forEach { (n, a) ->
            merged[n] = (merged[n] ?: 0) + a
            newHighlighted.add(n)
            // Log to history
            VoucherHistoryStore.addHistory(context, commissionId, submissionIndex, "add", "", 0, n, a, old.date, old.timeOfDay)
        }
        val mergedList = merged.map { (n, a) -> n to a }
        val total = mergedList.sumOf { it.second }
        // Existing numbers keep their order; new numbers follow in arrival order.
        list[submissionIndex] = old.copy(items = mergedList, total = total, highlightedNumbers = newHighlighted)
        save()
    }

    fun deleteAllForCommission(commissionId: String) {
        ensureLoaded()
        submissions.remove(commissionId)
        save()
    }

    fun deleteSubmission(commissionId: String, index: Int) {
        ensureLoaded()
        val list = submissions[commissionId] ?: return
        if (index !in list.indices) return
        list.removeAt(index)
        save()
    }

    fun deleteSubmission(submission: Submission) {
        ensureLoaded()
        val list = submissions[submission.commissionId] ?: return
        // Matches by data-class equality and removes only the first equal entry.
        list.remove(submission)
        save()
    }

    fun updateSubmissionItem(commissionId: String, index: Int, oldNumber: String, newNumber: String, newAmount: Int, context: Context? = null) {
        ensureLoaded()
        val list = submissions[commissionId] ?: return
        if (index !in list.indices) return
        val s = list[index]
        // If oldNumber is absent its amount counts as 0 and nothing is removed, but newNumber is
        // still added. Example: [("12",5),("7",2)] edited 12→7 with 4 gives [("7",6)], total 6.
        val oldAmount = s.items.firstOrNull { it.first == oldNumber }?.second ?: 0
        val updated = s.items.filter { it.first != oldNumber }.toMutableList()
        // Merge if the new number already exists in the list
        val existingIndex = updated.indexOfFirst { it.first == newNumber }
        if (existingIndex >= 0) {
            val existingNum = updated[existingIndex].first
            val existingAmt = updated[existingIndex].second
            updated[existingIndex] = existingNum to (existingAmt + newAmount)
        } else {
            updated += newNumber to newAmount
        }
        // Aggregate and recalculate (in case merge created new duplicates)
        val merged = updated.groupBy { it.first }.map { (num, pairs) -> num to pairs.sumOf { it.second } }
        val total = merged.sumOf { it.second }
        // Mark this number as highlighted
        val newHighlighted = s.highlightedNumbers.toMutableSet().also { it.add(newNumber) }
        list[index] = s.copy(items = merged, total = total, highlightedNumbers = newHighlighted)
        // Log to history
        if (context != null) {
            VoucherHistoryStore.addHistory(context, commissionId, index, "edit", oldNumber, oldAmount, newNumber, newAmount, s.date, s.timeOfDay)
        }
        save()
    }

    fun deleteSubmissionItem(commissionId: String, index: Int, number: String, context: Context? = null) {
        ensureLoaded()
        val list = submissions[commissionId] ?: return
        if (index !in list.indices) return
        val s = list[index]
        val oldAmount = s.items.firstOrNull { it.first == number }?.second ?: 0
        val updated = s.items.filter { it.first != number }
        // Removing the only remaining number deletes the whole submission. deleteSubmission saves
        // on its own, and the "delete" history entry below is not written in this case.
        if (updated.isEmpty()) {
            deleteSubmission(commissionId, index)
            return
        }
        val total = updated.sumOf { it.second }
        // Remove from highlighted
        val newHighlighted = s.highlightedNumbers.toMutableSet().also { it.remove(number) }
        list[index] = s.copy(items = updated, total = total, highlightedNumbers = newHighlighted)
        // Log to history
        if (context != null) {
            VoucherHistoryStore.addHistory(context, commissionId, index, "delete", number, oldAmount, "", 0, s.date, s.timeOfDay)
        }
        save()
    }

    /** Clear all commission data */
    fun clearAll(context: Context) {
        submissions.clear()
        // Also clear local preferences
        val prefs = context.getSharedPreferences("commission_vouchers", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
        // Mark as loaded so the cleared preferences are not read back in
        loaded = true
        notifyDataChanged()
    }
}
