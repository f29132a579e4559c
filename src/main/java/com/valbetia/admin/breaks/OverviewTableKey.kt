package com.valbetia.admin.breaks

private class OverviewTableKey(private val key: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
    /**
     * Index-to-key adapter over items; p1 must be a valid index.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
