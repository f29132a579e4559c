/*
 * Shows an admin table of winning numbers for the date held in SellerPrefs and lets the user add,
 * edit or delete them. loadWinningNumbers flattens the store's date-to-time-to-number map into
 * WinningNumberEntry rows with sales time names. The screen keeps that list in state and rebuilds
 * it when either store's dataVersion changes or after its own writes. Tapping a row opens an
 * action dialog, and Edit and the add button both open AddWinningNumberDialog, which tells a new
 * entry from an edit by whether the entry's date is blank. On save the screen deletes the old date
 * and time key first when editing, then writes the new one and reloads.
 */
package com.valbetia.admin.winning

import android.content.Context
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.window.Dialog
import com.valbetia.admin.store.SellerPrefs
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Two nullable states drive the dialogs: a non-null showAddDialog shows the add/edit dialog and a
 * non-null showActionDialog shows the row action dialog, and each is set back to null to close it.
 * The list is only read through loadWinningNumbers and only changed through WinningNumberStore
 * calls, each followed by a reload.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WinningNumbersScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Both dataVersion values are read only to serve as remember keys below, so a change in either
    // makes the next composition rebuild the cached list from the stores.
    val firebaseDataVersion = com.valbetia.admin.store.WinningNumberStore.dataVersion.value
    val salesTimeDataVersion = com.valbetia.admin.store.SalesTimeStore.dataVersion.value
    var winningNumbers by remember(firebaseDataVersion, salesTimeDataVersion) {
        mutableStateOf(loadWinningNumbers(context))
    }
    var showAddDialog by remember { mutableStateOf<WinningNumberEntry?>(null) }
    var showActionDialog by remember { mutableStateOf<WinningNumberEntry?>(null) }
    // The selected date is read from SellerPrefs on every composition and compared as plain text
    // with each entry's date, so both must use the same text format for any row to match.
    val globalDate = SellerPrefs.getSelectedDate(context)
    // The filter runs again when the list, the date or the version changes, and it keeps the
    // date-then-time order that loadWinningNumbers produced.
    val filteredNumbers = remember(winningNumbers, globalDate, firebaseDataVersion) {
        winningNumbers.filter { it.date == globalDate }
    }


    // The add button passes an entry with all four fields blank. Its blank date makes the dialog
    // treat it as new, and it also keeps onSave from deleting anything.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Admin Winning") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF192A56),
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White
                )
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showAddDialog = WinningNumberEntry("","", "","") },
                containerColor = Color.Red,
                contentColor = Color.White
            ) { Icon(Icons.Filled.Add, contentDescription = "Add Winning Number") }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Table header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF192A56))
                    .padding(vertical = 8.dp, horizontal = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Header and rows share the weights 0.5, 1.5, 1 and 1, which sum to 4. The index
                // column gets one eighth of the width, the date three eighths, and time and number
                // a quarter each, so changing a weight in only one place misaligns the columns.
                Text(
                    "\u1005\u1009\u103a",
                    modifier = Modifier.weight(0.5f),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                Text(
                    "ရက်",
                    modifier = Modifier.weight(1.5f),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                Text(
                    "အချိန်",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                Text(
                    "ဂဏန်း",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )

            }

            // When no entries match the date, a centred message fills the rest of the column in
            // place of the list.
            if (filteredNumbers.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text("No winning numbers added for $globalDate.")
                }
            } else {
                LazyColumn {
                    // The index counts within the filtered list, so numbering starts at 1 for each
                    // date. Tapping a row stores that entry in showActionDialog, which opens the
                    // action dialog.
                    itemsIndexed(filteredNumbers) { index, item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp, horizontal = 0.dp)
                                .clickable { showActionDialog = item },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(text = "${index + 1}",
                                modifier = Modifier.weight(0.5f),
                                maxLines = 2,
                                color =Color.Black,
                                textAlign = TextAlign.Center)
                            Text(text = item.date,
                                modifier = Modifier.weight(1.5f),
                                maxLines = 2,
                                color =Color.Black,
                                textAlign = TextAlign.Center)
                            Text(text = item.timeName,
                                modifier = Modifier.weight(1f),
                                color =Color.Black,
                                textAlign = TextAlign.Center)
                            Text(text = item.number,
                                modifier = Modifier.weight(1f),
                                color = Color.Black,
                                textAlign = TextAlign.Center
                            )

                        }
                        HorizontalDivider()
                    }
                }
            }
        }
    }

    // The dialog stays up for as long as showAddDialog holds an entry. After writing, onSave
    // reloads the list directly instead of waiting for a dataVersion change, then closes the
    // dialog by clearing the state.
    showAddDialog?.let { entryToEdit ->
        AddWinningNumberDialog(
            context = context,
            entryToEdit = entryToEdit,
            onDismiss = { showAddDialog = null },
            onSave = { date, timeId, number ->
                // An edit may move the number to another day or sales time: the old key goes first.
                if (entryToEdit.date.isNotBlank()) com.valbetia.admin.store.WinningNumberStore.deleteWinningNumber(context, entryToEdit.date, entryToEdit.timeId)
                com.valbetia.admin.store.WinningNumberStore.saveWinningNumber(context, date, timeId, number)
                winningNumbers = loadWinningNumbers(context)
                showAddDialog = null
            }
        )
    }

    // The action dialog names the entry by number, date and time name. Every button clears
    // showActionDialog, so only one of the two dialogs is open at a time.
    showActionDialog?.let { entry ->
        AlertDialog(
            onDismissRequest = { showActionDialog = null },
            title = { Text("Winning Number Action") },
            text = { Text("What do you want to do with ${entry.number} on ${entry.date} (${entry.timeName})?") },
            confirmButton = {
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    // Edit hands the same entry to the add dialog. Its non-blank date switches
                    // that dialog into edit mode, and its original date and timeId become the key
                    // deleted on save.
                    TextButton(onClick = {
                        // Edit
                        showAddDialog = entry
                        showActionDialog = null
                    }) { Text("Edit") }
                    // Delete removes by the entry's date and timeId, the same pair the store's
                    // nested map is keyed by, and reloads so the row disappears at once.
                    TextButton(onClick = {
                com.valbetia.admin.store.WinningNumberStore.deleteWinningNumber(context, entry.date, entry.timeId)
                        winningNumbers = loadWinningNumbers(context)
                        showActionDialog = null
                    },) { Text("Delete") }
                }
            },
            dismissButton = {
            TextButton(onClick = { showActionDialog = null })
            { Text("Cancel") }
            })
    }
}

/**
 * One flattened row of the table. The date and timeId form the storage key, timeName is looked up
 * for display and never saved, and number is the stored text.
 */
data class WinningNumberEntry(
    val date: String,
    val timeId: String,
    val timeName: String,
    val number: String,

)

/**
 * The dialog gathers a date, a sales time and a number, and it hands them back through onSave
 * without writing to any store itself. All its remembered state is set when the dialog enters
 * composition, so each opening starts again from entryToEdit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddWinningNumberDialog(
    context: Context,
    entryToEdit: WinningNumberEntry?,
    onDismiss: () -> Unit,
    onSave: (date: String, timeId: String, number: String) -> Unit,
) {
    /**
     * The display pattern is only for showing the date. Saving uses storageFormatter, and its ISO
     * text is what LocalDate.parse reads back when the entry is edited.
     */
    val displayFormatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy")
    val storageFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    /**
     * A null entry or a blank date means a new entry. In edit mode the stored date must be ISO
     * yyyy-MM-dd text, or LocalDate.parse below throws.
     */
    val isEdit = entryToEdit?.date?.isNotBlank() == true

    var selectedDate by remember { mutableStateOf(
        if (isEdit) LocalDate.parse(entryToEdit!!.date) else LocalDate.now()
    ) }
    var showDatePicker by remember { mutableStateOf(false) }

    val salesTimeDataVersion = com.valbetia.admin.store.SalesTimeStore.dataVersion.value
    /**
     * The sales time list is fetched again only when SalesTimeStore's dataVersion changes, not on
     * each recomposition.
     */
    val salesTimeListFirebase = remember(salesTimeDataVersion) {
        com.valbetia.admin.store.SalesTimeStore.getSalesTimes(context)
    }
    
    /**
     * A new entry defaults to the first sales time, or to an empty id when there are none. This
     * default is taken only once, so sales times that arrive later do not replace it.
     */
    var selectedTimeId by remember { mutableStateOf(
        if (isEdit) entryToEdit!!.timeId
        else salesTimeListFirebase.firstOrNull()?.id ?: ""
    ) }
    var timeExpanded by remember { mutableStateOf(false) }

    var number by remember { mutableStateOf(entryToEdit?.number ?: "") }

    Dialog(onDismissRequest = onDismiss) {
        androidx.compose.material3.Card(modifier = Modifier.padding(16.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    if (isEdit) "Edit Winning Number" else "Add Winning Number",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Date
                Text("Date", style = MaterialTheme.typography.bodyMedium)
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        text = selectedDate.format(displayFormatter),
                        modifier = Modifier.padding(vertical = 12.dp),
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    TextButton(onClick = { showDatePicker = true }) {
                        Text("Change")
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))

                if (showDatePicker) {
                    // The picker works in UTC epoch milliseconds, so the date is turned into UTC
                    // midnight and read back in UTC. Whole seconds times 1000 is exact at midnight.
                    val datePickerState = androidx.compose.material3.rememberDatePickerState(
                        initialSelectedDateMillis = selectedDate
                            .atStartOfDay(java.time.ZoneOffset.UTC)
                            .toEpochSecond() * 1000
                    )
                    // OK with nothing selected leaves selectedDate unchanged. Both buttons close
                    // only the picker, and the outer dialog stays open.
                    DatePickerDialog(
                        onDismissRequest = { showDatePicker = false },
                        confirmButton = {
                            TextButton(onClick = {
                                datePickerState.selectedDateMillis?.let { millis ->
                                    selectedDate = java.time.Instant.ofEpochMilli(millis)
                                        .atZone(java.time.ZoneOffset.UTC).toLocalDate()
                                }
                                showDatePicker = false
                            }) { Text("OK") }
                        },
                        dismissButton = {
                            TextButton(onClick = { showDatePicker = false }) { Text("Cancel") }
                        }
                    ) {
                        DatePicker(state = datePickerState)
                    }
                }

                // Time dropdown
                Text("Time", style = MaterialTheme.typography.bodyMedium)
                // Tapping the anchor field toggles the menu, and a tap outside it or a chosen item
                // closes it.
                ExposedDropdownMenuBox(
                    expanded = timeExpanded,
                    onExpandedChange = { timeExpanded = !timeExpanded }
                ) {
                    // The field shows the name of the selected id. When no listed sales time has
                    // that id, for example an edited entry whose time is no longer listed, it
                    // shows the raw id instead.
                    OutlinedTextField(
                        value = salesTimeListFirebase.find { it.id == selectedTimeId }?.name
                            ?: selectedTimeId,
                        onValueChange = {},
                        readOnly = true,
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        trailingIcon = {
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = timeExpanded)
                        },
                        colors = OutlinedTextFieldDefaults.colors()
                    )
                    ExposedDropdownMenu(
                        expanded = timeExpanded,
                        onDismissRequest = { timeExpanded = false }
                    ) {
                        // The items follow the order in which SalesTimeStore returns them.
                        // Choosing one stores its id, not its name, and that id is what gets
                        // saved.
                        salesTimeListFirebase.forEach { time ->
                            DropdownMenuItem(
                                text = { Text(time.name) },
                                onClick = {
                                    selectedTimeId = time.id
                                    timeExpanded = false
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))

                // The number is kept and passed to onSave exactly as typed, including an empty
                // string.
                OutlinedTextField(
                    value = number,
                    onValueChange = { number = it },
                    label = { Text("Number") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )

                Spacer(modifier = Modifier.height(16.dp))

                Row(horizontalArrangement = Arrangement.Start, modifier = Modifier.fillMaxWidth()) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    // The date is formatted with the ISO formatter, so the saved text is always
                    // yyyy-MM-dd. This is the form that the screen's string filter and date sort
                    // rely on.
                    TextButton(onClick = {
                        onSave(selectedDate.format(storageFormatter), selectedTimeId, number)
                    }) { Text(if (isEdit) "Update" else "Save") }
                }
            }
        }
    }
}

/**
 * Produces one entry per date and time pair in the store's nested map and names each time through
 * an id lookup in the sales times. An id with no matching sales time gets "Unknown Time", and when
 * ids repeat, associateBy keeps the last sales time with that id.
 */
private fun loadWinningNumbers(context: Context): List<WinningNumberEntry> {
    val firebaseWinningNumbers = com.valbetia.admin.store.WinningNumberStore.getAllWinningNumbers(context)
    val salesTimeListFirebase = com.valbetia.admin.store.SalesTimeStore.getSalesTimes(context)
    
    val timeNameMap = salesTimeListFirebase.associateBy { it.id }
    val entries = mutableListOf<WinningNumberEntry>()
    
    for ((date, timeNumberMap) in firebaseWinningNumbers) {
        for ((timeId, number) in timeNumberMap) {
            val time = timeNameMap[timeId]
            val timeName = time?.name ?: "Unknown Time"
            entries.add(WinningNumberEntry(date, timeId, timeName, number))
        }
    }
    
    // Dates are sorted newest first by string comparison, which matches calendar order for ISO
    // yyyy-MM-dd text like the dialog saves. Within one date, times are ordered alphabetically by
    // name, not by their position in the sales time list.
    return entries.sortedWith(
        compareByDescending<WinningNumberEntry> { it.date }
            .thenBy { it.timeName }
    )
}
