/*
 * Shows a two-tab guide screen whose pages are built from two fixed blocks of text embedded in
 * this activity. Each block is split into sections wherever a line holds only '=' characters (at
 * least five once trimmed). Each section becomes a PatternItem together with a flag saying whether
 * its first non-blank line is made only of Myanmar-block characters and whitespace. The two
 * resulting lists go to a FragmentStateAdapter, which gives each ViewPager2 page a
 * PatternListFragment. A TabLayoutMediator then labels the tabs by page position.
 */
package com.valbetia.admin.guide

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valbetia.admin.R

/**
 * Has no fields; both lists are rebuilt from the embedded text on every onCreate, including after
 * recreation.
 */
class CopyGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_copy_guide)

        // The back icon only finishes this activity, with no result set.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)

        // Wrapped in ArrayList because the adapter's constructor parameters are typed ArrayList
        // rather than List.
        val validPatterns = ArrayList(parseValidPatterns())
        val invalidPatterns = ArrayList(parseInvalidPatterns())

        // Page order here fixes the tab order: validPatterns is page 0 and invalidPatterns is page
        // 1, matching the labels assigned below.
        val adapter = PatternPagerAdapter(this, validPatterns, invalidPatterns)
        viewPager.adapter = adapter

        // attach() needs the ViewPager2 to already have an adapter, so this must stay after the
        // adapter assignment above; the mediator also reads the tab count from that adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                // Positions 0 and 1 must stay aligned with createFragment's positions, or tab
                // labels and page contents will mismatch.
                0 -> "ကော်ပီယူရသည့်ပုံစံ"
                1 -> "ကော်ပီယူမရသည့်ပုံစံ"
                else -> ""
            }
        }.attach()
    }

    /**
     * Builds the first page's items; separator lines are dropped and never appear in any section's
     * text.
     */
    private fun parseValidPatterns(): List<PatternItem> {
        val patterns = ArrayList<PatternItem>()
        // trimIndent drops the leading and trailing blank lines of the raw string; content lines
        // have no indent, so their text is otherwise kept as written.
        val content = """
ဒဲ့ ကော်ပီ ပုံစံများ 

12=1000
12-1000
12.1000
12*1000
12 1000
12ဒဲ့1000

=====================


ဒဲ့ အတွဲလိုက် ပုံစံများ


12=34=56=78=500
12=34=56=78-500
12=34=56=78.500
12=34=56=78*500
12=34=56=78ဒဲ့500
12=34=56=78 500


12/34/56/78=500
12/34/56/78-500
12/34/56/78.500
12/34/56/78*500
12/34/56/78ဒဲ့500
12/34/56/78 500



12-34-56-78=500
12-34-56-78-500
12-34-56-78.500
12-34-56-78*500
12-34-56-78ဒဲ့500
12-34-56-78 500



12*34*56*78=500
12*34*56*78-500
12*34*56*78.500
12*34*56*78*500
12*34*56*78ဒဲ့500
12*34*56*78 500



12,34,56,78=500
12,34,56,78-500
12,34,56,78.500
12,34,56,78*500
12,34,56,78ဒဲ့500
12,34,56,78 500



12.34.56.78=500
12.34.56.78-500
12.34.56.78.500
12.34.56.78*500
12.34.56.78ဒဲ့500
12.34.56.78 500


12=34=56=78=R500
12=34=56=78-R500
12=34=56=78.R500
12=34=56=78R500
12=34=56=78 R500

==============================

R အတွဲလိုက် ပုံစံများ

12/34/56/78=R500
12/34/56/78-R500
12/34/56/78.R500
12/34/56/78R500
12/34/56/78 R500


12-34-56-78=R500
12-34-56-78-R500
12-34-56-78.R500
12-34-56-78*R500
12-34-56-78R500
12-34-56-78 R500


12*34*56*78=R500
12*34*56*78-R500
12*34*56*78.R500
12*34*56*78*R500
12*34*56*78R500
12*34*56*78 R500


12,34,56,78=R500
12,34,56,78-R500
12,34,56,78.R500
12,34,56,78*R500
12,34,56,78R500
12,34,56,78 R500


12.34.56.78=R500
12.34.56.78-R500
12.34.56.78.R500
12.34.56.78*R500
12.34.56.78R500
12.34.56.78 R500

==================================

အပြန် R အတွဲလိုက် ပုံစံများ

12=34=56=78=500R1000
12/34/56/78=500R1000
12-34-56-78-500R1000
12.34.56.78.500R1000
12,34,56,78=500R1000
12*34*56*78=500R1000


12=34=56=78=500R1000
12=34=56=78-500R1000
12=34=56=78.500R1000
12=34=56=78=500R1000
12=34=56=78 500R1000


12/34/56/78=500R1000
12/34/56/78-500R1000
12/34/56/78.500R1000
12/34/56/78=500R1000
12/34/56/78=500R1000



12-34-56-78=500R1000
12-34-56-78-500R1000
12-34-56-78.500R1000
12-34-56-78*500R1000
12-34-56-78-500R1000
12-34-56-78 500R1000


12*34*56*78=500R1000
12*34*56*78-500R1000
12*34*56*78.500R1000
12*34*56*78*500R1000
12*34*56*78=500R1000
12*34*56*78 500R1000


12,34,56,78=500R1000
12,34,56,78-500R1000
12,34,56,78.500R1000
12,34,56,78*500R1000
12,34,56,78=500R1000
12,34,56,78 500R1000


12.34.56.78=500R1000
12.34.56.78-500R1000
12.34.56.78.500R1000
12.34.56.78*500R1000
12.34.56.78=500R1000
12.34.56.78 500R1000

12=34=56=78=500R1000
12/34/56/78=500R1000
12-34-56-78-500R1000
12.34.56.78.500R1000
12,34,56,78=500R1000
12*34*56*78=500R1000

============================


ပါဝါ  5000 
ပါဝါ =5000
ပါဝါ -5000
ပါဝါ ၅၀၀၀
P5000
p-5000
p=5000

=============================


နက္ခတ် 5000 
နက္ခတ်=5000
နက္ခတ်.5000
နက္ခတ်-5000
နက္ခတ် ၅၀၀၀
နက်ခတ်=၅၀၀၀
နတ်ခက်-5000
N5000
N-5000
N=5000

===============================

ညီ ၅၀၀၀ 
ညီ-၅၀၀၀
ညီ=5000
ညီ၅၀၀၀
ညီ=၅၀၀၀
ညီ.5000
ညီ 5000

=============================================

ကို-၅၀၀၀ 
ကို.၅၀၀၀
ကို=၅၀၀၀
ကို ၅၀၀၀
ကို 5000
ကို5000

===========================
ညီကို ၅၀၀၀ 
ညီကို၅၀၀၀
ညီကို5000
ညီကို-၅၀၀၀
ညီကို=၅၀၀၀
ညီကို.5000

======================

အပူးစုံ ၅၀၀၀ 
အပူးစုံ-၅၀၀၀
အပူးစုံ=၅၀၀၀
အပူးစုံ.၅၀၀၀
အပူးစုံ 5000
ပူးစုံ ၅၀၀၀
ပူးစုံ-၅၀၀၀
ပူးစုံ=၅၀၀၀
ပူးစုံ.၅၀၀၀
ပူးစုံ 5000

===========================
စုံပူး ၅၀၀၀  
စုံပူး-၅၀၀၀
စုံပူး=၅၀၀၀
စုံပူး.၅၀၀၀
စုံပူး 5000

=================================
မပူး ၅၀၀၀  
မပူး-၅၀၀၀
မပူး=၅၀၀၀
မပူး.၅၀၀၀
မပူး 5000
================================
စုံစုံ ၅၀၀၀ 
စုံစုံ-၅၀၀၀
စုံစုံ.၅၀၀၀
စုံစုံ=၅၀၀၀
စုံစုံ 5000
=================================
မမ ၅၀၀၀ 
မမ-၅၀၀၀
မမ.၅၀၀၀
မမ=၅၀၀၀
မမ 5000

======================================
စုံမ ၅၀၀၀ 
စုံမ-၅၀၀၀
စုံမ.၅၀၀၀
စုံမ=၅၀၀၀
စုံမ 5000
================================================
မစုံ  ၅၀၀၀ 
မစုံ-၅၀၀၀
မစုံ.၅၀၀၀
မစုံ=၅၀၀၀
မစုံ 5000

===============================
2ထိပ်5000 
2နောက်5000 

=========================
2စုံရှေ့ကပ်5000 
2စုံနောက်ကပ်5000
2စုံရှေ့နောက်5000
===========================
2မရှေ့ကပ်5000 
2မနောက်ကပ်5000
2မရှေ့နောက်5000
===================================


5ပါ5000 
5ပါ=5000
5အပါ-5000
5အပါ.5000
5P5000
5P.5000
5P-5000
============================

7ဘရိတ်5000
7BK5000
7b5000
7ဘရိတ်=5000
7BK.5000
7b-5000
======================================
12345အကပ်67890=5000 
12345ကပ်67890-5000
12345ကပ်67890.5000
12345/67890-5000
======================================
1234567ခွေ5000 
1234567ခွေ=5000
1234567ခွေပူး5000  
1234567ခွေပူး-5000
1234567ခပူး5000
1234567ခပူး.5000
===========================================
ဒဲ့ အထက်အောက်ကော်ပီပုံစံ

12
34
56
78=5000

==================================================
R အထက်အောက်ကော်ပီပုံစံ

12
34
56
78R5000
    """.trimIndent()

        // Parse each pattern section - split by === separators
        val sections = ArrayList<String>()
        // Splits only on "\n", so any '\r' would stay inside a line; trim() in the separator test
        // still tolerates it there.
        val lines = content.split("\n")
        val currentSection = StringBuilder()
        
        // Accumulates lines into currentSection and flushes it at each separator, which produces
        // the list of sections.
        for (line in lines) {
            val trimmed = line.trim()
            // Both conditions apply to the trimmed line: a run like "==" is kept as ordinary text,
            // while "=====" or longer ends the section. Consecutive separators add nothing,
            // because the builder is empty by then.
            if (trimmed.matches(Regex("^=+$")) && line.trim().length >= 5) {
                // Found separator, save current section
                if (currentSection.isNotEmpty()) {
                    sections.add(currentSection.toString().trim())
                    currentSection.clear()
                }
            } else {
                // Appending an empty line to an empty builder leaves it empty, so blank lines
                // right after a separator never start a section. Blank lines in the middle of a
                // section survive as extra "\n".
                if (currentSection.isNotEmpty()) {
                    currentSection.append("\n")
                }
                currentSection.append(line)
            }
        }
        // Flushes the text after the last separator, since the loop only saves a section when it
        // meets a separator.
        if (currentSection.isNotEmpty()) {
            sections.add(currentSection.toString().trim())
        }
        
        // isNotBlank drops sections made only of whitespace, e.g. a lone line holding a space.
        for (section in sections) {
            if (section.isNotBlank()) {
                // Blank lines are ignored here only to find the first real line; the stored
                // section text still keeps them.
                val lineList = section.split("\n").filter { it.trim().isNotEmpty() }
                // U+1000–U+109F is the Myanmar Unicode block, which includes Myanmar digits. So
                // "ဒဲ့ ကော်ပီ ပုံစံများ" and "ညီ ၅၀၀၀" both give true, while "R အတွဲလိုက်
                // ပုံစံများ" (Latin R), "ပါဝါ  5000" (ASCII digits) and "12" give false.
                val hasHeader = lineList.firstOrNull()?.matches(Regex("^[\\u1000-\\u109F\\s]+$")) == true
                patterns.add(PatternItem(section, hasHeader))
            }
        }
        return patterns
    }

    /**
     * Builds the second page's items with exactly the same splitting and header rules as
     * parseValidPatterns; only the embedded text differs.
     */
    private fun parseInvalidPatterns(): List<PatternItem> {
        val patterns = ArrayList<PatternItem>()
        // Marker symbols such as ❎ and ✅ fall outside the Myanmar block, so a section whose first
        // real line starts with one would get hasHeader false.
        val content = """
ငွေပမာဏကို မြန်မာလိုထည့်မရပါ 

❎ ထည့်မရသော ပုံစံ

၁ ထောင်
နှစ်ထောင်
၁သိန်း
နှစ်သိန်း 

✅ ထည့်၍ ရသောပုံစံ

၁၀၀၀
၂၀၀၀
၁၀၀၀၀၀
၂၀၀၀၀၀

========================

R ထည့်တဲ့အခါ လက်မခံနိုင်သော symbols
 
❎ ထည့်၍ မရသောပုံစံ 

23®5000
34@5000
56=1000®2000

✅ ထည့်၍ ရသောပုံစံ

23R5000
34@5000
56=1000@2000

==================================

လက်မခံနိုင်သော အထက်အောက်ပုံစံ

❎ ထည့်၍ မရသောပုံစံ

12
34
56
78
5000

12
34
56
785000

12
34
56
78 5000

12
34
56
78R
5000

12
34
56
78
R5000

✅ ထည့်၍ ရသောပုံစံ

12
34
56
78=5000

12
34
56
78=R5000

12
34
56
78R5000

====================================

အတိအကျ ထည့်သွင်းမှ ရနိုင်တဲ့ပုံစံများ

- ပါဝါ
- အပါ
- အကပ်
- ဘရိတ်
- နက္ခတ်
- ခွေ / ခွေပူး
- ထိပ် / နောက်
- ညီ / ကို / ညီကို
- အပူးစုံ
- စုံပူး / မပူး / စုံစုံ / မမ / စုံမ / မစုံ
- စုံရှေ့ကပ် / စုံနောက်ကပ် / စုံရှေ့နောက်
- မရှေ့ကပ် / မနောက်ကပ် / မရှေ့နောက်

ယခု ပုံစံတွေအားလုံးသည် " ကော်ပီယူထည့်ရသည့် ပုံစံ " ထဲမှာ ပြထားသည့်အတိုင်း အတိကျ ထည့်သွင်းမှ ရပါမည် ။


=======================================================================================================

အတွဲလိုက် ပုံစံတွေထည့်မရပါ 

❎ ထည့်၍ မရသောပုံစံ 

23=500/56.78.90=R5000,၂ထိပ်7000

ယခုလို ဂဏန်းတွေကို အတွဲလိုက်ထည့်မရပါ ။


✅ ထည့်၍ ရသောပုံစံ 

23=500
56.78.90=R5000
၂ထိပ်7000

အတွဲလိုက်ပုံစံတွေကို အထက်အောက် ပြန်ပြောင်း၍ ထည့်ပေးရပါမယ် ။
    """.trimIndent()

        // Parse each pattern section - split by === separators
        val sections = ArrayList<String>()
        val lines = content.split("\n")
        val currentSection = StringBuilder()
        
        // Same accumulate-and-flush loop as the first parser. The '=' rule applies only to whole
        // trimmed lines, so inline '=' in lines such as "78=5000" never splits a section.
        for (line in lines) {
            val trimmed = line.trim()
            if (trimmed.matches(Regex("^=+$")) && line.trim().length >= 5) {
                // Found separator, save current section
                if (currentSection.isNotEmpty()) {
                    sections.add(currentSection.toString().trim())
                    currentSection.clear()
                }
            } else {
                if (currentSection.isNotEmpty()) {
                    currentSection.append("\n")
                }
                currentSection.append(line)
            }
        }
        if (currentSection.isNotEmpty()) {
            sections.add(currentSection.toString().trim())
        }
        
        for (section in sections) {
            if (section.isNotBlank()) {
                val lineList = section.split("\n").filter { it.trim().isNotEmpty() }
                // Same Myanmar-block test as in parseValidPatterns; it decides each item's flag
                // from the first non-blank line only.
                val hasHeader = lineList.firstOrNull()?.matches(Regex("^[\\u1000-\\u109F\\s]+$")) == true
                patterns.add(PatternItem(section, hasHeader))
            }
        }
        return patterns
    }

    /**
     * Holds both lists for the activity's lifetime. FragmentStateAdapter may destroy and later
     * recreate pages, calling createFragment again with the same lists.
     */
    private class PatternPagerAdapter(
        fragmentActivity: FragmentActivity,
        private val validPatterns: ArrayList<PatternItem>,
        private val invalidPatterns: ArrayList<PatternItem>
    ) : FragmentStateAdapter(fragmentActivity) {
        /**
         * Fixed at 2 to match the two tab labels; the mediator creates one tab per item.
         */
        override fun getItemCount(): Int = 2
        /**
         * Each call builds a new fragment instance; positions outside 0..1 are not reachable with
         * a count of 2, and would get an empty list.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PatternListFragment.newInstance(validPatterns)
                1 -> PatternListFragment.newInstance(invalidPatterns)
                else -> PatternListFragment.newInstance(ArrayList())
            }
        }
    }
}
