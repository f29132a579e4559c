/*
 * Splits each number's aggregated amount for the current date and period at a break amount the
 * user types. The part up to the break fills the left table, with totals for commission, payout
 * and profit or loss. The part above it, less what BrokerStore reports as already submitted, fills
 * the right table. An embedded EditText writes the break text into Compose state, and remember
 * blocks keyed on that state rebuild both tables. From the right table a broker picker submits the
 * remaining amounts and bumps a counter that reloads the submitted totals; a separate estimator
 * screen can replace the overview, and Table with Modifier.tableItem draws fixed 30-row tables
 * that highlight the winning number supplied through LocalWinningNum.
 */
package com.valbetia.admin.breaks

import android.content.res.Configuration
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import kotlin.math.abs

/**
 * Derived lists are cached with remember keyed on the inputs they read, so a change in lists,
 * date, period, break text, submitted totals or winning number rebuilds only the data that depends
 * on it, while the totals below are recomputed on every recomposition.
 */
@Composable
fun OverviewScreen(appState: AppState, onNavigateToBrokers: () -> Unit) {
    val ctx = LocalContext.current

    // Read on every recomposition but used only to seed breakText1; that remember is keyed on
    // appState.currentTime, so switching period reloads the stored break amount while typing does
    // not.
    val currentTimeId = SellerPrefs.getCurrentSalesTimeId(ctx)
    var breakText1 by remember(appState.currentTime) {
        mutableStateOf(SellerPrefs.getBreakAmount1ForTime(ctx, currentTimeId).toString())
    }
    // Empty text, or text that does not fit an Int, counts as a break of 0; the left table then
    // holds only zeros for positive totals and every positive total moves into the right table.
    val breakAmount1 = breakText1.toIntOrNull() ?: 0

    var showBrokerPicker by remember { mutableStateOf(false) }
    // bumped to reload the submitted totals after a submit
    var refreshVersion by remember { mutableStateOf(0) }
    val context = LocalContext.current

    // Source data
    val aggregated = remember(appState.allLists.toList(), appState.currentDateString, appState.currentTime) {
        // The pairs are first ordered by number string; the later sortedByDescending calls are
        // stable, so numbers with equal amounts keep this ascending order.
        appState.getAggregatedNumbersForToday().toList().sortedBy{it.first}
    }
    // Keyed on refreshVersion and BrokerStore.dataVersion.value, so a submit from this screen, or
    // any change BrokerStore signals through dataVersion, reloads the per-number totals already
    // sent for this period and date.
    val submittedTotals = remember(appState.currentDateString, appState.currentTime, refreshVersion, BrokerStore.dataVersion.value) {
        BrokerStore.getSubmittedTotals(appState.currentTime, appState.currentDateString)
    }
    // Any period other than "morning" selects the evening number; a blank result skips the
    // reordering below and disables row highlighting in Table.
    val winningNum = if (appState.currentTime == "morning") appState.winningNumber.morning else appState.winningNumber.evening
    // Left table (Bar): cap at break, put winningNum first
    val leftTableData = remember(aggregated, breakAmount1, winningNum) {
        // Each total is capped at the break, e.g. totals ("12", 500) and ("34", 150) with break
        // 200 become ("12", 200) and ("34", 150), largest first.
        val base = aggregated.map { it.first to minOf(it.second, breakAmount1) }
            .sortedByDescending { it.second }
        // If the winning number is absent the list stays in amount order; otherwise it is moved to
        // the top, which keeps it within the 30 rows Table shows.
        if (winningNum.isBlank()) base else {
            val win = base.firstOrNull { it.first == winningNum }
            val rest = base.filterNot { it.first == winningNum }
            if (win == null) base else listOf(win) + rest
        }
    }

    // Right table (Deficit): amount over the break minus what was already submitted to brokers
    val rightTableData = remember(aggregated, breakAmount1, submittedTotals) {
        // Example: total 500, break 200 and 100 already submitted gives dropped 300 and remain
        // 200; a total under the break gives dropped 0, and numbers with nothing left are left
        // out.
        aggregated.mapNotNull { (num, total) ->
            val dropped = (total - breakAmount1).coerceAtLeast(0)
            val already = submittedTotals[num] ?: 0
            val remain = (dropped - already).coerceAtLeast(0)
            if (remain > 0) num to remain else null
        }.sortedByDescending { it.second }
    }

    // Totals & P/L
    val totalBar = leftTableData.sumOf { it.second }
    // commissionRate is a percentage: totalBar 350 at rate 10 gives 35.0, and 350 at 12.5 gives
    // 43.75.
    val commission = (totalBar * appState.settings.commissionRate) / 100.0
    // The winning number's capped amount, or 0 when it is blank or not in the list.
    val prizeWin = leftTableData.find { it.first == winningNum }?.second ?: 0
    // Payout uses the capped amount, so only the part up to the break is paid at this rate: 200 at
    // rate 80 gives 16000.
    val payout = prizeWin * appState.settings.compensationRate.toInt()
    // Commission is truncated before subtracting, so 350 at 12.5% leaves 307, not 306.25.
    val totalAfterCommission = totalBar - commission.toInt()
    // Continuing the example at rate 10: 315 minus 16000 gives -15685, which the footer shows in
    // red.
    val totalAfterPayout = totalAfterCommission - payout
    // Sum of what is over the break and not yet submitted, matching the rows shown in the right
    // table.
    val totalDeficit = rightTableData.sumOf { it.second }

    // This flag is plain remember state; while it is true the whole overview is replaced.
    var showEstimatorScreen by remember { mutableStateOf(false) }
    // Registered only while the estimator is shown, so system back closes the estimator instead of
    // leaving this screen.
    BackHandler(enabled = showEstimatorScreen) { showEstimatorScreen = false }
    if (showEstimatorScreen) {
        // Receives the capped left-table data, so the estimate covers only the amounts kept up to
        // the break.
        BreakProfitEstimatorScreen(appState, leftTableData) { showEstimatorScreen = false }
        // The early return also skips the broker dialog below while the estimator is open.
        return
    }

    // Table reads this value only for tables with one of the two titles it checks, so only the
    // left table here highlights the winning row.
    CompositionLocalProvider(LocalWinningNum provides winningNum) {
        Column(Modifier
            .fillMaxSize()
            .padding(8.dp)) {

            // Row: input + estimator
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text("ဘရိတ် ငွေပမာဏ", Modifier.padding(end = 8.dp))

                // Fixed-width bordered box hosting the platform EditText.
                Box(
                    Modifier
                        .width(120.dp)
                        .padding(end = 8.dp)
                        .border(1.dp, Color.Gray)
                        .padding(8.dp, 4.dp)
                ) {
                    // The factory runs once per session (the key), so the view is seeded from
                    // breakText1 here and its watcher writes that session's state. Later state
                    // changes reach it only through update, which calls setText only when the text
                    // differs. This avoids re-triggering the watcher and moving the cursor on
                    // every keystroke.
                    key(appState.currentTime) { AndroidView(
                        factory = { ctx ->
                            EditText(ctx).apply {
                                setText(breakText1)
                                hint = "0"
                                // Asks for a number keyboard; the watcher below is what removes
                                // leading zeros.
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setRawInputType(Configuration.KEYBOARD_12KEY)
                                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                                setPadding(0, 0, 0, 0)
                                setTextColor(android.graphics.Color.BLACK)
                                setHintTextColor(android.graphics.Color.LTGRAY)
                                gravity = Gravity.CENTER
                                // The Done action has no listener here; the state is already
                                // updated on every text change.
                                imeOptions = EditorInfo.IME_ACTION_DONE
                                addTextChangedListener(object : TextWatcher {
                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                    override fun afterTextChanged(s: Editable?) {
                                        var cleanString = s?.toString() ?: ""
                                        // All leading zeros are removed, so "007" becomes "7" and
                                        // "0" becomes empty (break 0, hint shown); the view still
                                        // shows the zeros until update sees the mismatch and calls
                                        // setText, which fires this watcher once more with clean
                                        // text and changes nothing further.
                                        while (cleanString.startsWith("0")) cleanString = cleanString.substring(1)
                                        breakText1 = cleanString
                                    }
                                })
                            }
                        },
                        update = { view -> if (view.text?.toString() != breakText1) view.setText(breakText1) }
                    ) }
                }

                Spacer(Modifier.width(8.dp))

                // Opens the estimator with the current left-table data.
                TextButton(onClick = { showEstimatorScreen = true }) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                        Text("ADVANCE BREAK\nPROFIT ESTIMATOR", color = Color(0xFFFF80AB))
                        Spacer(Modifier.width(4.dp))
                        Icon(Icons.Default.KeyboardArrowRight, contentDescription = "Estimate", tint = Color(0xFFFF80AB))
                    }
                }
            }

            // Tables
            Row(Modifier
                .fillMaxWidth()
                .height(500.dp), verticalAlignment = Alignment.Top) {

                // Left: Bar
                Column(Modifier
                    .weight(1f)
                    .padding(end = 4.dp)) {
                    // Fills the height of the 500dp row; its footer shows the total, the
                    // commission, the payout and the resulting profit or loss.
                    Table(
                        modifier = Modifier.fillMaxHeight(),
                        title = "ဘရိတ်",
                        titleColor = Color(0xFFC8E6C9),
                        data = leftTableData,
                        isBarTable = true
                    ) {
                        Column {
                            Row(Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                                Arrangement.SpaceBetween,
                                Alignment.CenterVertically) {
                                Text("စုစုပေါင်း - ", fontSize = 14.sp, color = Color.Black)
                                Text(totalBar.toString(), fontSize = 14.sp, color = Color.Black)
                            }
                            Row(Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                                Arrangement.SpaceBetween,
                                Alignment.CenterVertically) {
                                Text("ကော (-) ", fontSize = 14.sp, color = Color.Black)
                                // Shown as the difference rather than the raw commission, so it
                                // equals the truncated amount actually subtracted.
                                Text((totalBar - totalAfterCommission).toString(), fontSize = 14.sp, color = Color.Black)
                            }
                            Row(Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                                Arrangement.SpaceBetween,
                                Alignment.CenterVertically) {
                                Text("လျော်ကြေး (-) ", fontSize = 14.sp, color = Color.Black)
                                Text(payout.toString(), fontSize = 14.sp, color = Color.Black)
                            }
                            Divider(Modifier.padding(vertical = 4.dp, horizontal = 16.dp), color = Color.Black.copy(alpha = 0.5f))
                            Row(Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 6.dp),
                                Arrangement.SpaceBetween,
                                Alignment.CenterVertically) {
                                Text("အမြတ် / အရှုံး ( = ) ", fontSize = 14.sp, color = Color.Black)
                                // Zero or more is shown in green, a negative result in red.
                                Text(
                                    text = totalAfterPayout.toString(),
                                    fontWeight = FontWeight.ExtraBold,
                                    fontSize = 15.sp,
                                    color = if (totalAfterPayout >= 0) Color(0xFF2E7D32) else Color.Red
                                )
                            }
                        }
                    }
                }

                // Right: Deficit
                Column(Modifier
                    .weight(1f)
                    .padding(start = 4.dp)) {
                    // Lists only numbers with an amount left to send, largest first; its footer
                    // holds the send actions.
                    Table(
                        title = "တင်ကွက်",
                        titleColor = Color(0xFFFFF9C4),
                        data = rightTableData
                    ) {
                        Column {
                            Row(Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                                Arrangement.SpaceBetween,
                                Alignment.CenterVertically) {
                                Text("ဘရိတ်တင်ကွက်စုစုပေါင်း", fontSize = 14.sp, color = Color.Black)
                                Text(totalDeficit.toString(), fontSize = 14.sp, color = Color.Black)
                            }

                            // The buttons appear only while something remains to send, so with an
                            // empty right table neither broker navigation nor the picker can be
                            // reached from here.
                            if (rightTableData.isNotEmpty()) {
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp, vertical = 4.dp),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Navigation is left to the caller's callback.
                                    OutlinedButton(onClick = onNavigateToBrokers) {
                                        Text("အကျဉ်း", color = Color.Black)
                                    }

                                    // Pick & customize (opens dialog)
                                    Button(onClick = { showBrokerPicker = true }, colors = ButtonDefaults.buttonColors(containerColor = Color.Black)) {
                                        Text("ရွေးပြီး", color = Color.White)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog exists only while the flag is set; the broker list is read again on every
    // recomposition of this block.
    if (showBrokerPicker) {
        val allBrokers = BrokerStore.getBrokers()
        if (allBrokers.isEmpty()) {
            // With no brokers, a toast is shown and the flag is cleared in the same pass, so the
            // dialog never opens.
            Toast.makeText(context, "ဒိုင်စာရင်း မရှိပါ", Toast.LENGTH_SHORT).show()
            showBrokerPicker = false
        } else {
            // OK and dismiss only close the picker; a submit happens only when a broker row is
            // tapped.
            AlertDialog(
                onDismissRequest = { showBrokerPicker = false },
                confirmButton = { TextButton(onClick = { showBrokerPicker = false }) { Text("OK", fontWeight = FontWeight.Bold, color = Color.Blue) } },
                title = { Text("ဒိုင်ရွေးပြီး ပို့ရန်") },
                text = {
                    LazyColumn {
                        // Each broker value is shown as its own row text and passed unchanged as
                        // brokerId.
                        items(allBrokers) { broker ->
                            Row(Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Reads the seller id at tap time, so the submission uses the
                                    // current seller preferences.
                                    val sellerPrefs = SellerPrefs.getSellerPrefs(context)
                                    // amount over the break for each number, less what was sent before
                                    val amounts = aggregated.mapNotNull { (num, total) ->
                                        val over = total - breakAmount1 - (submittedTotals[num] ?: 0)
                                        // Uses the same aggregated and submittedTotals as the
                                        // right table: total 500, break 200 and 100 sent gives
                                        // 200; zero or negative results are left out.
                                        if (over > 0) num to over else null
                                    }.toMap()
                                    // Each number gets BrokerStore's default command for this
                                    // seller, number, period and date, keyed like the amounts map.
                                    val cmds = amounts.keys.associateWith { n ->
                                        BrokerStore.getDefaultCommand(
                                            sellerId = sellerPrefs.sellerId,
                                            number = n,
                                            period = appState.currentTime,
                                            dateStr = appState.currentDateString
                                        )
                                    }
                                    // Sends every remaining amount to the one chosen broker in a
                                    // single call.
                                    BrokerStore.submitForSellerManualToBroker(
                                        sellerId = sellerPrefs.sellerId,
                                        period = appState.currentTime,
                                        dateStr = appState.currentDateString,
                                        brokerId = broker,
                                        amounts = amounts,
                                        commands = cmds
                                    )
                                    // Bumping the counter rekeys submittedTotals, so the just-sent
                                    // amounts are subtracted and the right table shrinks or
                                    // empties.
                                    refreshVersion++
                                    Toast.makeText(context, "$broker ကို ပို့ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
                                    // Closes the dialog after each submit; sending to another
                                    // broker means reopening it.
                                    showBrokerPicker = false
                                }
                                .padding(vertical = 12.dp, horizontal = 8.dp),
                                Arrangement.SpaceBetween,
                                Alignment.CenterVertically) {
                                Text(broker)
                                Text(">")
                            }
                        }
                    }
                }
            )
        }
    }
}


/**
 * Full-screen estimate of the profit or loss for each number if that number wins. It uses the
 * commission and multiplier of the sales time matching the current id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BreakProfitEstimatorScreen(
    appState: AppState,
    breakData: List<Pair<String, Int>>,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Loaded once while this screen stays in the composition; later changes to stored sales times
    // are not picked up until it is reopened.
    val allTimes = remember { SalesTimeStore.getSalesTimes(context) }
    val activeId = SellerPrefs.getCurrentSalesTimeId(context)
    val active = allTimes.firstOrNull { it.id == activeId }
    // When no sales time matches the current id, 10% commission and a multiplier of 80 are used.
    val commissionPercent = active?.commission ?: 10.0
    val multiplier = active?.multiplier ?: 80

    val breakTotal = remember(breakData) { breakData.sumOf { it.second } }
    // Truncated to Int: 350 at 10% gives 35, so base is 315.
    val commissionAmount = (breakTotal * commissionPercent / 100.0).toInt()
    val base = breakTotal - commissionAmount

    // Each row: number, amount, profit (positive) or loss (negative) if that number wins
    val rows = remember(breakData, commissionPercent, multiplier, base) {
        // Rows with zero or negative amounts are dropped. Profit is base minus amount times
        // multiplier: with base 315 and multiplier 80, 200 gives -15685, 150 gives -11685, and 3
        // gives 75.
        breakData
            .filter { it.second > 0 }
            .map { (num, amt) ->
                val profit = base - (amt * multiplier)
                Triple(num, amt, profit)
            }
            .sortedByDescending { it.second }
    }

    // Each row assumes a different number wins, so these sums add outcomes that cannot all happen;
    // in the example profit is 75 and loss 15685 + 11685.
    val totalProfit = rows.filter { it.third > 0 }.sumOf { it.third }
    // Negated so the loss total is positive; the sign is shown by the summary text.
    val totalLoss = rows.filter { it.third < 0 }.sumOf { -it.third }

    // Strips grouping separators (comma, Myanmar comma, spaces) from the number text
    fun formatInt(n: Int): String {
        val s = n.toString()
        return s
            .replace(",", "")
            .replace("၊", "")
            .replace(" ", "")
    }

    // Keeps only digits and plus or minus signs, e.g. "1,200 ks" becomes "1200".
    fun cleanNumericString(raw: String): String {
        return raw.replace(Regex("[^+\\-0-9]"), "")
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("ပွဲခေါက် အမြတ်/အရှုံး") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Back")
                    }
                }
            )
        }
    ) { pad ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(pad)
                .padding(16.dp)
        ) {
            // Header columns use the same equal weights as the data rows so they line up.
            Row(Modifier.fillMaxWidth().background(Color(0xFF192A56)).padding(vertical = 8.dp)) {
                Text("ဂဏန်း", Modifier.weight(1f), color = Color.White, textAlign = TextAlign.Center)
                Text("ပမာဏ", Modifier.weight(1f), color = Color.White, textAlign = TextAlign.Center)
                Text("အရှုံး/အမြတ်", Modifier.weight(1f), color = Color.White, textAlign = TextAlign.Center)
            }

            // Takes the height left between the header and the summary rows, so the summaries stay
            // visible.
            LazyColumn(Modifier.weight(1f)) {
                itemsIndexed(rows) { _, item ->
                    val textColor = when {
                        item.third > 0 -> Color(0xFF2E7D32)
                        item.third < 0 -> Color(0xFFD32F2F)
                        else -> Color.Black
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(item.first, Modifier.weight(1f), textAlign = TextAlign.Center)
                        Text(formatInt(item.second), Modifier.weight(1f), textAlign = TextAlign.Center)
                        // A loss of 15685 appears as 15685 in red.
                        Text(formatInt(abs(item.third)), Modifier.weight(1f), textAlign = TextAlign.Center, color = textColor)
                    }
                }
            }

            // Summary rows
            Column(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().background(Color(0xFFFFF176)).padding(8.dp)) {
                    // Totals are formatted the same way as the row values.
                    Text("အမြတ် = + ${formatInt(totalProfit)}", color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold)
                }
                Row(Modifier.fillMaxWidth().background(Color(0xFFFFCDD2)).padding(8.dp)) {
                    Text("အရှုံး = - ${formatInt(totalLoss)}", color = Color(0xFFD32F2F), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}


// Number highlighted in the rows of the tables titled "ဘရိတ်" and "စာရင်း"
val LocalWinningNum = staticCompositionLocalOf<String> { "" }

/**
 * Draws a bordered table: a coloured title, a header row, exactly 30 data rows in a scrolling list
 * that takes the remaining height, then the caller's footer. When compactEqualsFormat is true, the
 * two columns become one "number = amount" column.
 */
@Composable
fun Table(modifier: Modifier = Modifier, title: String, titleColor: Color, data:List<Pair<String,Int>>, compactEqualsFormat:Boolean = false, isBarTable: Boolean = false, footer:@Composable (()->Unit)) {
    Column(
        modifier = modifier.border(1.dp, Color.Black)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(titleColor)
                .border(1.dp, Color.Black)
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ){
            Text(title, fontWeight = FontWeight.Bold)
        }
        //Column headers
        if (!compactEqualsFormat){
            // Two equal columns for number and amount, matching the weights in tableItem.
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color.LightGray.copy(alpha = 0.2f))
                .border(1.dp, Color.Black),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                Text("ဂဏန်း",
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center)
                Text("ငွေပမာဏ",
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center)
            }
        }else{
            // A single double-weight column for the compact "number = amount" layout.
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color.LightGray.copy(alpha = 0.2f))
                .border(1.dp, Color.Black),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                Text("ဂဏန်း = ငွေပမာဏ",
                    modifier = Modifier
                        .weight(2f)
                        .padding(8.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center)
            }
        }
        //Data Rows
        val winNum = if(title == "ဘရိတ်" || title == "စာရင်း"){LocalWinningNum.current.ifBlank { null }}
        else{null}
        // The list takes whatever height the title, header and footer leave inside the table's
        // Column.
        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {
            // Ensure we have at least 30 items
            val paddedData = data + List(maxOf(0, 30 - data.size)) { "" to null }
            // Short data is padded with ("", null) rows that draw blank; data longer than 30 is
            // cut, so only the first 30 entries appear.
            val displayData = paddedData.take(30) // Always show exactly 30 items

            // Rows are addressed by index into displayData, which tableItem reads directly.
            items(displayData.size) { index ->
                Modifier.tableItem(data = displayData, index = index, winNum = winNum, compactEqualsFormat = compactEqualsFormat)
            }
        }
        Box(modifier = Modifier.padding(8.dp),
            contentAlignment = Alignment.TopStart) { footer() }
    }
}

/**
 * Draws one row. A match with winNum takes precedence over the even/odd striping; padding rows
 * never match, because Table turns a blank winning number into null.
 */
@Composable
fun Modifier.tableItem(modifier: Modifier = Modifier, data: List<Pair<String, Int?>>, index: Int, winNum:String?,compactEqualsFormat:Boolean = false){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if(data[index].first == winNum) Color.Yellow else if (index % 2 == 0) Color.White else Color.LightGray.copy(alpha = 0.1f))
            .border(1.dp, Color.Black),
        horizontalArrangement = Arrangement.Start,
    ) {
        if (!compactEqualsFormat){
            Text(data[index].first,
                modifier = Modifier
                    .weight(1f)
                    .padding(8.dp),
                fontSize = 14.sp,)
            // A null amount, as in padding rows, shows as empty text.
            Text(data[index].second?.let { "$it" } ?: "",
                modifier = Modifier
                    .weight(1f)
                    .padding(8.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Center)
        }
        else{
            // Padding rows, whose amount is null, show empty text instead of " = null".
            Text(if(data[index].second != null){"${data[index].first} = ${data[index].second}"} else {""},
                modifier = Modifier
                    .weight(2f)
                    .padding(8.dp), textAlign = TextAlign.Start)
        }
    }
}


// A footer row that shows a label and its value side by side.

@Composable
fun FooterRow(label: String, value: String) {
    // The label and the value each take half the width, with the value right-aligned.
    Row(Modifier.fillMaxWidth().border(1.dp, Color.Black).padding(horizontal=8.dp, vertical=4.dp), horizontalArrangement=Arrangement.Start) {
        Text(label, modifier=Modifier.weight(1f), fontSize=14.sp); Text(value, modifier=Modifier.weight(1f), fontSize=14.sp, textAlign=TextAlign.End)
    }
}
