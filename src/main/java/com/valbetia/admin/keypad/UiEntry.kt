/*
 * Holds a label, integer amount and id, compared by value.
 */
package com.valbetia.admin.keypad

data class UiEntry(val numLabel: String, val amount: Int, val id: Long)
