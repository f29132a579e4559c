/*
 * Hands the application context to AppState once, when the process starts, before any activity
 * runs.
 */
package com.valbetia.admin

import android.app.Application
import com.valbetia.admin.ledger.AppState

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppState.setAppContext(applicationContext)
    }
}
