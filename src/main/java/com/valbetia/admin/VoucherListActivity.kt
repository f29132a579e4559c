/*
 * Lists one commission's submissions that match the seller's selected date and current sales time,
 * read from CommissionStore and filtered inside an anonymous RecyclerView adapter. That adapter
 * also implements RefreshableAdapter, so the activity re-runs the filter on creation and on every
 * resume and picks up changes made elsewhere. Tapping a row opens VoucherDetailActivity, and a
 * long press offers a delete that removes the submission from the store and refreshes the list.
 */
package com.valbetia.admin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class VoucherListActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var commissionId: String
    private lateinit var adapter: RecyclerView.Adapter<VH>

    /**
     * Lets the activity call refreshData on the anonymous adapter, whose declared type
     * RecyclerView.Adapter<VH> does not expose it; the casts in onCreate and onResume rely on
     * this.
     */
    private interface RefreshableAdapter {
        fun refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_list)

        // Without a commissionId extra there is no list to build, so the screen closes.
        commissionId = intent.getStringExtra("commissionId") ?: run { finish(); return }
        // If no commission in CommissionActivity's static list has this id, commission is null and
        // the title starts with an empty name.
        val commission = CommissionActivity.staticCommissionList
            .find { it.commissionId == commissionId }

        val tvTitleBar = findViewById<TextView>(R.id.tvTitleBar)
        tvTitleBar.text = "${commission?.name.orEmpty()} ရဲ့ ဘောင်ချာများ"

        rv = findViewById(R.id.rvVouchers)
        rv.layoutManager = LinearLayoutManager(this)

        adapter = object : RecyclerView.Adapter<VH>(), RefreshableAdapter {
            // Holds only the filtered subset, so a row position here is not an index into
            // CommissionStore's list.
            private var items: MutableList<CommissionStore.Submission> = mutableListOf()

            override fun refreshData() {
                val date = SellerPrefs.getSelectedDate(this@VoucherListActivity)
                val timeOfDay = SellerPrefs.getCurrentSalesTimeId(this@VoucherListActivity)
                val allSubmissions = CommissionStore.getSubmissions(commissionId)
                // Both the date and the sales time id must equal the stored selections; a
                // submission matching only one of them is hidden.
                items = allSubmissions.filter {
                    it.date == date && it.timeOfDay == timeOfDay
                }.toMutableList()
                notifyDataSetChanged()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
                val v = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_voucher_list_row, parent, false)
                return VH(v)
            }

            override fun getItemCount(): Int = items.size

            override fun onBindViewHolder(holder: VH, position: Int) {
                val s = items[position]
                val com = CommissionActivity.staticCommissionList.find { it.commissionId == commissionId }
                val time12 = to12h(s.timestamp)

                holder.tvName.text = "အမည် : ${com?.name ?: "-"}"

                val timeName = SalesTimeStore.getSalesTimes(holder.itemView.context).find { it.id == s.timeOfDay }?.name ?: ""
                // Compares the stored string with today in yyyy-MM-dd form, so only a date stored
                // in exactly that format is labelled as today.
                val isToday = s.date == LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
                val todayLabel = if (isToday) "ဒီနေ့ - " else ""
                // A date that LocalDate.parse rejects is shown unchanged instead of being
                // reformatted to dd.MM.yyyy.
                val formattedDate = try { LocalDate.parse(s.date).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) } catch (e: Exception) { s.date }

                // The time part is left out when to12h returns an empty string; for example
                // "14:05:09" becomes "2:05:09 PM".
                holder.tvDate.text = "$formattedDate${if (time12.isNotEmpty()) "  $time12" else ""} ( $todayLabel$timeName )"
                holder.tvIndex.text = (position + 1).toString()

                holder.itemView.setOnClickListener {
                    val i = Intent(it.context, VoucherDetailActivity::class.java)
                    i.putExtra("commissionId", commissionId)
                    i.putExtra("submissionDate", s.date)
                    i.putExtra("submissionTimeOfDay", s.timeOfDay)
                    // Passes the submission's index in the full unfiltered list, found by equality
                    // through indexOf, not the row position.
                    i.putExtra("submissionIndex", CommissionStore.getSubmissions(commissionId).indexOf(s))
                    it.context.startActivity(i)
                }
                holder.itemView.setOnLongClickListener {
                    val menu = PopupMenu(it.context, it)
                    menu.menu.add("Delete")
                    menu.setOnMenuItemClickListener { mi ->
                        if (mi.title == "Delete") {
                            // The index is looked up again at menu-click time because earlier
                            // deletions shift indices; -1 means the submission is already gone, so
                            // nothing is deleted.
                            val idx = CommissionStore.getSubmissions(commissionId).indexOf(s)
                            if (idx != -1) {
                                CommissionStore.deleteSubmission(commissionId, idx)
                                // Re-reads the store and rebinds every row, since removing one
                                // shifts later positions and their index labels.
                                this.refreshData()
                                Toast.makeText(it.context, "ဖျက်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
                            }
                            true
                        } else {
                            false
                        }
                    }
                    menu.show()
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    true
                }
            }
        }
        rv.adapter = adapter
        (adapter as RefreshableAdapter).refreshData()
    }

    override fun onResume() {
        super.onResume()
        (adapter as RefreshableAdapter).refreshData()
    }

    private fun formatDate(date: String): String {
        return try {
            val p = date.split("-")
            val months = listOf("JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC")
            "${p[2]}-${months[p[1].toInt() - 1]}-${p[0]}"
        } catch (_: Exception) { date }
    }
    private fun to12h(ts: String): String {
        if (ts.isBlank()) return ""
        return try {
            // Input is parsed as 24-hour HH:mm:ss; any parse failure yields an empty string
            // instead of an error.
            val inFmt = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val outFmt = SimpleDateFormat("h:mm:ss a", Locale.US)
            outFmt.format(inFmt.parse(ts)!!)
        } catch (_: Exception) { "" }
    }
    /**
     * Looks up the three row TextViews once when the holder is created, so binding reuses them.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val tvIndex: TextView = itemView.findViewById(R.id.tvIndex)
    }
}
