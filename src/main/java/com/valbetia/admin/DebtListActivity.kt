/*
 * Lists the debts of one commission, named by the commissionId extra, with totals for payable and
 * receivable amounts. debtList is the mutable list shared with DebtAdapter; refreshDebts refills
 * it from DebtStore, notifies the adapter and rewrites both total lines. It runs on create, on
 * each resume and after a row is cleared, so row positions keep following the store.
 */
package com.valbetia.admin

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.DebtStore
import java.text.NumberFormat
import java.util.Locale

class DebtListActivity : AppCompatActivity() {

    private lateinit var commissionId: String
    private lateinit var commissionName: String
    private lateinit var rvDebts: RecyclerView

    private val debtList = mutableListOf<DebtStore.DebtEntry>()
    private lateinit var adapter: DebtAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debt_list)

        // Finishing inside onCreate skips onResume, so the uninitialised adapter and commissionId
        // are never touched.
        commissionId = intent.getStringExtra("commissionId") ?: run {
            finish(); return
        }
        commissionName = intent.getStringExtra("commissionName") ?: "ကော်မရှင်"

        // Header
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<TextView>(R.id.tvTitle).text = "$commissionName ၏ အကြွေးစာရင်း"

        rvDebts = findViewById(R.id.rvDebts)
        rvDebts.layoutManager = LinearLayoutManager(this)

        // Clears by index into the store's list for this commission, then reloads so displayed
        // positions match the store again.
        adapter = DebtAdapter(debtList) { position ->
            DebtStore.clearDebt(commissionId, position)
            refreshDebts()
        }
        rvDebts.adapter = adapter

        refreshDebts()
    }

    /**
     * Reloading here picks up debt changes made while this screen was paused; on first launch this
     * repeats the load from onCreate.
     */
    override fun onResume() {
        super.onResume()
        refreshDebts()
    }

    private fun refreshDebts() {
        debtList.clear()
        debtList.addAll(DebtStore.getDebts(commissionId))
        adapter.notifyDataSetChanged()

        // The pair is destructured in order, payable first and receivable second.
        val (payable, receivable) = DebtStore.getTotals(commissionId)
        val df = NumberFormat.getInstance(Locale.US)
        findViewById<TextView>(R.id.tvTotalPayable).text = "စုစုပေါင်း ပေးရန် ${df.format(payable)}"
        findViewById<TextView>(R.id.tvTotalReceivable).text = "စုစုပေါင်း ရရန် ${df.format(receivable)}"
    }
}
