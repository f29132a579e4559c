/*
 * Lists the sales times from SalesTimeStore and, when a row is tapped, offers edit or delete in a
 * dialog. Editing opens AddSalesTimeActivity with the chosen item as a Parcelable extra, while the
 * floating button opens it with no extra. The list is rebuilt in onCreate, in every onResume,
 * right after a delete, and whenever the store's change listener fires. That listener is added in
 * onCreate and removed in onDestroy.
 */
package com.valbetia.admin

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valbetia.admin.store.SalesTimeStore

class SalesTimeActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SalesTimeAdapter

    // Firebase listener
    private val firebaseDataListener = {
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_time)

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener {
            val intent = Intent(this, AddSalesTimeActivity::class.java)
            startActivity(intent)
        }

        // Runs here and again in onResume, so the first launch loads the list twice.
        loadData()

        // Register Firebase listener
        SalesTimeStore.addDataChangeListener(firebaseDataListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove Firebase listener
        SalesTimeStore.removeDataChangeListener(firebaseDataListener)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        val salesTimes = SalesTimeStore.getSalesTimes(this)
        // A new adapter is made on each load instead of updating the old one; its row-click
        // callback opens the edit/delete dialog.
        adapter = SalesTimeAdapter(salesTimes) { salesTime ->
            showEditDeleteDialog(salesTime)
        }
        recyclerView.adapter = adapter
    }

    private fun showEditDeleteDialog(salesTime: SalesTime) {
        // The order of these options fixes the indices checked below: 0 edits and 1 deletes.
        val options = arrayOf("ပြင်မည်", "ဖျက်မည်")

        AlertDialog.Builder(this)
            .setTitle(salesTime.name)
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> editSalesTime(salesTime)
                    1 -> deleteSalesTime(salesTime)
                }
                dialog.dismiss()
            }
            .setNegativeButton("ပယ်ဖျက်", null)
            .show()
    }

    private fun editSalesTime(salesTime: SalesTime) {
        val intent = Intent(this, AddSalesTimeActivity::class.java)
        // This extra is what separates an edit from the add started by the floating button, which
        // passes no SALES_TIME.
        intent.putExtra("SALES_TIME", salesTime)
        startActivity(intent)
    }

    /**
     * Nothing is deleted until the positive button of this confirmation dialog is pressed.
     */
    private fun deleteSalesTime(salesTime: SalesTime) {
        AlertDialog.Builder(this)
            .setTitle("အတည်ပြုချက်")
            .setMessage("${salesTime.name} ကို ဖျက်မှာ သေချာပါသလား?")
            .setPositiveButton("ဖျက်မည်") { _, _ ->
                SalesTimeStore.deleteSalesTime(this, salesTime.id)
                // Reloads directly after deleting rather than relying only on the store listener
                // to refresh the list.
                loadData()
                Toast.makeText(this, "ဖျက်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("မဖျက်ပါ", null)
            .show()
    }
}
