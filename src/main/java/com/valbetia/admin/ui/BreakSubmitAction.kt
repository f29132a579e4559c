/*
 * Submits the right table as one broker submission and updates the break stores when used as a
 * click handler. All stores are keyed by the date and time taken from appState when it runs. It
 * registers the broker, adds the submission, locks the break base from the aggregated ledger,
 * saves a table snapshot, bumps refreshVersion, then shows a short toast.
 */
package com.valbetia.admin.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class BreakSubmitAction(
    private val rightTableData: List<Pair<String, Int>>,
    private val appState: com.valbetia.admin.ledger.AppState,
    private val aggregated: List<Pair<String, Int>>,
    private val context: Context,
    private val breakAmount: Int,
    private val leftTableData: List<Pair<String, Int>>,
    private val refreshVersion: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // With an empty right table nothing is stored and refreshVersion is left unchanged, so the
        // only effect is the other toast.
        if (rightTableData.isNotEmpty()) {
            val brokerName = "ko"
            // The broker name is added before a submission is recorded under it.
            com.valbetia.admin.store.BrokerStore.addBroker(brokerName)
            com.valbetia.admin.store.BrokerStore.addSubmission(
                brokerName,
                appState.currentDateString,
                appState.currentTime,
                rightTableData
            )

            // Each number's ledger amount, capped at the break amount
            val currentLeftMap = aggregated.associate { (n, a) -> n to minOf(a, breakAmount) }
            // These are the uncapped amounts. With breakAmount 500 and the pair ("12", 800), the
            // left map holds 500 and this map holds 800. If a number appears twice, associate and
            // toMap keep its last pair.
            val currentLedgerMap = aggregated.toMap()
            com.valbetia.admin.store.BreakCalcStore.lockBaseAfterSubmission(
                ctx = context,
                date = appState.currentDateString,
                time = appState.currentTime,
                currentLeftValues = currentLeftMap,
                currentLedger = currentLedgerMap,
                currentPercent = breakAmount
            )

            // The left table is saved as the first list and an empty list as the second.
            com.valbetia.admin.store.BreakSnapshotStore.save(
                ctx = context,
                date = appState.currentDateString,
                time = appState.currentTime,
                first = leftTableData,
                second = emptyList<Pair<String, Int>>()
            )

            // Composables that read this shared state recompose, so they can reload the stores
            // that were just written.
            refreshVersion.value += 1

            Toast.makeText(context, "စာရင်းတင်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "တင်ရန် စာရင်းမရှိပါ", Toast.LENGTH_SHORT).show()
        }
    }
}
