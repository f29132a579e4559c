package com.valbetia.admin.breaks

private class OverviewTableContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Looks up contentType for the item at index; out-of-range indices throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
