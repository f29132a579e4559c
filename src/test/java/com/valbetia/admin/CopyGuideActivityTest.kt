/*
 * Robolectric test of CopyGuideActivity's two tabs. It checks both tab titles and reads the first
 * pager page through screenTexts. It then selects the second tab and checks that the pager moves
 * to page 1 and shows the other set of patterns. Page texts are matched by prefix and substring,
 * so only the start of each card and one of its lines are fixed.
 */
package com.valbetia.admin

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valbetia.admin.guide.CopyGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CopyGuideActivityTest {
    @Test
    fun twoTabsShowTheAcceptedAndTheRejectedPatterns() {
        val activity = Robolectric.buildActivity(CopyGuideActivity::class.java).setup().visible().get()
        // ViewPager2 builds its pages through work posted to the main looper, so the looper is
        // drained before any page text is read.
        ShadowLooper.idleMainLooper()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("ကော်ပီယူရသည့်ပုံစံ", "ကော်ပီယူမရသည့်ပုံစံ"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val first = screenTexts(pager)
        // A section whose first line is Myanmar text is a header card: the rest follows after a blank line.
        assertTrue(first.any { it.startsWith("ဒဲ့ ကော်ပီ ပုံစံများ \n\n12=1000\n") })

        tabs.getTabAt(1)!!.select()
        // Selecting the tab reaches the pager through posted work too, so the looper is drained
        // again before currentItem is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        assertTrue(screenTexts(pager).any { it.startsWith("ငွေပမာဏကို မြန်မာလိုထည့်မရပါ") && it.contains("၁ ထောင်\n") })
    }
}
