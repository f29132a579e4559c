/*
 * Shows, for one commission, the amount recorded against each number, filtered by the date and
 * sales time currently chosen in SellerPrefs and sorted by amount, largest first, together with
 * the total, the commission amount and the net. A single anonymous adapter owns the list and
 * recomputes the summary each time refreshData runs, which happens in onCreate and again in every
 * onResume. The copy button reads the same list from the adapter, so the clipboard text matches
 * what is on screen. The commission rate comes from CommissionActivity.staticCommissionList and is
 * treated as 0 when it cannot be used.
 */
package com.valbetia.admin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SellerPrefs

class NumberListActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    /**
     * Declared as a plain Adapter, so refreshData and getData are reached by casting to
     * AdapterWithRefresh, which the anonymous object below implements.
     */
    private lateinit var adapter: RecyclerView.Adapter<VH>
    private lateinit var commissionId: String
    private lateinit var tvTotal: TextView
    private lateinit var tvCommission: TextView
    private lateinit var tvNet: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_list)

        // Without a commissionId there is no list to show, so the screen closes.
        commissionId = intent.getStringExtra("commissionId") ?: run { finish(); return }
        rv = findViewById(R.id.rvNumbers)
        tvTotal = findViewById(R.id.tvTotal)
        tvCommission = findViewById(R.id.tvCommission)
        tvNet = findViewById(R.id.tvNet)
        rv.layoutManager = LinearLayoutManager(this)

        adapter = object : RecyclerView.Adapter<VH>(), AdapterWithRefresh {
            // Each pair is (number text, amount); it stays empty until refreshData first runs.
            private var data = emptyList<Pair<String, Int>>()
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
                val v =
                        LayoutInflater.from(parent.context).inflate(R.layout.item_number_row, parent, false)
                return VH(v)
            }
            override fun getItemCount() = data.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val (n, a) = data[position]
                holder.num.text = n
                holder.amount.text = a.toString()
            }
            override fun refreshData() {
                val date = SellerPrefs.getSelectedDate(this@NumberListActivity)
                val salesTimeId = SellerPrefs.getCurrentSalesTimeId(this@NumberListActivity)
                // The whole list is replaced, not patched; sortedByDescending is stable, so equal
                // amounts keep the order the store returned.
                data = CommissionStore.getAggregatedNumbers(commissionId, date, salesTimeId)
                        .sortedByDescending { it.second }
                // A full-set notify is used because every row may have changed position.
                notifyDataSetChanged()

                // Update summary info
                val commission = CommissionActivity.staticCommissionList.find { it.commissionId == commissionId }
                val commissionRate = commission?.commissionRate?.toLongOrNull() ?: 0L
                val total = data.sumOf { it.second }.toLong()
                // Integer division truncates, e.g. total 1250 at rate 15 gives 18750 / 100 = 187,
                // and net 1250 - 187 = 1063.
                val commissionAmount = (total * commissionRate) / 100
                val net = total - commissionAmount
                tvTotal.text = total.toString()
                tvCommission.text = commissionAmount.toString()
                tvNet.text = net.toString()
            }
            override fun getData() = data
        }
        rv.adapter = adapter
        (adapter as AdapterWithRefresh).refreshData()

        findViewById<View>(R.id.btnCopy).setOnClickListener {
            // Reuses the adapter's current list instead of querying the store again, so the copied
            // rows and totals match the screen.
            val dataToCopy = (adapter as AdapterWithRefresh).getData()
            
            // Get commission details for copying
            val commission = CommissionActivity.staticCommissionList.find { it.commissionId == commissionId }
            // Same lookup and arithmetic as in refreshData, repeated here because the summary
            // values are not kept in fields.
            val commissionRate = commission?.commissionRate?.toLongOrNull() ?: 0L
            val total = dataToCopy.sumOf { it.second }.toLong()
            val commissionAmount = (total * commissionRate) / 100
            val net = total - commissionAmount
            
            val sb = StringBuilder()
            // Every row begins with a newline and separates number and amount with a tab; the trim
            // below strips the leading newline from the first row.
            dataToCopy.forEach { (n, a) -> sb.append("\n" + n + "\t" + a) }
            sb.append("\n\nစုစုပေါင်း" + "\t" + total)
            sb.append("\nကော်မရှင်ခ" + "\t" + commissionAmount)
            sb.append("\nကျန်ငွေ" + "\t" + net)
            
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("numbers", sb.toString().trim()))
            Toast.makeText(this, "ကော်ပီယူပီးပါပီ ။", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Reloads on every return so changes to the selected date, the sales time or the stored
     * numbers made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        // Refresh data when returning to this activity
        (adapter as AdapterWithRefresh).refreshData()
    }

    /**
     * Holds the two text views of one row so binding does not look them up again.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val num: TextView = v.findViewById(R.id.tvNum)
        val amount: TextView = v.findViewById(R.id.tvAmount)
    }

    /**
     * Lets the activity call refreshData and getData on the anonymous adapter, which has no named
     * type.
     */
    private interface AdapterWithRefresh {
        fun refreshData()
        fun getData(): List<Pair<String, Int>>
    }
}
