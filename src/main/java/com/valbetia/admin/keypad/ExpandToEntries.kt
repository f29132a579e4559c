package com.valbetia.admin.keypad

import com.valbetia.admin.parser.CopyLogic

/**
 * Expands a typed entry into (number, amount) pairs by writing it as one line of the parser's own
 * syntax, so the keypad follows CopyLogic's rules: keyword sets, reverse forms (halved when the
 * seller's reverse setting is on) and the minimum amount. An entry that does not parse gives an
 * empty list.
 */
internal fun expandToEntries(number: String, keyword: String?, amount: Int, reverseAmount: Int, isReverse: Boolean, useSlash: Boolean): List<Pair<String, Int>> {
    val line = when {
        // The left and right digits of အကပ် are typed with "/" between them.
        keyword == "အကပ်" -> {
            val sides = number.split("/")
            if (sides.size != 2 || sides.any { it.isEmpty() }) return emptyList()
            "${sides[0]}အကပ်${sides[1]}=$amount"
        }
        keyword != null -> "$number$keyword$amount"
        isReverse && useSlash -> "$number=$amount/$reverseAmount"
        isReverse -> "${number}R$amount"
        else -> "$number=$amount"
    }
    return CopyLogic.parse(line).successfulItems.map { it.number to it.amount }
}
