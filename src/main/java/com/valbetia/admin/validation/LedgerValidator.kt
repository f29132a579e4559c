/*
 * Checks a LedgerEntry and collects problems as text messages. Sum mismatches and out-of-range
 * values become errors, while repeated pair numbers become only warnings. The entry counts as
 * valid when no error was recorded.
 */
package com.valbetia.admin.validation

object LedgerValidator {
    
    fun validate(entry: LedgerEntry): LedgerValidationResult {
        val errors = mutableListOf<String>()
        val warnings = mutableListOf<String>()

        // 1) Σ(문항별 금액) == totalStake
        val sumPairs = entry.pairs.sumOf { it.second }
        // Example: pairs (1,100) and (2,200) sum to 300, so a totalStake of 250 is an error.
        if (entry.totalStake != sumPairs) {
            errors.add("totalStake (${entry.totalStake}) != sumOfPairs (${sumPairs})")
        }

        // 2) 당첨금과 (총금액 - 커미션)의 차이 계산 (결과는 사용되지 않음)
        val commissionAmt = (entry.totalStake * entry.commissionPct).toInt()
        val winningsDiff = entry.winnings - (entry.totalStake - commissionAmt)

        // 3) 번호 중복
        val dup = entry.pairs.groupingBy { it.first }.eachCount().filter { it.value > 1 }
        if (dup.isNotEmpty()) {
            warnings.add("duplicate pair numbers: ${dup.keys.joinToString()}")
        }

        // 4) 금액/커미션 범위
        if (entry.commissionPct < 0.0 || entry.commissionPct > 1.0) {
            errors.add("commissionPct out of range: ${entry.commissionPct}")
        }
        if (entry.totalStake < 0) errors.add("totalStake < 0")
        if (entry.winnings < 0) errors.add("winnings < 0")

        // Every check runs, so one entry can report several errors at once.
        return LedgerValidationResult(
            isValid = errors.isEmpty(),
            errors = errors,
            warnings = warnings
        )
    }
}
