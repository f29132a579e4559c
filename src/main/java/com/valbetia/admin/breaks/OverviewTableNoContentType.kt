/*
 * Content-type function that returns null for every item given.
 */
package com.valbetia.admin.breaks

private object OverviewTableNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
