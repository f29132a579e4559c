/*
 * Lays out the action buttons and the total footer as a callable class whose invoke is composable.
 * The first button opens the broker picker by setting the shared showBrokerPicker flag, which
 * DismissBrokerPickerAction and SubmitBrokerAction set back to false. If rightTableData is empty,
 * that button shows a toast instead. The second button only forwards to onNavigateToBrokers. Below
 * the buttons, rightTotal appears as text in a FooterRow.
 */
package com.valbetia.admin.breaks

import android.content.Context
import android.widget.Toast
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class OverviewScreenColumnContent(
    private val rightTotal: Int,
    private val onNavigateToBrokers: () -> Unit,
    private val rightTableData: List<Pair<String, Int>>,
    private val context: Context,
    private val showBrokerPicker: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Action buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight(1f), so they split the row width equally after the 8.dp
                // gap.
                Button(
                    onClick = {
                        if (rightTableData.isNotEmpty()) {
                            showBrokerPicker.value = true
                        } else {
                            Toast.makeText(context, "တင်ရန် စာရင်းမရှိတော့ပါ", Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF66BB6A)
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                ) {}
                // remember keyed on onNavigateToBrokers keeps the same click lambda across
                // recompositions until that callback itself changes.
                Button(
                    onClick = remember(onNavigateToBrokers) { { onNavigateToBrokers() } },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFFEE58)
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                ) {}
            }

            Spacer(modifier = Modifier.height(8.dp))
            // rightTotal is shown as its plain toString form, so 1500 appears as 1500, with no
            // digit grouping.
            FooterRow("စုစုပေါင်း", rightTotal.toString())
        }
    }
}
