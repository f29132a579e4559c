/*
 * Passes the resolved entries straight to the afterClose function it holds, unchanged and without
 * filtering, so callers get one fixed callback type.
 */
package com.valbetia.admin.keypad

import com.valbetia.admin.store.CloseNumberStore

internal class ResolvedEntriesForwarder(
    private val afterClose: (List<CloseNumberStore.Entry>) -> Unit
) : Function1<List<CloseNumberStore.Entry>, Unit> {
    override fun invoke(resolved: List<CloseNumberStore.Entry>) {
        afterClose(resolved)
    }
}
