/*
 * Turns a list of number/amount pairs into plain text, one "number amount" line each plus a
 * comma-grouped total, and puts it on the system clipboard, showing a toast whether or not there
 * was anything to copy.
 */
package com.valbetia.admin.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

class CopyLeftTableAction(
    private val leftTableData: List<Pair<String, Int>>,
    private val context: Context
) {
    /**
     * Lets the instance be called directly, running the copy.
     */
    operator fun invoke() = copyLeftTable()

    fun copyLeftTable() {
        if (leftTableData.isNotEmpty()) {
            val totalAmount = leftTableData.sumOf { it.second }
            val sb = java.lang.StringBuilder()
            for ((number, amount) in leftTableData) {
                sb.append("$number $amount\n")
            }
            // A blank line precedes the total; entries ("12", 500) and ("34", 1500) yield two
            // lines and a total of 2,000, grouped per the default locale.
            sb.append("\nစုစုပေါင်း ${"%,d".format(totalAmount)}")
            val text = sb.toString()
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("left_break_copy", text))
            Toast.makeText(context, "ကော်ပီ ယူပီးပါပီ", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "ကော်ပီယူရန် စာရင်းမရှိပါ", Toast.LENGTH_SHORT).show()
        }
    }
}
