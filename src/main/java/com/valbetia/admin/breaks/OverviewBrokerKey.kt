package com.valbetia.admin.breaks

private class OverviewBrokerKey(private val key: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
    /**
     * Maps index p1 to key(items[p1]); an index outside items throws.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
