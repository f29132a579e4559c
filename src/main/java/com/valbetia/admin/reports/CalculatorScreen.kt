/*
 * Computes and shows a profit/loss summary for a chosen date range and sales time.
 * CalculatorScreen holds the two dates as yyyy-MM-dd strings and the time filter in remembered
 * state, opens ShowDatePickerDialog to change either date, and passes all three to ProfitLossCard.
 * ProfitLossCard runs calculateSummary and calculateBreakSummary inside remember blocks keyed on
 * those inputs and on store versions. It then adds the signed main result to the signed break
 * balance to get a total. Both calculations walk every day from start to end inclusive and each
 * selected sales-time id, reading entries from CommissionStore and winning numbers from
 * WinningNumberStore.
 */
package com.valbetia.admin.reports

import android.app.DatePickerDialog
import android.content.Context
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
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valbetia.admin.ledger.AppState
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import com.valbetia.admin.store.WinningNumberStore
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Screen holding the filter state; all arithmetic happens in ProfitLossCard and the calculate
 * functions, and this composable only owns the inputs and the two date dialogs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalculatorScreen(
    appState: AppState,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // LocalDate.now() is read on every recomposition, but the remember blocks below keep only the
    // first value, so the default range is the day the screen was first composed.
    val currentDate = LocalDate.now()
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    // Nothing keeps startDate at or before endDate; if start is later, the date loops in both
    // calculations collect no days and every total comes out 0.
    var startDate by remember { mutableStateOf(currentDate.format(formatter)) }
    var endDate by remember { mutableStateOf(currentDate.format(formatter)) }

    var showStartDatePicker by remember { mutableStateOf(false) }
    var showEndDatePicker by remember { mutableStateOf(false) }

    // Observe data versions to trigger UI recomposition when data changes externally
    val winningDataVersion = WinningNumberStore.dataVersion.value
    // The delegated read subscribes this composable to SalesTimeStore and serves as the key that
    // reloads salesTimes when times are edited.
    val salesTimeDataVersion by SalesTimeStore.dataVersion
    val commissionDataVersion = CommissionStore.dataVersion.value

    // Watch SalesTimeStore dataVersion to recompose when times are updated
    val salesTimes = remember(salesTimeDataVersion) { SalesTimeStore.getSalesTimes(context) }

    // --- State for the dropdown's timeFilter, starting from the current sales time ---
    val dialogMenuTimeId = remember { SellerPrefs.getCurrentSalesTimeId(context) } // Get current time from SellerPrefs
    // "all" is a sentinel meaning every configured sales time; any other value is a single
    // sales-time id.
    var timeFilter by remember { mutableStateOf(dialogMenuTimeId) } // Initialize dropdown with current time
    var timeDropdownExpanded by remember { mutableStateOf(false) }


    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)       
                .verticalScroll(rememberScrollState()),
        ) {
            // Controls Section (Status Card)
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                Box(modifier = Modifier.padding(16.dp)) {
                    TextButton(onClick = { timeDropdownExpanded = true }) {
                        // When the selected id is not among the loaded sales times, the raw id is
                        // shown instead of a name.
                        Text(
                            if (timeFilter == "all") "All"
                            else salesTimes.find { it.id == timeFilter }?.name ?: timeFilter
                        )
                    }
                    DropdownMenu(
                        expanded = timeDropdownExpanded,
                        onDismissRequest = { timeDropdownExpanded = false }
                    ) {
                        DropdownMenuItem(
                            text = { Text("All") },
                            onClick = {
                                timeFilter = "all"
                                timeDropdownExpanded = false
                            }
                        )
                        salesTimes.forEach { time ->
                            DropdownMenuItem(
                                text = { Text(time.name) },
                                onClick = {
                                    timeFilter = time.id
                                    timeDropdownExpanded = false
                                }
                            )
                        }
                    }
                }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each button only raises its flag; the matching dialog is composed at the bottom
                // of this function while the flag is true.
                TextButton(onClick = { showStartDatePicker = true }) { Text(startDate) }
                TextButton(onClick = { showEndDatePicker = true }) { Text(endDate) }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Profit/Loss Summary Section
            ProfitLossCard(
                appState = appState,
                startDate = startDate,
                endDate = endDate,
                timeFilter = timeFilter
            )
        }
    }

    // The flag is cleared only inside onDateSelected, which removes ShowDatePickerDialog from
    // composition so its onDispose dismisses the dialog.
    if (showStartDatePicker) {
        ShowDatePickerDialog(
            context = context,
            initialDate = startDate,
            onDateSelected = { date ->
                startDate = date
                showStartDatePicker = false
            }
        )
    }

    if (showEndDatePicker) {
        ShowDatePickerDialog(
            context = context,
            initialDate = endDate,
            onDateSelected = { date ->
                endDate = date
                showEndDatePicker = false
            }
        )
    }
}

@Composable
fun ShowDatePickerDialog(
    context: Context,
    initialDate: String,
    onDateSelected: (String) -> Unit
) {
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    // initialDate always comes from format with this same pattern here; another shape would make
    // parse throw DateTimeParseException.
    val date = LocalDate.parse(initialDate, formatter)

    val calendar = Calendar.getInstance()
    // Calendar months are zero-based while LocalDate months start at 1, so monthValue 3 becomes
    // Calendar month 2; the listener below adds the 1 back.
    calendar.set(date.year, date.monthValue - 1, date.dayOfMonth)

    val datePickerDialog = DatePickerDialog(
        context,
        { _, year: Int, month: Int, dayOfMonth: Int ->
            val selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
            val selectedDateString = selectedDate.format(formatter)
            onDateSelected(selectedDateString)
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )

    // Keyed on Unit, the effect runs once per entry into composition, so the dialog built on the
    // first composition is the one shown and later dismissed, even though recompositions build new
    // unused dialog objects.
    DisposableEffect(Unit) {
        datePickerDialog.show()
        onDispose { datePickerDialog.dismiss() }
    }
}

/**
 * Shows the summary rows for the given range and filter, then a break balance row and a combined
 * total row whose sign decides profit or loss.
 */
@Composable
fun ProfitLossCard(appState: AppState, startDate: String, endDate: String, timeFilter: String) {
    val context = LocalContext.current
    // Data versions to trigger re-calculation
    val commissionDataVersion by CommissionStore.dataVersion
    // These delegated reads make the store versions usable as keys, so edits to commissions or
    // winning numbers rerun calculateSummary.
    val winningDataVersion by WinningNumberStore.dataVersion

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Remembered without a key, so this list is not reloaded when SalesTimeStore changes,
        // unlike the list in CalculatorScreen.
        val salesTimes = remember { SalesTimeStore.getSalesTimes(context) }
        val timeLabel = if (timeFilter != "all") salesTimes.find { it.id == timeFilter }?.name else "All"

        Text("အချုပ်", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.align(Alignment.CenterHorizontally))

        // LocalDate.parse without a formatter uses ISO_LOCAL_DATE, which matches yyyy-MM-dd; the
        // month abbreviation comes from the default locale.
        val formattedStartDate = LocalDate.parse(startDate).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy"))
        val formattedEndDate = LocalDate.parse(endDate).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy"))

        val dateRangeText = if (startDate == endDate) {
            formattedStartDate
        } else {
            "$formattedStartDate မှ $formattedEndDate ထိ"
        }

        Text("$dateRangeText ($timeLabel)", style = MaterialTheme.typography.titleMedium, modifier = Modifier.align(Alignment.CenterHorizontally))

        // Use data versions as keys to re-run calculation automatically
        val summaryData = remember(startDate, endDate, timeFilter, appState.refreshKey, commissionDataVersion, winningDataVersion) {
            // The calculation reads the stores synchronously during composition and only reruns
            // when one of the keys changes.
            calculateSummary(context, startDate, endDate, timeFilter)
        }

        // --- WINNING NUMBER TEXT LOGIC ---
        // Show only if the date range is one day AND a specific time is selected AND the number is not blank
        if (summaryData.winningNumber.isNotBlank() && startDate == endDate && timeFilter != "all") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("ထွက်ဂဏန်း: ", style = MaterialTheme.typography.bodyLarge)
                Text(
                    text = summaryData.winningNumber,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = Color(0xFF2E7D32), // Green color
                        fontWeight = FontWeight.Bold // Bold font
                    )
                )
            }
        }

        SummaryRow("စုစုပေါင်းရောင်းကြေး", summaryData.totalSales.toString())

        val commissionTitle = if (timeFilter != "all") {
            // Falls back to the SellerPrefs rate when the time is not found or has no commission;
            // roundToInt rounds 12.5 up to 13.
            val rate = salesTimes.find { it.id == timeFilter }?.commission?.toFloat() ?: SellerPrefs.getCommissionRate(context)
            "ကော်မရှင်ခ (${rate.roundToInt().toString()}%)"
        } else {
            "ကော်မရှင်ခ"
        }
        SummaryRow(commissionTitle, summaryData.commission.toString())

        SummaryRow("ကော်နုတ်ပီးကျန်ငွေ", summaryData.netAfterCommission.toString())

        // winningStake is non-zero only for a single day with a specific time, since
        // calculateSummary leaves it at 0 otherwise.
        val payoutPaidLabel = if (summaryData.winningStake > 0) "(${summaryData.winningStake} ဘိုး)" else ""
        SummaryRow(
            "ပေါက်သီး $payoutPaidLabel",
            summaryData.payout.toString(),
            amountColor = Color(0xFF2E7D32)
        )

        Divider(thickness = 1.dp, color = Color.Gray)

        // isProfit is strictly greater than 0, so a net of exactly 0 gets the loss color and loss
        // title.
        val profitLossColor = if (summaryData.isProfit) Color(0xFF2E7D32) else Color(0xFFD32F2F)
        val profitLossTitle = if (summaryData.isProfit) "အသားတင် (အမြတ်)" else "အသားတင် (အရှုံး)"
        SummaryRow(
            profitLossTitle,
            summaryData.netProfitLoss.toString(),
            amountColor = profitLossColor,
            isBold = true
        )

        // ✅ Calculate Break Balance
        val breakResult = remember(startDate, endDate, timeFilter, appState.refreshKey) {
            // Unlike summaryData, these keys omit the store versions, so the break row recomputes
            // only on date, filter or refreshKey changes.
            calculateBreakSummary(context, startDate, endDate, timeFilter)
        }

        // ✅ UI အရောင်ပြောင်းရန် (အမြတ်/အရှုံး ပေါ်မူတည်၍)
        val breakProfitLossColor = if (breakResult.isProfit) Color(0xFF2E7D32) else Color(0xFFD32F2F)
        val breakTitle = if (breakResult.isProfit) "ဘရိတ် (အမြတ်)" else "ဘရိတ် (အရှုံး)"

        // ပမာဏ ပြခြင်း (အမြတ်ဆိုလျှင် + ချပြီး စာသားပို့မည်)
        val breakDisplayAmount = if (breakResult.signed >= 0) "+ ${kotlin.math.abs(breakResult.signed)}" else "- ${kotlin.math.abs(breakResult.signed)}"

        SummaryRow(breakTitle, breakDisplayAmount, amountColor = breakProfitLossColor, isBold = true)

        // ✅ Total line (အသားတင် နဲ့ ဘရိတ် ပေါင်းရလဒ်)
        val mainSigned = if (summaryData.isProfit) summaryData.netProfitLoss else -summaryData.netProfitLoss
        // netProfitLoss is stored as an absolute value, so mainSigned restores its sign; a main
        // loss of 500 with a break of +200 gives -300, shown as "- 300" under the loss title.
        val totalSigned = breakResult.signed + mainSigned
        val isTotalProfit = totalSigned >= 0

        val totalColor = if (isTotalProfit) Color(0xFF2E7D32) else Color(0xFFD32F2F)
        val totalTitle = if (isTotalProfit) "Total    အမြတ်" else "Total    အရှုံး"
        val totalDisplay = if (totalSigned >= 0) "+ ${totalSigned}" else "- ${kotlin.math.abs(totalSigned)}"

        Divider(thickness = 1.dp, color = Color.Gray)
        SummaryRow(totalTitle, totalDisplay, amountColor = totalColor, isBold = true)
    }
}
/**
 * For each day and time, each number's break amount is its summed stake minus what BrokerStore
 * reports as submitted, floored at 0 and capped per time; e.g. stake 1500, submitted 400, cap 800
 * gives 800. Break sales minus commission, minus the winning number's break amount times the
 * multiplier, is returned signed.
 */
internal fun calculateBreakSummary(
    context: Context,
    startDate: String,
    endDate: String,
    timeFilter: String
): BreakResult {
    val salesTimes = SalesTimeStore.getSalesTimes(context)
    // A specific id is used even if it is not configured; rates then fall back to SellerPrefs.
    val timesToConsider = if (timeFilter == "all") salesTimes.map { it.id } else listOf(timeFilter)

    // Date loop
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val startLocalDate = LocalDate.parse(startDate, formatter)
    val endLocalDate = LocalDate.parse(endDate, formatter)
    val datesToCalculate = mutableListOf<LocalDate>()
    // The loop includes both ends; a start after the end leaves the list empty and the result 0
    // with isProfit true.
    var tempDate = startLocalDate; while (!tempDate.isAfter(endLocalDate)) { datesToCalculate.add(tempDate); tempDate = tempDate.plusDays(1) }

    var breakNetAfterAll = 0  // netAfterCommission of break pairs
    var breakPayoutAll = 0    // break pairs winning payouts

    datesToCalculate.forEach { date ->
        val currentDateString = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
        timesToConsider.forEach { id ->
            // 1) Break pairs = min(total per number minus submitted, break amount)
            val allEntries = CommissionStore.getAllEntriesForDateAndTime(context, currentDateString, id)
            // return@forEach only skips this time id, acting like continue inside the lambda.
            if (allEntries.isEmpty()) return@forEach

            // Entries are (number, amount) pairs; grouping merges several entries for the same
            // number into one sum.
            val sums = allEntries.groupBy { it.first }.mapValues { (_, v) -> v.sumOf { it.second } }
            // The returned map is keyed by number; numbers missing from it count as 0 submitted.
            val submitted = com.valbetia.admin.store.BrokerStore.getSubmittedTotals(id, currentDateString)
            // per-time break cap
            val breakCap = SellerPrefs.getBreakAmount1ForTime(context, id)
            val breaks = sums.map { (num, amt) ->
                val already = submitted[num] ?: 0
                // coerceAtLeast keeps a number whose submitted total exceeds its stake from
                // producing a negative break.
                val availableBreak = (amt - already).coerceAtLeast(0)
                num to minOf(availableBreak, breakCap)
            }
            val breakSales = breaks.sumOf { it.second }
            val timeObj = salesTimes.find { it.id == id }
            val rate = (timeObj?.commission?.toFloat() ?: SellerPrefs.getCommissionRate(context))
            // toInt truncates each time-and-day commission separately; 1234 at 10% gives 123.
            val breakCommission = (breakSales * rate / 100f).toInt()
            breakNetAfterAll += (breakSales - breakCommission)
            // 2) Payout for break pairs using winning number
            val winningNum = WinningNumberStore.getWinningNumber(context, currentDateString, id)
            if (winningNum.isNotBlank()) {
                // The winning number must equal an entry number exactly as a string; no match
                // contributes 0.
                val s = breaks.find { it.first == winningNum }?.second ?: 0
                // Uses the time's multiplier, or the SellerPrefs compensation rate when the time
                // is not configured.
                val rateMultiplier = salesTimes.find { it.id == id }?.multiplier ?: SellerPrefs.getCompensationRate(context)
                breakPayoutAll += s * rateMultiplier
            }
        }
    }

    // Left = break NET - break PAYOUT (used to reduce OR increase others)
    val breakSigned = breakNetAfterAll - breakPayoutAll
    return BreakResult(signed = breakSigned, isProfit = breakSigned >= 0)
}
/**
 * One label-and-amount line with the label on the left and the amount on the right; isBold raises
 * both texts to 18sp bold.
 */
@Composable
private fun SummaryRow(
    title: String,
    amount: String,
    amountColor: Color = Color.Unspecified,
    isBold: Boolean = false
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            fontSize = if (isBold) 18.sp else 16.sp,
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal
        )

        Text(
            text = amount,
            color = amountColor,
            fontSize = if (isBold) 18.sp else 16.sp,
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * Sums sales, payouts and commission over every day in the range and each selected time, returning
 * unsigned net with a separate profit flag.
 */
private fun calculateSummary(context: Context, startDate: String, endDate: String, timeFilter: String): SummaryResult {
    val datesToCalculate = mutableListOf<LocalDate>()
    // Parsed with default ISO_LOCAL_DATE, matching the yyyy-MM-dd strings produced by the screen.
    var tempDate = LocalDate.parse(startDate)
    val endLocalDate = LocalDate.parse(endDate)
    while (!tempDate.isAfter(endLocalDate)) {
        datesToCalculate.add(tempDate)
        tempDate = tempDate.plusDays(1)
    }

    val salesTimes = SalesTimeStore.getSalesTimes(context)
    val timesToConsider = if (timeFilter == "all") {
        salesTimes.map { it.id }
    } else {
        listOf(timeFilter)
    }

    var totalSales = 0
    var totalPayout = 0
    val salesPerTimeId = mutableMapOf<String, Int>()

    datesToCalculate.forEach { date ->
        val currentDateString = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
        timesToConsider.forEach { id ->
            val allEntries = CommissionStore.getAllEntriesForDateAndTime(context, currentDateString, id)
            val dailySales = allEntries.sumOf { it.second }
            totalSales += dailySales
            // Sales per time id are accumulated across days so the "all" branch below can apply
            // each time's own commission rate.
            salesPerTimeId[id] = (salesPerTimeId[id] ?: 0) + dailySales

            val winningNum = WinningNumberStore.getWinningNumber(context, currentDateString, id)
            val salesTimeObj = salesTimes.find { it.id == id }
            val rate = (salesTimeObj?.multiplier ?: SellerPrefs.getCompensationRate(context))

            if (winningNum.isNotBlank()) {
                // Takes the amount of the first entry whose number equals winningNum, without
                // grouping entries, and multiplies by this time's rate.
                val winningStake = allEntries.find { it.first == winningNum }?.second ?: 0
                totalPayout += winningStake * rate
            }
        }
    }

    // Commission calculation
    val totalCommission = if (timeFilter != "all") {
        // With one time, one rate applies to the whole total; with "all", each time's total is
        // charged at its own rate and truncated separately, e.g. 1000 at 10% plus 555 at 5% gives
        // 100 + 27 = 127.
        val salesTimeObj = salesTimes.find { it.id == timeFilter }
        val rate = (salesTimeObj?.commission?.toFloat() ?: SellerPrefs.getCommissionRate(context))
        (totalSales * rate / 100f).toInt()
    } else {
        salesPerTimeId.entries.sumOf { (id, sales) ->
            val salesTimeObj = salesTimes.find { it.id == id }
            val commissionRate = (salesTimeObj?.commission?.toFloat() ?: SellerPrefs.getCommissionRate(context))
            (sales * commissionRate / 100f).toInt()
        }
    }

    val netAfterCommission = totalSales - totalCommission
    val netProfitLoss = netAfterCommission - totalPayout
    // Strictly positive counts as profit; zero or negative counts as loss.
    val isProfit = netProfitLoss > 0

    // --- Fetch winning number for 1-day range ---
    var winningNumber = ""
    var winningStake = 0

    // Same condition the card uses to show the winning number, so a value is only fetched when it
    // will be displayed.
    if (startDate == endDate && timeFilter != "all") {
        winningNumber = WinningNumberStore.getWinningNumber(context, startDate, timeFilter)
        if (winningNumber.isNotBlank()) {
            val allEntries = CommissionStore.getAllEntriesForDateAndTime(context, startDate, timeFilter)
            winningStake = allEntries.find { it.first == winningNumber }?.second ?: 0
        }
    }

    // netProfitLoss is returned as an absolute value; callers must use isProfit to recover the
    // sign, as ProfitLossCard does for the total.
    return SummaryResult(
        totalSales = totalSales,
        commission = totalCommission,
        netAfterCommission = netAfterCommission,
        winningStake = if (startDate == endDate && timeFilter != "all") winningStake else 0,
        payout = totalPayout,
        netProfitLoss = kotlin.math.abs(netProfitLoss),
        isProfit = isProfit,
        winningNumber = winningNumber // Return the fetched number
    )
}

/**
 * signed keeps its sign, unlike SummaryResult.netProfitLoss, and isProfit is true when signed is 0
 * or more.
 */
internal data class BreakResult(val signed: Int, val isProfit: Boolean)

/**
 * Values for one range and filter; winningNumber and winningStake are filled only for a single day
 * with a specific time.
 */
private data class SummaryResult(
    val totalSales: Int,
    val commission: Int,
    val netAfterCommission: Int,
    val winningStake: Int,
    val payout: Int,
    val netProfitLoss: Int,
    val isProfit: Boolean,
    val winningNumber: String
)
