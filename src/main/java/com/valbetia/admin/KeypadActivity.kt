/*
 * Reads the agent id, add mode and submission index from the intent, then looks the agent's name
 * up in the saved commission list to title the keypad. KeypadScreen runs in one of two modes. In
 * add mode the typed items go to CommissionStore.addItemsToSubmission for that submission index,
 * and the caller gets RESULT_OK. Otherwise they become a new submission with total, date and time
 * of day, and a short toast confirms it. Either way the activity finishes once the items are
 * handed over.
 */
package com.valbetia.admin

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.valbetia.admin.keypad.KeypadScreen
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore

/**
 * Keypad entry of a new voucher (extra commissionId), or of more numbers for an open voucher
 * (extras add_to_voucher, commissionId, submissionIndex; returns RESULT_OK).
 */
class KeypadActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val commissionId = intent.getStringExtra("commissionId") ?: ""
        val addToVoucher = intent.getBooleanExtra("add_to_voucher", false)
        // Defaults to -1 when the extra is absent; it is passed unchecked to addItemsToSubmission
        // in add mode and ignored for a new voucher.
        val submissionIndex = intent.getIntExtra("submissionIndex", -1)
        // Loads the whole agent list once per onCreate only to title the keypad; an id with no
        // matching agent gives an empty title.
        val name = CommissionDataStore.load().find { it.commissionId == commissionId }?.name ?: ""

        setContent {
            MaterialTheme {
                // The flag picks which of KeypadScreen's two callbacks is supplied; the other
                // keeps its default.
                if (addToVoucher) {
                    // The second argument makes KeypadScreen call onAddToVoucher on save;
                    // setResult runs before finish so the caller receives RESULT_OK.
                    KeypadScreen(name, true, { finish() }, onAddToVoucher = { items ->
                        CommissionStore.addItemsToSubmission(commissionId, submissionIndex, items, this)
                        setResult(RESULT_OK)
                        finish()
                    })
                } else {
                    // KeypadScreen supplies the total and reads date and sales time from
                    // SellerPrefs at the moment of saving.
                    KeypadScreen(name, false, { finish() }, onSubmit = { items, total, date, timeOfDay ->
                        CommissionStore.addSubmission(commissionId, items, total, date, timeOfDay)
                        Toast.makeText(this, "\u1005\u102c\u101b\u1004\u103a\u1038\u1010\u1004\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e", Toast.LENGTH_SHORT).show()
                        finish()
                    })
                }
            }
        }
    }
}
