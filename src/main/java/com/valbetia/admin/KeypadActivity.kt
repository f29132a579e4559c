package com.valbetia.admin

import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * Keypad entry of a new voucher (extra commissionId), or of more numbers for an open voucher
 * (extras add_to_voucher, commissionId, submissionIndex; returns RESULT_OK).
 */
class KeypadActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
