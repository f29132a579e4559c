/*
 * Holds one row's date, time label, net sales, profit and break-profit figures.
 */
package com.valbetia.admin

import java.time.LocalDate

data class WeeklyRowData(
    val date: LocalDate,
    val timeLabel: String,
    val salesNet: Int,
    val profit: Int,
    val breakProfit: Int
)
