/*
 * Declares a two-value enum, Number and Amount, for the keypad.
 */
package com.valbetia.admin.keypad

enum class ActiveField { Number, Amount }
