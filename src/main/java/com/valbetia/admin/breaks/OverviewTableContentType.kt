package com.valbetia.admin.breaks

private class OverviewTableContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Looks up contentType for the item at p1; out-of-range indices throw.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
