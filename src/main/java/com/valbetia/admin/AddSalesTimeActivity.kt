/*
 * Adds or edits one SalesTime through SalesTimeStore. A "SALES_TIME" parcelable extra switches to
 * edit mode and prefills the form. Save then replaces the stored entry that has the same id.
 * Otherwise save builds a new SalesTime without an id and passes it to addSalesTime. Every field
 * must be non-empty before anything is stored, and the activity finishes after both the edit path
 * and the add path.
 */
package com.valbetia.admin

import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.valbetia.admin.store.SalesTimeStore

class AddSalesTimeActivity : AppCompatActivity() {

    /**
     * Null means add mode. It is set once in onCreate and decides which branch the save button
     * takes.
     */
    private var editingSalesTime: SalesTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_sales_time)

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        val etName = findViewById<TextInputEditText>(R.id.etName)
        val etCommission = findViewById<TextInputEditText>(R.id.etCommission)
        val etMultiplier = findViewById<TextInputEditText>(R.id.etMultiplier)
        val fabSave = findViewById<FloatingActionButton>(R.id.fabSave)

        // Check if editing existing SalesTime
        editingSalesTime = intent.getParcelableExtra("SALES_TIME")
        editingSalesTime?.let {
            etName.setText(it.name)
            // Commission keeps its fraction: 12.75 shows as 12.75, 10.0 as 10.
            etCommission.setText(it.commission.toBigDecimal().stripTrailingZeros().toPlainString())
            // The multiplier is an Int, so it shows with no fraction part.
            etMultiplier.setText(it.multiplier.toString())
        }

        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        fabSave.setOnClickListener {
            val name = etName.text.toString().trim()
            val commissionStr = etCommission.text.toString().trim()
            val multiplierStr = etMultiplier.text.toString().trim()

            if (name.isEmpty()) {
                Toast.makeText(this, "အချိန် ထည့်ပါ", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (commissionStr.isEmpty()) {
                Toast.makeText(this, "ကော်မရှင်ခ ထည့်ပါ", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (multiplierStr.isEmpty()) {
                Toast.makeText(this, "အဆ ထည့်ပါ", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Non-empty text that fails to parse becomes zero rather than an error: "abc" gives a
            // commission of 0.0, and a multiplier of "2.5" gives 0 because toIntOrNull accepts
            // only whole numbers.
            val commission = commissionStr.toDoubleOrNull() ?: 0.0
            val multiplier = multiplierStr.toIntOrNull() ?: 0

            if (editingSalesTime != null) {
                // Update existing SalesTime
                val updated = SalesTime(
                    editingSalesTime!!.id,
                    name,
                    commission,
                    multiplier
                )

                // The current list is read fresh from the store, changed as a copy and written
                // back whole.
                val all = SalesTimeStore.getSalesTimes(this).toMutableList()
                val index = all.indexOfFirst { it.id == editingSalesTime!!.id }
                // If the id is no longer stored, nothing is saved, but the success toast still
                // shows and the activity finishes.
                if (index >= 0) {
                    all[index] = updated
                    SalesTimeStore.saveSalesTimes(this, all)
                }
                Toast.makeText(this, "ပြင်ဆင်ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            } else {
                // Add new
                val newSalesTime = SalesTime(
                    name = name,
                    commission = commission,
                    multiplier = multiplier
                )
                SalesTimeStore.addSalesTime(this, newSalesTime)
                Toast.makeText(this, "သိမ်းဆည်းပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            }
            finish()
        }
    }
}
