package com.valbetia.admin

// ---------------
// MODELS
// ---------------
data class Commission(
    val commissionId: String,
    val name: String,
    val passwordHint: String,
    val commissionRate: String,
    val breakLimit: String,
    val multiplierPercent: String = "80",
    var debtAmount: Long = 0 // Tracks the total outstanding balance
)
