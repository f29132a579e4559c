/*
 * Shows the break overview as its own Compose activity. Its content is BreakActivityScreen, which
 * passes the state from rememberAppState into OverviewScreenHost and so reuses the screen that the
 * dashboard shows.
 */
package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.valbetia.admin.ui.OverviewScreenHost
import com.valbetia.admin.ui.rememberAppState

class BreakActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BreakActivityScreen()
        }
    }
}

/** The break overview, as the dashboard's OverviewActivity shows it. */
@Composable
fun BreakActivityScreen() {
    OverviewScreenHost(rememberAppState())
}
