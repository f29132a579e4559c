package com.valbetia.admin.breaks

import android.content.res.Configuration
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.compose.BackHandler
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.SellerPrefs

// Winning number of the current session, provided to the tables below
private val LocalWinningNum: ProvidableCompositionLocal<String> = staticCompositionLocalOf { "" }

@Composable
fun OverviewScreen(appState: AppState, onNavigateToBrokers: () -> Unit) {
    val ctx = LocalContext.current

    val currentTimeId = SellerPrefs.getCurrentSalesTimeId(ctx)
    // Keyed on the session, so switching morning/evening reloads the stored break for that session
    // and discards any unsaved edit.
    var breakText1 by remember(appState.currentTime) {
        mutableStateOf(SellerPrefs.getBreakAmount1ForTime(ctx, currentTimeId).toString())
    }
    // Blank or non-numeric text counts as a break of 0, which makes every bar amount 0 and moves
    // each whole total into the deficit.
    val breakAmount1 = breakText1.toIntOrNull() ?: 0

    var showBrokerPicker by remember { mutableStateOf(false) }
    // bumped to reload the submitted totals after a submit
    var refreshVersion by remember { mutableStateOf(0) }
    val context = LocalContext.current

    // Source data
    val aggregated = remember(appState.allLists.toList(), appState.currentDateString, appState.currentTime) {
        appState.getAggregatedNumbersForToday().toList().sortedBy{it.first}
    }
    val submittedTotals = remember(appState.currentDateString, appState.currentTime, refreshVersion) {
        BrokerStore.getSubmittedTotals(appState.currentTime, appState.currentDateString)
    }
    // Only the exact value "morning" selects the morning number; any other session value falls
    // through to the evening number.
    val winningNum = if (appState.currentTime == "morning") appState.winningNumber.morning else appState.winningNumber.evening
    // Left table (Bar): cap at break, put winningNum first
    val leftTableData = remember(aggregated, breakAmount1, winningNum) {
        // Each total is capped at the break, e.g. total 1500 with break 1000 gives 1000 here, and
        // the 500 over goes to the deficit table.
        val base = aggregated.map { it.first to minOf(it.second, breakAmount1) }
            .sortedByDescending { it.second }
        // The winning number moves to the top only when it is set and present; otherwise the order
        // stays by amount, largest first.
        if (winningNum.isBlank()) base else {
            val win = base.firstOrNull { it.first == winningNum }
            val rest = base.filterNot { it.first == winningNum }
            if (win == null) base else listOf(win) + rest
        }
    }

    // Right table (Deficit): amount over the break minus what was already submitted to brokers
    val rightTableData = remember(aggregated, breakAmount1, submittedTotals) {
        // Deficit is the amount over the break minus what was already submitted, e.g. total 1500,
        // break 1000, submitted 300 gives 200. Numbers with nothing left are dropped.
        aggregated.mapNotNull { (num, total) ->
            val dropped = (total - breakAmount1).coerceAtLeast(0)
            val already = submittedTotals[num] ?: 0
            val remain = (dropped - already).coerceAtLeast(0)
            if (remain > 0) num to remain else null
        }.sortedByDescending { it.second }
    }

    // Totals & P/L
    val totalBar = leftTableData.sumOf { it.second }
    // The rate is a percentage, e.g. bar total 10000 at rate 10 gives 1000.0.
    val commission = (totalBar * appState.settings.commissionRate) / 100.0
    val prizeWin = leftTableData.find { it.first == winningNum }?.second ?: 0
    // The payout uses the capped bar amount of the winning number, not its full total. A
    // fractional compensation rate is truncated, so 80.5 counts as 80.
    val payout = prizeWin * appState.settings.compensationRate.toInt()
    // The commission is truncated to whole units before subtracting, e.g. 1234.7 removes 1234.
    val totalAfterCommission = totalBar - commission.toInt()
    val totalAfterPayout = totalAfterCommission - payout
    val totalDeficit = rightTableData.sumOf { it.second }

    var showEstimatorScreen by remember { mutableStateOf(false) }
    // Back closes the estimator instead of leaving the screen, but only while the estimator is
    // shown.
    BackHandler(enabled = showEstimatorScreen) { showEstimatorScreen = false }
    // The early return skips the tables and the broker dialog while the estimator is open.
    if (showEstimatorScreen) {
        BreakProfitEstimatorScreen(appState, leftTableData) { showEstimatorScreen = false }
        return
    }

    // Provides the session's winning number to the tables below.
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

                Box(
                    Modifier
                        .width(120.dp)
                        .padding(end = 8.dp)
                        .border(1.dp, Color.Gray)
                        .padding(8.dp, 4.dp)
                ) {
                    // The factory runs once, so the view is seeded from breakText1 here. Later
                    // state changes reach it only through update, which calls setText only when
                    // the text differs. This avoids re-triggering the watcher and moving the
                    // cursor on every keystroke.
                    AndroidView(
                        factory = { ctx ->
                            NoJoEditText(ctx).apply {
                                setText(breakText1)
                                hint = "0"
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setRawInputType(Configuration.KEYBOARD_12KEY)
                                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                                setPadding(0, 0, 0, 0)
                                setTextColor(android.graphics.Color.WHITE)
                                setHintTextColor(android.graphics.Color.LTGRAY)
                                gravity = Gravity.CENTER
                                imeOptions = EditorInfo.IME_ACTION_DONE
                                addTextChangedListener(object : TextWatcher {
                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                    override fun afterTextChanged(s: Editable?) {
                                        var cleanString = s?.toString() ?: ""
                                        // Leading zeros are stripped, so "007" becomes "7" and
                                        // "000" becomes blank, which reads as a break of 0.
                                        while (cleanString.startsWith("0")) cleanString = cleanString.substring(1)
                                        breakText1 = cleanString
                                    }
                                })
                            }
                        },
                        update = { view -> if (view.text?.toString() != breakText1) view.setText(breakText1) }
                    )
                }

                Spacer(Modifier.width(8.dp))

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
                                // Shows the truncated commission actually subtracted, not the raw
                                // fractional value.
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

                            // Broker actions appear only when some amount is still left to submit.
                            if (rightTableData.isNotEmpty()) {
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp, vertical = 4.dp),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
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

    if (showBrokerPicker) {
        val allBrokers = BrokerStore.brokers
        // With no brokers, a toast is shown and the flag is cleared in the same pass, so no dialog
        // appears.
        if (allBrokers.isEmpty()) {
            Toast.makeText(context, "ဒိုင်စာရင်း မရှိပါ", Toast.LENGTH_SHORT).show()
            showBrokerPicker = false
        } else {
            AlertDialog(
                onDismissRequest = { showBrokerPicker = false },
                confirmButton = { TextButton(onClick = { showBrokerPicker = false }) { Text("OK", fontWeight = FontWeight.Bold, color = Color.Blue) } },
                title = { Text("ဒိုင်ရွေးပြီး ပို့ရန်") },
                text = {
                    LazyColumn {
                        items(allBrokers) { broker ->
                            Row(Modifier
                                .fillMaxWidth()
                                .clickable {
                                    val sellerPrefs = SellerPrefs.getSellerPrefs(context)
                                    // amount over the break for each number
                                    val amounts = aggregated.mapNotNull { (num, total) ->
                                        val over = total - breakAmount1
                                        if (over > 0) num to over else null
                                    }.toMap()
                                    // Every number being sent gets the default command for this
                                    // seller, session and date.
                                    val cmds = amounts.keys.associateWith { n ->
                                        BrokerStore.getDefaultCommand(
                                            sellerId = sellerPrefs.sellerId,
                                            number = n,
                                            period = appState.currentTime,
                                            dateStr = appState.currentDateString
                                        )
                                    }
                                    BrokerStore.submitForSellerManualToBroker(
                                        sellerId = sellerPrefs.sellerId,
                                        period = appState.currentTime,
                                        dateStr = appState.currentDateString,
                                        brokerId = broker,
                                        amounts = amounts,
                                        commands = cmds
                                    )
                                    // Bumping the version re-keys submittedTotals, so the deficit
                                    // table reloads after the submit.
                                    refreshVersion++
                                    Toast.makeText(context, "$broker ကို ပို့ပြီးပါပြီ", Toast.LENGTH_SHORT).show()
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
