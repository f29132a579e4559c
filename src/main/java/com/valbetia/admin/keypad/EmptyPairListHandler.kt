/*
 * Accepts a list of string and amount pairs and ignores it.
 */
package com.valbetia.admin.keypad

internal object EmptyPairListHandler : Function1<List<Pair<String, Int>>, Unit> {
    override fun invoke(items: List<Pair<String, Int>>) {
        // no-op
    }
}
