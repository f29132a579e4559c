package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valbetia.admin.reports.CalculatorScreen
import com.valbetia.admin.ui.rememberAppState

/**
 * Hosts CalculatorScreen, the profit / loss report, and reads no intent extras.
 */
class ReportActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CalculatorScreen(rememberAppState(), onBack = { finish() })
        }
    }
}
