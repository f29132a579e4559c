package com.valbetia.admin.breaks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Number highlighted in the rows of the tables titled "ဘရိတ်" and "စာရင်း"
val LocalWinningNum = staticCompositionLocalOf<String> { "" }

/**
 * Draws a bordered table with a title bar, column headers, exactly 30 rows and a footer. With
 * compactEqualsFormat, each row is a single "number = amount" column.
 */
@Composable
fun Table(modifier: Modifier = Modifier, title: String, headerColor: Color, data:List<Pair<String,Int>>, compactEqualsFormat:Boolean = false, footer:@Composable (()->Unit)) {
    Column(
        modifier = modifier.border(1.dp, Color.Black)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(headerColor)
                .border(1.dp, Color.Black)
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ){
            Text(title, fontWeight = FontWeight.Bold)
        }
        //Column headers
        if (!compactEqualsFormat){
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color.LightGray.copy(alpha = 0.2f))
                .border(1.dp, Color.Black),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                Text("ဂဏန်း",
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center)
                Text("ငွေပမာဏ",
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center)
            }
        }else{
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color.LightGray.copy(alpha = 0.2f))
                .border(1.dp, Color.Black),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                // The only child in its row, so it spans the full width, like the two-column
                // header.
                Text("ဂဏန်း = ငွေပမာဏ",
                    modifier = Modifier
                        .weight(2f)
                        .padding(8.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center)
            }
        }
        //Data Rows
        val winNum = if(title == "ဘရိတ်" || title == "စာရင်း"){LocalWinningNum.current}
        else{null}
        // weight(1f) lets the list fill the height left between the headers and the footer.
        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {
            // Ensure we have at least 30 items
            val paddedData = data + List(maxOf(0, 30 - data.size)) { "" to null }
            // Pads with blank entries, then cuts to 30, so the table always has 30 rows. For
            // example, 12 entries get 18 blank rows, and 45 entries lose their last 15.
            val displayData = paddedData.take(30) // Always show exactly 30 items

            // Rows are built by index because tableItem needs it for striping.
            items(displayData.size) { index ->
                Modifier.tableItem(data = displayData, index = index, winNum = winNum, compactEqualsFormat = compactEqualsFormat)
            }
        }
        Box(modifier = Modifier.padding(8.dp),
            contentAlignment = Alignment.TopStart) { footer() }
    }
}

@Composable
fun Modifier.tableItem(modifier: Modifier = Modifier, data: List<Pair<String, Int?>>, index: Int, winNum:String?,compactEqualsFormat:Boolean = false){
    // A row whose number equals winNum is yellow, which takes precedence over the striping.
    // Otherwise even indexes are white and odd ones faint grey.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if(data[index].first == winNum) Color.Yellow else if (index % 2 == 0) Color.White else Color.LightGray.copy(alpha = 0.1f))
            .border(1.dp, Color.Black),
        horizontalArrangement = Arrangement.Start,
    ) {
        if (!compactEqualsFormat){
            Text(data[index].first,
                modifier = Modifier
                    .weight(1f)
                    .padding(8.dp),
                fontSize = 14.sp,)
            // A null amount shows as empty text, so padding rows stay blank.
            Text(data[index].second?.let { "$it" } ?: "",
                modifier = Modifier
                    .weight(1f)
                    .padding(8.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Center)
        }
        else{
            // Rows with no amount, such as the padding, show nothing, even if they have a number.
            Text(if(data[index].second != null){"${data[index].first} = ${data[index].second}"} else {""},
                modifier = Modifier
                    .weight(2f)
                    .padding(8.dp), textAlign = TextAlign.Start)
        }
    }
}
