/*
 * Drives an admin settings screen with morning and evening session time buttons, on/off switches
 * with status labels, and buttons that open number pages or show toasts. onCreate inflates the
 * layout, then initializeViews fills the lateinit view fields, then setupClickListeners wires
 * them, so that order must hold. Tapping a time button opens showTimePicker, which rejects hours
 * outside that button's half of the day and otherwise writes the formatted time into the button's
 * text. Switch changes only relabel and recolor their status text.
 */
package com.valbetia.admin

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * SettingsActivity - Manages session times, number pages and admin actions
 */
class SettingsActivity : AppCompatActivity() {

    /**
     * Session time buttons, each also displaying its chosen time, since showTimePicker writes the
     * result into its text.
     */
    private lateinit var btnMorningStart: Button
    private lateinit var btnMorningEnd: Button
    private lateinit var btnEveningStart: Button
    private lateinit var btnEveningEnd: Button
    /**
     * Session switches, whose listeners only update the matching status TextView below.
     */
    private lateinit var switchMorning: Switch
    private lateinit var switchEvening: Switch
    private lateinit var tvMorningStatus: TextView
    private lateinit var tvEveningStatus: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Must run before setupClickListeners, which reads the lateinit fields; reversing the
        // calls throws UninitializedPropertyAccessException.
        initializeViews()
        setupClickListeners()
    }

    private fun initializeViews() {
        // Toolbar
        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener {
            // Goes through the dispatcher so any registered back callbacks run before the default
            // back handling.
            onBackPressedDispatcher.onBackPressed()
        }

        // Time buttons
        btnMorningStart = findViewById(R.id.btnMorningStart)
        btnMorningEnd = findViewById(R.id.btnMorningEnd)
        btnEveningStart = findViewById(R.id.btnEveningStart)
        btnEveningEnd = findViewById(R.id.btnEveningEnd)

        // Switches
        switchMorning = findViewById(R.id.switchMorning)
        switchEvening = findViewById(R.id.switchEvening)

        // Status TextViews
        tvMorningStatus = findViewById(R.id.tvMorningStatus)
        tvEveningStatus = findViewById(R.id.tvEveningStatus)
    }

    private fun setupClickListeners() {
        // Morning time buttons - show time picker
        btnMorningStart.setOnClickListener {
            // true marks the morning session, so the picker accepts only hours 0-11.
            showTimePicker(btnMorningStart, true)
        }

        btnMorningEnd.setOnClickListener {
            showTimePicker(btnMorningEnd, true)
        }

        // Evening time buttons - show time picker
        btnEveningStart.setOnClickListener {
            // false marks the evening session, so the picker accepts only hours 12-23.
            showTimePicker(btnEveningStart, false)
        }

        btnEveningEnd.setOnClickListener {
            showTimePicker(btnEveningEnd, false)
        }

        // Morning switch toggle
        switchMorning.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The listener fires only on a change, so the status shown before the first toggle
                // comes from the layout; checked shows green, unchecked red.
                tvMorningStatus.text = "ဖွင့်ထားသည်"
                tvMorningStatus.setTextColor(resources.getColor(R.color.text_green, null))
            } else {
                tvMorningStatus.text = "ပိတ်ထားသည်"
                tvMorningStatus.setTextColor(resources.getColor(R.color.text_red, null))
            }
        }

        // Evening switch toggle
        switchEvening.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Mirrors the morning switch for the evening status label.
                tvEveningStatus.text = "ဖွင့်ထားသည်"
                tvEveningStatus.setTextColor(resources.getColor(R.color.text_green, null))
            } else {
                tvEveningStatus.text = "ပိတ်ထားသည်"
                tvEveningStatus.setTextColor(resources.getColor(R.color.text_red, null))
            }
        }

        // Close Number button - navigate to new page
        val btnCloseNumber: Button = findViewById(R.id.btnCloseNumber)
        val btnTopNumberClose: Button = findViewById(R.id.btnTopNumberClose)
        val btnOutputNumber: Button = findViewById(R.id.btnOutputNumber)
        
        btnCloseNumber.setOnClickListener {
            // Opens the page on top of this one, leaving this activity on the back stack.
            val intent = Intent(this, CloseNumberActivity::class.java)
            startActivity(intent)
        }

        btnTopNumberClose.setOnClickListener {
            val intent = Intent(this, TopNumberActivity::class.java)
            startActivity(intent)
        }

        btnOutputNumber.setOnClickListener {
            showToast("ထွက်ဂဏန်းထည့်ရန် - Add output numbers")
        }

        // Action buttons
        val btnAddMessage: Button = findViewById(R.id.btnAddMessage)
        val btnChangePassword: Button = findViewById(R.id.btnChangePassword)
        val btnReset: Button = findViewById(R.id.btnReset)

        btnAddMessage.setOnClickListener {
            showToast("MESSAGE ပို့ရန် - Send Message")
        }

        btnChangePassword.setOnClickListener {
            showToast("PASSWORD ချိန်းရန် - Change Password")
        }

        btnReset.setOnClickListener {
            showToast("RESET ပြုလုပ်ရန် - Reset Settings")
        }
    }

    /**
     * Shows a time picker dialog and sets the selected time to the button
     */
    private fun showTimePicker(button: Button, morningOnly: Boolean) {
        // The current time seeds the dialog; its minute is reused as-is while the hour may be
        // replaced.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // Set default time based on session
        val defaultHour = if (morningOnly) {
            // Morning: AM hours, otherwise 7 AM
            if (hour < 12) hour else 7
        } else {
            // Evening: PM hours, otherwise 1 PM
            if (hour >= 12) hour else 13
        }

        // Example: opened at 15:40 for a morning button, hour 15 is not below 12, so the dialog
        // starts at 7:40; opened at 09:10 for an evening button it starts at 13:10. Times already
        // in the button's own session start unchanged.
        val timePickerDialog = TimePickerDialog(
            this,
            { _, selectedHour, selectedMinute ->
                // Validate time range based on session
                if (morningOnly && selectedHour >= 12) {
                    // A rejected hour leaves the button text unchanged, and the dialog has already
                    // closed, so the user must tap the button again.
                    showToast("မနက်ပိုင်း အချိန်သာ ရွေးချယ်နိုင်ပါသည် (AM)")
                    return@TimePickerDialog
                }
                if (!morningOnly && selectedHour < 12) {
                    showToast("ညနေပိုင်း အချိန်သာ ရွေးချယ်နိုင်ပါသည် (PM)")
                    return@TimePickerDialog
                }

                // Format time in 12-hour format (9:00, 10:00, etc.)
                val selectedTime = Calendar.getInstance()
                // Only hour and minute are set; date and seconds stay at now, which the formats
                // below ignore.
                selectedTime.set(Calendar.HOUR_OF_DAY, selectedHour)
                selectedTime.set(Calendar.MINUTE, selectedMinute)

                // h:mm drops the AM/PM marker, so 13:05 shows as 1:05, and the session is implied
                // only by which button holds it; Locale.US keeps ASCII digits.
                val timeFormat = SimpleDateFormat("h:mm", Locale.US)
                val formattedTime = timeFormat.format(selectedTime.time)

                button.text = formattedTime

                // The toast adds the marker with h:mm a, e.g. 1:05 PM, confirming which half of
                // the day was set.
                showToast("အချိန်သတ်မှတ်ပြီးပါပြီ: ${SimpleDateFormat("h:mm a", Locale.US).format(selectedTime.time)}")
            },
            defaultHour,
            minute,
            false // 12-hour format
        )

        // show returns at once; the callback runs later when the user confirms, and nothing runs
        // on cancel.
        timePickerDialog.show()
    }

    private fun showToast(message: String) {
        // Shared by validation messages, the time confirmation and the action buttons; each toast
        // lasts Toast.LENGTH_SHORT.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
