/*
 * Sends one pressed digit into the active field, reading and switching activeField itself. For the
 * number, the selected keyword decides how many digits it takes before focus moves to the amount;
 * for the amount, editingReverse picks the reverse or the normal amount.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState

class KeypadDigitHandler(
    private val activeField: MutableState<ActiveField>,
    private val selectedKeyword: MutableState<String?>,
    private val numberInput: MutableState<String>,
    private val newAmountExpected: MutableState<Boolean>,
    private val editingReverse: MutableState<Boolean>,
    private val reverseAmountDigits: MutableState<String>,
    private val amountDigits: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(d: String) {
        when (activeField.value) {
            ActiveField.Number -> {
                val oneDigitKeywords = setOf("ထိပ်","နောက်","စုံရှေ့ကပ်","စုံနောက်ကပ်","စုံရှေ့နောက်","မရှေ့ကပ်","မနောက်ကပ်","မရှေ့နောက်","ဘရိတ်","အပါ")
                val multiDigitsKeywords = setOf("ခွေ","ခွေပူး","အကပ်")

                if (selectedKeyword.value in oneDigitKeywords) {
                    // With a one-digit keyword, the first digit moves focus to Amount, and an
                    // existing digit is replaced rather than extended.
                    if (numberInput.value.length < 1) { numberInput.value += d; if (numberInput.value.length >= 1) activeField.value = ActiveField.Amount }
                    else { numberInput.value = d; activeField.value = ActiveField.Amount }
                } else if (selectedKeyword.value in multiDigitsKeywords) {
                    // Multi-digit keywords grow the number without limit and leave focus on
                    // Number.
                    numberInput.value += d
                } else {
                    // With no listed keyword, "4" then "7" gives "47" and moves to Amount; a third
                    // digit is dropped.
                    if (numberInput.value.length < 2) { numberInput.value += d; if (numberInput.value.length >= 2) activeField.value = ActiveField.Amount }
                }
            }
            ActiveField.Amount -> {
                // The first digit after a reset replaces the amount, so "500" becomes "2"; later
                // digits append.
                if (newAmountExpected.value) {
                    if (editingReverse.value) reverseAmountDigits.value = d else amountDigits.value = d
                    newAmountExpected.value = false
                } else {
                    if (editingReverse.value) reverseAmountDigits.value += d else amountDigits.value += d
                }
            }
            else -> {}
        }
    }
}
