/*
 * Builds the same number/amount text with a grouped total and sends it through the system share
 * chooser; an empty list only shows a toast.
 */
package com.valbetia.admin.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast

class ShareLeftTableAction(
    private val leftTableData: List<Pair<String, Int>>,
    private val context: Context
) {
    operator fun invoke() = shareLeftTable()

    fun shareLeftTable() {
        if (leftTableData.isEmpty()) {
            Toast.makeText(context, "Share လုပ်ရန် စာရင်းမရှိပါ", Toast.LENGTH_SHORT).show()
            // Returning early keeps an empty list from opening the chooser.
            return
        }
        val totalAmount = leftTableData.sumOf { it.second }
        val sb = StringBuilder()
        for ((number, amount) in leftTableData) {
            sb.append("$number $amount\n")
        }
        sb.append("\nစုစုပေါင်း ${"%,d".format(totalAmount)}")
        val text = sb.toString()

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The chooser lets the user pick the receiving app each time instead of using a default.
        context.startActivity(Intent.createChooser(intent, "Share"))
    }
}
