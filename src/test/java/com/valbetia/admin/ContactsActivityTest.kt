/*
 * Robolectric test that opens ContactsActivity and clicks its Viber card, its Telegram card and
 * its back arrow, in that order. It checks the intent each card starts and that the back arrow
 * finishes the screen.
 */
package com.valbetia.admin

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsActivityTest {
    @Test
    fun cardsOpenViberAndTelegramAndBackFinishes() {
        val activity = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.cardViber).performClick()
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so the later
        // Telegram read sees only the intent from the second click.
        val viber = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "viber://contact?number=%2B950000000000", viber.action to viber.dataString)
        activity.findViewById<View>(R.id.cardTelegram).performClick()
        assertEquals("https://t.me/+EXAMPLE_INVITE", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(true, activity.isFinishing)
    }
}
