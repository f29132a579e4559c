/*
 * Keypad callback that accepts items, total, date and time, and does nothing.
 */
package com.valbetia.admin.keypad

internal object NoOpKeypadCallback : Function4<List<Pair<String, Int>>, Int, String, String, Unit> {
    override fun invoke(items: List<Pair<String, Int>>, total: Int, date: String, timeOfDay: String) {
        // no-op
    }
}
