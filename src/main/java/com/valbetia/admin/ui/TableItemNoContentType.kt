package com.valbetia.admin.ui

// Gives no content type for any table item
object TableItemNoContentType : (Any) -> Any? {
    /**
     * Returns null for every item regardless of its value.
     */
    override fun invoke(item: Any): Any? = null
}
