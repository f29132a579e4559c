/*
 * Turns pasted text into two-digit numbers with amounts, plus lines that failed and a total. parse
 * applies the stored replacement rules and maps Myanmar digits to ASCII. It splits a one-line
 * paste into one entry per line, then tests each line against keyword patterns, fixed category
 * lists, pair patterns and multi-line forms in a fixed order, and the first match wins. The
 * pending two-digit numbers and the pending digit group carry state from one line to later lines.
 * All items are then merged per number and sorted by amount, and reverse amounts are halved when
 * the seller's reverse setting is on.
 */
package com.valbetia.admin.parser

import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.TextReplacementStore

/**
 * Keeps no state between calls: its fields are fixed lists, and parse holds its per-call state in
 * local variables.
 */
object CopyLogic {

    /**
     * Fixed lists of two-digit strings, each used only by one phase 2 category keyword in parse.
     */
    private val POWER_NUMBERS = listOf("05", "16", "27", "38", "49", "50", "61", "72", "83", "94")
    private val NAKHAT_NUMBERS = listOf("07", "18", "24", "35", "42", "53", "69", "70", "81", "96")
    private val NYI_NUMBERS = listOf("01", "12", "23", "34", "45", "56", "67", "78", "89", "90")
    private val KO_NUMBERS = listOf("10", "21", "32", "43", "54", "65", "76", "87", "98", "09")
    /**
     * Joined list of 20 strings, NYI first then KO, used for the combined keyword in either word
     * order.
     */
    private val NYI_KO_NUMBERS = NYI_NUMBERS + KO_NUMBERS

    /**
     * The digit lists are strings, not chars, so they can be joined directly into two-digit
     * numbers.
     */
    private val ALL_DIGITS = (0..9).map { it.toString() }
    private val EVEN_DIGITS = listOf("0", "2", "4", "6", "8")
    private val ODD_DIGITS = listOf("1", "3", "5", "7", "9")

    /**
     * The ten doubles from "00" to "99".
     */
    private val DOUBLES_NUMBERS = ALL_DIGITS.map { "$it$it" }
    /**
     * Each of these four lists holds 25 numbers: every even/odd digit in front combined with every
     * even/odd digit behind, in the order the name gives.
     */
    private val SON_SON_NUMBERS = EVEN_DIGITS.flatMap { a -> EVEN_DIGITS.map { b -> "$a$b" } }.distinct()
    private val MA_MA_NUMBERS = ODD_DIGITS.flatMap { a -> ODD_DIGITS.map { b -> "$a$b" } }.distinct()
    private val SON_MA_NUMBERS = EVEN_DIGITS.flatMap { a -> ODD_DIGITS.map { b -> "$a$b" } }.distinct()
    private val MA_SON_NUMBERS = ODD_DIGITS.flatMap { a -> EVEN_DIGITS.map { b -> "$a$b" } }.distinct()
    /**
     * The five even doubles "00", "22", "44", "66" and "88".
     */
    private val SON_PUU_NUMBERS = EVEN_DIGITS.map { "$it$it" }

    /**
     * Matches R or r, ®, the literal "(r)", a two-character Myanmar sequence, or @. Its pattern
     * text is pasted into several other regexes, so it must stay a plain alternation with no
     * anchors or capture groups.
     */
    private val REVERSE_MARKERS = Regex("[Rr®]|\\(r\\)|\u1021\u102c|@")

    /**
     * Processes lines top to bottom. Each phase runs only if no earlier one matched, so the order
     * of the blocks decides which reading a line gets. When isSingleLineCheck is true, the only
     * difference is that successful lines are not recorded. The returned ParseResult holds the
     * merged items, the invalid lines, the successful lines and the sum of all amounts.
     */
    fun parse(text: String, isSingleLineCheck: Boolean = false): ParseResult {
        // The replacement rules see the text before digit conversion. Converting next means a line
        // whose only Myanmar characters were digits no longer counts as Burmese below, so it can
        // still be split.
        var processed = TextReplacementStore.applyRules(text)
        processed = convertBurmeseToArabic(processed).trim()

        // Any character from the Myanmar Unicode block (U+1000..U+109F)
        val hasBurmese = processed.any { it.code in 4096..4255 }

        // Single-line paste: split after each amount so every entry gets its own line
        if (!hasBurmese && !processed.contains('\n') && processed.contains(Regex("\\d{3,}"))) {
            // Its text has no newline, so this only collapses stray carriage returns. The split
            // then ends an entry after its amount: the first group of three or more digits after
            // the entry's leading digits, so "123P500" and "1234=500" stay whole. A reverse marker
            // or slash followed by a second amount stays on the same entry. Example: "12.34=500
            // 56R200" becomes "12.34=500" and "56R200", and leftover edge dots, dashes and equals
            // signs are trimmed.
            processed = processed.replace(Regex("[\\n\\r]+"), " ")
                .replace(Regex("([\\s.=-]*\\d*\\D.*?\\d{3,}(?:(?:${REVERSE_MARKERS.pattern}|/)\\d{3,})?)"), "$1@@@")
                .split("@@@")
                .map { it.trim() }
                .map { it.trim('.', '-', '=', ' ') }
                .filter { it.isNotEmpty() }
                .joinToString("\n")
        }

        // Every item produced by any line, before numbers that repeat are merged.
        val successfulItems = mutableListOf<ParsedItem>()
        val invalidLines = mutableListOf<String>()
        val successfulLines = mutableListOf<String>()

        // Both pending values carry across lines. Numbers still pending when the input ends
        // produce no items, so their lines are moved to the invalid lines after the loop.
        var pendingNumbers = mutableListOf<String>()
        // Set by a bare line of three or more digits and cleared only when a following set keyword
        // line uses it. A second bare digit line overwrites it.
        var pendingSetDigits: String? = null

        // lines() splits on \n, \r\n and \r alike.
        val lines = processed.lines()
        for (line in lines) {
            val l = line.trim()
            if (l.isEmpty()) continue
            // Skipped lines are dropped entirely: they appear in neither the successful nor the
            // invalid lines.
            if (shouldSkipLine(l)) continue

            // Gates every later block. Once a line matches, no other pattern is tried for it.
            var isSuccess = false

            // Applies the shared floor: with an amount below 100, nothing is added and the line
            // stays unmatched, so later patterns still get a try. Example: "050" parses to 50 and
            // is rejected. An empty set with an amount of 100 or more still marks the line
            // successful with no items, for example when the prefix holds only a dot.
            fun addGenerated(gen: Set<String>, amt: Int) {
                if (amt >= 100) {
                    gen.forEach { successfulItems.add(ParsedItem(it.pad2(), amt, l)) }
                    isSuccess = true
                }
            }

            // Phase 1: keyword consumption

            // 1. Digits followed by the full-set keyword: every pair of the digits, doubles included
            var m = Regex("^([\\d.,/*\\s-]+)\\s*[\\-=.\\s]?\\s*(?:\u1001\u103d\u1031\u1015\u1030\u1038|\u1001\u1015\u1030\u1038)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
            if (m != null) {
                // The digits before the keyword form a set, so repeats count once. Example: digits
                // "123" with amount 500 give 9 numbers, 11 through 33, each at 500.
                val digits = distinctDigits(m.groupValues[1])
                val amt = m.groupValues[2].toInt()
                val gen = mutableSetOf<String>()
                for (a in digits) for (b in digits) gen.add("$a$b")
                addGenerated(gen, amt)
            }

            // 2. Digits followed by the set keyword: every pair of the digits (excluding doubles)
            if (!isSuccess) {
                // Same shape as the full-set pattern, but with only the shorter keyword.
                m = Regex("^([\\d.,/*\\s-]+)\\s*[\\-=.\\s]?\\s*(?:\u1001\u103d\u1031)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val digits = distinctDigits(m.groupValues[1])
                    val amt = m.groupValues[2].toInt()
                    val gen = mutableSetOf<String>()
                    // Pairs with the same digit on both sides are skipped. Example: digits "123"
                    // give 6 numbers: 12, 13, 21, 23, 31 and 32.
                    for (a in digits) for (b in digits) if (a != b) gen.add("$a$b")
                    addGenerated(gen, amt)
                }
            }

            // 3. Left digits joined with right digits in both directions
            if (!isSuccess) {
                // The amount must be the last group of three or more digits. Backtracking gives
                // the right digit group only the characters that come before it.
                m = Regex("^([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(?:\u1021\u1000\u1015\u103a|\u1000\u1015\u103a)[.,/*\\s\\-_=]*([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val left = distinctDigits(m.groupValues[1])
                    val right = distinctDigits(m.groupValues[2])
                    val amt = m.groupValues[3].toInt()
                    val gen = mutableSetOf<String>()
                    for (a in left) for (b in right) {
                        // A digit shared by both sides yields one double rather than two equal
                        // strings. Example: left "12" and right "34" give 8 numbers: 13, 31, 14,
                        // 41, 23, 32, 24 and 42.
                        if (a != b) { gen.add("$a$b"); gen.add("$b$a") } else gen.add("$a$b")
                    }
                    addGenerated(gen, amt)
                }
            }

            // 4. Front digit: every number starting with the given digits
            if (!isSuccess) {
                // IGNORE_CASE lets a lowercase t work as well. Lines that start with T, such as
                // "T-4045", are removed earlier by shouldSkipLine, so only digit-first T lines
                // reach here.
                m = Regex("^([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(?:ထိပ်|ရှေ့|အရှေ့|T)[.,/*\\s\\-_=]*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val targets = distinctDigits(m.groupValues[1])
                    val amt = m.groupValues[2].toInt()
                    val gen = mutableSetOf<String>()
                    // Each target digit gives ten numbers. Example: "1T500" yields 10 through 19
                    // at 500 each.
                    for (t in targets) for (d in ALL_DIGITS) gen.add("$t$d")
                    addGenerated(gen, amt)
                }
            }

            // 5. Back digit: every number ending with the given digits
            if (!isSuccess) {
                m = Regex("^([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(?:နောက်|ပိတ်)[.,/*\\s\\-_=]*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val targets = distinctDigits(m.groupValues[1])
                    val amt = m.groupValues[2].toInt()
                    val gen = mutableSetOf<String>()
                    // The target goes in the units place. Example: target 5 yields 05, 15, and so
                    // on up to 95.
                    for (t in targets) for (d in ALL_DIGITS) gen.add("$d$t")
                    addGenerated(gen, amt)
                }
            }

            // 6. Break: every number whose digit sum ends with the given digits
            if (!isSuccess) {
                // The B alternative is tried before BK. For "3BK500", B fails at the K and
                // backtracking takes BK instead.
                m = Regex("^([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(?:ဘရိတ်|B|BK)[.,/*\\s\\-_=]*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val breaks = distinctDigits(m.groupValues[1]).map { it.digitToInt() }
                    val amt = m.groupValues[2].toInt()
                    val gen = mutableSetOf<String>()
                    for (b in breaks) {
                        // Each break digit matches exactly ten numbers, one for each tens digit.
                        // Example: break 3 gives 03, 12, 21, 30, 49, 58, 67, 76, 85 and 94, since
                        // 4+9=13.
                        for (i in 0..99) {
                            val nStr = i.toString().padStart(2, '0')
                            val sum = nStr[0].digitToInt() + nStr[1].digitToInt()
                            if (sum % 10 == b) gen.add(nStr)
                        }
                    }
                    addGenerated(gen, amt)
                }
            }

            // 7. Included digit: every number containing the given digits
            if (!isSuccess) {
                // Digits come first here, so "5P500" lands in this block, while a line that starts
                // with P, such as "P500", reaches the category list in phase 2.
                m = Regex("^([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(?:အပါ|ပါ|P)[.,/*\\s\\-_=]*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val targets = distinctDigits(m.groupValues[1])
                    val amt = m.groupValues[2].toInt()
                    // Items are added directly, bypassing addGenerated and its floor of 100. A
                    // number that holds two different target digits is added once for each.
                    // Example: targets 1 and 2 add 12 twice, so after merging it carries twice the
                    // amount. Target 5 alone gives 19 numbers, with 55 counted once.
                    for (t in targets) for (i in 0..99) {
                        val nStr = i.toString().padStart(2, '0')
                        if (nStr.contains(t)) successfulItems.add(ParsedItem(nStr.pad2(), amt, l))
                    }
                    isSuccess = true
                }
            }

            // 8. Category aliases
            if (!isSuccess) {
                m = Regex("^([\\d.,/*\\s\\-_]+)[.,/*\\s\\-_=]*(စုံရှေ့ကပ်|စုံနောက်ကပ်|စုံရှေ့နောက်|မရှေ့ကပ်|မနောက်ကပ်|မရှေ့နောက်|ရှေ့နောက်)[.,/*\\s\\-_=]*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    // The captured keyword picks the combination. Each alternative in the regex
                    // has a matching branch.
                    val keyword = m.groupValues[2]
                    val targets = distinctDigits(m.groupValues[1])
                    val amt = m.groupValues[3].toInt()
                    val gen = mutableSetOf<String>()
                    // attachFront puts the chosen digits before each target, and attachBack puts
                    // them after it. Example: target 3 with the even front keyword gives 03, 23,
                    // 43, 63 and 83.
                    when (keyword) {
                        "စုံရှေ့ကပ်" -> { attachFront(targets, gen, EVEN_DIGITS) }
                        "စုံနောက်ကပ်" -> { attachBack(targets, gen, EVEN_DIGITS) }
                        "စုံရှေ့နောက်" -> { attachFront(targets, gen, EVEN_DIGITS); attachBack(targets, gen, EVEN_DIGITS) }
                        "မရှေ့ကပ်" -> { attachFront(targets, gen, ODD_DIGITS) }
                        "မနောက်ကပ်" -> { attachBack(targets, gen, ODD_DIGITS) }
                        "ရှေ့နောက်" -> { attachFront(targets, gen, ALL_DIGITS); attachBack(targets, gen, ALL_DIGITS) }
                        "မရှေ့နောက်" -> { attachFront(targets, gen, ODD_DIGITS); attachBack(targets, gen, ODD_DIGITS) }
                    }
                    addGenerated(gen, amt)
                }
            }

            // Phase 2: fixed category keywords followed by an amount
            if (!isSuccess) {
                // Each regex is a whole line of keyword plus amount, with no leading digits, tried
                // in list order.
                val categories = listOf(
                    Regex("^(?:နက္ခတ်|နက်ခတ်|နတ်ခက်|N)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to NAKHAT_NUMBERS,
                    Regex("^(?:\u100a\u102e\u1000\u102d\u102f|\u1000\u102d\u102f\u100a\u102e)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to NYI_KO_NUMBERS,
                    Regex("^(?:ညီ)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to NYI_NUMBERS,
                    Regex("^(?:ကို)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to KO_NUMBERS,
                    Regex("^(?:ပါဝါ|Power|P)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to POWER_NUMBERS,
                    Regex("^(?:အပူးစုံ|အပူး|ပူစုံ|ပူး|ပူးစုံ)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to DOUBLES_NUMBERS,
                    Regex("^(?:စုံစုံ)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to SON_SON_NUMBERS,
                    Regex("^(?:မမ)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to MA_MA_NUMBERS,
                    Regex("^(?:စုံမ)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to SON_MA_NUMBERS,
                    Regex("^(?:မစုံ)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to MA_SON_NUMBERS,
                    Regex("^(?:စုံပူး)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to SON_PUU_NUMBERS,
                    Regex("^(?:မပူး)\\s*[\\-=.\\s]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE) to ODD_DIGITS.map { "$it$it" }
                )

                // A match with an amount below 100 does not stop the loop, so later regexes are
                // still tried against the same line.
                for ((regex, nums) in categories) {
                    m = regex.matchEntire(l)
                    if (m != null) {
                        val amt = m.groupValues[1].toInt()
                        addGenerated(nums.toSet(), amt)
                        if (isSuccess) break
                    }
                }
            }

            // A bare digit group is remembered for a following set keyword line
            if (!isSuccess && Regex("^\\d{3,}$").matches(l)) {
                // A bare group of three or more digits is claimed here before any pending-number
                // handling further down. A plain "500" after pending numbers therefore becomes set
                // digits instead of closing them.
                pendingSetDigits = l
                isSuccess = true
            }
            // A bare digit line followed by a full-set keyword line is equivalent to the
            // single-line full-set form.
            if (!isSuccess && pendingSetDigits != null) {
                // Unlike the single-line form, only whitespace may sit between the keyword and the
                // amount.
                m = Regex("^(?:\u1001\u103d\u1031\u1015\u1030\u1038|\u1001\u1015\u1030\u1038)\\s*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val amt = m.groupValues[1].toInt()
                    val digits = distinctDigits(pendingSetDigits!!)
                    val gen = mutableSetOf<String>()
                    for (a in digits) for (b in digits) gen.add("$a$b")
                    gen.forEach {
                        // The stored text is rebuilt as "number=amount" because the digits and the
                        // keyword came from different lines. These items skip the floor of 100.
                        successfulItems.add(ParsedItem(it.pad2(), amt, "$it=$amt"))
                    }
                    isSuccess = true
                    pendingSetDigits = null
                }

                if (!isSuccess) {
                    // Same as the full-set case above, but doubles are excluded.
                    m = Regex("^(?:\u1001\u103d\u1031)\\s*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                    if (m != null) {
                        val amt = m.groupValues[1].toInt()
                        val digits = distinctDigits(pendingSetDigits!!)
                        val gen = mutableSetOf<String>()
                        for (a in digits) for (b in digits) if (a != b) gen.add("$a$b")
                        gen.forEach {
                            successfulItems.add(ParsedItem(it.pad2(), amt, "$it=$amt"))
                        }
                        isSuccess = true
                        pendingSetDigits = null
                    }
                }
            }

            // Pair mode (Forward)
            if (!isSuccess && pendingNumbers.isEmpty()) {
                // The two-digit prefix is lazy, so it ends at the first point where the rest of
                // the line reads as two slash-separated amounts.
                m = Regex("^((?:\\d{2}(?:[\\s.,\\-*=]|ဒဲ့)*)+?)\\s*(?:[\\s.,\\-=*]|ဒဲ့)*\\s*(\\d{3,})/(\\d{3,})$", RegexOption.IGNORE_CASE)
                    .matchEntire(l)

                if (m != null) {
                    val numbers = Regex("\\d{2}").findAll(m.groupValues[1]).map { it.value }.toList()
                    val amt1 = m.groupValues[2].toInt()
                    val amt2 = m.groupValues[3].toInt()

                    // AppState.appContext must be set before a pair line is parsed; the !! throws
                    // if it is null.
                    val isReverse = SellerPrefs.isReverseEnabled(AppState.appContext!!)
                    // Each number gets the first amount and its reversal gets the second. Example:
                    // "12 34 500/300" gives 12=500, 21=300, 34=500 and 43=300. With reverse
                    // halving on, integer division gives 250 and 150, and an odd 355 becomes 177.
                    for (n in numbers) {
                        val rev = n.reversed()
                        if (isReverse) {
                            successfulItems.add(ParsedItem(n.pad2(), amt1 / 2, l))
                            successfulItems.add(ParsedItem(rev.pad2(), amt2 / 2, l))
                        } else {
                            successfulItems.add(ParsedItem(n.pad2(), amt1, l))
                            successfulItems.add(ParsedItem(rev.pad2(), amt2, l))
                        }
                    }
                    isSuccess = true
                } else {
                    // Numbers, forward amount, reverse marker, reverse amount
                    m = Regex("^((?:\\d{2}(?:[\\s.,\\/\\-*=]|ဒဲ့)*)+?)\\s*(?:[\\s.,\\/\\-=*]|ဒဲ့)*\\s*(\\d{3,})\\s*(?:[\\s.,\\/\\-=*]|ဒဲ့)*((?:${REVERSE_MARKERS.pattern}))\\s*(?:[\\s.,\\/\\-=*]|ဒဲ့)*(\\d{3,})$", RegexOption.IGNORE_CASE)
                        .matchEntire(l)

                    if (m != null) {
                        val numbers = Regex("\\d{2}").findAll(m.groupValues[1]).map { it.value }.toList()
                        val amt1 = m.groupValues[2].toInt()
                        val amt2 = m.groupValues[4].toInt()

                        val isReverse = SellerPrefs.isReverseEnabled(AppState.appContext!!)
                        for (n in numbers) {
                            val rev = n.reversed()
                            if (isReverse) {
                                successfulItems.add(ParsedItem(n.pad2(), amt1 / 2, l))
                                successfulItems.add(ParsedItem(rev.pad2(), amt2 / 2, l))
                            } else {
                                successfulItems.add(ParsedItem(n.pad2(), amt1, l))
                                successfulItems.add(ParsedItem(rev.pad2(), amt2, l))
                            }
                        }
                        isSuccess = true
                    } else {
                        // One amount, optionally preceded by a reverse marker. Example: "12.34 R
                        // 500" gives 12, 21, 34 and 43, while "12 500" gives only 12 at 500.
                        m = Regex("^((?:\\d{2}(?:[\\s.,\\/\\-*=]|ဒဲ့)*)+?)\\s*(?:[\\s.,\\/\\-=*]|ဒဲ့)*(${REVERSE_MARKERS.pattern})?\\s*(?:[\\s.,\\/\\-=*]|ဒဲ့)*(\\d{3,})$", RegexOption.IGNORE_CASE)
                            .matchEntire(l)

                        if (m != null) {
                            val numbers = Regex("\\d{2}").findAll(m.groupValues[1]).map { it.value }.toList()
                            val isReverse = m.groupValues[2].isNotBlank() || m.groupValues[1].contains(REVERSE_MARKERS)
                            val amt = m.groupValues[3].toInt()
                            // Reverse entries split the amount when the seller setting is on
                            val isReverseHalved = SellerPrefs.isReverseEnabled(AppState.appContext!!)

                            for (n in numbers) {
                                val rev = n.reversed()
                                // Without a marker, only the numbers as written get items. With
                                // one, each reversal gets the same amount, or half of it when the
                                // setting is on. A double such as 11 is its own reversal and gets
                                // two items, which are summed when merged.
                                if (isReverse) {
                                    if (isReverseHalved) {
                                        successfulItems.add(ParsedItem(n.pad2(), amt / 2, l))
                                        successfulItems.add(ParsedItem(rev.pad2(), amt / 2, l))
                                    } else {
                                        successfulItems.add(ParsedItem(n.pad2(), amt, l))
                                        successfulItems.add(ParsedItem(rev.pad2(), amt, l))
                                    }
                                } else {
                                    successfulItems.add(ParsedItem(n.pad2(), amt, l))
                                }
                            }
                            pendingNumbers.clear()
                            isSuccess = true
                        }
                    }
                }
            }

            // Bare two-digit number waits for a later amount line
            if (!isSuccess) {
                // Two-digit lines collect here until a later line supplies the amount.
                m = Regex("^(\\d{2})$").matchEntire(l)
                if (m != null) {
                    pendingNumbers.add(m.groupValues[1])
                    isSuccess = true
                }
            }

            // Last number with an amount closes the pending numbers
            if (!isSuccess && pendingNumbers.isNotEmpty()) {
                // The closing number is added to the pending ones, and all of them share its
                // amount. Example: lines "12", "34", "56=500" give 12, 34 and 56 at 500 each.
                m = Regex("^(\\d{2})\\s*[.=\\-/*\\s/]?\\s*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val lastNum = m.groupValues[1]
                    val amt = m.groupValues[2].toInt()
                    pendingNumbers.add(lastNum)
                    for (n in pendingNumbers) {
                        // The stored text is rebuilt per number, since the numbers came from
                        // several lines.
                        successfulItems.add(ParsedItem(n.pad2(), amt, "$n=$amt"))
                    }
                    pendingNumbers.clear()
                    isSuccess = true
                }
            }

            // Last number with forward/reverse amounts: 45=300/300
            if (!isSuccess && pendingNumbers.isNotEmpty()) {
                // Only reached when the slash form above did not match. The pattern requires '='
                // between the number and the amounts. Example: pending "12" with "45=300/300"
                // gives 12=300, 21=300, 45=300 and 54=300.
                m = Regex("^(\\d{2})\\s*=\\s*(\\d{3,})/(\\d{3,})$").matchEntire(l)
                if (m != null) {
                    val lastNum = m.groupValues[1]
                    val amt1 = m.groupValues[2].toInt()
                    val amt2 = m.groupValues[3].toInt()
                    pendingNumbers.add(lastNum)
                    val isReverse = SellerPrefs.isReverseEnabled(AppState.appContext!!)
                    for (n in pendingNumbers) {
                        // Numbers are padded before reversal, so the reversed string is also two
                        // characters.
                        val nn = n.pad2()
                        val rev = nn.reversed()
                        if (isReverse) {
                            successfulItems.add(ParsedItem(nn, amt1 / 2, "$nn=${amt1/2}"))
                            successfulItems.add(ParsedItem(rev, amt2 / 2, "$rev=${amt2/2}"))
                        } else {
                            successfulItems.add(ParsedItem(nn, amt1, "$nn=$amt1"))
                            successfulItems.add(ParsedItem(rev, amt2, "$rev=$amt2"))
                        }
                    }
                    pendingNumbers.clear()
                    isSuccess = true
                }
            }

            // Last number with forward amount, reverse marker and reverse amount: 45=234R234
            if (!isSuccess && pendingNumbers.isNotEmpty()) {
                // Example: pending "12" with "45=234R234" gives 12, 21, 45 and 54 at 234 each, or
                // 117 when halving is on.
                m = Regex("^(\\d{2})\\s*=\\s*(\\d{3,})\\s*(?:${REVERSE_MARKERS.pattern})\\s*(\\d{3,})$", RegexOption.IGNORE_CASE).matchEntire(l)
                if (m != null) {
                    val lastNum = m.groupValues[1]
                    val amt1 = m.groupValues[2].toInt()
                    val amt2 = m.groupValues[3].toInt()
                    pendingNumbers.add(lastNum)
                    val isReverse = SellerPrefs.isReverseEnabled(AppState.appContext!!)
                    for (n in pendingNumbers) {
                        val nn = n.pad2()
                        val rev = nn.reversed()
                        if (isReverse) {
                            successfulItems.add(ParsedItem(nn, amt1 / 2, "$nn=${amt1/2}"))
                            successfulItems.add(ParsedItem(rev, amt2 / 2, "$rev=${amt2/2}"))
                        } else {
                            successfulItems.add(ParsedItem(nn, amt1, "$nn=$amt1"))
                            successfulItems.add(ParsedItem(rev, amt2, "$rev=$amt2"))
                        }
                    }
                    pendingNumbers.clear()
                    isSuccess = true
                }
            }

            // Last number with reverse marker and one amount: 75=R100
            if (!isSuccess && pendingNumbers.isNotEmpty()) {
                // The separator before the marker is optional, so "75R100" closes the pending
                // numbers the same way as "75=R100".
                val regexPair = Regex("^(\\d{2})\\s*[.=\\-/*\\s/]?\\s*(?:${REVERSE_MARKERS.pattern})\\s*(\\d{3,})$", RegexOption.IGNORE_CASE)
                m = regexPair.matchEntire(l)
                if (m != null) {
                    val lastNum = m.groupValues[1]
                    val amt = m.groupValues[2].toInt()
                    pendingNumbers.add(lastNum)
                    val isReverse = SellerPrefs.isReverseEnabled(AppState.appContext!!)
                    for (n in pendingNumbers) {
                        val nn = n.pad2()
                        val rev = nn.reversed()
                        if (isReverse) {
                            // One amount serves both directions. When halving is on, 100 gives 50
                            // to the number and 50 to its reversal.
                            successfulItems.add(ParsedItem(nn, amt / 2, "$nn=${amt/2}"))
                            successfulItems.add(ParsedItem(rev, amt / 2, "$rev=${amt/2}"))
                        } else {
                            successfulItems.add(ParsedItem(nn, amt, "$nn=$amt"))
                            successfulItems.add(ParsedItem(rev, amt, "$rev=$amt"))
                        }
                    }
                    pendingNumbers.clear()
                    isSuccess = true
                }
            }

            // Pending numbers followed by a bare amount line
            if (!isSuccess && pendingNumbers.isNotEmpty()) {
                // Because a plain digit line is already taken as set digits earlier, only amounts
                // with a leading '-' or '=' reach here, for example "=500".
                m = Regex("^[\\-=]?\\s*(\\d{3,})$").matchEntire(l)
                if (m != null) {
                    val amt = m.groupValues[1].toInt()
                    for (n in pendingNumbers) {
                        successfulItems.add(ParsedItem(n.pad2(), amt, "$n=$amt"))
                    }
                    pendingNumbers.clear()
                    isSuccess = true
                }
            }

            if (isSuccess) {
                // Invalid lines are recorded even in single-line check mode. Only the success list
                // is suppressed.
                if (!isSingleLineCheck) successfulLines.add(l)
            } else {
                invalidLines.add(l)
            }
        }

        (pendingNumbers + listOfNotNull(pendingSetDigits)).forEach { successfulLines.remove(it); invalidLines.add(it) }

        // Pending values left at the end were listed as successful lines. The statement above
        // moves them to the invalid lines before items are merged.
        val aggregated = aggregateAndSort(successfulItems)
        // Equals the sum of all generated item amounts, since merging only regroups them.
        val totalAmount = aggregated.sumOf { it.amount }

        // The successful and invalid lists hold trimmed line text in input order.
        return ParseResult(aggregated, invalidLines, successfulLines, totalAmount)
    }

    /**
     * Maps each Myanmar digit to the ASCII digit at the same index, so the two strings must stay
     * aligned character by character.
     */
    private fun convertBurmeseToArabic(text: String): String {
        val burmese = "၁၂၃၄၅၆၇၈၉၀"
        val arabic = "1234567890"
        var res = text
        for (i in burmese.indices) {
            res = res.replace(burmese[i], arabic[i])
        }
        return res
    }

    /**
     * Items with the same number merge into one. Their amounts are summed and the text of the
     * first item is kept. Example: 12 at 500 from one line and 12 at 300 from another become 12 at
     * 800. groupBy keeps the order in which numbers first appear, and the sort is stable, so equal
     * amounts keep that order.
     */
    private fun aggregateAndSort(items: List<ParsedItem>): List<ParsedItem> {
        return items.groupBy { it.number }
            .map { (number, subList) -> ParsedItem(number, subList.sumOf { it.amount }, subList.first().originalText) }
            .sortedByDescending { it.amount }
    }

    /**
     * Strings that already have two characters are returned unchanged.
     */
    private fun String.pad2(): String {
        return this.padStart(2, '0')
    }

    /**
     * Separators are dropped and repeats collapse, so "1,1.2" yields {1, 2}. A string with no
     * digits yields an empty set.
     */
    private fun distinctDigits(s: String): Set<Char> {
        return s.filter { it.isDigit() }.toSet()
    }

    /**
     * The digit from aset goes first and the target second. Example: targets {3} with odd digits
     * give 13, 33, 53, 73 and 93.
     */
    private fun attachFront(targets: Set<Char>, thisBuildSet: MutableSet<String>, aset: List<String>) {
        for (t in targets) {
            for (a in aset) {
                thisBuildSet.add("$a$t")
            }
        }
    }

    /**
     * The target goes first and the digit from aset second. Example: targets {3} with even digits
     * give 30, 32, 34, 36 and 38.
     */
    private fun attachBack(targets: Set<Char>, thisBuildSet: MutableSet<String>, aset: List<String>) {
        for (t in targets) {
            for (a in aset) {
                thisBuildSet.add("$t$a")
            }
        }
    }

    private fun fallbackNormalize(input: String): String {
        var result = input
        // If line contains @, replace with = if it looks like a rule
        val lines = result.lines().map { ln ->
            val line = ln.trim()
            if (line.contains('@')) {
                val hasNumberPair = line.contains(Regex("\\d{2}(?:[.,\\s]|ဒဲ့)*\\d{2}"))
                val hasAmount = line.contains(Regex("\\d{3,}"))
                if (hasNumberPair && hasAmount) {
                    line.replace('@', '=')
                } else line
            } else line
        }
        return lines.joinToString("\n")
    }

    /**
     * Returns true for lines that parse should ignore completely, so they count as neither
     * successful nor invalid.
     */
    private fun shouldSkipLine(line: String): Boolean {
        val l = line.trim()
        if (l.isEmpty()) return true

        // Separator lines (dashes, equals, etc.)
        if (l.matches(Regex("^[-=~_*]+$"))) return true

        // Total lines: "Total 4045", "Total: 4045", "Total-4045", "T-4045", "Total=4045"
        if (l.matches(Regex("^[Tt]otal\\s*[=:\\-]?\\s*\\d*$", RegexOption.IGNORE_CASE))) return true
        // Also catches short total lines such as "T-4045" or "T=500".
        if (l.matches(Regex("^[Tt]\\s*[-=]\\s*\\d+$"))) return true

        // Time, date and total keywords
        val skipKeywords = listOf("\u1019\u1014\u1000\u103a", "ညနေ", "ရက်စွဲ", "အချိန်", "စုစုပေါင်း", "ပေါင်း", "Total", "TOTAL", "total", "\u100a\u1005\u102c", "နံနက်", "နေ့လည်")
        // Matching is by plain substring, so a keyword anywhere in the line triggers the check.
        if (skipKeywords.any { l.contains(it) }) {
            // Keep lines that start with a two-digit number and carry an amount
            if (!l.matches(Regex("^\\d{2}.*\\d{3,}.*$"))) return true
        }

        if (l == "---") return true

        return false
    }
}
