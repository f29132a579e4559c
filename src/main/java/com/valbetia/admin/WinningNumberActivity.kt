package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valbetia.admin.winning.WinningNumbersScreen

/**
 * Hosts WinningNumbersScreen, where the day's winning numbers are entered, and reads no intent extras.
 */
class WinningNumberActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WinningNumbersScreen(onBack = { finish() })
        }
    }
}
