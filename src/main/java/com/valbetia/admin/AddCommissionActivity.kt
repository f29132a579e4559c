/*
 * Creates or edits one Commission entry in the shared CommissionActivity.staticCommissionList and
 * then writes the whole list through CommissionDataStore.save. An "editCommissionId" extra picks
 * edit mode: the matching entry fills the form. Without that extra the form starts empty and a new
 * entry is appended. The number shown at the top is only a 1-based list position and is separate
 * from the entry's commissionId. On save the three fields are trimmed and the name must be
 * non-empty. Commission rate and multiplier are kept as the typed strings, not parsed as numbers.
 */
package com.valbetia.admin

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class AddCommissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_commission)

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        val tvId = findViewById<TextView>(R.id.tvId)
        val etName = findViewById<EditText>(R.id.etName)
        val etCommission = findViewById<EditText>(R.id.etCommission)
        val etMultiplier = findViewById<EditText>(R.id.etMultiplier)
        val btnCancel = findViewById<Button>(R.id.btnCancel)
        val btnSave = findViewById<Button>(R.id.btnSave)

        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        btnCancel.setOnClickListener { finish() }

        // Check if editing an existing commission
        val editCommissionId = intent.getStringExtra("editCommissionId")
        // A null, empty or blank extra counts as add mode. An id that matches nothing leaves the
        // form empty and keeps tvId's layout text.
        if (!editCommissionId.isNullOrBlank()) {
            // Find the commission by ID
            val editComm = CommissionActivity.staticCommissionList.find { it.commissionId == editCommissionId }
            if (editComm != null) {
                val idx = CommissionActivity.staticCommissionList.indexOf(editComm)
                // The shown number is the entry's index plus one, so the third entry (index 2)
                // shows "3".
                tvId.text = (idx + 1).toString()
                etName.setText(editComm.name)
                etCommission.setText(editComm.commissionRate)
                etMultiplier.setText(editComm.multiplierPercent)
            }
        } else {
            // With four entries stored, a new one is shown as 5.
            val nextId = CommissionActivity.staticCommissionList.size + 1
            tvId.text = nextId.toString()
        }

        btnSave.setOnClickListener {
            val name = etName.text.toString().trim()
            val commissionStr = etCommission.text.toString().trim()
            val multiplierStr = etMultiplier.text.toString().trim()

            // Only the name is checked, so an empty commission or multiplier is saved as an empty
            // string.
            if (name.isEmpty()) {
                Toast.makeText(this, "အမည် ဖြည့်ပေးပါ", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Check if we're editing an existing commission
            val editCommissionIdInner = intent.getStringExtra("editCommissionId")
            if (!editCommissionIdInner.isNullOrBlank()) {
                // UPDATE existing commission (find by ID, not by name)
                val existingComm = CommissionActivity.staticCommissionList.find { it.commissionId == editCommissionIdInner }
                if (existingComm != null) {
                    // copy keeps commissionId, passwordHint and breakLimit from the stored entry
                    // and replaces only the three edited fields.
                    val updatedComm = existingComm.copy(
                        name = name,
                        commissionRate = commissionStr,
                        multiplierPercent = multiplierStr
                    )
                    // The entry is replaced in place at its old index, so its position and
                    // displayed number stay the same.
                    val index = CommissionActivity.staticCommissionList.indexOf(existingComm)
                    if (index >= 0) {
                        CommissionActivity.staticCommissionList[index] = updatedComm
                    }
                    com.valbetia.admin.store.CommissionDataStore.save(CommissionActivity.staticCommissionList)
                }
                // The toast and finish run even when no entry matched, so edit mode never falls
                // through to adding.
                Toast.makeText(this, "ကော်မရှင် ပြင်ဆင်ပြီး", Toast.LENGTH_SHORT).show()
                finish()
                return@setOnClickListener
            }

            // ADD NEW commission
            val newComm = Commission(
                commissionId = java.util.UUID.randomUUID().toString(),
                name = name,
                passwordHint = "",
                commissionRate = commissionStr,
                breakLimit = "",
                multiplierPercent = multiplierStr
            )
            // Appending puts the entry last, which matches the size-plus-one number shown when the
            // form opened.
            CommissionActivity.staticCommissionList.add(newComm)
            com.valbetia.admin.store.CommissionDataStore.save(CommissionActivity.staticCommissionList)
            Toast.makeText(this, "ကော်မရှင် သိမ်းဆည်းပြီးပါပြီ", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
