/*
 * Shared helpers for the Robolectric tests. screenTexts gathers every text a view tree shows, from
 * TextViews and from Compose semantics. clickComposeText finds a Compose node by its text and
 * clicks it. assertButtonsOpen clicks view buttons in turn and checks the screen each one starts.
 * Compose content is reached by finding RootForTest views in the ordinary view tree.
 */
package com.valbetia.admin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Clicks each button and checks the screen that it starts. */
fun assertButtonsOpen(activity: Activity, targets: List<Pair<Int, Class<*>>>) {
    for ((button, target) in targets) {
        activity.findViewById<View>(button).performClick()
        // nextStartedActivity removes the intent it returns, so each check sees only its own
        // button's start. A click that starts nothing gives null and fails on !!.
        assertEquals(target.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

/** The texts that a view tree shows, Compose text included, in drawing order. */
fun screenTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
    // An invisible or gone view hides its whole subtree, so its children are not visited either.
    if (view.visibility != View.VISIBLE) return out
    if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
    // Compose text comes from the merged semantics tree, in the order getAllSemanticsNodes returns
    // it.
    if (view is RootForTest) composeNodes(view).forEach { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
    }
    // A view's own text is added before its children's, which gives a depth-first order.
    if (view is ViewGroup) for (i in 0 until view.childCount) screenTexts(view.getChildAt(i), out)
    return out
}

private fun composeRoots(view: View): List<RootForTest> = when {
    view is RootForTest -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

private fun composeNodes(root: RootForTest): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(true)

/** Clicks the first clickable Compose node whose own text, or a child's, equals [text]. */
fun clickComposeText(view: View, text: String) {
    ShadowLooper.idleMainLooper()
    // first takes the earliest match in tree order, and only the node and its direct children are
    // checked for the text. If nothing matches, it throws NoSuchElementException.
    val node = composeRoots(view).flatMap { composeNodes(it) }.first { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            (listOf(node) + node.children).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    }
    node.config[SemanticsActions.OnClick].action?.invoke()
    ShadowLooper.idleMainLooper()
}
