package com.valbetia.admin.ledger

import android.content.Context
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.WinningNumberStore
import java.time.LocalDate

/**
 * The screens' view of the selected day and sales time. Every value is read live from the stores,
 * so an instance is cheap and never stale.
 */
class AppState {
    /** One voucher with its agent's name. */
    data class CustomerList(val customerName: String, val date: String, val time: String, val items: List<Pair<String, Int>>)

    /** Both give the winning number of the current sales time. */
    data class WinningNumber(val morning: String, val evening: String)

    data class Settings(val commissionRate: Double, val compensationRate: Int)

    /** Changes whenever the data behind these values changes. */
    val refreshKey: Int
        get() = CommissionStore.dataVersion.value + CommissionDataStore.dataVersion.value +
            WinningNumberStore.dataVersion.value + SalesTimeStore.dataVersion.value

    /** The selected day, ISO yyyy-MM-dd. */
    val currentDateString: String
        get() = appContext?.let { SellerPrefs.getSelectedDate(it) } ?: LocalDate.now().toString()

    /** The current sales-time id. */
    val currentTime: String
        get() = appContext?.let { SellerPrefs.getCurrentSalesTimeId(it) } ?: ""

    @get:JvmName("aggregatedNumbersForTodayMap")
    val aggregatedNumbersForToday: Map<String, Int>
        get() = getAggregatedNumbersForToday()

    /** Number to total amount over all vouchers of the selected day and sales time. */
    fun getAggregatedNumbersForToday(): Map<String, Int> {
        val ctx = appContext ?: return emptyMap()
        return CommissionStore.getAllEntriesForDateAndTime(ctx, currentDateString, currentTime).toMap()
    }

    val allLists: List<CustomerList>
        get() {
            val names = CommissionDataStore.load().associate { it.commissionId to it.name }
            return CommissionStore.getAllSubmissions().map {
                CustomerList(names[it.commissionId] ?: "", it.date, it.timeOfDay, it.items)
            }
        }

    val winningNumber: WinningNumber
        get() {
            val number = appContext?.let { WinningNumberStore.getWinningNumber(it, currentDateString, currentTime) } ?: ""
            return WinningNumber(number, number)
        }

    /** The current sales time's rates, else the seller's. */
    val settings: Settings
        get() {
            val ctx = appContext ?: return Settings(10.0, 80)
            val salesTime = SalesTimeStore.getSalesTimes(ctx).find { it.id == currentTime }
            return Settings(
                salesTime?.commission ?: SellerPrefs.getCommissionRate(ctx).toDouble(),
                salesTime?.multiplier ?: SellerPrefs.getCompensationRate(ctx)
            )
        }

    companion object {
        @Volatile
        private var context: Context? = null

        val appContext: Context?
            get() = context

        fun setAppContext(ctx: Context) {
            context = ctx.applicationContext ?: ctx
        }
    }
}
