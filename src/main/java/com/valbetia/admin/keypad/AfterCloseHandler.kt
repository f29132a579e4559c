/*
 * Adapts a list of closed number entries into a TopCloseNumberStore resolution step and forwards
 * this handler's UI callbacks and display list to the next step. Each CloseNumberStore entry is
 * copied into a TopCloseNumberStore entry with the same number and amount. A new AfterTopResolve,
 * built from the same callbacks and list, is handed to resolveEntries as the function that takes
 * the resolved result.
 */
package com.valbetia.admin.keypad

import android.content.Context
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.TopCloseNumberStore

/**
 * totalAmount is a plain Int fixed when the handler is built, so any sum computed later starts
 * from this snapshot rather than from a newer total.
 */
internal class AfterCloseHandler(
    private val ctx: Context,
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
) : Function1<List<CloseNumberStore.Entry>, Unit> {
    /**
     * Builds a fresh AfterTopResolve on every call, so each resolution works from this handler's
     * stored totalAmount.
     */
    override fun invoke(list: List<CloseNumberStore.Entry>) {
        // The context is passed through unchanged; when and how the callback is called is up to
        // resolveEntries.
        TopCloseNumberStore.resolveEntries(
            ctx,
            list.map { cne -> TopCloseNumberStore.Entry(cne.number, cne.amount) },
            AfterTopResolve(
                totalAmount = totalAmount,
                onTotalAmountChange = onTotalAmountChange,
                onNumberInputChange = onNumberInputChange,
                onNewAmountExpectedChange = onNewAmountExpectedChange,
                onReverseAmountDigitsChange = onReverseAmountDigitsChange,
                onIsReverseChange = onIsReverseChange,
                onActiveFieldChange = onActiveFieldChange,
                onSelectedKeywordChange = onSelectedKeywordChange,
                onEditingReverseChange = onEditingReverseChange,
                onAmountUseSlashChange = onAmountUseSlashChange,
                displayEntries = displayEntries
            )
        )
    }
}
