package com.valbetia.admin

/**
 * This is file-private, so nothing outside this file can use it. Both amounts are plain Int.
 */
private data class SummaryCalc(
    val netAfterCommission: Int,
    val bookieProfit: Int
)
