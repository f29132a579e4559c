/*
 * Shows the stored single-digit numbers from TopCloseNumberStore in a five-column grid and lets
 * the user add or delete them through dialogs. numberList backs the adapter. loadData clears it
 * and refills it with the store's keys, sorted, on every onResume and every store change callback.
 * Add and delete edit the store and patch numberList one row at a time. setupRecyclerView must run
 * before the listener is registered and before onResume, because loadData uses numberAdapter.
 */
package com.valbetia.admin

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valbetia.admin.store.TopCloseNumberStore

class TopCloseNumberActivity : AppCompatActivity() {

    private lateinit var rvNumbers: RecyclerView
    private lateinit var numberAdapter: NumberAdapter
    /**
     * Backing list handed to NumberAdapter; it is changed in place and never replaced, so the
     * adapter keeps seeing the same list.
     */
    private val numberList = mutableListOf<String>()

    // Reloads the list whenever the store reports a data change
    private val firebaseDataListener = {
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_close_number)

        initializeViews()
        setupRecyclerView()

        // Data change listener ထည့်မယ်
        TopCloseNumberStore.addDataChangeListener(firebaseDataListener)
    }

    /**
     * Removal needs the same lambda instance that was added in onCreate, which is why it is held
     * in a field.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Data change listener ပြန်ဖြုတ်မယ်
        TopCloseNumberStore.removeDataChangeListener(firebaseDataListener)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Keys are sorted as strings, which for single digits matches numeric order, e.g. 0, 3, 7;
     * notifyDataSetChanged rebinds every cell because the whole list was rebuilt.
     */
    private fun loadData() {
        numberList.clear()
        val all = TopCloseNumberStore.getAll(this)
        numberList.addAll(all.keys.sorted())
        numberAdapter.notifyDataSetChanged()
    }

    private fun initializeViews() {
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        rvNumbers = findViewById(R.id.rvNumbers)

        val fabAdd = findViewById<FloatingActionButton>(R.id.fabAdd)
        fabAdd.setOnClickListener { showAddNumberDialog() }
    }

    private fun setupRecyclerView() {
        // Both callbacks passed to NumberAdapter open the delete confirmation for the given
        // number.
        numberAdapter = NumberAdapter(
            numberList,
            { number -> showDeleteDialog(number) },
            { number -> showDeleteDialog(number) }
        )

        rvNumbers.layoutManager = GridLayoutManager(this, 5)
        rvNumbers.adapter = numberAdapter
    }

    private fun showAddNumberDialog() {
        val editText = EditText(this)
        editText.hint = "ဂဏန်းထည့်ပါ (၁လုံး)"
        editText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        // LengthFilter(1) stops typing past one character; the check on save still rejects an
        // empty or non-digit entry.
        editText.filters = arrayOf(InputFilter.LengthFilter(1))

        val dialog = AlertDialog.Builder(this)
            .setTitle("ထိပ်ပိတ်ဂဏန်းအသစ်")
            .setMessage("၁လုံးဂဏန်းထည့်ပေးပါ")
            .setView(editText)
            .setPositiveButton("ထည့်မည်") { _, _ ->
                val input = editText.text.toString().trim()
                if (input.length == 1 && input.all { it.isDigit() }) {
                    // Duplicates are checked against the store rather than numberList.
                    if (!TopCloseNumberStore.getAll(this).containsKey(input)) {
                        TopCloseNumberStore.addNumber(this, input)
                        // The number is appended, so the grid stays out of sorted order until the
                        // next loadData, e.g. adding 2 after 0 and 5 shows 0, 5, 2.
                        numberList.add(input)
                        numberAdapter.notifyItemInserted(numberList.size - 1)
                        showToast("ဂဏန်း $input ထည့်ပြီးပါပြီ")
                    } else {
                        showToast("ဂဏန်း $input ရှိပြီးသားပါ")
                    }
                } else {
                    showToast("၁လုံးဂဏန်းသာ ထည့်ပေးပါ")
                }
            }
            .setNegativeButton("မလုပ်တော့", null)
            .create()

        dialog.show()
    }

    private fun showDeleteDialog(number: String) {
        AlertDialog.Builder(this)
            .setTitle("ဂဏန်းဖျက်ရန်")
            .setMessage("ဂဏန်း $number ကို ဖျက်မှာ သေချာပါသလား?")
            .setPositiveButton("ဖျက်မည်") { _, _ ->
                val position = numberList.indexOf(number)
                if (position != -1) {
                    TopCloseNumberStore.deleteNumber(this, number)
                    numberList.removeAt(position)
                    numberAdapter.notifyItemRemoved(position)
                    showToast("ဂဏန်း $number ဖျက်ပြီးပါပြီ")
                }
            }
            .setNegativeButton("မဖျက်တော့", null)
            .show()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
