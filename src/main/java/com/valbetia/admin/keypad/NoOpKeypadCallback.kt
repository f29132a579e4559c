package com.valbetia.admin.keypad

internal object NoOpKeypadCallback : Function4<List<Pair<String, Int>>, Int, String, String, Unit> {
    /**
     * Ignores all four arguments; calling this never changes any state.
     */
    override fun invoke(p1: List<Pair<String, Int>>, p2: Int, p3: String, p4: String) {
        // no-op
    }
}
