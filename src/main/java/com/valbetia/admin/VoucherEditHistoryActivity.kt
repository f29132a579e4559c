/*
 * Shows the add, edit and delete history of vouchers for the date saved in SellerPrefs and a sales
 * time picked in a spinner, and lets the user wipe that history. onCreate wires the views, builds
 * the spinner (which fixes selectedSalesTimeId and does the first load) and registers a listener
 * with VoucherHistoryStore; onDestroy removes that same listener. Every refresh goes through
 * loadHistory, which reads the date and selectedSalesTimeId each time it runs. It is called on
 * spinner changes, in onResume, from the store listener and after clearing. HistoryAdapter draws
 * each entry and opens VoucherDetailActivity for the tapped one.
 */
package com.valbetia.admin

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.VoucherHistoryStore
import java.text.NumberFormat
import java.util.Locale

class VoucherEditHistoryActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var spinnerSalesTime: Spinner
    /**
     * Kept in the same order as the spinner's adapter, which is built from these names, so a
     * spinner position is also an index into this list.
     */
    private var salesTimeList: List<SalesTime> = emptyList()
    /**
     * The single sales-time id that every load and clear uses; it is first taken from SellerPrefs
     * and then replaced by the spinner's initial item.
     */
    private var selectedSalesTimeId: String = ""
    
    // Listener for history data changes
    private val firebaseDataListener = {
        // Refresh view when history data changes
        loadHistory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_edit_history)

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        
        // Clear history button
        val ivClearHistory = findViewById<ImageView>(R.id.ivClearHistory)
        ivClearHistory.setOnClickListener {
            showClearHistoryDialog()
        }
        
        rv = findViewById(R.id.rvHistory)
        tvEmpty = findViewById(R.id.tvEmpty)
        spinnerSalesTime = findViewById(R.id.spinnerSalesTime)
        
        // Set before setupSalesTimeSpinner, because that call already loads history and may attach
        // an adapter.
        rv.layoutManager = LinearLayoutManager(this)
        
        // Must run before the store listener can fire, since loadHistory needs selectedSalesTimeId
        // and the views found above.
        setupSalesTimeSpinner()
        
        // Register history data change listener
        VoucherHistoryStore.addDataChangeListener(firebaseDataListener)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Remove history data change listener
        VoucherHistoryStore.removeDataChangeListener(firebaseDataListener)
    }
    
    private fun showClearHistoryDialog() {
        val currentSalesTime = salesTimeList.find { it.id == selectedSalesTimeId }
        // If the id matches no entry, for example an id no longer in SalesTimeStore, the raw id is
        // shown in the dialog instead of a name.
        val salesTimeName = currentSalesTime?.name ?: selectedSalesTimeId
        // The date is read once when the dialog is built, and that same value is used when the
        // delete button is pressed.
        val date = SellerPrefs.getSelectedDate(this)
        
        AlertDialog.Builder(this)
            .setTitle("မှတ်တမ်းရှင်းလင်းမည်")
            .setMessage("\"$salesTimeName\" အတွက် မှတ်တမ်းများကို ဖျက်ပစ်မှာ သေချာပါသလား?")
            .setPositiveButton("ဖျက်မည်") { _, _ ->
                VoucherHistoryStore.clearHistoryForDateAndTime(this, date, selectedSalesTimeId)
                // Reloaded right away so the screen switches to the empty view without waiting for
                // a store callback.
                loadHistory()
                Toast.makeText(this, "\"$salesTimeName\" မှတ်တမ်းများ ရှင်းလင်းပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("မဖျက်ပါ", null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back to the front, for example after returning from
        // VoucherDetailActivity, so changes made there show up.
        loadHistory()
    }
    
    private fun setupSalesTimeSpinner() {
        salesTimeList = SalesTimeStore.getSalesTimes(this)
        val currentSalesTimeId = SellerPrefs.getCurrentSalesTimeId(this)
        selectedSalesTimeId = currentSalesTimeId
        
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            salesTimeList.map { it.name }
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerSalesTime.adapter = adapter
        
        // Set initial selection to current sales time
        val currentIndex = salesTimeList.indexOfFirst { it.id == currentSalesTimeId }
        // An id that is not in the list falls back to the first item. For example, with three
        // sales times and an unknown saved id, index 0 is chosen.
        val initialIndex = if (currentIndex >= 0) currentIndex else 0
        
        // Set the initial selected ID before setting listener
        if (initialIndex >= 0 && initialIndex < salesTimeList.size) {
            selectedSalesTimeId = salesTimeList[initialIndex].id
        }
        
        // Track initialization to avoid triggering load twice
        var isInitialSelection = true
        
        spinnerSalesTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Skip the first callback which happens automatically when listener is set
                if (isInitialSelection) {
                    // The spinner sends its own first selection callback. Because the id is
                    // already set and loadHistory runs at the end of this method, handling that
                    // callback would only load the same data a second time.
                    isInitialSelection = false
                    return
                }
                
                // Guards against positions outside the list, so an empty list never reaches the
                // lookup.
                if (position >= 0 && position < salesTimeList.size) {
                    selectedSalesTimeId = salesTimeList[position].id
                    loadHistory()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        
        // Set selection after listener is set
        spinnerSalesTime.setSelection(initialIndex)
        
        // Load history for the initial selection
        loadHistory()
    }

    private fun loadHistory() {
        // The date comes from shared seller settings rather than from this screen, so a date
        // chosen elsewhere changes what is listed here.
        val date = SellerPrefs.getSelectedDate(this)
        val list = VoucherHistoryStore.getHistory(this, date, selectedSalesTimeId)
        
        if (list.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            rv.visibility = View.VISIBLE
            // A new adapter is built on every load instead of updating the old one. On an empty
            // result the previous adapter stays attached but is hidden.
            rv.adapter = HistoryAdapter(list)
        }
    }

    inner class HistoryAdapter(private val items: List<VoucherHistoryStore.HistoryEntry>) :
        RecyclerView.Adapter<HistoryAdapter.VH>() {

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvAction: TextView = itemView.findViewById(R.id.tvAction)
            val tvInfo: TextView = itemView.findViewById(R.id.tvInfo)
            val tvOriginal: TextView = itemView.findViewById(R.id.tvOriginal)
            val tvNew: TextView = itemView.findViewById(R.id.tvNew)
            val tvTimestamp: TextView = itemView.findViewById(R.id.tvTimestamp)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_voucher_history, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            // The US locale groups thousands with commas, so an amount of 15000 is shown as
            // 15,000.
            val formatter = NumberFormat.getInstance(Locale.US)

            // Action type with icon
            val actionText = when (item.actionType) {
                "delete" -> "🗑️ ဖျက်"
                "add" -> "➕ အသစ်ထည့်"
                "edit" -> "📝 ပြင်ဆင်"
                else -> item.actionType
            }
            holder.tvAction.text = actionText

            // Commission and voucher info
            val commission = CommissionActivity.staticCommissionList.find { 
                it.commissionId == item.commissionId 
            }
            // Entries whose commissionId is not in CommissionActivity.staticCommissionList are
            // shown with "-" as the name.
            val commissionName = commission?.name ?: "-"
            // submissionIndex counts from zero, so index 0 is shown as voucher 1.
            val voucherNumber = item.submissionIndex + 1
            holder.tvInfo.text = "ကော်မရှင် : $commissionName\nဘောင်ချာ အမှတ်စဥ် : $voucherNumber"

            // Original and new values based on action type
            when (item.actionType) {
                "delete" -> {
                    // A delete has only an old value, so only the original line is shown.
                    holder.tvOriginal.visibility = View.VISIBLE
                    holder.tvNew.visibility = View.GONE
                    holder.tvOriginal.text = "ဖျက်လိုက်: ${item.originalNumber} = ${formatter.format(item.originalAmount)}"
                }
                "add" -> {
                    // An add has only a new value, so only the new line is shown.
                    holder.tvOriginal.visibility = View.GONE
                    holder.tvNew.visibility = View.VISIBLE
                    holder.tvNew.text = "ထည့်လိုက်: ${item.newNumber} = ${formatter.format(item.newAmount)}"
                }
                "edit" -> {
                    // An edit shows the old and new number and amount side by side.
                    holder.tvOriginal.visibility = View.VISIBLE
                    holder.tvNew.visibility = View.VISIBLE
                    holder.tvOriginal.text = "မူလ: ${item.originalNumber} = ${formatter.format(item.originalAmount)}"
                    holder.tvNew.text = "အသစ်: ${item.newNumber} = ${formatter.format(item.newAmount)}"
                }
            }

            // Timestamp
            holder.tvTimestamp.text = item.timestamp
            
            // Click to view voucher detail
            holder.itemView.setOnClickListener {
                val intent = Intent(this@VoucherEditHistoryActivity, VoucherDetailActivity::class.java)
                // The zero-based submissionIndex is passed as is, not the +1 number shown in the
                // row.
                intent.putExtra("commissionId", item.commissionId)
                intent.putExtra("submissionIndex", item.submissionIndex)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
