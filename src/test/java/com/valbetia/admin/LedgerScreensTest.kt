package com.valbetia.admin

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.WinningNumberStore
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate

/**
 * Shared set-up for the ledger, account, report and winning-number screens: two sales times, two agents, and
 * helpers that reach Compose nodes in every window (dialogs and menus included).
 */
abstract class LedgerScreensTest {
    protected val context: Context get() = RuntimeEnvironment.getApplication()
    protected val today: String = LocalDate.now().toString()
    protected val yesterday: String = LocalDate.now().minusDays(1).toString()

    @Before
    fun setUpStores() {
        AppState.setAppContext(context)
        CommissionStore.clearAll(context)
        SalesTimeStore.clearAll(context)
        BrokerStore.clearAll()
        SalesTimeStore.saveSalesTimes(context, listOf(SalesTime("m", "Morning", 10.0, 80), SalesTime("e", "Evening", 15.0, 70)))
        CommissionDataStore.save(listOf(Commission("a1", "Aung", "", "10", ""), Commission("a2", "Ba", "", "5", "", "70")))
        SellerPrefs.setCurrentSalesTimeId(context, "m")
        ShadowLooper.idleMainLooper()
    }

    protected fun voucher(agent: String, date: String, time: String, vararg items: Pair<String, Int>) =
        CommissionStore.addSubmission(agent, date, time, items.toList())

    protected fun win(date: String, time: String, number: String) = WinningNumberStore.saveWinningNumber(context, date, time, number)

    protected fun <T : Activity> start(type: Class<T>): T =
        Robolectric.buildActivity(type).setup().get().also { ShadowLooper.idleMainLooper() }

    /** Every window's root view: the activity, dialogs, popups. */
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        return (views as List<View>).toList()
    }

    private fun nodes(): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        fun find(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
            else -> emptyList()
        }
        return roots().flatMap { find(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /** The texts of every window, in order. */
    protected fun texts(): List<String> = roots().flatMap { screenTexts(it) }

    private fun SemanticsNode.says(label: String) = (listOf(this) + children).any { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true
    }

    /** Clicks the last clickable node (the topmost window's) whose text or description is [label]. */
    protected fun click(label: String) {
        val node = nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.says(label) }
        node.config[SemanticsActions.OnClick].action?.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into the last text field whose label is [label]. */
    protected fun type(label: String, text: String) {
        val node = nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null && it.says(label) }
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }
}
