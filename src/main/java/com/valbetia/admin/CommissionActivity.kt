/*
 * Shows the commission list screen. A companion-held list, shared with CommissionAdapter, is
 * filled once from CommissionDataStore and then copied into the list the adapter renders,
 * deduplicated by commissionId. refreshList runs on every resume and whenever CommissionDataStore
 * or CommissionStore report a change, through listeners registered in onCreate and removed in
 * onDestroy. onResume also writes the selected date and the current sales time name into the top
 * bar. The add button opens AddCommissionActivity, and per-row actions are handled by the adapter.
 */
package com.valbetia.admin

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import java.time.LocalDate

class CommissionActivity : AppCompatActivity() {
companion object {
    /**
     * Held in the companion so it outlives any single activity instance and is shared with
     * CommissionAdapter, which removes deleted commissions from it and saves it. It is filled from
     * CommissionDataStore only while it is empty.
     */
    val staticCommissionList = mutableListOf<Commission>()
}

    private lateinit var rvCommissions: RecyclerView
    private lateinit var commissionAdapter: CommissionAdapter
    /**
     * Passed by reference to CommissionAdapter in setupRecyclerView, so refreshList changes what
     * the adapter shows by mutating this same list rather than replacing it.
     */
    private val commissionList = mutableListOf<Commission>()

    // Commission data change listener
    private val firebaseDataListener = { refreshList() }

    // Submissions listener so the list refreshes when submissions change
    private val submissionsDataListener = { refreshList() }

    /**
     * Order matters here: initializeViews assigns rvCommissions before setupRecyclerView uses it,
     * and the listeners are registered only after commissionAdapter exists, because refreshList
     * calls notifyDataSetChanged on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission)
        initializeViews()
        // Load persisted commissions on first open
        if (staticCommissionList.isEmpty()) {
            val loaded = CommissionDataStore.load()
            staticCommissionList.addAll(loaded)
        }
        setupRecyclerView()
        setupClickListeners()

        // Add listeners for data changes and submissions
        CommissionDataStore.addDataChangeListener(firebaseDataListener)
        CommissionStore.addDataChangeListener(submissionsDataListener)
    }

    override fun onResume() {
        super.onResume()
        // Data is already loaded in onCreate, just refresh the adapter
        refreshList()
        commissionAdapter.notifyDataSetChanged()
        
        // Update top bar with current date and sales time
        val tvDate = findViewById<TextView>(R.id.tvDateTitle)
        val sel = SellerPrefs.getSelectedDate(this)
        // LocalDate.parse expects ISO text of the form yyyy-MM-dd and throws
        // DateTimeParseException on anything else. The result is reformatted as a zero-padded day,
        // month and four-digit year separated by dots.
        val ld = LocalDate.parse(sel)
        val dateStr = "%02d.%02d.%04d".format(ld.dayOfMonth, ld.monthValue, ld.year)
        val salesTimes = SalesTimeStore.getSalesTimes(this)
        val currentSalesTimeId = SellerPrefs.getCurrentSalesTimeId(this)
        val currentSalesTime = salesTimes.find { it.id == currentSalesTimeId }
        // If no stored sales time has the current id, including when the list is empty, a fixed
        // fallback label is shown instead.
        val salesTimeName = currentSalesTime?.name ?: "မနက်"
        tvDate.text = "$dateStr ( $salesTimeName )"
    }

    private fun initializeViews() {
        // Back button
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        
        val fabAdd = findViewById<ImageButton>(R.id.fabAdd)
        fabAdd.setOnClickListener {
            val intent = Intent(this, AddCommissionActivity::class.java)
            startActivity(intent)
        }

        rvCommissions = findViewById(R.id.rvCommissions)
    }

    private fun setupRecyclerView() {
        commissionAdapter = CommissionAdapter(commissionList)
        commissionAdapter.setHasStableIds(true)
        rvCommissions.layoutManager = LinearLayoutManager(this)
        rvCommissions.adapter = commissionAdapter
    }

    private fun setupClickListeners() {
        // No widgets to attach here on the commission list screen (using per-row header buttons in adapter)
    }


    private fun refreshList() {
        commissionList.clear()
        // Avoid duplicates by commissionId
        commissionList.addAll(staticCommissionList)
        
        // distinctBy keeps the first element for each commissionId in list order, so ids 1, 2, 1
        // leave the first 1 and the 2.
        val deduped = commissionList
            .distinctBy { it.commissionId }
        commissionList.clear()
        commissionList.addAll(deduped)
        commissionAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove data change listeners
        CommissionDataStore.removeDataChangeListener(firebaseDataListener)
        CommissionStore.removeDataChangeListener(submissionsDataListener)
    }


    private fun loadSampleData() {
        staticCommissionList.add(
            Commission(
                commissionId = "1",
                name = "Koko",
                passwordHint = "",
                commissionRate = "10",
                breakLimit = "10000",
                debtAmount = 500000
            )
        )
        
        staticCommissionList.add(
            Commission(
                commissionId = "2",
                name = "Mg Mg",
                passwordHint = "",
                commissionRate = "15",
                breakLimit = "20000",
                debtAmount = 0
            )
        )
    }
}
