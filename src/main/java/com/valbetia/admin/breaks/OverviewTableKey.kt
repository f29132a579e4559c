package com.valbetia.admin.breaks

private class OverviewTableKey(private val key: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
    /**
     * Index-to-key adapter over items; the index must be valid.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
