package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valbetia.admin.ui.OverviewScreenHost
import com.valbetia.admin.ui.rememberAppState

/**
 * The dashboard's break overview: hosts OverviewScreenHost as its Compose content and reads no
 * intent extras.
 */
class OverviewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            OverviewScreenHost(rememberAppState())
        }
    }
}
