/*
 * Shows one broker record as a voucher. It reads identifying extras from the launching intent and
 * finds the record in BrokerStore. The header shows the broker name, the formatted date and the
 * sales-time name. The record's number/amount pairs are listed in a RecyclerView, largest amount
 * first. That same sorted list feeds the on-screen total and the plain-text voucher that the copy
 * icon puts on the clipboard. The date and time helpers fall back to the raw stored text when
 * parsing fails.
 */
package com.valbetia.admin

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.SalesTimeStore
import java.text.SimpleDateFormat
import java.util.Locale

class BrokerVoucherDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_detail)

        // Without a broker name nothing can be looked up, so onCreate returns after setting the
        // layout and leaves it unfilled.
        val brokerName = intent.getStringExtra("brokerName") ?: return
        val recordDate = intent.getStringExtra("recordDate")
        val recordTimeOfDay = intent.getStringExtra("recordTimeOfDay")
        val recordTimestamp = intent.getStringExtra("recordTimestamp")
        val displayIndex = intent.getIntExtra("recordDisplayIndex", 1)

        // With a date and sales-time id the record is matched by content, and the timestamp
        // narrows the match only when supplied, so the first match wins. Otherwise the record is
        // fetched by position from "recordIndex", which defaults to -1 when absent.
        val rec = if (recordDate != null && recordTimeOfDay != null)
            BrokerStore.getBrokerRecords(brokerName).find { it.date == recordDate && it.timeOfDay == recordTimeOfDay && (recordTimestamp == null || it.timestamp == recordTimestamp) }
        else {
            val idx = intent.getIntExtra("recordIndex", -1)
            BrokerStore.getRecord(brokerName, idx)
        } ?: return
        // Reached only when a record was found; the add and print icons of the shared layout are
        // hidden on this screen.
        findViewById<ImageView>(R.id.ivAddToVoucher).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPrintVoucher).visibility = View.GONE

        // Maps the stored sales-time id to its configured name; an id with no matching entry is
        // shown as it is.
        val timeName = SalesTimeStore.getSalesTimes(this)
            .associateBy { it.id }[rec.timeOfDay]?.name ?: rec.timeOfDay

        findViewById<TextView>(R.id.tvHeaderName).text = "အမည် : $brokerName"
        // A record with an empty timestamp shows only the time name inside the brackets.
        val dateTimeText = if (rec.timestamp.isNotEmpty()) {
            "${formatDate(rec.date)} ( $timeName ${to12h(rec.timestamp)} )"
        } else {
            "${formatDate(rec.date)} ( $timeName )"
        }
        findViewById<TextView>(R.id.tvHeaderDate).text = "ရက်စွဲ  :  $dateTimeText"

        val rv = findViewById<RecyclerView>(R.id.rvDetail)
        // Sorting by amount descending turns [("12",500),("34",1500)] into
        // [("34",1500),("12",500)], which orders both the list and the copied text.
        val sorted = rec.items.sortedByDescending { it.second }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = object : RecyclerView.Adapter<VH>() {

            override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int
            ): VH {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_number_row, parent, false)
                return VH(v)
            }

            override fun getItemCount() = sorted.size

            override fun onBindViewHolder(holder: VH, position: Int) {
                val (n, a) = sorted[position]
                holder.num.text = n
                holder.amount.text = a.toString()
            }
        }

        val total = sorted.sumOf { it.second }
        findViewById<TextView>(R.id.tvTotal).text = "$total"

        // Copy voucher: index - time, number = amount lines, total
        findViewById<ImageView>(R.id.ivCopyVoucher).setOnClickListener {
            // The voucher is the header "index - time name", a blank line, one "number=amount"
            // line per item, another blank line, then the total grouped with the device locale's
            // separator (2000 shows as "2,000" in English locales).
            val totalAmount = sorted.sumOf { it.second }
            val voucherText = buildString {
                append("$displayIndex - $timeName")
                append('\n')
                append('\n')
                for ((n, a) in sorted) {
                    append("$n=$a")
                    append('\n')
                }
                append('\n')
                append("စုစုပေါင်း ${String.format("%,d", totalAmount)}")
                append('\n')
            }
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("voucher", voucherText))
            Toast.makeText(this, "\u1000\u1031\u102c\u103a\u1015\u102e\u101a\u1030\u1015\u102e\u1038\u1015\u102b\u1015\u102e", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reorders a dash-separated year-month-day string to day.month.year. Parts beyond the third
     * are dropped. Fewer than three parts throw an index exception, which is caught and the input
     * returned unchanged.
     */
    private fun formatDate(date: String): String {
        return try {
            val parts = date.split("-")
            "${parts[2]}.${parts[1]}.${parts[0]}"
        } catch (_: Exception) {
            date
        }
    }

    /**
     * Reparses a 24-hour time on a 12-hour clock with no day-period marker, so "14:05:09" becomes
     * "2:05:09"; text that fails to parse is returned unchanged.
     */
    private fun to12h(ts: String): String {
        return try {
            val inFmt = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val outFmt = SimpleDateFormat("h:mm:ss", Locale.getDefault())
            outFmt.format(inFmt.parse(ts)!!)
        } catch (_: Exception) {
            ts
        }
    }

    /**
     * Holds the number and amount views of one item_number_row so binding does not search the view
     * tree each time.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val num: TextView = v.findViewById(R.id.tvNum)
        val amount: TextView = v.findViewById(R.id.tvAmount)
    }
}
