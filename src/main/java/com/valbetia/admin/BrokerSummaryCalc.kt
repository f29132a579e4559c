package com.valbetia.admin

/**
 * File-private pair of whole-number amounts: net after commission, and profit.
 */
private data class BrokerSummaryCalc(
    val netAfterCommission: Int,
    val profit: Int
)
