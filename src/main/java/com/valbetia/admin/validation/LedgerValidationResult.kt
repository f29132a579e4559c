/*
 * Validator output: errors make an entry invalid, warnings do not.
 */
package com.valbetia.admin.validation

data class LedgerValidationResult(
    val isValid: Boolean,
    val errors: List<String>,
    val warnings: List<String>
)
