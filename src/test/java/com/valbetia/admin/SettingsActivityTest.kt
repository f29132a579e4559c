/*
 * Tests the older settings screen. Its morning and evening time buttons accept only times in their
 * own half of the day, and each status label follows its switch. Two link buttons start the
 * close-number screens. The pick helper opens a button's time picker, sets the time, confirms it
 * and runs the looper, so that the screen's response is visible before each assertion.
 */
package com.valbetia.admin

import android.app.TimePickerDialog
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private fun pick(button: Button, hour: Int, minute: Int) {
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        // updateTime sets the picker as a user would, before the positive button hands the chosen
        // time to the screen's callback.
        dialog.updateTime(hour, minute)
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun timePickersKeepTheirHalfOfTheDay() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val morningStart = activity.findViewById<Button>(R.id.btnMorningStart)
        val eveningEnd = activity.findViewById<Button>(R.id.btnEveningEnd)
        pick(morningStart, 9, 5)
        // The button text shows the hour without a leading zero and the minutes padded to two
        // digits.
        assertEquals("9:05", morningStart.text.toString())
        pick(morningStart, 14, 0)
        assertEquals("မနက်ပိုင်း အချိန်သာ ရွေးချယ်နိုင်ပါသည် (AM)", ShadowToast.getTextOfLatestToast())
        // A refused time leaves the earlier text in place.
        assertEquals("9:05", morningStart.text.toString())
        pick(eveningEnd, 8, 30)
        assertEquals("ညနေပိုင်း အချိန်သာ ရွေးချယ်နိုင်ပါသည် (PM)", ShadowToast.getTextOfLatestToast())
        pick(eveningEnd, 16, 30)
        // Afternoon times are shown on a 12-hour clock, so 16:30 reads 4:30.
        assertEquals("4:30", eveningEnd.text.toString())
    }

    @Test
    fun switchesShowTheirStateAndLinksOpen() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<Switch>(R.id.switchEvening).performClick()
        assertEquals("ဖွင့်ထားသည်", activity.findViewById<TextView>(R.id.tvEveningStatus).text.toString())
        // Setting the switch to true and then false makes sure the change listener fires with
        // false, whatever state the switch started in.
        activity.findViewById<Switch>(R.id.switchMorning).apply { isChecked = true; isChecked = false }
        assertEquals("ပိတ်ထားသည်", activity.findViewById<TextView>(R.id.tvMorningStatus).text.toString())
        activity.findViewById<Button>(R.id.btnCloseNumber).performClick()
        assertEquals(CloseNumberActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<Button>(R.id.btnTopNumberClose).performClick()
        assertEquals(TopNumberActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
