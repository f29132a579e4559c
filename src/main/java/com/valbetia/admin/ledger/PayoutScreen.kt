/*
 * Shows a payout ledger for the selected date and sales time. PayoutScreen builds a 00–99 list of
 * amounts from appState.aggregatedNumbersForToday, then sorts and filters it, lifts the winning
 * number to the top, and sums a footer count and total. Tapping a row sets the local
 * selectedNumber, which swaps the whole view for NumberDetailScreen and its per-customer amounts.
 * The calculator action sets showEstimator, which swaps in ProfitEstimatorScreen and its
 * per-number profit or loss. Both sub-screens return by clearing those flags, either through their
 * onBack callbacks or through PayoutScreen's BackHandlers.
 */
package com.valbetia.admin.ledger

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The ledger comes from a chain of remembered lists: payoutData, then sortedData, then
 * filteredData, then displayData. Each list is keyed on the one before it, so a change upstream,
 * such as a new refreshKey or a typed filter, recomputes only the steps below it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PayoutScreen(
    appState: AppState,
    onBack: () -> Unit
) {
    // These versions are read only to serve as remember keys. commissionDataVersion keys
    // payoutData and winningNumberDataVersion keys winningNumber, so a bump to either version
    // forces that value to recompute.
    val commissionDataVersion = com.valbetia.admin.store.CommissionStore.dataVersion.value
    val winningNumberDataVersion = com.valbetia.admin.store.WinningNumberStore.dataVersion.value
    // Sort by amount by default
    var sortByAmount by remember { mutableStateOf(true) }
    var numberFilter by remember { mutableStateOf("") }
    var selectedNumber by remember { mutableStateOf<String?>(null) }
    var showEstimator by remember { mutableStateOf(false) }
    // Only one of the two flags can be set at a time, because each is set only from the main list
    // view. Each handler takes the back press only while its own sub-screen is shown; otherwise
    // back falls through to outer handlers.
    BackHandler(enabled = showEstimator) { showEstimator = false }
    BackHandler(enabled = selectedNumber != null) { selectedNumber = null }

    val context = androidx.compose.ui.platform.LocalContext.current
    // The date and sales-time id are not remembered, so they are read again from SellerPrefs on
    // every recomposition.
    val selectedDate = com.valbetia.admin.store.SellerPrefs.getSelectedDate(context)
    val currentSalesTimeId = com.valbetia.admin.store.SellerPrefs.getCurrentSalesTimeId(context)
    // With no remember keys, the list is loaded once while this composable stays in composition.
    // Later changes to the store are not seen here until the composable leaves and re-enters.
    val salesTimes = remember { com.valbetia.admin.store.SalesTimeStore.getSalesTimes(context) }
    // When no sales time matches the current id, the name is empty and the header shows the date
    // followed by empty parentheses.
    val currentSalesTimeName = salesTimes.find { it.id == currentSalesTimeId }?.name ?: ""

    // All numbers 00..99 with today's aggregated totals filled in
    val payoutData = remember(appState.refreshKey, appState.currentDateString, appState.currentTime, commissionDataVersion) {
        // padStart makes two-digit keys, so 7 becomes "07". Every number starts at 0, so all
        // hundred keys exist even with no sales.
        val initialMap = (0..99).associate { it.toString().padStart(2, '0') to 0 }
        val finalMap = initialMap.toMutableMap()
        // Aggregated totals overwrite the zero placeholders. A key outside "00".."99" would be
        // added as an extra entry instead of replacing one.
        appState.aggregatedNumbersForToday.forEach { (number, totalAmount) ->
            finalMap[number] = totalAmount
        }
        // The pairs follow map insertion order, so the list runs 00..99 with any extra keys at the
        // end.
        finalMap.toList()
    }

    // sortedBy and sortedByDescending are stable. When sorting by amount, ties keep their 00..99
    // order; for example, 03=500 and 41=500 stay as 03 then 41.
    val sortedData = remember(payoutData, sortByAmount) {
        if (sortByAmount) {
            // Highest amount first, for example 12=500, 05=300, 07=0.
            payoutData.sortedByDescending { it.second }
        } else {
            payoutData.sortedBy { it.first }
        }
    }

    // Apply the number filter and drop zero-amount rows
    val filteredData = remember(sortedData, numberFilter) {
        // A blank filter, including one that is only spaces, keeps every number with a non-zero
        // amount.
        if (numberFilter.isBlank()) {
            sortedData.filter { it.second > 0 }
        } else {
            // This is a prefix match: "4" keeps 40..49 and "45" keeps only 45. The result is
            // re-sorted by amount whatever sortByAmount says, so the sort toggle does not change
            // the order while a filter is typed.
            sortedData.filter { it.first.startsWith(numberFilter) && it.second > 0 }.sortedByDescending { it.second }
        }
    }

    // A blank result means no winner is set. The later checks use isNotBlank for exactly that
    // test.
    val winningNumber = remember(selectedDate, currentSalesTimeId, appState.refreshKey, winningNumberDataVersion) {
        com.valbetia.admin.store.WinningNumberStore.getWinningNumber(context, selectedDate, currentSalesTimeId)
    }

    val displayData = remember(filteredData, winningNumber) {
        if (winningNumber.isNotBlank()) {
            // The winner row is found by exact string match. It is present only if it has a
            // non-zero amount and passes the filter.
            val winnerRow = filteredData.find { it.first == winningNumber }
            if (winnerRow != null) {
                // Show the winner row at the top
                listOf(winnerRow) + filteredData.filter { it.first != winningNumber }
            } else {
                // No winner row present (e.g., filtered to zero or not found) -> keep current order
                filteredData
            }
        } else if(sortByAmount) {
            // When there is no winner, amount order is applied again if chosen; otherwise
            // filteredData keeps the number order from sortedData. Example with a winner:
            // sortByAmount on, 12=500 and 05=300, winner "05" gives [05, 12].
            filteredData.sortedByDescending { it.second }
        } else {
            filteredData
        }
    }

    // Sum of displayed amounts (after filtering).
    val totalAmount = remember(filteredData) { filteredData.sumOf { it.second } }

    // Each sub-screen replaces the whole Scaffold instead of overlaying it. PayoutScreen stays
    // composed, so its remembered filter and sort state survive the switch. The estimator is
    // checked first.
    if (showEstimator) {
        ProfitEstimatorScreen(appState = appState) {
            showEstimator = false
        }
    } else if (selectedNumber != null) {
        // A delegated var cannot be smart-cast, so the non-null assertion follows the explicit
        // null check above.
        NumberDetailScreen(
            appState = appState,
            number = selectedNumber!!,
            onBack = { selectedNumber = null }
        )
    } else {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("ဂဏန်း အနိုင်ရ ရှင်းတမ်း") },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "နောက်သို့")
                        }
                    },
                    actions = {
                        if (showEstimator) {
                            // Placeholder to keep layout consistent (no action while in estimator view)
                        } else {
                            // Setting the flag makes the next composition show
                            // ProfitEstimatorScreen in place of the list.
                            IconButton(onClick = { showEstimator = true }) {
                                Icon(Icons.Filled.Calculate, contentDescription = "အမြတ် တွက်ချက်",  tint = Color.White)
                            }
                            // The toggle flips between amount descending and number ascending.
                            IconButton(onClick = { sortByAmount = !sortByAmount }) {
                                Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = "စီမည်")
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(0xFF192A56),
                        titleContentColor = Color.White,
                        actionIconContentColor = Color.White
                    )
                )
            },
            containerColor = Color(0xFFF5F6FA)
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp)
            ) {
                // Selected Date and current sales time
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFDCDDE1))
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "နေ့စွဲ : $selectedDate ($currentSalesTimeName)",
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // The filter text is used raw, with no trimming. A trailing space matches
                    // nothing, because the keys are two digits with no spaces.
                    OutlinedTextField(
                        value = numberFilter,
                        onValueChange = { numberFilter = it },
                        label = { Text("ဂဏန်း") },
                        singleLine = true,
                        modifier = Modifier.weight(0.5f)
                    )
                }

                // Number List Headers
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF192A56))
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text("ဂဏန်းများ", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
                    Text("ပမာဏ", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
                }

                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // LazyColumn needs unique keys. The numbers come from map keys, so they never
                    // repeat.
                    items(
                        items = displayData,
                        key = { it.first } // Stable key per number
                    ) { (number, amount) ->
                        val isWinner = winningNumber.isNotBlank() && number == winningNumber
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { selectedNumber = number }
                                .background(
                                    if (isWinner) Color(0xFFFFF3CD) else Color.Transparent
                                )
                                .padding(vertical = 8.dp, horizontal = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (isWinner) {
                                Text(
                                    text = number,
                                    modifier = Modifier.weight(1f),
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                                Text(
                                    text = amount.toString(),
                                    modifier = Modifier.weight(1f),
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    fontSize = 16.sp
                                )
                            } else {
                                Text(number, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                                Text(amount.toString(), modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                            }
                        }
                    }
                }

                // Bottom fixed summary: count + total amount
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF192A56))
                        .padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The count is the number of non-zero rows left after the filter, not all
                    // hundred numbers.
                    Text(
                        text = "အကွက်ရေ: ${filteredData.size}",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                    Text(
                        text = "စုစုပေါင်း: ${totalAmount}",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                }
            }
        }
    }
}

/**
 * Lists the customers who placed the given number for the selected date and sales time. Each
 * matching item with a positive amount becomes one row of customer name and amount. A customer
 * therefore appears once per matching item, so the same name can repeat across lists or items.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NumberDetailScreen(
    appState: AppState,
    number: String,
    onBack: () -> Unit
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val selectedDate = com.valbetia.admin.store.SellerPrefs.getSelectedDate(context)
    val currentSalesTimeId = com.valbetia.admin.store.SellerPrefs.getCurrentSalesTimeId(context)
    val salesTimes = remember { com.valbetia.admin.store.SalesTimeStore.getSalesTimes(context) }
    val currentSalesTimeName = salesTimes.find { it.id == currentSalesTimeId }?.name ?: ""

    // A list's time field is compared with the sales-time id, and each item is a (number, amount)
    // pair. For example, two lists on the selected date, with item ("45", 200) for one customer
    // and ("45", 0) for another, give a single row for the first customer with 200.
    val entries = remember(appState.allLists, selectedDate, currentSalesTimeId, number) {
        appState.allLists
            .filter { it.date == selectedDate && it.time == currentSalesTimeId }
            .flatMap { list ->
                list.items.filter { it.first == number && it.second > 0 }
                    .map { item -> list.customerName to item.second }
            }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("အသေးစိတ်ကြည့်ရန်") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "နောက်သို့")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF192A56),
                    titleContentColor = Color.White
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFDCDDE1))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "နေ့စွဲ : $selectedDate ($currentSalesTimeName)",
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = number,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF192A56))
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text("အမည်", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
                Text("ပမာဏ", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
            }

            LazyColumn(
                modifier = Modifier.weight(1f)
            ) {
                // Items have no key, so rows are identified by position.
                items(entries) { (name, amount) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp, horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(name, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                        Text(amount.toString(), modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }
}

/**
 * For each sold number, shows the net result if that number were paid out. Commission is taken off
 * the ledger total first, then amount × multiplier is subtracted for each number. The rate and
 * multiplier come from the current sales time, and the aggregation source is the same one
 * PayoutScreen uses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfitEstimatorScreen(
    appState: AppState,
    onBack: () -> Unit
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    com.valbetia.admin.store.SellerPrefs.getSelectedDate(context)
    val currentSalesTimeId = com.valbetia.admin.store.SellerPrefs.getCurrentSalesTimeId(context)
    val salesTimes = remember { com.valbetia.admin.store.SalesTimeStore.getSalesTimes(context) }
    val sales = salesTimes.find { it.id == currentSalesTimeId }
    // When no sales time matches the current id, commission falls back to 10.0 and the multiplier
    // to 80.
    val commissionRate = sales?.commission ?: 10.0
    val multiplier = sales?.multiplier ?: 80

    // Use same aggregation source as PayoutScreen to guarantee consistent totals with main ledger.
    val aggregated = remember(appState.refreshKey, appState.currentDateString, appState.currentTime) {
        // This is not keyed on commissionDataVersion, unlike payoutData. Sorting by number first
        // keeps ties in number order after the amount sort below.
        appState.aggregatedNumbersForToday.toList().sortedBy { it.first }
    }

    // Ledger total, commission and net after commission
    val ledgerTotal = remember(aggregated) { aggregated.sumOf { it.second } }
    // Int times Double gives a Double, and toInt truncates it. For example, 10,000 at 10.0 gives
    // 1,000, and 1,005 at 10.0 gives 100.5, which becomes 100.
    val commissionTotal = remember(ledgerTotal, commissionRate) { (ledgerTotal * commissionRate / 100.0).toInt() }
    // Continuing the example, 10,000 minus 1,000 leaves 9,000.
    val netAfterCommissionTotal = remember(ledgerTotal, commissionTotal) { ledgerTotal - commissionTotal }

    // Per-number adjusted profit list
    val rows = remember(aggregated, commissionRate, multiplier, netAfterCommissionTotal) {
        // Zero-amount numbers are skipped. With net 9,000 and multiplier 80, number 12 with 100
        // gives payout 8,000 and adjusted 1,000. Number 05 with 200 gives payout 16,000 and
        // adjusted -7,000.
        aggregated.filter { it.second > 0 }.map { (number, amount) ->
            val payout = amount * multiplier
            val adjusted = netAfterCommissionTotal - payout
            Triple(number, amount, adjusted)
        }.sortedByDescending { it.second } // highest amount first
    }

    // Each row is computed on its own against the same net total, subtracting only its own payout.
    // These sums add the positive and the negative adjusted values across rows, and rows at
    // exactly zero count in neither.
    val profitSum = rows.filter { it.third > 0 }.sumOf { it.third }
    val lossSum = rows.filter { it.third < 0 }.sumOf { it.third } // stays negative

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("အမြတ်/အရှုံး တွက်ချက်ရန်") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "နောက်သို့")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF192A56),
                    titleContentColor = Color.White
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            // Headers
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF192A56))
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text("ဂဏန်းများ", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
                Text("ပမာဏ", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
                Text("အရှုံး/အမြတ်", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = Color.White)
            }

            // Scrollable list
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(rows) { (number, amount, adjusted) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp, horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(number, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                        Text(amount.toString(), modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                        // Positive values are green and negative values are red. Zero uses
                        // Color.Unspecified, which falls back to the default text color.
                        val color = when {
                            adjusted > 0 -> Color(0xFF2E7D32)
                            adjusted < 0 -> Color(0xFFD32F2F)
                            else -> Color.Unspecified
                        }
                        Text(adjusted.toString(), modifier = Modifier.weight(1f), textAlign = TextAlign.Center, fontWeight = FontWeight.Bold, color = color)
                    }
                }
            }

            // Summary boxes (fixed) - two short rows
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFFF176))
                        .padding(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text("အမြတ် = ${profitSum}", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFFCDD2))
                        .padding(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text("အရှုံး = ${lossSum}", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, color = Color(0xFFD32F2F))
                }
            }
        }
    }
}
