package com.valbetia.admin.breaks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BreakProfitEstimatorScreen(
    appState: AppState,
    breakData: List<Pair<String, Int>>,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // The sales times are loaded once and kept across recompositions, but the active id is re-read
    // on every recomposition.
    val allTimes = remember { SalesTimeStore.getSalesTimes(context) }
    val activeId = SellerPrefs.getCurrentSalesTimeId(context)
    val active = allTimes.firstOrNull { it.id == activeId }
    // With no active sales time, this falls back to a 10% commission and a multiplier of 80.
    val commissionPercent = active?.commission ?: 10.0
    val multiplier = active?.multiplier ?: 80

    val totalFrom90 = remember(breakData) { breakData.sumOf { it.second } }
    // The commission is truncated toward zero. For example, a total of 1,255 at 10% gives 125
    // rather than 125.5, so the base is 1,130.
    val commissionAmount = (totalFrom90 * commissionPercent / 100.0).toInt()
    val base = totalFrom90 - commissionAmount

    // Each row: number, amount, profit (positive) or loss (negative) if that number wins
    val rows = remember(breakData, commissionPercent, multiplier, base) {
        // Numbers with a zero or negative amount are dropped, so they never appear as rows or
        // count toward the totals.
        breakData
            .filter { it.second > 0 }
            .map { (num, amt) ->
                val profit = base - (amt * multiplier)
                Triple(num, amt, profit)
            }
            .sortedByDescending { it.second }
    }

    // This adds the profit of every row that would come out ahead.
    val totalProfit = rows.filter { it.third > 0 }.sumOf { it.third }
    // Losses are negated to positive here because the summary text adds its own minus sign.
    val totalLoss = rows.filter { it.third < 0 }.sumOf { -it.third }

    // Strips grouping separators (comma, Myanmar comma, spaces) from the number text
    fun formatInt(n: Int): String {
        val s = n.toString()
        return s
            .replace(",", "")
            .replace("၊", "")
            .replace(" ", "")
    }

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
            Row(Modifier.fillMaxWidth().background(Color(0xFF192A56)).padding(vertical = 8.dp)) {
                Text("ဂဏန်း", Modifier.weight(1f), color = Color.White, textAlign = TextAlign.Center)
                Text("ပမာဏ", Modifier.weight(1f), color = Color.White, textAlign = TextAlign.Center)
                Text("အရှုံး/အမြတ်", Modifier.weight(1f), color = Color.White, textAlign = TextAlign.Center)
            }

            LazyColumn(Modifier.weight(1f)) {
                // Rows appear in order of largest amount first.
                itemsIndexed(rows) { _, item ->
                    val textColor = when {
                        item.third > 0 -> Color(0xFF2E7D32)
                        item.third < 0 -> Color(0xFFD32F2F)
                        else -> Color.Black
                    }
                    val prefix = "" // no explicit plus in items; sign shown in summary does include '+' / '-'
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(item.first, Modifier.weight(1f), textAlign = TextAlign.Center)
                        Text(formatInt(item.second), Modifier.weight(1f), textAlign = TextAlign.Center)
                        // Only the magnitude is shown, because the text colour carries the sign:
                        // green for profit, red for loss, black for break-even.
                        Text("${prefix}${formatInt(abs(item.third))}", Modifier.weight(1f), textAlign = TextAlign.Center, color = textColor)
                    }
                }
            }

            // Summary rows
            Column(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().background(Color(0xFFFFF176)).padding(8.dp)) {
                    Text("အမြတ် = + ${formatInt(totalProfit)}", color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold)
                }
                Row(Modifier.fillMaxWidth().background(Color(0xFFFFCDD2)).padding(8.dp)) {
                    Text("အရှုံး = - ${formatInt(totalLoss)}", color = Color(0xFFD32F2F), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
