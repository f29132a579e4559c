/*
 * Opens BrokerRecordsActivity for the fixed broker "ko", passed as the "brokerName" extra. This is
 * the same name that BreakSubmitAction records submissions under.
 */
package com.valbetia.admin.ui

import android.content.Context
import android.content.Intent

internal class OpenBrokerRecordsAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val brokerName = "ko"
        val intent = Intent(context, com.valbetia.admin.BrokerRecordsActivity::class.java)
        intent.putExtra("brokerName", brokerName)
        context.startActivity(intent)
    }
}
