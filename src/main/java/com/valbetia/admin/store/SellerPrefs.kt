package com.valbetia.admin.store

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import java.time.LocalDate

/**
 * Seller settings kept in "seller_settings_prefs". The selected day and the current sales time
 * use the keys that the reset in SellerSettingsActivity removes.
 */
object SellerPrefs {
    private const val PREFS_NAME = "seller_settings_prefs"
    private const val KEY_SELECTED_DATE = "selected_date"
    private const val KEY_CURRENT_SALES_TIME_ID = "current_sales_time_id"
    private const val KEY_REVERSE_ENABLED = "reverse_enabled"
    private const val KEY_BREAK_AMOUNT_1 = "break_amount_1"
    private const val KEY_BREAK_AMOUNT_2 = "break_amount_2"
    private const val KEY_COMMISSION_RATE = "commission_rate"
    private const val KEY_COMPENSATION_RATE = "compensation_rate"
    private const val KEY_SELLER_ID = "seller_id"

    private val mainHandler = Handler(Looper.getMainLooper())
    private val dataChangeListeners = mutableListOf<() -> Unit>()

    data class Prefs(val sellerId: String)

    fun addDataChangeListener(listener: () -> Unit) { dataChangeListeners.add(listener) }
    fun removeDataChangeListener(listener: () -> Unit) { dataChangeListeners.remove(listener) }

    private fun notifyDataChanged() {
        // Posted to the main looper so listeners always run on the main thread.
        mainHandler.post {
            dataChangeListeners.toList().forEach { it() }
        }
    }

    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun put(context: Context, edit: SharedPreferences.Editor.() -> Unit) {
        prefs(context).edit().apply(edit).apply()
        notifyDataChanged()
    }

    /** ISO yyyy-MM-dd; today when nothing is stored. */
    fun getSelectedDate(context: Context): String =
        prefs(context).getString(KEY_SELECTED_DATE, null) ?: LocalDate.now().toString()

    fun setSelectedDate(context: Context, date: String) = put(context) { putString(KEY_SELECTED_DATE, date) }

    /** The id of the current SalesTime; "" when none is chosen. */
    fun getCurrentSalesTimeId(context: Context): String = prefs(context).getString(KEY_CURRENT_SALES_TIME_ID, "") ?: ""

    fun setCurrentSalesTimeId(context: Context, id: String) = put(context) { putString(KEY_CURRENT_SALES_TIME_ID, id) }

    /** Vouchers keep the sales-time id as their time of day. */
    fun getTimeOfDay(context: Context): String = getCurrentSalesTimeId(context)

    /** When on, the parser halves the amounts of reverse entries. */
    fun isReverseEnabled(context: Context): Boolean = prefs(context).getBoolean(KEY_REVERSE_ENABLED, false)

    fun setReverseEnabled(context: Context, enabled: Boolean) = put(context) { putBoolean(KEY_REVERSE_ENABLED, enabled) }

    fun setBreakAmount1(context: Context, amount: Int) = put(context) { putInt(KEY_BREAK_AMOUNT_1, amount) }

    fun setBreakAmount2(context: Context, amount: Int) = put(context) { putInt(KEY_BREAK_AMOUNT_2, amount) }

    /** The sales time's own break amount, else break amount 1. */
    fun getBreakAmount1ForTime(context: Context, timeId: String): Int {
        val p = prefs(context)
        return p.getInt("${KEY_BREAK_AMOUNT_1}_$timeId", p.getInt(KEY_BREAK_AMOUNT_1, 50000))
    }

    fun getCommissionRate(context: Context): Float = prefs(context).getFloat(KEY_COMMISSION_RATE, 10f)

    fun getCompensationRate(context: Context): Int = prefs(context).getInt(KEY_COMPENSATION_RATE, 80)

    fun getSellerPrefs(context: Context): Prefs = Prefs(prefs(context).getString(KEY_SELLER_ID, "") ?: "")
}
