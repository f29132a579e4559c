/*
 * Hides the keyword panel by setting the shared show flag to false.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState

internal class HideKeywordsAction(
    private val showKeywords: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() { showKeywords.value = false }
}
