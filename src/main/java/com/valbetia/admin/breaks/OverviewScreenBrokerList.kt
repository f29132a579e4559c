/*
 * Supplies the content of a lazy list as one text row per broker name, and each row can be tapped.
 * Each row's tap handler is a SubmitBrokerAction built from that row's broker plus the app state,
 * aggregated pairs, break amount, context and both mutable states, all passed through unchanged;
 * this class only forwards them.
 */
package com.valbetia.admin.breaks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valbetia.admin.ledger.AppState

// One clickable row per broker name; a tap is handled by SubmitBrokerAction.
private class OverviewScreenBrokerList(
    private val brokerNames: List<String>,
    private val appState: AppState,
    private val aggregated: List<Pair<String, Int>>,
    private val breakAmount: Int,
    private val context: android.content.Context,
    private val refreshVersion: MutableState<Int>,
    private val showBrokerPicker: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null key makes rows keyed by position, and every row gets a null content type; an
        // empty brokerNames yields no rows.
        scope.items(
            count = brokerNames.size,
            key = null,
            contentType = { null },
        ) { index ->
            val broker = brokerNames[index]
            // Padding comes after clickable, so the padded area is tappable too.
            Text(
                text = broker,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = SubmitBrokerAction(
                            appState,
                            broker,
                            aggregated,
                            breakAmount,
                            context,
                            refreshVersion,
                            showBrokerPicker,
                        ),
                    )
                    .padding(vertical = 12.dp),
            )
        }
    }
}
