/*
 * Renders the footer of the overview: the sum of the right table's amounts, then a row of two
 * equal-width buttons. The first button runs BreakSubmitAction with every table, state and amount
 * this class holds. The second opens the broker records screen through OpenBrokerRecordsAction. A
 * submit bumps the shared refreshVersion, and that is how other composables learn that the stores
 * changed.
 */
package com.valbetia.admin.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valbetia.admin.breaks.FooterRow

/**
 * Holds no state of its own; every value comes from the caller and is passed through to the submit
 * action unchanged.
 */
internal class OverviewBodyContent(
    private val rightTableData: List<Pair<String, Int>>,
    private val appState: com.valbetia.admin.ledger.AppState,
    private val aggregated: List<Pair<String, Int>>,
    private val context: Context,
    private val breakAmount: Int,
    private val leftTableData: List<Pair<String, Int>>,
    private val refreshVersion: MutableState<Int>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Sums the second element of each pair. For example, [("12", 300), ("45", 200)] gives
            // 500, and an empty table shows 0.
            val rightTotal = rightTableData.sumOf { it.second }
            FooterRow(
                label = "စုစုပေါင်း",
                value = rightTotal.toString()
            )

            Spacer(Modifier.height(8.dp))

            // The 8.dp spacer and the 8.dp top padding together leave 16.dp between the total and
            // the buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A new action object is built on each recomposition, so a click uses the lists
                // and amounts from the latest composition.
                Button(
                    onClick = BreakSubmitAction(
                        rightTableData,
                        appState,
                        aggregated,
                        context,
                        breakAmount,
                        leftTableData,
                        refreshVersion
                    ),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF66BB6A)
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // Both labels are kept to one line with an ellipsis, so long text cannot make
                    // the two buttons uneven in height.
                    Text("စာရင်းတင်", maxLines = 1, overflow = TextOverflow.Ellipsis)
                }

                // Weight 1f on both buttons splits the row width equally after the 8.dp gap.
                Button(
                    onClick = OpenBrokerRecordsAction(context),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFFEE58)
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text("စာရင်းကြည့်", maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
