/*
 * Reads the first clipboard item as text and rewrites it with TextReplacementStore.applyRules. The
 * result is put in front of any existing paste text, separated by a newline.
 */
package com.valbetia.admin.keypad

import android.content.Context
import android.content.ClipboardManager
import androidx.compose.runtime.MutableState
import com.valbetia.admin.store.TextReplacementStore

internal class PasteFromClipboardAction(
    private val ctx: Context,
    private val pasteText: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        // A missing or empty clip leaves the paste text unchanged. A first item with no text is
        // treated as an empty string.
        if (clip != null && clip.itemCount > 0) {
            val raw = clip.getItemAt(0).text?.toString() ?: ""
            val replaced = TextReplacementStore.applyRules(raw)
            pasteText.value = if (pasteText.value.isNotEmpty()) replaced + "\n" + pasteText.value else replaced
        }
    }
}
