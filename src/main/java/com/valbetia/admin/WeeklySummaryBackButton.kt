/*
 * Wraps topNumberBackIcon in an IconButton whose click invokes the onBack callback.
 */
package com.valbetia.admin

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun WeeklySummaryBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) { topNumberBackIcon() }
}
