/*
 * A Compose keypad for entering numbers and amounts, with all state kept in remembered holders
 * declared at the top. Key presses go through press: single digits to KeypadDigitHandler, every
 * other key to KeypadActionHandler, which between them add entries to displayEntries and
 * totalAmount. Keyword picks go to KeywordSelectedAction through KeywordPickHandler, which then
 * hides the panel. The paste dialog parses text with CopyLogic and keeps valid items across Submit
 * presses until no invalid lines remain; it then sends them through
 * CloseNumberStore.resolveEntries and AfterCloseHandler into the same entry list. Save hands the
 * list to whichever callback the mode selects.
 */
package com.valbetia.admin.keypad

import android.media.AudioManager
import android.media.ToneGenerator
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valbetia.admin.parser.CopyLogic
import com.valbetia.admin.parser.ParsedItem
import com.valbetia.admin.store.CloseNumberStore
import com.valbetia.admin.store.SellerPrefs

/**
 * The header and the active input border share one blue; idle borders are grey.
 */
private val HeaderColor = Color(0xFF1565C0)
private val ActiveColor = Color(0xFF1565C0)
private val IdleColor = Color(0xFFBDBDBD)

/**
 * Four rows of four keys. DELETE and DELETE_ALL are drawn as ⌫ and C; every other label is drawn
 * as written. Keys that are not a single digit reach KeypadActionHandler as these exact strings.
 */
private val KEYPAD_ROWS = listOf(
    listOf("1", "2", "3", "DELETE"),
    listOf("4", "5", "6", "R"),
    listOf("7", "8", "9", "/"),
    listOf("DELETE_ALL", "0", "ENTER", "OK")
)

/** The keyword panel's five groups; KeypadDigitHandler and KeywordSelectedAction give them their meaning. */
private val KEYWORD_GROUPS = listOf(
    listOf("ထိပ်", "နောက်", "ဘရိတ်", "အပါ"),
    listOf("စုံရှေ့ကပ်", "စုံနောက်ကပ်", "စုံရှေ့နောက်", "မရှေ့ကပ်", "မနောက်ကပ်", "မရှေ့နောက်"),
    listOf("ခွေ", "ခွေပူး", "အကပ်"),
    listOf("ပါဝါ", "နက္ခတ်", "ညီ", "ကို", "ညီကို", "အပူးစုံ"),
    listOf("စုံပူး", "မပူး", "စုံစုံ", "မမ", "စုံမ", "မစုံ")
)

/**
 * Toast text shared by save with an empty list and by a paste submit that ends with nothing valid
 * collected.
 */
private const val NO_ENTRIES = "\u1011\u100a\u1037\u103a\u101e\u103d\u1004\u103a\u1038\u101b\u1014\u103a \u1005\u102c\u101b\u1004\u103a\u1038\u1019\u101b\u103e\u102d\u1015\u102b"

/**
 * Keypad entry: numbers, amounts and keywords typed on the keys become entries (after the closed
 * number dialogs), listed with their total. Saving hands the entries to onSubmit (a new voucher)
 * or, with isAddToVoucher, to onAddToVoucher (an open voucher).
 */
@Composable
internal fun KeypadScreen(
    title: String,
    isAddToVoucher: Boolean,
    onBack: () -> Unit,
    onSubmit: (List<Pair<String, Int>>, Int, String, String) -> Unit = NoOpKeypadCallback,
    onAddToVoucher: (List<Pair<String, Int>>) -> Unit = EmptyPairListHandler
) {
    // The Activity: the closed-number dialogs need it as their context.
    val ctx = LocalContext.current
    // Starts on the number box; ActiveFieldChangeAction and the handlers move it between the two
    // boxes.
    val activeField = remember { mutableStateOf(ActiveField.Number) }
    val numberInput = remember { mutableStateOf("") }
    val amountDigits = remember { mutableStateOf("") }
    // Amounts are held as typed digit strings; reverseAmountDigits is the part after '/' and shows
    // only when amountUseSlash is set.
    val reverseAmountDigits = remember { mutableStateOf("") }
    val isReverse = remember { mutableStateOf(false) }
    val editingReverse = remember { mutableStateOf(false) }
    val amountUseSlash = remember { mutableStateOf(false) }
    // Starts true and is shared with the digit handler, the action handler and AfterCloseHandler,
    // so all three see one value.
    val newAmountExpected = remember { mutableStateOf(true) }
    val selectedKeyword = remember { mutableStateOf<String?>(null) }
    // Kept apart from displayEntries and updated by the handlers; save passes it to onSubmit as
    // held, not as a fresh sum of the entries.
    val totalAmount = remember { mutableStateOf(0) }
    // A snapshot list, so adding or removing entries recomposes the list below.
    val displayEntries = remember { mutableStateListOf<UiEntry>() }
    val showKeywords = remember { mutableStateOf(false) }
    val showPasteDialog = remember { mutableStateOf(false) }
    val pasteText = remember { mutableStateOf("") }
    // Valid paste items built up over repeated Submit presses; handed to ClosePasteDialogAction
    // together with the box text and the first-attempt flag.
    val savedValidEntries = remember { mutableStateOf<List<ParsedItem>>(emptyList()) }
    // Chooses which of two toast texts a failed paste shows; it becomes false after the first
    // failure.
    val isFirstPasteAttempt = remember { mutableStateOf(true) }

    // Each handler is created once with the state holders themselves rather than their values, so
    // every call reads and writes the current state.
    val onDigit = remember { KeypadDigitHandler(activeField, selectedKeyword, numberInput, newAmountExpected, editingReverse, reverseAmountDigits, amountDigits) }
    val onAction = remember { KeypadActionHandler(ctx, activeField, numberInput, editingReverse, reverseAmountDigits, amountDigits, isReverse, selectedKeyword, amountUseSlash, displayEntries, totalAmount, newAmountExpected) }
    val onKeywordSelected = remember { KeywordSelectedAction(selectedKeyword, isReverse, numberInput, activeField, amountDigits, reverseAmountDigits, editingReverse, amountUseSlash, newAmountExpected) }
    val onCollapseKeywords = remember { HideKeywordsAction(showKeywords) }
    val onKeywordPick = remember { KeywordPickHandler(onKeywordSelected, onCollapseKeywords) }
    val onActiveFieldChange = remember { ActiveFieldChangeAction(activeField) }
    val onToggleKeywords = remember { ToggleKeywordsAction(showKeywords) }
    val closePasteDialog = remember { ClosePasteDialogAction(showPasteDialog, pasteText, savedValidEntries, isFirstPasteAttempt) }

    // The generator plays on the music stream at volume 60 of 100; leaving composition runs
    // ToneGeneratorDisposable with it.
    val toneGen = remember { ToneGenerator(AudioManager.STREAM_MUSIC, 60) }
    DisposableEffect(Unit) { ToneGeneratorDisposable(toneGen) }
    // Every key beeps for 40 ms. Only a one-character digit goes to onDigit; labels such as R, /,
    // ENTER and OK go to onAction.
    val press: (String) -> Unit = { k ->
        toneGen.startTone(ToneGenerator.TONE_PROP_BEEP, 40)
        if (k.length == 1 && k[0].isDigit()) onDigit(k) else onAction(k)
    }

    // Entries become (numLabel, amount) pairs. For a new voucher, the date and sales time are read
    // from SellerPrefs at the moment of saving.
    val save = {
        val items = displayEntries.map { it.numLabel to it.amount }
        when {
            // With no entries neither callback runs, so the screen stays open.
            items.isEmpty() -> Toast.makeText(ctx, NO_ENTRIES, Toast.LENGTH_SHORT).show()
            isAddToVoucher -> onAddToVoucher(items)
            else -> onSubmit(items, totalAmount.value, SellerPrefs.getSelectedDate(ctx), SellerPrefs.getCurrentSalesTimeId(ctx))
        }
    }

    // As PasteActivity: valid lines are kept, invalid ones stay in the box; a clean box goes through
    // the closed-number dialogs into the entries.
    val submitPaste = {
        val parseResult = CopyLogic.parse(pasteText.value)
        savedValidEntries.value = savedValidEntries.value + parseResult.successfulItems
        if (parseResult.invalidLines.isNotEmpty()) {
            // Example: with three lines where the second is invalid, two items join
            // savedValidEntries and the box keeps only the bad line; fixing and resubmitting
            // parses just that line and adds to the two already kept.
            pasteText.value = parseResult.invalidLines.joinToString("\n")
            val message = if (isFirstPasteAttempt.value) {
                "\u1019\u1019\u103e\u1014\u103a\u101e\u1031\u102c\u1015\u102f\u1036\u1005\u1036\u1019\u103b\u102c\u1038 \u1000\u102d\u102f \u1015\u103c\u1004\u103a\u1006\u1004\u103a\u1015\u102e\u1038\u1011\u100a\u1037\u103a\u1015\u1031\u1038\u1015\u102b"
            } else {
                "\u1015\u102f\u1036\u1005\u1036\u1019\u1019\u103e\u1014\u103a\u101e\u1031\u1038\u1015\u102b \u1015\u103c\u1004\u103a\u1006\u1004\u103a\u1015\u102e\u1038\u1011\u100a\u1037\u103a\u1015\u1031\u1038\u1015\u102b"
            }
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
            isFirstPasteAttempt.value = false
        } else if (savedValidEntries.value.isEmpty()) {
            // No invalid lines and nothing collected across attempts, so there is nothing to
            // resolve.
            Toast.makeText(ctx, NO_ENTRIES, Toast.LENGTH_SHORT).show()
        } else {
            // Only number and amount carry over from each parsed item.
            val entries = savedValidEntries.value.map { CloseNumberStore.Entry(it.number, it.amount) }
            // The dialogs use the Activity context. AfterCloseHandler receives the total as it
            // stands now, a setter for it and for each input holder, and displayEntries itself.
            CloseNumberStore.resolveEntries(
                ctx, entries,
                ResolvedEntriesForwarder(
                    AfterCloseHandler(
                        ctx, totalAmount.value, { totalAmount.value = it }, { numberInput.value = it },
                        { newAmountExpected.value = it }, { reverseAmountDigits.value = it }, { isReverse.value = it },
                        { activeField.value = it }, { selectedKeyword.value = it }, { editingReverse.value = it },
                        { amountUseSlash.value = it }, displayEntries
                    )
                )
            )
            // Runs as soon as resolveEntries returns, whether or not the forwarder has been called
            // yet.
            closePasteDialog()
        }
    }

    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(
            Modifier.fillMaxWidth().background(HeaderColor).padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("←", color = Color.White, fontSize = 22.sp, modifier = Modifier.clickable(onClick = onBack).padding(horizontal = 8.dp))
            Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text("Paste", color = Color.White, fontSize = 16.sp, modifier = Modifier.clickable { showPasteDialog.value = true }.padding(8.dp))
        }

        // Entries, newest last; keyed by their id.
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            // key(e.id) ties each row's composition to its entry, so removing one entry does not
            // shift state onto its neighbours.
            displayEntries.forEach { e ->
                key(e.id) {
                    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                        Text(e.numLabel, fontSize = 16.sp, modifier = Modifier.weight(1f))
                        Text("${e.amount}", fontSize = 16.sp)
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            Text("စုစုပေါင်း", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text("${totalAmount.value}", fontWeight = FontWeight.Bold)
        }

        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The number box shows the typed digits followed by the selected keyword after a
            // space.
            val numberText = numberInput.value + (selectedKeyword.value?.let { " $it" } ?: "")
            InputBox(numberText, activeField.value == ActiveField.Number) { onActiveFieldChange(ActiveField.Number) }
            // Digits 100 with reverse on show as "100 R"; in slash mode with reverse digits 50
            // they show as "100/50", and the R is dropped.
            val amountText = amountDigits.value +
                (if (isReverse.value && !amountUseSlash.value) " R" else "") +
                (if (amountUseSlash.value) "/" + reverseAmountDigits.value else "")
            InputBox(amountText, activeField.value == ActiveField.Amount) { onActiveFieldChange(ActiveField.Amount) }
        }

        // Both offset functions return the full height, so the panel slides in from below and
        // leaves downward.
        AnimatedVisibility(
            visible = showKeywords.value,
            enter = slideInVertically { KeywordsSlideInOffset(it) },
            exit = slideOutVertically { KeywordsSlideOutOffset(it) }
        ) {
            Column(Modifier.fillMaxWidth().padding(4.dp)) {
                KEYWORD_GROUPS.forEach { group ->
                    Row(Modifier.fillMaxWidth()) {
                        // Each group fills one row, so the six-keyword groups get narrower keys
                        // than the four-keyword group.
                        group.forEach { kw -> KeyButton(kw, 12.sp) { onKeywordPick(kw) } }
                    }
                }
            }
        }

        Column(Modifier.fillMaxWidth().padding(4.dp)) {
            KEYPAD_ROWS.forEach { row ->
                Row(Modifier.fillMaxWidth()) {
                    row.forEach { k ->
                        val label = when (k) { "DELETE" -> "⌫"; "DELETE_ALL" -> "C"; else -> k }
                        // The key string, not the drawn label, is what press receives.
                        KeyButton(label, 18.sp) { press(k) }
                    }
                }
            }
        }

        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onToggleKeywords, modifier = Modifier.weight(1f)) { Text("Keywords") }
            Button(onClick = save, modifier = Modifier.weight(1f)) { Text(if (isAddToVoucher) "ထည့်မည်" else "သိမ်းမည်") }
        }
    }

    // The paste callbacks are remembered inside this branch, so they are created anew each time
    // the dialog opens.
    if (showPasteDialog.value) {
        val onPasteTextChange = remember { PasteTextChangeAction(pasteText) }
        val pasteFromClipboard = remember { PasteFromClipboardAction(ctx, pasteText) }
        // Tapping outside runs the same close action as Cancel.
        AlertDialog(
            onDismissRequest = closePasteDialog,
            title = { Text("Paste") },
            text = { OutlinedTextField(value = pasteText.value, onValueChange = onPasteTextChange, minLines = 5) },
            confirmButton = {
                Row {
                    TextButton(onClick = pasteFromClipboard) { Text("Paste") }
                    TextButton(onClick = submitPaste) { Text("Submit") }
                }
            },
            dismissButton = { TextButton(onClick = closePasteDialog) { Text("Cancel") } }
        )
    }
}

/** The number or amount box; the active one has a coloured border. */
@Composable
private fun RowScope.InputBox(text: String, active: Boolean, onClick: () -> Unit) {
    // Both boxes take equal width in their row and are fixed at 48 dp high.
    Box(
        Modifier.weight(1f).height(48.dp)
            .border(2.dp, if (active) ActiveColor else IdleColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(text, fontSize = 20.sp)
    }
}

@Composable
private fun RowScope.KeyButton(label: String, fontSize: TextUnit, onClick: () -> Unit) {
    // Every key in a row gets equal weight, so a row's key width depends only on how many keys it
    // has.
    Box(
        Modifier.weight(1f).padding(2.dp).height(44.dp)
            .background(Color(0xFFEEEEEE))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(label, fontSize = fontSize)
    }
}
