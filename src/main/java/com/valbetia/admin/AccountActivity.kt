package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valbetia.admin.accounts.SettingsScreen
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.ui.rememberAppState

/**
 * Hosts SettingsScreen, the per-agent account cards, and reads no intent extras. The cards come
 * from CommissionActivity.staticCommissionList, filled here when empty as SellerMainActivity does.
 */
class AccountActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (CommissionActivity.staticCommissionList.isEmpty()) {
            CommissionActivity.staticCommissionList.addAll(CommissionDataStore.load())
        }
        setContent {
            SettingsScreen(rememberAppState(), onBack = { finish() })
        }
    }
}
