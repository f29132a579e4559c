package com.valbetia.admin.winning

/**
 * Lưu trữ kết quả trúng thưởng
 */
data class WinningNumberEntry(
    val date: String,
    val timeId: String,
    val timeName: String,
    val number: String
)
