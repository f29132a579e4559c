/*
 * Exercises the broker list, a broker's records for the selected day and a record's voucher,
 * through Compose semantics and raw touch events. The helpers find the Compose root, force a
 * layout before texts are read, type through the SetText action and tap by screen position. The
 * menu test pauses the choreographer. The @After step has to resume it and close that screen, or
 * later tests would start with paused frames.
 */
package com.valbetia.admin

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Jobs 23 and 24: brokers (BrokerListActivity), their records and a record's voucher. */
@RunWith(RobolectricTestRunner::class)
class BrokerRecordsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val day = "2024-05-01"
    private var recordsScreen: ActivityController<BrokerRecordsActivity>? = null

    @Before
    fun setUp() {
        BrokerStore.clearAll()
        SalesTimeStore.saveSalesTimes(ctx, listOf(SalesTime("t1", "မနက်", 10.0, 80)))
        SellerPrefs.setSelectedDate(ctx, day)
        SellerPrefs.setCurrentSalesTimeId(ctx, "t1")
        ShadowLooper.idleMainLooper()
    }

    /** Closes the records screen (and a menu left open), then runs the frames left pending for later tests. */
    @After
    fun resumeFrames() {
        recordsScreen?.destroy()
        ShadowChoreographer.setPaused(false)
        // Moving the clock on by one second lets the frames held back during the pause run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Searches the view tree depth first for the first Compose root and returns null when there is
     * none.
     */
    private fun composeRoot(v: View): RootForTest? =
        v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /** The texts shown once Compose has laid out what its last changes added (Robolectric draws no frames). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun texts(v: View): List<String> {
        ShadowLooper.idleMainLooper()
        // Without this layout, texts read right after a change could miss nodes that Compose has
        // not laid out yet.
        composeRoot(v)!!.measureAndLayoutForTest()
        return screenTexts(v)
    }

    private fun typeCompose(v: View, text: String) {
        // The first node with a SetText action is the screen's text field, and its action takes
        // the text as if it were typed.
        composeRoot(v)!!.semanticsOwner.getAllSemanticsNodes(true)
            .first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /** Taps the Compose node showing [text] (the records' cards take taps through pointer input). */
    private fun tap(v: View, text: String) {
        val root = composeRoot(v)!!
        // The touch point is the centre of the first node whose text equals the given one, in root
        // coordinates.
        val c = root.semanticsOwner.getAllSemanticsNodes(true)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.x, c.y, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun next(): Intent = shadowOf(ctx).nextStartedActivity

    @Test
    fun brokerAddedRecordOpenedCopiedAndBrokerDeleted() {
        val list = Robolectric.buildActivity(BrokerListActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The spaces around " ko " are dropped, as the stored broker list shows.
        typeCompose(list.window.decorView, " ko ")
        clickComposeText(list.window.decorView, "ထည့်မည်")
        assertEquals(listOf("ko"), BrokerStore.getBrokers())
        assertTrue("ko" in texts(list.window.decorView))

        // a record of another day comes first in the broker's list
        BrokerStore.addSubmission("ko", "2020-01-01", "t1", listOf("99" to 50))
        // Only this record falls on the selected day. Its 500 + 1000 give the card's Total 1,500,
        // and the 2020 record never shows.
        BrokerStore.addSubmission("ko", day, "t1", listOf("12" to 500, "34" to 1000))
        clickComposeText(list.window.decorView, "ko")
        val recordsIntent = next()
        assertEquals(BrokerRecordsActivity::class.java.name, recordsIntent.component!!.className)
        val records = Robolectric.buildActivity(BrokerRecordsActivity::class.java, recordsIntent).setup().get()
        ShadowLooper.idleMainLooper()
        val shown = texts(records.window.decorView)
        assertTrue(shown.containsAll(listOf("တင်ကွက်များ", "01 ", " Total 1,500")))
        assertTrue(shown.none { it.contains("2020-01-01") })

        // "01 " labels the first record of the day, and tapping it starts the voucher detail
        // screen.
        tap(records.window.decorView, "01 ")
        val detail = Robolectric.buildActivity(BrokerVoucherDetailActivity::class.java, next()).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("အမည် : ko", detail.findViewById<TextView>(R.id.tvHeaderName).text.toString())
        assertEquals("1500", detail.findViewById<TextView>(R.id.tvTotal).text.toString())
        detail.findViewById<View>(R.id.ivCopyVoucher).performClick()
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The copied voucher lists numbers from the highest amount down, 34=1000 before 12=500,
        // under the record number and the sales time's name.
        assertEquals("1 - မနက်\n\n34=1000\n12=500\n\nစုစုပေါင်း 1,500\n", clip.toString())

        // the row's own delete button (the row itself takes taps too)
        texts(list.window.decorView)
        composeRoot(list.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
            .first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf("ဖျက်မည်") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        // Deleting the broker also removes its records.
        assertTrue(BrokerStore.getBrokers().isEmpty() && BrokerStore.getBrokerRecords("ko").isEmpty())
    }

    @Test
    fun recordDeletedFromItsMenuLeavesTheOthersAndClosesTheMenu() {
        BrokerStore.addSubmission("ko", "2020-01-01", "t1", listOf("99" to 50))
        BrokerStore.addSubmission("ko", day, "t1", listOf("12" to 1500))
        BrokerStore.addSubmission("ko", day, "t1", listOf("34" to 70))
        // An open menu asks for a frame on every frame: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        recordsScreen = Robolectric.buildActivity(BrokerRecordsActivity::class.java, Intent().putExtra("brokerName", "ko")).setup()
        val records = recordsScreen!!.get()
        // While frames are paused, idling for a second runs the queued work and lets frames
        // through as the clock moves.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // a long press on the first record of the day opens its menu
        val root = composeRoot(records.window.decorView)!!
        val c = root.semanticsOwner.getAllSemanticsNodes(true)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "01 " } == true }.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
        // the long press timeout runs on the coroutines' own thread, in real time, as the clock moves on
        val windows = WindowManagerGlobal.getInstance()
        // Runs up to 50 rounds, each moving the clock one second and sleeping 100 ms of real time.
        // It stops as soon as a second window root, the menu, appears.
        for (i in 0 until 50) {
            if (windows.viewRootNames.size > 1) break
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(100)
        }
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, c.x, c.y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The menu sits in its own window, which is the last root registered.
        clickComposeText(windows.getRootView(windows.viewRootNames.last()), "ဖျက်မည်")
        // a frame a second: the menu's closing animation ends by the third
        repeat(3) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

        // The 2020 record (50) and the later record (70) remain, while the deleted day record of
        // 1500 is gone.
        assertEquals(listOf(50, 70), BrokerStore.getBrokerRecords("ko").map { it.total })
        // Texts are gathered from every window, so a menu left open would still show its delete
        // label.
        val shown = windows.viewRootNames.flatMap { texts(windows.getRootView(it)) }
        assertTrue(shown.toString(), " Total 70" in shown && " Total 1,500" !in shown)
        assertFalse(shown.toString(), "ဖျက်မည်" in shown)
    }
}
