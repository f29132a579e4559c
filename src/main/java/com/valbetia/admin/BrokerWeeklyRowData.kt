package com.valbetia.admin

import java.time.LocalDate

/**
 * File-private row holding a date, time label, net sales and profit.
 */
private data class BrokerWeeklyRowData(
    val date: LocalDate,
    val timeLabel: String,
    val salesNet: Int,
    val profit: Int
)
