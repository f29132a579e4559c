/*
 * Slide-out offset that returns the full height unchanged, not a fraction.
 */
package com.valbetia.admin.keypad

internal object KeywordsSlideOutOffset : Function1<Int, Int?> {
    override fun invoke(fullHeight: Int): Int {
        return fullHeight
    }
}
