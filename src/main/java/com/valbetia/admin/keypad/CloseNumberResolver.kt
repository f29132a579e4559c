/*
 * Turns a list of close numbers into display entries once TopCloseNumberStore has resolved them,
 * then returns the keypad to its starting state. Entries are copied by number and amount, and all
 * later work runs inside the store's callback, so the shared Compose state changes only when the
 * store answers.
 */
package com.valbetia.admin.keypad

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.TopCloseNumberStore

class CloseNumberResolver(
    private val ctx: Context,
    private val displayEntries: SnapshotStateList<UiEntry>,
    private val totalAmount: MutableState<Int>,
    private val numberInput: MutableState<String>,
    private val newAmountExpected: MutableState<Boolean>,
    private val reverseAmountDigits: MutableState<String>,
    private val isReverse: MutableState<Boolean>,
    private val activeField: MutableState<ActiveField>,
    private val selectedKeyword: MutableState<String?>,
    private val editingReverse: MutableState<Boolean>,
    private val amountUseSlash: MutableState<Boolean>,
) : (List<CloseNumberStore.Entry>) -> Unit {

    override fun invoke(list: List<CloseNumberStore.Entry>) {
        // Resolve entries against the top close numbers, then add them and reset the input state
        TopCloseNumberStore.resolveEntries(
            ctx,
            list.map { TopCloseNumberStore.Entry(it.number, it.amount) }
        ) { resolvedTop ->
            if (resolvedTop.isNotEmpty()) {
                for (e in resolvedTop) {
                    val num = e.number
                    val a = e.amount
                    // The id XORs the nanosecond clock with the number's hash and the amount, so
                    // it varies with time as well as with the entry's values.
                    val uid = (System.nanoTime() xor num.hashCode().toLong() xor a.toLong())
                    displayEntries.add(UiEntry(num, a, uid))
                    totalAmount.value += a
                }
            }

            // This reset runs whether or not anything was resolved; with newAmountExpected true,
            // the next amount digit replaces the old amount.
            numberInput.value = ""
            newAmountExpected.value = true
            reverseAmountDigits.value = ""
            isReverse.value = false
            activeField.value = ActiveField.Number
            selectedKeyword.value = null
            editingReverse.value = false
            amountUseSlash.value = false
        }
    }
}
