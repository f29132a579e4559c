/*
 * Applies a keyword choice. It stores the keyword, turns reverse off, clears both amounts and the
 * slash and reverse-editing flags, and marks a new amount as expected. The typed number is kept.
 * The keyword then decides which field gets focus: keywords that need no number go straight to the
 * amount, and number-dependent ones do so only when exactly one character is already typed.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState

internal class KeywordSelectedAction(
    private val selectedKeyword: MutableState<String?>,
    private val isReverse: MutableState<Boolean>,
    private val numberInput: MutableState<String>,
    private val activeField: MutableState<ActiveField>,
    private val amountDigits: MutableState<String>,
    private val reverseAmountDigits: MutableState<String>,
    private val editingReverse: MutableState<Boolean>,
    private val amountUseSlash: MutableState<Boolean>,
    private val newAmountExpected: MutableState<Boolean>
) : (String) -> Unit {
    override operator fun invoke(kw: String) {
        selectedKeyword.value = kw
        isReverse.value = false

        val directAmountKeywords = setOf(
            "ပါဝါ", "ညီ", "ကို", "ညီကို",
            "အပူးစုံ", "စုံပူး", "မပူး", "စုံစုံ", "မမ", "စုံမ", "မစုံ", "နက္ခတ်"
        )

        val numberDependentKeywords = setOf(
            "ထိပ်", "နောက်", "စုံရှေ့ကပ်", "စုံနောက်ကပ်", "စုံရှေ့နောက်",
            "မရှေ့ကပ်", "မနောက်ကပ်", "မရှေ့နောက်", "ဘရိတ်", "အပါ"
        )

        // For example, with numberInput "5" and keyword ထိပ်, focus goes to Amount. With "" or
        // "57" it goes to Number. Any keyword in neither set always goes to Number.
        activeField.value = when {
            kw in directAmountKeywords -> ActiveField.Amount
            numberInput.value.length == 1 && kw in numberDependentKeywords -> ActiveField.Amount
            else -> ActiveField.Number
        }

        amountDigits.value = ""
        reverseAmountDigits.value = ""
        editingReverse.value = false
        amountUseSlash.value = false
        newAmountExpected.value = true
    }
}
