/*
 * Copies each edit of the paste text field straight into the shared paste-text state.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState

internal class PasteTextChangeAction(
    private val pasteText: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(text: String) { pasteText.value = text }
}
