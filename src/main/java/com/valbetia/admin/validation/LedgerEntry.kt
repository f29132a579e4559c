/*
 * Holds one ledger record as LedgerValidator reads it: numbered stake pairs, commission fraction,
 * totals and winnings.
 */
package com.valbetia.admin.validation

data class LedgerEntry(
    val timeOfDay: String,
    val pairs: List<Pair<String, Int>>, // (번호, 금액)
    val commissionPct: Double,          // 비율 (0.0~1.0)
    val rLogic: Boolean,
    val totalStake: Int,                // 총금액
    val winningNumber: String,
    val winnings: Int                   // 당첨금
)
