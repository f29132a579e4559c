/*
 * Collects pasted text for one commission, parses it into number and amount items with CopyLogic,
 * and records them as a submission. onCreate reads the commission id from the launching intent and
 * wires the buttons. Pasted text passes through TextReplacementStore, and edits trigger a delayed
 * re-parse. Each submit press moves valid items into a pool that lasts for the life of the
 * activity and leaves only invalid lines in the box. Once a parse finds no invalid lines, the
 * pooled entries pass through CloseNumberStore, then TopCloseNumberStore, before CommissionStore
 * stores them and the screen closes.
 */
package com.valbetia.admin

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valbetia.admin.parser.CopyLogic
import com.valbetia.admin.parser.ParseResult
import com.valbetia.admin.parser.ParsedItem
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.TextReplacementStore
import com.valbetia.admin.store.TopCloseNumberStore

class PasteActivity : AppCompatActivity() {

    private lateinit var etPasteArea: EditText
    private lateinit var tvHeaderTitle: TextView

    private lateinit var btnCancel: Button
    private lateinit var btnPaste: Button
    private lateinit var btnSubmit: Button

    /**
     * Holds the intent extra; onCreate finishes the activity when it is missing, so code reached
     * after setup can treat it as non-null.
     */
    private var commissionId: String? = null

    // ParseResult from CopyLogic
    private var currentParseResult: ParseResult? = null

    // Track valid entries we've already saved
    private val validEntriesSaved = mutableListOf<ParsedItem>()

    // Track if this is first submission attempt
    private var isFirstAttempt = true

    /**
     * Bound to the main looper so the delayed parse runs on the UI thread, where reading the
     * EditText is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single runnable instance is kept so removeCallbacks can cancel the pending parse before a
     * new one is posted.
     */
    private val validationRunnable = Runnable { validateText() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paste)

        commissionId = intent.getStringExtra("commissionId")
        // Returning here skips the findViewById calls, so the lateinit views stay unset on a
        // finishing activity.
        if (commissionId == null) {
            Toast.makeText(this, "Error: Commission ID not found.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        etPasteArea = findViewById(R.id.etPasteArea)
        tvHeaderTitle = findViewById(R.id.tvTitle)

        btnCancel = findViewById(R.id.btnCancel)
        btnPaste = findViewById(R.id.btnPaste)
        btnSubmit = findViewById(R.id.btnSubmit)

        // Looks up the display name in CommissionActivity.staticCommissionList; if no entry
        // matches, the title is blank.
        val selectedCommissionName = CommissionActivity.staticCommissionList
            .find { it.commissionId == commissionId }?.name ?: ""
        tvHeaderTitle.text = selectedCommissionName

        // watchers and handlers
        etPasteArea.addTextChangedListener(textWatcher)
        btnCancel.setOnClickListener { finish() }
        btnPaste.setOnClickListener { pasteFromClipboard() }
        btnSubmit.setOnClickListener { submitEntriesWithReview() }
    }

    private fun pasteFromClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val clip = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                // Only the first clip item is used, and replacement rules are applied before the
                // text reaches the box.
                val pasteData = TextReplacementStore.applyRules(clip.getItemAt(0).text.toString())
                val currentText = etPasteArea.text.toString()
                // New paste goes on top of earlier text with a "---" separator line, e.g. box "A"
                // and clipboard "B" give "B\n---\nA".
                if (currentText.isNotEmpty()) {
                    etPasteArea.setText(pasteData + "\n---\n" + currentText)
                } else {
                    etPasteArea.setText(pasteData)
                }
                // Moves the cursor to the start so the freshly pasted block is what the user sees.
                etPasteArea.setSelection(0)
            }
        }
    }

    // Re-parses the text 300 ms after the last edit
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            s?.let {
                // Every edit cancels the pending parse and schedules another, so continuous typing
                // delays parsing until a 300 ms pause.
                handler.removeCallbacks(validationRunnable)
                handler.postDelayed(validationRunnable, 300)
            }
        }
    }

    // Trims line ends and turns '@' into '='
    private fun localNormalize(raw: String): String {
        // Maps line by line and rejoins with "\n", so the line count is preserved, e.g. "12 34@500
        // " becomes "12 34=500".
        val lines = raw.lines()
        return lines.map { ln ->
            var s = ln.trimEnd()
            if (s.contains('@')) s = s.replace('@', '=')
            s
        }.joinToString("\n")
    }

    /**
     * Builds a report of totals, the count of lines that failed to parse, up to five before/after
     * suggestions and a fixed format guide.
     */
    private fun buildReviewMessage(
        original: String,
        normalized: String,
        origTotal: Int,
        normTotal: Int,
        origSuccessful: List<String>
    ): String {
        val origLines = original.lines()
        val normLines = normalized.lines()
        val suggestions = StringBuilder()
        val maxShow = 5
        var shown = 0
        // Successful lines are trimmed into a set so matching ignores surrounding whitespace.
        val cleanedSuccess = origSuccessful.map { it.trim() }.toSet()
        // A line counts as invalid when it is non-blank, is not the "---" separator and does not
        // match any successful line.
        val invalidCount = origLines.count { it.trim().isNotEmpty() && it.trim() != "---" && !cleanedSuccess.contains(it.trim()) }

        // Pairs each original line with its normalized form only when both have the same number of
        // lines; otherwise each line is paired with itself, so no suggestions appear.
        origLines.zip(if (normLines.size == origLines.size) normLines else origLines).forEach { (o, n) ->
            val ot = o.trim()
            val nt = n.trim()
            if (ot.isEmpty() || ot == "---" || cleanedSuccess.contains(ot)) return@forEach
            // A suggestion is added only where normalization changed the line, and maxShow caps
            // the list at five.
            if (ot != nt) {
                if (shown < maxShow) {
                    suggestions.append("- \u1015\u102d\u102f\u1004\u103a\u1038\u1019\u103e\u1015\u102f\u1010\u103a: \n  \u1010\u1019\u100a\u103a -> \u1010\u1019\u100a\u103a\u1015\u102b\u104b \n  ")
                    suggestions.append("$ot\n  \u1010\u1014\u103a\u1015\u102f\u1036\u1038 -> \n  $nt\n")
                    shown++
                }
            }
        }

        val cheat = """
\n\u1019\u101f\u1014\u103a\u1000\u1014\u103a\u101e\u1031\u102c\u1000\u103a \u1015\u1031\u1010\u103d\u1031\u1037 \u1025\u101e\u1031\u102c\u1004\u103a\u1038\u1015\u103c\u103e\u1030\u1010\u1030\u1038\n- 12.34.56=5000\n- 12.34.56=5000 R1000\n- 01 7500 x2 (\u1016\u103c\u1031\u102c\u1004\u103a\u1038 \u1000\u103c\u102c\u1038 x / \u00d7 / \u1021\u1006\u1031\u102c)\n- 90R5000 \u1016\u103c\u1031\u102c\u1004\u103a\u1038 90 = R5000\n- 2749 \u1001\u103d\u1031\u102c\u1004\u103a\u1038 \u1001\u1031\u102c\u1000\u103a + \u1010\u1005\u103a\u1019\u103b\u102c\u1038: \"2749 \u1001\u103d\u1031\u102c\u1004\u103a 3000\" / \"2749 \u1001\u1031\u102c 3000\"\n- 12,34,56=5000 (comma \u101b\u1019\u103e\u1031\u102c\u1004\u103a \u1005\u102c\u1015\u103a\u1000\u103c\u102c\u1038)\n""".trim()

        // When no suggestion was collected, a fixed fallback line takes the place of the list.
        return ("\nOriginal Total: $origTotal\nNormalized Total: $normTotal\n" +
            "\\n\\u1019\\u1019\\u103e\\u102f\\u1036\\u1038\\u1015\\u103c\\u1031\\u102c\\u1000\\u103a \\u101c\\u102d\\u102f\\u1036\\u1037\\u1019\\u103b\\u102c\\u1038: $invalidCount \\u1000\\u103d\\u1014\\u103a\\n\\n" +
            "\\u1021\\u1000\\u103a\\u1001\\u103b\\u1014\\u103a\\u1038\\u1015\\u1004\\u103a\\u1038 \\u1015\\u103c\\u100a\\u103a\\u1001\\u103b\\u102c\\u1038\\u1019\\u103e\\u102f\\u1015\\u103c\\u1031\\u102c\\u1000\\u103a (\\u1010\\u1019\\u100a\\u103a -> \\u1010\\u1019\\u100a\\u103a\\u1015\\u102b\\u104b):\\n" +
            (if (shown > 0) suggestions.toString() else "- \u1015\u1019\u103a\u1010\u103a\u1015\u103a\u101e\u103e\u1004\u103a\u1038 \u1015\u103c\u100a\u103a\u1000\u103c\u102c\u1038\u1019\u103e\u102f\u1036\u1038\u101c\u102e\u1000\u103a\u101e\u1004\u103a\u1038 \u1019\u103b\u102c\u1038") +
            "\n\\n" + cheat + "\n")
                .trim()
    }

    private fun validateText() {
        val fullText = etPasteArea.text.toString()
        // The result is kept in currentParseResult; submit parses the visible text again on its
        // own.
        currentParseResult = CopyLogic.parse(fullText)
    }

    // Keeps valid lines and leaves only the invalid ones in the edit box for correction
    private fun submitEntriesWithReview() {
        val currentText = etPasteArea.text.toString()

        // Parse current visible text
        val parseResult = CopyLogic.parse(currentText)

        // Add valid entries from this parse to saved pool
        validEntriesSaved.addAll(parseResult.successfulItems)

        // If this parse left invalid lines
        if (parseResult.invalidLines.isNotEmpty()) {
            // Replace text with ONLY invalid lines
            etPasteArea.setText(parseResult.invalidLines.joinToString("\n"))
            etPasteArea.setSelection(0)

            // The first failed press and later failed presses show different messages, chosen by
            // isFirstAttempt.
            val message = if (isFirstAttempt) {
                "\u1019\u1019\u103e\u1014\u103a\u101e\u1031\u102c\u1015\u102f\u1036\u1005\u1036\u1019\u103b\u102c\u1038 \u1000\u102d\u102f \u1015\u103c\u1004\u103a\u1006\u1004\u103a\u1015\u102e\u1038\u1011\u100a\u1037\u103a\u1015\u1031\u1038\u1015\u102b"
            } else {
                "\u1015\u102f\u1036\u1005\u1036\u1019\u1019\u103e\u1014\u103a\u101e\u1031\u1038\u1015\u102b \u1015\u103c\u1004\u103a\u1006\u1004\u103a\u1015\u102e\u1038\u1011\u100a\u1037\u103a\u1015\u1031\u1038\u1015\u102b"
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            // Cleared after the first failure, so every later failure uses the second message.
            isFirstAttempt = false
        } else {
            // Reached when the box parsed cleanly; its entries are now in the saved pool, so the
            // box is emptied. With nothing saved from any attempt, nothing is submitted and the
            // screen stays open.
            etPasteArea.setText("")
            if (validEntriesSaved.isEmpty()) {
                Toast.makeText(this, "\u1011\u100a\u1037\u103a\u101e\u103d\u1004\u103a\u1038\u101b\u1014\u103a \u1005\u102c\u101b\u1004\u103a\u1038\u1019\u101b\u103e\u102d\u1015\u102b", Toast.LENGTH_SHORT).show()
            } else {
                proceedSubmitSavedEntries()
            }
        }
    }

    private fun proceedSubmitSavedEntries() {
        // Repeats the empty check so the method stands on its own if it is called from elsewhere.
        if (validEntriesSaved.isEmpty()) {
            Toast.makeText(this, "\u1011\u100a\u1037\u103a\u101e\u103d\u1004\u103a\u1038\u101b\u1014\u103a \u1005\u102c\u101b\u1004\u103a\u1038\u1019\u101b\u103e\u102d\u1015\u102b", Toast.LENGTH_SHORT).show()
            return
        }

        // Converts pooled items to CloseNumberStore entries, keeping only number and amount.
        val allValidItems = validEntriesSaved.map { CloseNumberStore.Entry(it.number, it.amount) }

        // The two resolutions are chained: TopCloseNumberStore receives the entries that
        // CloseNumberStore returns, so it only ever sees the first stage's output.
        CloseNumberStore.resolveEntries(this, allValidItems) { resolvedCloseEntries ->
            val topResolvedInput = resolvedCloseEntries.map { TopCloseNumberStore.Entry(it.number, it.amount) }
            TopCloseNumberStore.resolveEntries(this, topResolvedInput) { resolved ->
                val finalPairs = resolved.map { it.number to it.amount }

                // If resolution drops every entry, the screen stays open and the pool is kept.
                if (finalPairs.isEmpty()) {
                    Toast.makeText(this, "\u1011\u100a\u1037\u103a\u101e\u103d\u1004\u103a\u1038\u101b\u1014\u103a \u1005\u102c\u101b\u1004\u103a\u1038\u1019\u101b\u103e\u102d\u1015\u102b", Toast.LENGTH_SHORT).show()
                    return@resolveEntries
                }

                val now = SellerPrefs.getSelectedDate(this)
                val salesTimeId = SellerPrefs.getCurrentSalesTimeId(this)
                // The total is the sum of the amounts, e.g. pairs (12, 5000) and (34, 3000) give
                // 8000; the date and sales-time id come from SellerPrefs.
                CommissionStore.addSubmission(commissionId!!, finalPairs, finalPairs.sumOf { it.second }, now, salesTimeId)

                Toast.makeText(this, "\u1005\u102c\u101b\u1004\u103a\u1038\u1010\u1004\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e", Toast.LENGTH_SHORT).show()
                // Closing the activity ends its lifetime, so the pool is not submitted a second
                // time from this screen.
                finish()
            }
        }
    }
}
