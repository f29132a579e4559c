/*
 * Flips the shared show-keywords flag, so each call opens or closes the keyword panel.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState

internal class ToggleKeywordsAction(
    private val showKeywords: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() { showKeywords.value = !showKeywords.value }
}
