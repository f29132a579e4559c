/*
 * Compose screen that lists broker names from BrokerStore, with a text field to add a name and a
 * delete button on each row. Tapping a row opens BrokerRecordsActivity and passes the name as the
 * "brokerName" extra. The list is cached and read again only when BrokerStore.dataVersion gives a
 * new value. So additions and deletions appear on screen only if the store changes that version.
 */
package com.valbetia.admin

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.valbetia.admin.store.BrokerStore

class BrokerListActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrokerListScreen()
        }
    }
}

/** The brokers, with add and delete; a tap opens the broker's records. */
@Composable
fun BrokerListScreen() {
    val ctx = LocalContext.current
    var name by remember { mutableStateOf("") }
    // The version is read during composition so that it can act as the key for the cached list
    // below.
    val dataVer = BrokerStore.dataVersion.value
    // getBrokers runs again only when dataVer differs from the value at the last composition.
    // Otherwise the remembered list is reused.
    val brokers = remember(dataVer) { BrokerStore.getBrokers() }

    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("ဒိုင်စာရင်း", style = MaterialTheme.typography.titleLarge)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("အမည်") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            // The text goes to addBroker exactly as typed, without trimming, and the field is then
            // cleared.
            Button(onClick = { BrokerStore.addBroker(name); name = "" }, modifier = Modifier.padding(start = 8.dp)) {
                Text("ထည့်မည်")
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The broker name string is both the row label and the broker's identity for records
            // and deletion.
            items(brokers) { broker ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The records screen gets only the name string as "brokerName", with
                            // no other id.
                            ctx.startActivity(Intent(ctx, BrokerRecordsActivity::class.java).putExtra("brokerName", broker))
                        }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(broker, Modifier.weight(1f))
                    // Deletion is by name, so every broker with the same name string is handled
                    // the same way by the store.
                    TextButton(onClick = { BrokerStore.deleteBroker(broker) }) {
                        Text("ဖျက်မည်", color = Color.Red)
                    }
                }
            }
        }
    }
}
