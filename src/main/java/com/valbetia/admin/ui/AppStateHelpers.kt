/*
 * Builds an AppState once per composition and gives AppState the application context.
 */
package com.valbetia.admin.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.valbetia.admin.ledger.AppState

@Composable
fun rememberAppState(): AppState {
    val context = LocalContext.current
    // remember keeps the same instance across recompositions, so setup runs once.
    return remember { 
        AppState().also {
            // appContext 설정
            AppState.setAppContext(context.applicationContext)
        }
    }
}
