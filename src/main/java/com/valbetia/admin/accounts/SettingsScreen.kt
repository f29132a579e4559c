/*
 * Renders a screen that lists one settlement card per entry of
 * CommissionActivity.staticCommissionList, totalled over a chosen inclusive date range and a
 * sales-time filter. SettingsScreen holds the filter state and passes it down: start and end ISO
 * date strings seeded from appState, plus a sales-time id or the "all" sentinel. Each
 * CommissionDetailCard pulls its submissions from CommissionStore, winning numbers from
 * WinningNumberStore and sales times from SalesTimeStore. From these it derives the total,
 * commission, after-commission amount, payout and profit. Store data versions and
 * appState.refreshKey serve as remember keys, so cached lists are rebuilt when the stores change,
 * and a long press on a card copies a text summary built by buildDetailString to the clipboard.
 */
package com.valbetia.admin.accounts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valbetia.admin.CommissionActivity
import com.valbetia.admin.SalesTime
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.WinningNumberStore
import java.time.LocalDate
import java.time.ZoneOffset
import org.json.JSONObject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    appState: AppState,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Each store's dataVersion is read here so its value can be used as a remember key below;
    // winningNumberDataVersion is read but not used as a key in this function.
    val submissionDataVersion = CommissionStore.dataVersion.value
    val commissionDataVersion = CommissionDataStore.dataVersion.value
    val winningNumberDataVersion = WinningNumberStore.dataVersion.value
    val salesTimeDataVersion = SalesTimeStore.dataVersion.value
    
    // Reloaded only when the sales-time store's version changes; the same list feeds the toolbar
    // label and the picker dialog.
    val salesTimes = remember(salesTimeDataVersion) { SalesTimeStore.getSalesTimes(context) }
    // Both ends start at appState's current date, so the screen opens in single-day mode; the
    // strings must stay in ISO yyyy-MM-dd form because every formatter and picker below calls
    // LocalDate.parse on them.
    var startDate by remember { mutableStateOf(appState.currentDateString) }
    var endDate by remember { mutableStateOf(appState.currentDateString) }
    var showStartPicker by remember { mutableStateOf(false) }
    var showEndPicker by remember { mutableStateOf(false) }
    // Holds either a sales-time id or the literal "all"; that sentinel is compared as a plain
    // string throughout this file and in the cards.
    var timeFilter by remember { mutableStateOf(appState.currentTime) }
    var showSalesTimePicker by remember { mutableStateOf(false) }

    // An id that no longer matches any loaded sales time falls back to the same "ALL" label as the
    // sentinel, although the filter value itself is left unchanged.
    val timeText = if (timeFilter == "all") "ALL" else salesTimes.find { it.id == timeFilter }?.name ?: "ALL"

    // Drives the single-day mode of every card, which is the only mode in which a card looks up
    // and shows the current winning number.
    val isSingleDay = startDate == endDate

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // Compact toolbar
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            OutlinedButton(
                onClick = { showStartPicker = true }, 
                modifier = Modifier.height(36.dp).width(90.dp),
                contentPadding = PaddingValues(4.dp)
            ) { 
                // Shows the ISO start date as dd-MM-yyyy, with day and month zero-padded to two
                // digits and the year to four.
                Text(
                    text = startDate.let { d -> 
                        val ld = LocalDate.parse(d)
                        "%02d-%02d-%04d".format(ld.dayOfMonth, ld.monthValue, ld.year)
                    },
                    fontSize = 10.sp
                )
            }
            OutlinedButton(
                onClick = { showEndPicker = true }, 
                modifier = Modifier.height(36.dp).width(90.dp),
                contentPadding = PaddingValues(4.dp)
            ) { 
                Text(
                    text = endDate.let { d -> 
                        val ld = LocalDate.parse(d)
                        "%02d-%02d-%04d".format(ld.dayOfMonth, ld.monthValue, ld.year)
                    },
                    fontSize = 10.sp
                )
            }
            // Takes the remaining toolbar width through weight(1f), while the two date buttons
            // keep a fixed 90 dp.
            OutlinedButton(
                onClick = { showSalesTimePicker = true },
                modifier = Modifier.height(36.dp).weight(1f),
                contentPadding = PaddingValues(4.dp)
            ) {
                Text(text = timeText, fontSize = 11.sp)
                Text(" \u25bc", fontSize = 8.sp)
            }
            Spacer(Modifier.width(4.dp))
            TextButton(
                onClick = onBack,
                contentPadding = PaddingValues(4.dp)
            ) {
                Text("BACK", fontSize = 11.sp)
            }
        }

        Spacer(Modifier.height(12.dp))

        // Taken as a snapshot copy in the list's existing order; it is only rebuilt when a key
        // changes, so edits to the static list alone do not show until refreshKey, a filter or a
        // store version moves.
        val sortedCommissions = remember(appState.refreshKey, startDate, endDate, timeFilter, submissionDataVersion, commissionDataVersion) {
            CommissionActivity.staticCommissionList.toList()
        }

        // One card per commission; each card computes its own figures independently from the
        // shared filter values.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(sortedCommissions) { customer ->
                CommissionDetailCard(customer.commissionId, customer.name, customer.commissionRate, customer.multiplierPercent, appState, startDate, endDate, isSingleDay, timeFilter)
            }
        }
    }

    if (showStartPicker) {
        // The picker works in epoch milliseconds, so the ISO date is turned into UTC midnight
        // millis, and the confirm handler converts back through UTC so the same calendar day
        // round-trips regardless of device time zone.
        val st = rememberDatePickerState(
            initialSelectedDateMillis = LocalDate.parse(startDate).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        // OK with no selection (selectedDateMillis null) keeps the old start date and just closes
        // the dialog; nothing checks that start stays before end.
        DatePickerDialog(
            onDismissRequest = { showStartPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    st.selectedDateMillis?.let { ms ->
                        startDate = java.time.Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate().toString()
                    }
                    showStartPicker = false
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showStartPicker = false }) { Text("Cancel") }
            }
        ) { DatePicker(state = st) }
    }

    // Mirrors the start picker for the end date; if the end ends up before the start, every card's
    // submission filter rejects every date and the cards show zero totals.
    if (showEndPicker) {
        val et = rememberDatePickerState(
            initialSelectedDateMillis = LocalDate.parse(endDate).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        DatePickerDialog(
            onDismissRequest = { showEndPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    et.selectedDateMillis?.let { ms ->
                        endDate = java.time.Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate().toString()
                    }
                    showEndPicker = false
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showEndPicker = false }) { Text("Cancel") }
            }
        ) { DatePicker(state = et) }
    }

    // Selecting a sales time only changes timeFilter; closing the dialog is done inside the
    // dialog's row handlers.
    if (showSalesTimePicker) {
        SalesTimePickerDialog(
            salesTimes = salesTimes,
            currentTimeFilter = timeFilter,
            onDismiss = { showSalesTimePicker = false },
            onSelect = { timeFilter = it }
        )
    }
}

/**
 * Lists each loaded sales time as a tappable row plus a final row that resets the filter to "all";
 * the entry matching currentTimeFilter gets a marker text at the end of its row.
 */
@Composable
private fun SalesTimePickerDialog(
    salesTimes: List<SalesTime>,
    currentTimeFilter: String,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    // Selection happens by tapping a row, which calls onSelect and then onDismiss, so the confirm
    // slot is left empty and only Cancel appears as a button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Select Sales Time") },
        text = {
            Column {
                salesTimes.forEach { st ->
                    TextButton(
                        onClick = {
                            onSelect(st.id)
                            onDismiss()
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(st.name, color = MaterialTheme.colorScheme.onSurface)
                            if (st.id == currentTimeFilter) Text("\u2713")
                        }
                    }
                }
                // Selecting this row sends the "all" sentinel rather than a sales-time id, and it
                // is marked when no specific time is chosen.
                TextButton(
                    onClick = {
                        onSelect("all")
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Clear Selection", color = MaterialTheme.colorScheme.onSurface)
                        if (currentTimeFilter == "all") Text("\u2713")
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    )
}

/**
 * Computes and renders one commission's settlement for the given filter: sales total, commission
 * cut, amount after commission, payout on stakes that hit a winning number, and the resulting
 * profit or loss. Rate and multiplier arrive as strings and fall back to 0 and 80 when not
 * numeric. A long press copies a text version of the same figures.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CommissionDetailCard(commissionId: String, commissionName: String, commissionRateStr: String, commissionMultiplierStr: String = "80", appState: AppState, startDate: String, endDate: String, showWinningForSingleDay: Boolean, timeFilter: String) {
    val context = LocalContext.current
    val start = remember(startDate) { LocalDate.parse(startDate) }
    val end = remember(endDate) { LocalDate.parse(endDate) }
    // Keeps submissions of this commission whose time matches the filter (any time for "all") and
    // whose ISO date lies between start and end, both ends inclusive; a submission date that is
    // not ISO makes LocalDate.parse throw here.
    val submissions = remember(commissionId, startDate, endDate, appState.currentTime, appState.refreshKey, timeFilter) {
        CommissionStore.getSubmissions(commissionId).filter { sub ->
            val matchesTime = timeFilter == "all" || sub.timeOfDay == timeFilter
            matchesTime && LocalDate.parse(sub.date).let { !it.isBefore(start) && !it.isAfter(end) }
        }
    }
    
    // Sums the per-submission totals; an empty filter result gives 0, and every figure derived
    // below is then 0 as well.
    val totalAmount = submissions.sumOf { it.total }
    // A non-numeric rate, such as an empty string, counts as 0 percent, so no commission is taken.
    val commissionRate = commissionRateStr.toIntOrNull() ?: 0
    // Integer percent with truncation: total 999 at rate 10 gives 9990 / 100 = 99, not 99.9.
    val commissionAmount = (totalAmount * commissionRate) / 100
    // Whatever the truncation drops stays with the after-commission amount; in the example above
    // it is 999 - 99 = 900.
    val afterCommission = totalAmount - commissionAmount
    
    // Get current result for display if single day and timeFilter is specific
    val currentWinningNumber = remember(startDate, timeFilter, appState.refreshKey, showWinningForSingleDay) {
        // Only single-day mode with a specific time has one well-defined result to show; every
        // other case yields an empty string, which makes hasWinningNumber false.
        if (showWinningForSingleDay && timeFilter != "all") {
            WinningNumberStore.getWinningNumber(context, startDate, timeFilter)
        } else ""
    }
    
    // Calculate Payout including winning stake
    data class PayoutResult(val totalPayout: Int, val totalWinningStake: Int)

    // Read on each recomposition rather than remembered, and used as a key for the payout
    // calculation, so a newly loaded list that compares unequal to the previous one recomputes the
    // payout.
    val salesTimes = SalesTimeStore.getSalesTimes(context)
    val currentSalesTime = salesTimes.find { it.id == timeFilter }
    val commissionMultiplier = commissionMultiplierStr.toIntOrNull() ?: 80
    // Walks every distinct submission date crossed with the times to check and sums the stakes
    // placed on that slot's winning number. For example, 50 staked on the winning number at
    // multiplier 80 adds 50 to the winning stake and 4000 to the payout.
    val payoutResult = remember(submissions, appState.refreshKey, startDate, endDate, timeFilter, salesTimes, commissionMultiplier) {
        // Collect all dates and times in the current range
        val datesInRange = submissions.map { it.date }.distinct()
        // With "all", every loaded sales time is checked, so a submission whose timeOfDay matches
        // no loaded sales time never contributes to the payout.
        val timesToCheck = if (timeFilter == "all") salesTimes.map { it.id } else listOf(timeFilter)
        
        var totalPayout = 0
        var totalWinningStake = 0
        
        // For each date and time combination, check if it has a winning number
        for (dateStr in datesInRange) {
            for (timeId in timesToCheck) {
                // A blank result means no winning number is recorded for that date and time, and
                // the slot is skipped entirely.
                val dateWinningNumber = WinningNumberStore.getWinningNumber(context, dateStr, timeId)
                // Each submission item is a pair of number and stake; only items whose number
                // equals the winning number exactly, as strings, add their stake.
                if (dateWinningNumber.isNotBlank()) {
                    // Find submissions for this date and time that have the winning number in their items
                    val winningStake = submissions
                        .filter { it.date == dateStr && it.timeOfDay == timeId }
                        .sumOf { sub -> 
                             sub.items
                                .filter { item -> item.first == dateWinningNumber }
                                .sumOf { item -> item.second }
                        }
                    totalWinningStake += winningStake
                    // The payout is the winning stake multiplied by commissionMultiplier as a
                    // plain integer; it is not divided by 100.
                    totalPayout += winningStake * commissionMultiplier
                }
            }
        }
        PayoutResult(totalPayout, totalWinningStake)
    }
    
    // Only true in single-day mode with a specific time, because currentWinningNumber is empty
    // otherwise.
    val hasWinningNumber = currentWinningNumber.isNotBlank()
    val winningStake = payoutResult.totalWinningStake
    val payoutAmount = payoutResult.totalPayout
    
    // Profit is (Amount after Commission) - (Payout)
    val profit = afterCommission - payoutAmount
    
    // The plain click does nothing; the long click builds the summary text, places it on the
    // clipboard as plain text and confirms with a short toast.
    Card(
        modifier = Modifier.fillMaxWidth().combinedClickable(
            onClick = {},
            onLongClick = {
                val allSalesTimes = SalesTimeStore.getSalesTimes(context)
                val timeText = if (timeFilter != "all") allSalesTimes.find { it.id == timeFilter }?.name ?: "ALL" else "ALL"
                val detail = buildDetailString(
                    name = commissionName,
                    totalAmount = totalAmount,
                    commissionAmount = commissionAmount,
                    afterCommission = afterCommission,
                    winningNumber = currentWinningNumber,
                    payoutAmount = payoutAmount,
                    profit = profit,
                    hasWinningNumber = hasWinningNumber,
                    date = if (showWinningForSingleDay) startDate else appState.currentDateString,
                    time = timeText,
                    compensationRate = commissionMultiplier,
                    hasLists = true,
                    winningStake = winningStake
                )
                val clip = ClipData.newPlainText("customer-detail", detail)
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(clip)
                Toast.makeText(context, "\u1000\u1031\u102c\u103a\u1015\u102e \u101a\u1030\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u102e\u104b", Toast.LENGTH_SHORT).show()
            }
        ),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Resolves the same header label as the toolbar: the sales-time name for a specific
            // id, and "ALL" for the sentinel or an unknown id.
            val allSalesTimes = SalesTimeStore.getSalesTimes(context)
            val timeText = if (timeFilter != "all") allSalesTimes.find { it.id == timeFilter }?.name ?: "ALL" else "ALL"
            // In single-day mode the header shows the chosen day. A range shows both ends
            // as dd-MM-yyyy.
            val headerDate = if (showWinningForSingleDay) {
                // The single-day header shows the ISO string as stored, while a range is formatted
                // below into two dd-MM-yyyy dates joined by a dash.
                startDate
            } else {
                "${startDate.let { "%02d-%02d-%04d".format(LocalDate.parse(it).dayOfMonth, LocalDate.parse(it).monthValue, LocalDate.parse(it).year) }} - ${endDate.let { "%02d-%02d-%04d".format(LocalDate.parse(it).dayOfMonth, LocalDate.parse(it).monthValue, LocalDate.parse(it).year) }}"
            }
            // Top Row: Date/Time and Winning Number appearing at the top
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "$headerDate ( $timeText )",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface
                )
                
                // Winning number indicator if it exists for this specific time
                if (hasWinningNumber && showWinningForSingleDay && timeFilter != "all") {
                    // Displayed only when the winning number was looked up, that is, in single-day
                    // mode with a specific time and a non-blank result.
                    Text(
                        text = "\u1011\u103d\u1000\u103a\u1002\u100f\u1014\u103a\u1038    $currentWinningNumber",
                        color = Color(0xFF2E7D32),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            
            Spacer(Modifier.height(12.dp))
            
            // Commission name highlighted in green
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "\u1021\u1019\u100a\u103a :",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp
                )
                Text(
                    text = commissionName,
                    color = Color(0xFF2E7D32),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            
            // Each figure is shown as a label on the left and a value on the right through
            // DetailRow; the label strings are fixed text.
            DetailRow("\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038 \u1011\u102d\u102f\u1038\u1000\u103c\u1031\u1038", "${totalAmount}\u1000\u103b\u1015\u103a")
            DetailRow("\u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a\u1001", "$commissionAmount \u1000\u103b\u1015\u103a ( $commissionRate% )")
            
            DetailRow("\u1000\u1031\u102c\u103a\u1014\u1030\u1010\u103a\u1015\u102e\u1038", "$afterCommission \u1000\u103b\u1015\u103a")
            
            // Payout row with winning stake
            if (showWinningForSingleDay && timeFilter != "all") {
                // In single-day mode with a specific time, the payout row shows the payout with
                // its winning stake when a winning number exists, and a fixed text otherwise.
                if (hasWinningNumber) {
                    DetailRow("\u1015\u1031\u102b\u1000\u103a\u1002\u100f\u1014\u103a\u1038 ( $commissionMultiplier% )", "$payoutAmount ( $winningStake \u1018\u102d\u102f\u1038 )")
                } else {
                    DetailRow("\u1015\u1031\u102b\u1000\u103a\u1002\u100f\u1014\u103a\u1038 ( $commissionMultiplier% )", "\u1019\u1015\u102b")
                }
            } else {
                // Range or "all" mode shows the payout summed over every date and time checked
                // above, even though no single winning number is displayed.
                DetailRow("\u1015\u1031\u102b\u1000\u103a\u1002\u100f\u1014\u103a\u1038 ( $commissionMultiplier% )", "$payoutAmount \u1000\u103b\u1015\u103a")
            }
            
            Spacer(Modifier.height(8.dp))
            Text("========================", modifier = Modifier.fillMaxWidth(), color = Color.Gray, fontSize = 12.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            
            // Profit = AfterCommission - Payout
            // If Payout is 0, display AfterCommission as the profit
            
            val finalProfit = if (payoutAmount > 0) {
                // Both branches give afterCommission minus payoutAmount, because the else branch
                // only runs when the payout is 0.
                afterCommission - payoutAmount
            } else {
                afterCommission
            }
            
            // Picks the label and colour by comparing after-commission with payout; a tie,
            // including zero sales with zero payout, takes the second label and red.
            val (profitLabel, profitColor) = if (afterCommission > payoutAmount) {
                "\u1021\u1019\u103c\u1010\u103a" to Color(0xFF2E7D32) // Green
            } else {
                "\u1021\u101b\u103e\u102f\u1036\u1038" to Color(0xFFD32F2F) // Red
            }
            
            LaunchedEffect(commissionId, startDate, appState.currentTime, finalProfit, hasWinningNumber, showWinningForSingleDay, currentWinningNumber) {
            }
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = profitLabel,
                    color = profitColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The amount is shown without its sign; whether it is a gain or a loss is conveyed
                // only by the label and colour chosen above.
                Text(
                    text = "${Math.abs(finalProfit)} \u1000\u103b\u1015\u103a",
                    color = profitColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
fun DetailRow(label: String, value: String) {
    // Lays out the label at the start and the value at the end of a full-width row, with 2 dp
    // vertical padding between stacked rows.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Medium)
    }
}
/**
 * Looks up a stored winning number for a date from a JSON object saved as a string in the
 * "seller_settings_prefs" shared preferences.
 */
fun getWinningNumberForDate(context: android.content.Context, dateStr: String, timeOfDay: String): String {
    val prefs = context.getSharedPreferences("seller_settings_prefs", android.content.Context.MODE_PRIVATE)
    // Only the exact id "morning" selects the morning map; every other timeOfDay, including "all",
    // reads the evening map.
    val key = if (timeOfDay == "morning") "morning_result_map" else "evening_result_map"
    // A missing preference is treated as an empty JSON object, which makes the lookup below return
    // an empty string.
    val mapJson = prefs.getString(key, "{}") ?: "{}"
    // A missing date key gives "", and malformed stored JSON throws inside JSONObject and is
    // caught, also giving "", so callers only need to test for blank.
    return try {
        val map = JSONObject(mapJson)
        map.optString(dateStr, "")
    } catch (e: Exception) {
        ""
    }
}
/**
 * Builds the multi-line text copied by a card's long press. Every amount is formatted with "%,d",
 * so 12345 becomes 12,345 using the default locale's grouping separator. Each section after the
 * header is preceded by a blank line.
 */
fun buildDetailString(
    name: String,
    totalAmount: Int,
    commissionAmount: Int,
    afterCommission: Int,
    winningNumber: String,
    payoutAmount: Int,
    profit: Int,
    hasWinningNumber: Boolean,
    date: String,
    time: String,
    compensationRate: Int,
    hasLists: Boolean = true,
    winningStake: Int = 0
): String {
    // Result is the payout minus the amount after commission
    val finalProfit = if (hasLists) {
        if (payoutAmount > 0) {
             payoutAmount - afterCommission
        } else {
             -afterCommission
        }
    } else 0
    
    // Line order: date and time header, optional winning number, name, total, commission,
    // after-commission amount, payout, a separator, then the profit or loss line.
    val sb = StringBuilder()
    sb.appendLine("\ud83d\udcc5 $date ( $time )")
    // The winning-number line is written only when the caller passes hasWinningNumber true; for
    // cards that is single-day mode with a specific time and a recorded result.
    if (hasWinningNumber) sb.appendLine("\n\ud83c\udf89 \u1011\u103d\u1000\u103a\u1002\u100f\u1014\u103a\u1038 \u2013 $winningNumber")
    sb.appendLine("\n\ud83d\udc64 \u1021\u1019\u100a\u103a \u2013 $name")
    sb.appendLine("\n\ud83d\udcb0 \u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038 \u1011\u102d\u102f\u1038\u1000\u103c\u1031\u1038 \u2013 ${"%,d".format(totalAmount)} Ks")
    sb.appendLine("\n\ud83d\udcb8 \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a\u1001 \u2013 ${"%,d".format(commissionAmount)} Ks")
    sb.appendLine("\ud83e\uddfe \u1000\u1031\u102c\u103a\u1014\u1010\u103a\u1015\u103c\u102e\u1038 \u2013 ${"%,d".format(afterCommission)} Ks")
    
    // The payout line shows the amount with its winning stake only when the payout is positive and
    // hasLists is true; otherwise it shows fixed text.
    if (payoutAmount > 0 && hasLists) {
        sb.appendLine("\n\ud83c\udfaf \u1015\u1031\u102b\u1000\u103a\u1002\u100f\u1014\u103a\u1038 \u2013 ${"%,d".format(payoutAmount)} Ks ( $winningStake \u1018\u102d\u102f\u1038 )")
    } else {
        sb.appendLine("\n\ud83c\udfaf \u1015\u1031\u102b\u1000\u103a\u1002\u100f\u1014\u103a\u1038 \u2013 \u1019\u1015\u102b")
    }
    
    sb.appendLine("\n=====================")
    // A zero result takes the first label, and only a negative value takes the second.
    val profitLabel = if (finalProfit >= 0) "\ud83d\udcc8 \u1021\u1019\u103c\u1010\u103a" else "\ud83d\udcc9 \u1021\u101b\u103e\u102f\u1036\u1038"
    // Uses append rather than appendLine, so the text ends without a trailing newline; the amount
    // is printed without its sign.
    sb.append("$profitLabel \u2013 ${"%,d".format(Math.abs(finalProfit))} Ks")
    
    return sb.toString()
}
