package com.valbetia.admin

/**
 * File-private holder of one whole-number profit value.
 */
private data class BreakCalc(
    val profit: Int
)
