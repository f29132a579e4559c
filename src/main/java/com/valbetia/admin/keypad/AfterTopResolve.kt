/*
 * Applies a resolved list of entries to the keypad UI state, then resets the input state for a new
 * number. Each entry is appended to displayEntries and its amount is added to the stored total.
 * The reset callbacks run on every call, even when nothing was resolved.
 */
package com.valbetia.admin.keypad

import com.valbetia.admin.store.TopCloseNumberStore

internal class AfterTopResolve(
    private val totalAmount: Int,
    private val onTotalAmountChange: (Int) -> Unit,
    private val onNumberInputChange: (String) -> Unit,
    private val onNewAmountExpectedChange: (Boolean) -> Unit,
    private val onReverseAmountDigitsChange: (String) -> Unit,
    private val onIsReverseChange: (Boolean) -> Unit,
    private val onActiveFieldChange: (ActiveField) -> Unit,
    private val onSelectedKeywordChange: (String?) -> Unit,
    private val onEditingReverseChange: (Boolean) -> Unit,
    private val onAmountUseSlashChange: (Boolean) -> Unit,
    private val displayEntries: MutableList<UiEntry>
) : Function1<List<TopCloseNumberStore.Entry>, Unit> {
    override fun invoke(resolvedTop: List<TopCloseNumberStore.Entry>) {
        // On an empty list the total callback is skipped and displayEntries is left as it is.
        if (resolvedTop.isNotEmpty()) {
            // The fold starts from totalAmount, for example a total of 100 with amounts 20 and 30
            // gives 150.
            val addedSum = resolvedTop.fold(totalAmount) { acc, e ->
                val uid = e.number.hashCode().toLong() xor e.amount.toLong() xor System.nanoTime()
                displayEntries.add(UiEntry(e.number, e.amount, uid))
                acc + e.amount
            }
            onTotalAmountChange(addedSum)
        }
        // The resets that follow clear the number, reverse and slash state and set focus back to
        // the Number field.
        onNumberInputChange("")
        onNewAmountExpectedChange(true)
        onReverseAmountDigitsChange("")
        onIsReverseChange(false)
        onActiveFieldChange(ActiveField.Number)
        onSelectedKeywordChange(null)
        onEditingReverseChange(false)
        onAmountUseSlashChange(false)
    }
}
