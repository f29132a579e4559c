package com.valbetia.admin.breaks

private class OverviewBrokerKey(private val key: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
    /**
     * Maps index to key(items[index]); an index outside items throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
