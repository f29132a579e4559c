package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valbetia.admin.ledger.PayoutScreen
import com.valbetia.admin.ui.rememberAppState

/**
 * Hosts PayoutScreen, the ledger of the selected day's numbers, and reads no intent extras.
 */
class LedgerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PayoutScreen(rememberAppState(), onBack = { finish() })
        }
    }
}
