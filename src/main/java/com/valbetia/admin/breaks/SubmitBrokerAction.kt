package com.valbetia.admin.breaks

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.BrokerStore

/**
 * Records, for one broker, the amounts above breakAmount that have not yet been submitted for the
 * current date and time.
 */
internal class SubmitBrokerAction(
    private val appState: AppState,
    private val brokerName: String,
    private val aggregated: List<Pair<String, Int>>,
    private val breakAmount: Int,
    private val context: Context,
    private val refreshVersion: MutableState<Int>,
    private val showBrokerPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Get current submitted totals
        val currentSubmittedTotals =
            BrokerStore.getSubmittedTotals(appState.currentTime, appState.currentDateString)

        Log.d("BreaksOverviewScreen", "=== SUBMIT DEBUG ===")
        Log.d("BreaksOverviewScreen", "Broker: $brokerName")
        Log.d("BreaksOverviewScreen", "Date: ${appState.currentDateString}, Time: ${appState.currentTime}")
        Log.d("BreaksOverviewScreen", "Aggregated: $aggregated")
        Log.d("BreaksOverviewScreen", "Break amount: $breakAmount")
        Log.d("BreaksOverviewScreen", "Current submitted totals: $currentSubmittedTotals")

        // Calculate what should be ON BOARD (exceeding break) minus what's ALREADY submitted
        // Clamp to 0 to prevent negative values
        val currentRightTableData = aggregated.mapNotNull { (number, amount) ->
            // Calculate what should be on board for this CURRENT aggregated amount
            val totalExceeding = (amount - breakAmount).coerceAtLeast(0)

            // How much has been submitted before?
            val alreadySubmitted = currentSubmittedTotals[number] ?: 0

            // Only submit the NEW amount (difference between total and already submitted)
            val newAmount = (totalExceeding - alreadySubmitted).coerceAtLeast(0)

            Log.d("BreaksOverviewScreen", "Number $number: amount=$amount, exceeding=$totalExceeding, already=$alreadySubmitted, new=$newAmount")

            // With amount 500 and break 300, 200 is exceeding. If 150 was already submitted, 50 is
            // sent. If 250 was, the number is dropped. Rows are then ordered largest first.
            if (newAmount > 0) number to newAmount else null
        }.sortedByDescending { it.second }

        Log.d("BreaksOverviewScreen", "Current right table data to submit: $currentRightTableData")

        // When every row comes out zero, nothing is stored and the refresh counter is left alone.
        if (currentRightTableData.isNotEmpty()) {
            // Store in shared store with date and time context
            BrokerStore.addBroker(brokerName)
            BrokerStore.addSubmission(
                brokerName,
                appState.currentDateString,
                appState.currentTime,
                currentRightTableData
            )

            // Verify submission
            val verifySubmitted = BrokerStore.getSubmittedTotals(appState.currentTime, appState.currentDateString)
            Log.d("BreaksOverviewScreen", "After submit, submitted totals: $verifySubmitted")

            // The counter is bumped only after the submission is stored, so anything keyed on it
            // rereads the new totals.
            Toast.makeText(
                context,
                "$brokerName သို့ စာရင်းပို့ပြီးပါပြီ",
                Toast.LENGTH_SHORT
            ).show()
            // Trigger refresh
            refreshVersion.value += 1
            Log.d(
                "BreaksOverviewScreen",
                "Refresh version: ${refreshVersion.value}"
            )
        } else {
            Log.d("BreaksOverviewScreen", "No data to submit!")
            Toast.makeText(context, "တင်ရန် စာရင်းမရှိတော့ပါ", Toast.LENGTH_SHORT).show()
        }
        // The picker closes in both branches, whether or not anything was submitted.
        showBrokerPicker.value = false
    }
}
