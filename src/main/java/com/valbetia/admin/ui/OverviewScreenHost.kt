/*
 * Shows OverviewScreen for the given AppState, with a callback that opens BrokerListActivity.
 */
package com.valbetia.admin.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.valbetia.admin.BrokerListActivity
import com.valbetia.admin.breaks.OverviewScreen
import com.valbetia.admin.ledger.AppState

@Composable
fun OverviewScreenHost(appState: AppState) {
    val context = LocalContext.current
    
    OverviewScreen(
        appState,
        {
            // Launches the activity from the composition's context when OverviewScreen invokes the
            // callback.
            context.startActivity(Intent(context, BrokerListActivity::class.java))
        }
    )
}
