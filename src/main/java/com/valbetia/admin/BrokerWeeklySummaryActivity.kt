/*
 * Builds a table of net sales and profit for one commission, with one row per day and sales time
 * of a chosen week. The activity resolves the commission's rate and multiplier from
 * CommissionDataStore and passes them to the Compose screen. The screen offers Sunday-based weeks
 * in a dropdown and calls calculateBrokerSummary for each day and sales time. That function
 * filters CommissionStore submissions, deducts commission and subtracts the payout on the
 * WinningNumberStore number. Rows recompute when the selected week or either store's dataVersion
 * changes, and their sums fill a totals row and a summary card.
 */
package com.valbetia.admin

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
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
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.WinningNumberStore
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

class BrokerWeeklySummaryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The application context is handed over rather than the activity, so AppState does not
        // keep this activity alive.
        AppState.setAppContext(applicationContext)

        // A missing id becomes an empty string and a missing name becomes "Unknown"; the
        // commission lookup below uses that id as it is.
        val commissionId = intent.getStringExtra("commissionId") ?: ""
        val commissionName = intent.getStringExtra("commissionName") ?: "Unknown"
        val commissions = CommissionDataStore.load()
        val commission = commissions.find { it.commissionId == commissionId }
        // Rate and multiplier are stored as text; a missing commission or unparseable text falls
        // back to 10 percent and 80, e.g. rate "7.5" gives 7.5f while "abc" gives 10f.
        val rate = commission?.commissionRate?.toFloatOrNull() ?: 10f
        val multiplier = commission?.multiplierPercent?.toIntOrNull() ?: 80

        setContent {
            MaterialTheme {
                BrokerWeeklySummaryScreen(
                    commissionId,
                    commissionName,
                    rate,
                    multiplier,
                    { finish() }
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrokerWeeklySummaryScreen(
    commissionId: String,
    commissionName: String,
    commissionRate: Float,
    multiplier: Int,
    onBack: () -> Unit
) {
    val context        = LocalContext.current
    val scrollState    = rememberScrollState()
    // Both versions serve below as remember keys, so a new value from either store makes
    // weeklyData recompute.
    val dataVersion    = CommissionStore.dataVersion.value
    val winningVersion = WinningNumberStore.dataVersion.value   // ⭐ Result update ပြုတာ detect
    val today          = remember { LocalDate.now() }
    // Weeks run Sunday to Saturday: previousOrSame keeps a Sunday and otherwise steps back to the
    // latest Sunday, so a Wednesday maps to the Sunday three days earlier.
    val currentWeekStart = remember(today) { today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)) }
    var selectedWeekStart by remember { mutableStateOf(currentWeekStart) }
    var weekDropdownExpanded by remember { mutableStateOf(false) }

    // The current week plus any of the last 20 weeks that have submissions for this commission
    val availableWeeks = remember(currentWeekStart) {
        (0..20).map { currentWeekStart.minusWeeks(it.toLong()) }.filter { weekStart ->
            weekStart == currentWeekStart ||
                    (0..6).map { weekStart.plusDays(it.toLong()) }.any { date ->
                        val s = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
                        // A day qualifies only if some submission has that date together with the
                        // id of a configured sales time. The scan covers up to 21 weeks of 7 days,
                        // and the list is built once per currentWeekStart.
                        SalesTimeStore.getSalesTimes(context).any { time ->
                            CommissionStore.getSubmissions(commissionId)
                                .any { sub -> sub.date == s && sub.timeOfDay == time.id }
                        }
                    }
        }
    }

    // The seven dates of the chosen week, Sunday first, fix the order of days in the table.
    val daysOfWeek = remember(selectedWeekStart) {
        (0..6).map { selectedWeekStart.plusDays(it.toLong()) }
    }

    // Read once and kept across recompositions; their order sets the row order within each day.
    val salesTimes = remember { SalesTimeStore.getSalesTimes(context) }

    // Days form the outer loop and sales times the inner one, so three sales times give 21 rows in
    // day order. Each row keeps only the summary's net and profit.
    val weeklyData = remember(selectedWeekStart, commissionId, dataVersion, winningVersion) {
        daysOfWeek.flatMap { date ->
            salesTimes.map { time ->
                val dateStr = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
                val summary = calculateBrokerSummary(
                    context, commissionId, dateStr, time.id, commissionRate, multiplier
                )
                BrokerWeeklyRowData(
                    date = date, timeLabel = time.name,
                    salesNet = summary.netAfterCommission, profit = summary.profit
                )
            }
        }
    }

    // Both totals are plain Int sums of the row values shown above.
    val totalNet    = weeklyData.sumOf { it.salesNet }
    val totalProfit = weeklyData.sumOf { it.profit }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(commissionName, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Box {
                            Row(
                                modifier = Modifier.clickable { weekDropdownExpanded = true },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shows the selected Sunday-to-Saturday range as d.M.yyyy; tapping
                                // the row opens the week dropdown.
                                Text(
                                    "${selectedWeekStart.format(DateTimeFormatter.ofPattern("d.M.yyyy"))} - " +
                                            selectedWeekStart.plusDays(6).format(DateTimeFormatter.ofPattern("d.M.yyyy")),
                                    fontSize = 12.sp
                                )
                                Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                            }
                            DropdownMenu(
                                expanded = weekDropdownExpanded,
                                onDismissRequest = { weekDropdownExpanded = false }
                            ) {
                                // Choosing a week changes selectedWeekStart, which is a key of
                                // daysOfWeek and weeklyData, so the table is rebuilt for that
                                // week.
                                availableWeeks.forEach { weekStart ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                "${weekStart.format(DateTimeFormatter.ofPattern("d.M.yyyy"))} - " +
                                                        weekStart.plusDays(6).format(DateTimeFormatter.ofPattern("d.M.yyyy"))
                                            )
                                        },
                                        onClick = {
                                            selectedWeekStart = weekStart
                                            weekDropdownExpanded = false
                                        }
                                    )
                                }
                            }
                        }
                    }
                },
                navigationIcon      = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors              = TopAppBarDefaults.topAppBarColors(
                    containerColor           = Color(0xFF1976D2),
                    titleContentColor        = Color.White,
                    navigationIconContentColor = Color.White
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .padding(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().background(Color(0xFFE0E0E0)).border(1.dp, Color.Gray).padding(8.dp),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                Text("ရက်စွဲ",     modifier = Modifier.weight(1.2f), fontWeight = FontWeight.Bold, fontSize = 12.sp, textAlign = TextAlign.Center)
                Text("အချိန်",    modifier = Modifier.weight(0.8f), fontWeight = FontWeight.Bold, fontSize = 12.sp, textAlign = TextAlign.Center)
                Text("ထိုကြေး",  modifier = Modifier.weight(1.4f), fontWeight = FontWeight.Bold, fontSize = 12.sp, textAlign = TextAlign.Center)
                Text("အရှုံး/အမြတ်", modifier = Modifier.weight(1.4f), fontWeight = FontWeight.Bold, fontSize = 12.sp, textAlign = TextAlign.Center)
            }

            // lastDate is a plain local updated during this pass. It lets only the first row of
            // each day show the weekday and date, and puts a divider between days.
            var lastDate: LocalDate? = null
            weeklyData.forEach { row ->
                val isNewDate = row.date != lastDate
                lastDate = row.date
                Column {
                    // The very first row gets no divider, because the header row already sits
                    // above it.
                    if (isNewDate && row != weeklyData.first()) Divider(color = Color.LightGray, thickness = 1.dp)
                    Row(
                        modifier = Modifier.fillMaxWidth().border(0.5.dp, Color.LightGray).padding(horizontal = 4.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
                    ) {
                        Column(modifier = Modifier.weight(1.2f), horizontalAlignment = Alignment.CenterHorizontally) {
                            if (isNewDate) {
                                // Locale.US keeps the weekday abbreviation in English, e.g. "SUN",
                                // whatever the device language.
                                Text(row.date.format(DateTimeFormatter.ofPattern("EEE", Locale.US)).uppercase(), fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                Text(row.date.format(DateTimeFormatter.ofPattern("d.M.yyyy")), fontSize = 11.sp)
                            }
                        }
                        Text(row.timeLabel, modifier = Modifier.weight(0.8f), fontSize = 12.sp, textAlign = TextAlign.Center)
                        Text(row.salesNet.toCommaString(), modifier = Modifier.weight(1.4f), color = Color(0xFF1976D2), fontSize = 12.sp, textAlign = TextAlign.End)
                        // Zero or positive profit is drawn green and negative profit red;
                        // toSignedString adds "+" or "-" to match.
                        Text(row.profit.toSignedString(), modifier = Modifier.weight(1.4f), color = if (row.profit >= 0) Color(0xFF388E3C) else Color(0xFFD32F2F), fontSize = 12.sp, textAlign = TextAlign.End)
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            Divider(color = Color.Black, thickness = 2.dp)
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                // Weight 2 equals the date and time columns together (1.2 + 0.8), so the totals
                // line up under the net and profit columns.
                Text("TOTAL", modifier = Modifier.weight(2f), fontWeight = FontWeight.Bold, fontSize = 13.sp, textAlign = TextAlign.Center)
                Text(totalNet.toCommaString(), modifier = Modifier.weight(1.4f), color = Color.Black, fontWeight = FontWeight.Bold, fontSize = 12.sp, textAlign = TextAlign.End)
                Text(totalProfit.toSignedString(), modifier = Modifier.weight(1.4f), color = if (totalProfit >= 0) Color(0xFF388E3C) else Color(0xFFD32F2F), fontWeight = FontWeight.Bold, fontSize = 12.sp, textAlign = TextAlign.End)
            }
            Divider(color = Color.Black, thickness = 2.dp)

            Spacer(modifier = Modifier.height(16.dp))
            // The card repeats the week's total profit on its own, with the same colour rule as
            // the rows.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFE3F2FD)),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        totalProfit.toSignedString(),
                        color = if (totalProfit >= 0) Color(0xFF388E3C) else Color(0xFFD32F2F),
                        fontWeight = FontWeight.Bold, fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * For example, submissions totalling 10,000 at rate 10 give commission 1,000 and net 9,000. With
 * 50 staked on the winning number and multiplier 80, the payout is 4,000 and profit 5,000.
 * Commission truncates toward zero, so 12.5 percent of 1,005 gives 125.
 */
private fun calculateBrokerSummary(
    context: Context, commissionId: String, dateStr: String, timeId: String,
    commissionRate: Float, multiplier: Int
): BrokerSummaryCalc {
    val filteredSubs = CommissionStore.getSubmissions(commissionId).filter {
        it.date == dateStr && it.timeOfDay == timeId
    }
    val totalSales      = filteredSubs.sumOf { it.total }
    val commissionAmount = (totalSales * commissionRate / 100.0).toInt()
    val netAfterComm    = totalSales - commissionAmount
    val winningNumber   = WinningNumberStore.getWinningNumber(context, dateStr, timeId)
    // A blank winning number gives a payout of 0, so profit equals the net after commission.
    val totalPayout     = if (winningNumber.isNotBlank()) {
        // Only items whose number string equals the winning number exactly are counted, summed
        // across every submission of that date and time.
        filteredSubs.sumOf { sub -> sub.items.filter { it.first == winningNumber }.sumOf { it.second } } * multiplier
    } else 0
    return BrokerSummaryCalc(netAfterComm, netAfterComm - totalPayout)
}

/**
 * One table row: the day, the sales-time name shown, the net after commission and the profit.
 */
private data class BrokerWeeklyRowData(
    val date: LocalDate,
    val timeLabel: String,
    val salesNet: Int,
    val profit: Int
)

/**
 * The two values calculateBrokerSummary hands back for one day and sales time.
 */
private data class BrokerSummaryCalc(
    val netAfterCommission: Int,
    val profit: Int
)

/** Grouped thousands: 1234567 becomes "1,234,567". */
internal fun Int.toCommaString(): String = String.format(Locale.US, "%,d", this)

/** A sign before the grouped magnitude: "+1,234", "-1,234"; zero, counted as profit, is "+0". */
internal fun Int.toSignedString(): String =
    (if (this < 0) "-" else "+") + String.format(Locale.US, "%,d", Math.abs(toLong()))
