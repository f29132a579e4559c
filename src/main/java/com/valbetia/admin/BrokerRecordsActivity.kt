/*
 * Lists one broker's records for the date and sales time currently chosen in SellerPrefs, one card
 * per record. The activity passes the broker name to BrokerRecordsScreen, which filters
 * BrokerStore's records and hands each one to RecordRowCard. Tapping a card opens the record's
 * detail screen through recordTapped, and a long press opens RecordMenuItems, which can view or
 * delete the record. A local refresh counter, raised after a delete, and BrokerStore.dataVersion
 * are both keys of the remembered list, so the list is rebuilt whenever either of them changes.
 */
package com.valbetia.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valbetia.admin.store.BrokerStore
import com.valbetia.admin.store.SalesTimeStore
import com.valbetia.admin.store.SellerPrefs
import androidx.compose.runtime.Composable
import java.util.Locale

/**
 * Hosts BrokerRecordsScreen for the broker named by the "brokerName" extra.
 */
class BrokerRecordsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // A missing "brokerName" extra is passed on as an empty name rather than null.
            BrokerRecordsScreen(intent.getStringExtra("brokerName") ?: "")
        }
    }
}

@Composable
fun BrokerRecordsScreen(brokerName: String) {
    val ctx = LocalContext.current
    // This counter is used only as a remember key, so raising it forces the filtered list to be
    // rebuilt.
    var refresh by remember { mutableStateOf(0) }

    // ----- Current selection & data source -----
    val currentDate = SellerPrefs.getSelectedDate(ctx)
    val timeId = SellerPrefs.getCurrentSalesTimeId(ctx)
    // This is a remember key too, so a new store data version rebuilds the list without any local
    // refresh.
    val dataVer = BrokerStore.dataVersion.value

    // Filter by date AND time-of-day; refresh when refresh/date/time/data version changes
    val records = remember(refresh, currentDate, timeId, dataVer) {
        // A record must match both the selected date and the sales-time id, so a record from the
        // same date but another sales time is dropped.
        BrokerStore
            .getBrokerRecords(brokerName)
            .filter { it.date == currentDate && it.timeOfDay == timeId }
    }

    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("တင်ကွက်များ", style = MaterialTheme.typography.titleLarge)

        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // idx counts within the filtered list and is shown as idx + 1. recIndex is looked up
            // by identity (===) in the broker's full list, because deleteRecord takes a full-list
            // position. For example, the first shown card may be record 3 of the whole list.
            itemsIndexed(records) { idx, rec ->
                RecordRowCard(
                    index = idx + 1,
                    brokerName = brokerName,
                    recIndex = BrokerStore.getBrokerRecords(brokerName).indexOfFirst { it === rec },
                    rec = rec,
                    onChanged = { refresh++ }
                )
            }
        }
    }
}

@Composable
private fun RecordRowCard(
    index: Int,
    brokerName: String,
    recIndex: Int,
    rec: BrokerStore.Record,
    onChanged: () -> Unit
) {
    val ctx = LocalContext.current
    // This flag is the dropdown's expanded state; a long press sets it and any menu action or
    // dismissal clears it.
    var menu by remember { mutableStateOf(false) }

    Card(
        elevation = CardDefaults.cardElevation(6.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier
            .pointerInput(rec, index) {
                detectTapGestures(
                    onLongPress = { menu = true },
                    onTap = { recordTapped(ctx, brokerName, rec, index) }
                )
            }
    ) {
        Row(
            Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Numbers are padded to two digits, so 3 becomes "03 " and 12 stays "12 ".
            val prefix = index.toString().padStart(2, '0') + " "
            Text(prefix, color = Color(0xFF1565C0), fontWeight = FontWeight.Bold)

            // Show sales-time name + date (+ time if present)
            val labels = SalesTimeStore.getSalesTimes(ctx).associateBy { it.id }
            // If no sales time has this id, the raw id is shown instead of a name.
            val dayLabel = labels[rec.timeOfDay]?.name ?: rec.timeOfDay
            // When the timestamp is empty, the header shows only the sales-time label and the
            // date.
            val headerTime = if (rec.timestamp.isNotEmpty()) "$dayLabel ${rec.date} ${to12h(rec.timestamp)}"
            else "$dayLabel ${rec.date}"

            Text(headerTime, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // "%,d" groups thousands by the default locale, so 12500 shows as "12,500" where the
            // comma is the separator.
            Text(" Total ${String.format("%,d", rec.total)}", color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold)
        }

        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            RecordMenuItems(
                context = ctx,
                rec = rec,
                displayIndex = index,
                brokerName = brokerName,
                recordIndex = recIndex,
                onChanged = onChanged,
                onClose = { menu = false }
            )
        }
    }
}

/** Opens the record's numbers in BrokerVoucherDetailActivity. */
private fun recordTapped(context: Context, brokerName: String, rec: BrokerStore.Record, displayIndex: Int) {
    // The detail screen finds the record by its date, time of day and timestamp; displayIndex is
    // passed along as well.
    context.startActivity(
        Intent(context, BrokerVoucherDetailActivity::class.java)
            .putExtra("brokerName", brokerName)
            .putExtra("recordDate", rec.date)
            .putExtra("recordTimeOfDay", rec.timeOfDay)
            .putExtra("recordTimestamp", rec.timestamp)
            .putExtra("recordDisplayIndex", displayIndex)
    )
}

/** The record's menu: open it, or delete it (recordIndex counts the broker's whole list); either closes the menu. */
@Composable
private fun RecordMenuItems(
    context: Context,
    rec: BrokerStore.Record,
    displayIndex: Int,
    brokerName: String,
    recordIndex: Int,
    onChanged: () -> Unit,
    onClose: () -> Unit
) {
    DropdownMenuItem(
        text = { Text("ကြည့်မည်") },
        onClick = { onClose(); recordTapped(context, brokerName, rec, displayIndex) }
    )
    // The order matters: close the menu, delete at the full-list index, then call onChanged so the
    // screen rebuilds its filtered list.
    DropdownMenuItem(
        text = { Text("ဖျက်မည်") },
        onClick = {
            onClose()
            BrokerStore.deleteRecord(brokerName, recordIndex)
            onChanged()
        }
    )
}

/**
 * Reformats a 24-hour "HH:mm:ss" time as "h:mm:ss" with no AM/PM mark, so "14:05:09" becomes
 * "2:05:09". Any text that fails to parse is returned unchanged.
 */
private fun to12h(ts: String): String = try {
    val f = java.text.SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val out = java.text.SimpleDateFormat("h:mm:ss", Locale.getDefault())
    out.format(f.parse(ts)!!)
} catch (_: Exception) { ts }
