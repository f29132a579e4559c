/*
 * Builds a week-by-sales-time table over all agents. Each row pairs a day and sales time with the
 * net after commission, the seller's profit after paying the winning number, and the break profit
 * from calculateBreakSummary; a total row follows. The Activity inflates an XML layout with its
 * own back image and hosts the Compose screen in a ComposeView. The screen reads the data versions
 * of CommissionStore and WinningNumberStore, so the remembered week list and rows recompute when
 * submissions or winning numbers change. The week chosen in the header decides which seven days
 * are listed.
 */
package com.valbetia.admin

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.WinningNumberStore
import com.valbetia.admin.reports.calculateBreakSummary
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/** The seller's weekly summary over all agents (the dashboard's last button). */
class TopNumberActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_number)

        // Both this layout image and the Compose back button finish the activity.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ComposeView>(R.id.compose_view).setContent {
            MaterialTheme {
                TopNumberScreen { finish() }
            }
        }
    }
}

@Composable
private fun TopNumberScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Reading .value subscribes this composable to the store's changes; the two versions then
    // serve as remember keys below.
    val dataVersion = CommissionStore.dataVersion.value
    val winningVersion = WinningNumberStore.dataVersion.value
    // Weeks run Sunday to Saturday, as in the agent's weekly summary.
    val currentWeekStart = remember { LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)) }
    val selectedWeekStart = remember { mutableStateOf(currentWeekStart) }
    val weekDropdownExpanded = remember { mutableStateOf(false) }
    // Remembered with no keys, so sales times are read once and later edits to them show only
    // after the screen is recreated.
    val salesTimes = remember { SalesTimeStore.getSalesTimes(context) }

    // The current week plus any of the last 20 weeks with a submission of any agent
    val availableWeeks = remember(currentWeekStart, dataVersion) {
        // A week is offered only when a stored date string equals one of its seven days in ISO
        // form; 21 candidate weeks are checked, from 0 to 20 weeks back.
        val dates = CommissionStore.getAllSubmissions().map { it.date }.toSet()
        (0..20).map { currentWeekStart.minusWeeks(it.toLong()) }.filter { weekStart ->
            weekStart == currentWeekStart ||
                (0..6).any { dates.contains(weekStart.plusDays(it.toLong()).format(DateTimeFormatter.ISO_LOCAL_DATE)) }
        }
    }

    // Rows run day by day and, within a day, in SalesTimeStore order; with 3 sales times a week
    // gives 21 rows.
    val weeklyData = remember(selectedWeekStart.value, dataVersion, winningVersion) {
        (0..6).map { selectedWeekStart.value.plusDays(it.toLong()) }.flatMap { date ->
            salesTimes.map { time ->
                val dateStr = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
                // Sales, commission and payout are computed here per slot; the break figure below
                // comes from the report's own calculation.
                val summary = calculateSummary(context, dateStr, time)
                // The break profit of the slot as the report computes it, sends to brokers taken off
                val breakProfit = calculateBreakSummary(context, dateStr, dateStr, time.id).signed
                WeeklyRowData(date, time.name, summary.netAfterCommission, summary.bookieProfit, breakProfit)
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF1976D2)).padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            WeeklySummaryBackButton(onBack)
            WeeklySummaryHeader(selectedWeekStart, weekDropdownExpanded, availableWeeks)
        }
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp)) {
            SummaryTableRow(listOf("ရက်စွဲ", "အချိန်", "ထိုကြေး", "အရှုံး/အမြတ်", "ဘရိတ်"), Color(0xFFE0E0E0), bold = true)
            // A plain local that restarts at null on every recomposition; the blank-date rule
            // holds because flatMap keeps a day's rows together.
            var lastDate: LocalDate? = null
            weeklyData.forEach { row ->
                // The weekday and date show only on the first sales time of each day.
                val dateCell = if (row.date != lastDate) {
                    // Locale.US keeps three-letter English weekday names whatever the device
                    // language, upper-cased, followed by day.month.
                    row.date.format(DateTimeFormatter.ofPattern("EEE d.M", Locale.US)).uppercase()
                } else ""
                lastDate = row.date
                SummaryTableRow(
                    listOf(dateCell, row.timeLabel, row.salesNet.toCommaString(), row.profit.toSignedString(), row.breakProfit.toSignedString()),
                    Color.White
                )
            }
            // Totals are sums of the row values, so the profit and break totals can be negative
            // and are shown signed.
            SummaryTableRow(
                listOf(
                    "TOTAL", "", weeklyData.sumOf { it.salesNet }.toCommaString(),
                    weeklyData.sumOf { it.profit }.toSignedString(), weeklyData.sumOf { it.breakProfit }.toSignedString()
                ),
                Color(0xFFE3F2FD), bold = true
            )
        }
    }
}

/**
 * One table line of five cells, used for the header, each data row and the total row; bold marks
 * header and total.
 */
@Composable
private fun SummaryTableRow(cells: List<String>, background: Color, bold: Boolean = false) {
    Row(
        modifier = Modifier.fillMaxWidth().background(background).border(0.5.dp, Color.LightGray).padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cells 0 to 2 (date, time, sales) are always black, as are blank cells; in the last two
        // columns any text not starting with '-' is green.
        cells.forEachIndexed { index, cell ->
            // Amounts are coloured by sign: green for profit, red for loss.
            val color = when {
                index < 3 || cell.isEmpty() -> Color.Black
                cell.startsWith("-") -> Color(0xFFD32F2F)
                else -> Color(0xFF388E3C)
            }
            // The time column takes weight 0.8 against 1.2 for the other four, so it is narrower.
            Text(
                cell, modifier = Modifier.weight(if (index == 1) 0.8f else 1.2f), color = color, fontSize = 12.sp,
                fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
                textAlign = if (index < 2) TextAlign.Center else TextAlign.End
            )
        }
    }
}

@Composable
internal fun topNumberBackIcon() {
    // A white back arrow, internal so other files in the module can place it.
    Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
}

/**
 * One slot over all agents: sales less the sales time's commission, and that net less the winning
 * number's stakes times the multiplier.
 */
private fun calculateSummary(context: Context, dateStr: String, time: SalesTime): SummaryCalc {
    val entries = CommissionStore.getAllEntriesForDateAndTime(context, dateStr, time.id)
    val totalSales = entries.sumOf { it.second }
    // The commission is truncated to Int before subtraction: sales 333 at 12.5% gives 41.625,
    // taken as 41, so net is 292.
    val netAfterCommission = totalSales - (totalSales * time.commission / 100.0).toInt()
    val winningNumber = WinningNumberStore.getWinningNumber(context, dateStr, time.id)
    // With a blank winning number the payout is 0 and profit equals net. Otherwise the first pair
    // for that number counts: a stake of 50 at multiplier 80 pays 4000, so a net of 900 gives a
    // profit of -3100.
    val payout = if (winningNumber.isNotBlank()) {
        (entries.find { it.first == winningNumber }?.second ?: 0) * time.multiplier
    } else 0
    return SummaryCalc(netAfterCommission, netAfterCommission - payout)
}

/**
 * This is file-private, so nothing outside this file can use it. Both amounts are plain Int.
 */
private data class SummaryCalc(
    val netAfterCommission: Int,
    val bookieProfit: Int
)
