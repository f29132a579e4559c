/*
 * Shows the stored close numbers as a five-column grid and lets the user add or delete two-digit
 * numbers through dialogs. Each full load reads the keys of CloseNumberStore.getAll, sorts them
 * and refills numberList. A full load runs on every onResume and whenever the store's change
 * listener fires. The add and delete dialogs write to the store first and then patch numberList in
 * place with item-level adapter notifications. The store listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.valbetia.admin

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valbetia.admin.store.CloseNumberStore

class CloseNumberActivity : AppCompatActivity() {

    private lateinit var rvNumbers: RecyclerView
    /**
     * Backing list for the grid; code here only clears, adds to or removes from this one instance
     * and never reassigns it, then notifies the adapter.
     */
    private val numberList = mutableListOf<String>()

    companion object {
        // Lives in the companion object, so it outlives any single activity and is shared by all
        // instances; onCreate clears it each time.
        val staticNumberList = mutableListOf<String>()
    }

    private lateinit var numberAdapter: NumberAdapter

    // Store data change listener (UI refresh)
    private val firebaseDataListener: () -> Unit = {
        // Firebase က data အပြောင်းအလဲရှိတိုင်း list ကို ပြန်လည်ဖွင့်ပေးမည်
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_close_number)

        // The order matters: rvNumbers is assigned in initializeViews and used by
        // setupRecyclerView, and numberAdapter must exist before onResume or the store listener
        // calls loadData, or the lateinit access throws.
        initializeViews()
        setupRecyclerView()
        setupClickListeners()

        // 1. Static list ကို Activity ပြန်ဖွင့်တိုင်း ရှင်းလင်းရန်
        staticNumberList.clear()

        // 2. LISTENER ကို ချိတ်ဆက်ခြင်း
        CloseNumberStore.addDataChangeListener(firebaseDataListener)
    }

    /**
     * Passes the same lambda instance that onCreate registered, which is why the listener is kept
     * in a field rather than written inline.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Activity ပိတ်သွားတိုင်း Listener ကို ဖယ်ရှားရန် (Memory Leak မဖြစ်အောင် အရေးကြီးသည်)
        CloseNumberStore.removeDataChangeListener(firebaseDataListener)
    }

    override fun onResume() {
        super.onResume()
        // အပလီကေးရှင်းခဏပျောက်ရင် ပြန်စတော့ UI ကို Refresh လုပ်ပေးပါမည်
        loadData()
    }

    // Data ကို DB ထဲက ဆွဲထုတ်ပြီး UI ကို Update လုပ်ရန်
    private fun loadData() {
        // Clearing first keeps repeated reloads from duplicating entries.
        numberList.clear()
        // CloseNumberStore က number list actual ကို ပြန်ရယူမည်
        val loadedNumbers = CloseNumberStore.getAll(this).keys.toList().sorted()

        // The keys are sorted as strings; for zero-padded two-digit codes this matches numeric
        // order, e.g. "07" comes before "12".
        numberList.addAll(loadedNumbers)

        numberAdapter.notifyDataSetChanged()
    }

    private fun initializeViews() {
        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        rvNumbers = findViewById(R.id.rvNumbers)
        val fabAdd: FloatingActionButton = findViewById(R.id.fabAdd)

        fabAdd.setOnClickListener {
            showAddNumberDialog()
        }
    }

    private fun setupRecyclerView() {
        // Click နှင့် Long click နှစ်ခုလုံး ဖျက်ရန် Dialog ကို ဖွင့်သည်
        numberAdapter = NumberAdapter(
            numbers = numberList,
            onNumberClick = { number -> showDeleteDialog(number) },
            onNumberLongClick = { number -> showDeleteDialog(number) }
        )

        // With 5 columns, 12 numbers lay out as rows of 5, 5 and 2.
        rvNumbers.layoutManager = GridLayoutManager(this, 5)
        rvNumbers.adapter = numberAdapter
    }


    private fun setupClickListeners() {
    }


    private fun showAddNumberDialog() {
        val input = EditText(this)
        input.hint = "ဂဏန်းထည့်ပါ (၂လုံး)"
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        // LengthFilter only caps the length at 2, so a single digit can still be entered; the
        // confirm handler rejects it.
        input.filters = arrayOf(InputFilter.LengthFilter(2))

        AlertDialog.Builder(this)
            .setTitle("ပိတ်ဂဏန်းအသစ်")
            .setMessage("၂လုံးဂဏန်းထည့်ပေးပါ")
            .setView(input)
            .setPositiveButton("ထည့်မည်") { _, _ ->
                val number = input.text.toString().trim()
                // "7" fails this check while "07" passes; surrounding spaces are trimmed before
                // the length is tested.
                if (number.length == 2 && number.all { it.isDigit() }) {
                    // Duplicates are checked against the store, not against numberList.
                    if (CloseNumberStore.getAll(this).containsKey(number)) {
                        showToast("ဂဏန်း $number ရှိပြီးသားပါ")
                    } else {
                        // Single Source of Truth: Store ကို Update လုပ်ရန်
                        CloseNumberStore.addNumber(this, number)

                        // UI ကို တိုက်ရိုက် Update လုပ်ရန် (Listener မလိုအပ်)
                        numberList.add(number)
                        // The new number is appended at the end, so the grid stays unsorted until
                        // the next loadData.
                        numberAdapter.notifyItemInserted(numberList.size - 1)
                        showToast("ဂဏန်း $number ထည့်ပြီးပါပြီ")
                    }
                } else {
                    showToast("၂လုံးဂဏန်းသာ ထည့်ပေးပါ")
                }
            }
            .setNegativeButton("မလုပ်တော့", null)
            .create()
            .show()
    }

    private fun showEditAmountDialog(number: String) {
        // Amount ပုံရန် Dialog
        val current = CloseNumberStore.getAmount(this, number)

        // LinearLayout ကို Activity Context ကို အသုံးပြုရန်
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 16, 24, 8)
        }
        val tvNum = TextView(this).apply {
            text = number
            textSize = 22f
        }
        val etAmount = EditText(this).apply {
            hint = "ငွေပမာဏ"
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            // An amount of 0 or less leaves the field empty so the hint shows.
            setText(if (current > 0) current.toString() else "")
        }
        container.addView(tvNum)
        container.addView(etAmount)

        AlertDialog.Builder(this)
            .setTitle("ပိတ်ဂဏန်း ပြင်ဆင်ရန်")
            .setView(container)
            .setNegativeButton("မပြင်တော့", null)
            .setPositiveButton("သိမ်းမည်") { _, _ ->
                val amt = etAmount.text?.toString()?.toIntOrNull() ?: 0
                // Single Source of Truth: Store ကို Update လုပ်ရန်
                CloseNumberStore.setAmount(this, number, amt)
                // Empty, non-numeric or out-of-range input turns into 0 through toIntOrNull and is
                // saved as 0, so the toast reads e.g. "42 = 0 …".
                showToast("$number = $amt သိမ်းပြီး")
            }
            .create()
            .show()
    }

    private fun showDeleteDialog(number: String) {
        AlertDialog.Builder(this)
            .setTitle("ဂဏန်းဖျက်ရန်")
            .setMessage("ဂဏန်း $number ကို ဖျက်မှာ သေချာပါသလား?")
            .setPositiveButton("ဖျက်မည်") { _, _ ->
                val index = numberList.indexOf(number)
                // indexOf returns -1 when the number has left numberList since the dialog opened,
                // for example after a reload; in that case nothing is deleted.
                if (index != -1) {
                    staticNumberList.remove(number)

                    // Single Source of Truth: Store ကို Update လုပ်ရန်
                    CloseNumberStore.deleteNumber(this, number)

                    // UI ကို တိုက်ရိုက် Update လုပ်ရန် (Listener မလိုအပ်)
                    numberList.removeAt(index)
                    // The index is captured before removeAt, so only that one cell is removed and
                    // animated instead of the whole grid being refreshed.
                    numberAdapter.notifyItemRemoved(index)

                    showToast("ဂဏန်း $number ဖျက်ပြီးပါပြီ")
                }
            }
            .setNegativeButton("မဖျက်တော့", null)
            .show()
    }

    private fun loadSampleData() {
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
