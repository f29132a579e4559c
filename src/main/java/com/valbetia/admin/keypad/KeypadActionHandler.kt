/*
 * Routes each keypad button string to edits of the shared entry state: clearing, slash and reverse
 * toggles, field switching, deletion and submission. Numbers and amounts are kept as digit strings
 * and are parsed to integers only on OK. OK expands the typed input into number and amount pairs
 * with expandToEntries, passes them through CloseNumberStore.resolveEntries, and hands the
 * resolved list to a CloseNumberResolver built over the display list, total and input states. An
 * action string that matches no branch has no effect.
 */
package com.valbetia.admin.keypad

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.valbetia.admin.store.CloseNumberStore

internal class KeypadActionHandler(
    private val ctx: Context,
    private val activeField: MutableState<ActiveField>,
    private val numberInput: MutableState<String>,
    private val editingReverse: MutableState<Boolean>,
    private val reverseAmountDigits: MutableState<String>,
    private val amountDigits: MutableState<String>,
    private val isReverse: MutableState<Boolean>,
    private val selectedKeyword: MutableState<String?>,
    private val amountUseSlash: MutableState<Boolean>,
    private val displayEntries: SnapshotStateList<UiEntry>,
    private val totalAmount: MutableState<Int>,
    private val newAmountExpected: MutableState<Boolean>
) : (String) -> Unit {
    override operator fun invoke(action: String) {
        when (action) {
            "DELETE_ALL" -> {
                // Clears the input fields, flags and keyword and returns focus to the number
                // field; displayEntries, totalAmount and newAmountExpected are not touched.
                numberInput.value = ""; amountDigits.value = ""; reverseAmountDigits.value = ""
                isReverse.value = false; selectedKeyword.value = null; activeField.value = ActiveField.Number
                editingReverse.value = false; amountUseSlash.value = false
            }
            "/" -> {
                // In the amount field a slash starts the reverse amount; in the number field it separates numbers
                if (activeField.value == ActiveField.Amount) { amountUseSlash.value = true; isReverse.value = true; editingReverse.value = true }
                else if (activeField.value == ActiveField.Number && selectedKeyword.value == "အကပ်" && numberInput.value.isNotEmpty() && numberInput.value.last() != '/') { numberInput.value += "/" }
            }
            "R" -> {
                // Reverse and a keyword exclude each other: turning reverse on clears the keyword,
                // and KeywordSelectedAction turns reverse off.
                isReverse.value = !isReverse.value
                if (isReverse.value) selectedKeyword.value = null
                // Focus moves to the amount only if a number is already typed. R always clears
                // amountUseSlash but leaves editingReverse as it is.
                if (activeField.value == ActiveField.Number && numberInput.value.isNotEmpty()) activeField.value = ActiveField.Amount
                amountUseSlash.value = false
            }
            "OK" -> {
                // Empty or non-numeric digits become 0, so an empty amountDigits gives amt 0.
                // Digits beyond Int range also give 0, because toIntOrNull returns null on
                // overflow.
                val amt = amountDigits.value.toIntOrNull() ?: 0
                val rAmt = reverseAmountDigits.value.toIntOrNull() ?: 0
                val expanded = expandToEntries(numberInput.value, selectedKeyword.value, amt, rAmt, isReverse.value, amountUseSlash.value)
                // If expansion yields no pairs, OK changes nothing, and all typed input stays in
                // place.
                if (expanded.isNotEmpty()) {
                    // A new resolver is built on each OK press over the same shared states. The
                    // store's callback invokes it with the resolved entries, after each (number,
                    // amount) pair has been wrapped in CloseNumberStore.Entry.
                    val afterClose = CloseNumberResolver(ctx, displayEntries, totalAmount, numberInput, newAmountExpected, reverseAmountDigits, isReverse, activeField, selectedKeyword, editingReverse, amountUseSlash)
                    CloseNumberStore.resolveEntries(ctx, expanded.map { (n, a) -> CloseNumberStore.Entry(n, a) }) { resolved -> afterClose(resolved) }
                }
            }
            "ENTER" -> {
                // Only these keywords need ENTER to move from number to amount. With an empty
                // number or any other keyword, ENTER does nothing.
                if (activeField.value == ActiveField.Number && selectedKeyword.value in setOf("အကပ်", "ခွေ", "ခွေပူး", "စုံရှေ့ကပ်", "စုံနောက်ကပ်", "စုံရှေ့နောက်", "မရှေ့ကပ်", "မနောက်ကပ်", "မရှေ့နောက်") && numberInput.value.isNotEmpty()) {
                    activeField.value = ActiveField.Amount
                }
            }
            "DELETE" -> {
                // Deletes one character from the field being edited: the number field first,
                // otherwise the reverse amount when editingReverse is set, otherwise the main
                // amount.
                if (activeField.value == ActiveField.Number) {
                    if (numberInput.value.isNotEmpty()) numberInput.value = numberInput.value.dropLast(1)
                } else if (editingReverse.value) {
                    if (reverseAmountDigits.value.isNotEmpty()) reverseAmountDigits.value = reverseAmountDigits.value.dropLast(1)
                } else {
                    if (amountDigits.value.isNotEmpty()) amountDigits.value = amountDigits.value.dropLast(1)
                }
            }
        }
    }
}
