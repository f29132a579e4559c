/*
 * Passes a resolved close-number list unchanged to the afterClose callback given at construction.
 */
package com.valbetia.admin.keypad

import com.valbetia.admin.store.CloseNumberStore

class KeypadResultForwarder(
    private val afterClose: (List<CloseNumberStore.Entry>) -> Unit
) : (List<CloseNumberStore.Entry>) -> Unit {

    override fun invoke(resolved: List<CloseNumberStore.Entry>) {
        afterClose(resolved)
    }
}
