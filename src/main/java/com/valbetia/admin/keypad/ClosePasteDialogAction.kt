/*
 * Closes the paste dialog and resets its draft, so the next opening starts with empty text, no
 * saved valid entries and the first-attempt flag set again.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState
import com.valbetia.admin.parser.ParsedItem

internal class ClosePasteDialogAction(
    private val showPasteDialog: MutableState<Boolean>,
    private val pasteText: MutableState<String>,
    private val savedValidEntries: MutableState<List<ParsedItem>>,
    private val isFirstPasteAttempt: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showPasteDialog.value = false
        pasteText.value = ""
        savedValidEntries.value = emptyList()
        isFirstPasteAttempt.value = true
    }
}
