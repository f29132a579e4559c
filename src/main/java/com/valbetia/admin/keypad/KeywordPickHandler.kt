/*
 * Reports the chosen keyword text first and only then collapses the keyword list.
 */
package com.valbetia.admin.keypad

internal class KeywordPickHandler(
    private val onKeywordSelected: (String) -> Unit,
    private val onCollapseKeywords: () -> Unit
) : Function1<String, Unit> {
    override fun invoke(txt: String) {
        onKeywordSelected(txt)
        onCollapseKeywords()
    }
}
