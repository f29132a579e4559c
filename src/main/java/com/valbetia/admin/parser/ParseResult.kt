package com.valbetia.admin.parser

/** One number with its amount and the line it came from. */
data class ParsedItem(
    val number: String,
    val amount: Int,
    val originalText: String
)

/** Items are summed per number, highest amount first; invalid lines are kept as typed. */
data class ParseResult(
    val successfulItems: List<ParsedItem>,
    val invalidLines: List<String>,
    val successfulLines: List<String>,
    val totalAmount: Int
)
