package com.valbetia.admin

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.CommissionDataStore

class BrokerWeeklySummaryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before the commission data loads and the screen is built.
        AppState.setAppContext(applicationContext)

        val commissionId = intent.getStringExtra("commissionId") ?: ""
        val commissionName = intent.getStringExtra("commissionName") ?: "Unknown"
        val commissions = CommissionDataStore.load()
        val commission = commissions.find { it.commissionId == commissionId }
        // An unmatched commission or an unparsable field falls back to rate 10 and multiplier 80.
        val rate = commission?.commissionRate?.toFloatOrNull() ?: 10f
        val multiplier = commission?.multiplierPercent?.toIntOrNull() ?: 80

        setContent {
            MaterialTheme {
                BrokerWeeklySummaryScreen(
                    commissionId,
                    commissionName,
                    rate,
                    multiplier,
                    { finish() }
                )
            }
        }
    }
}
