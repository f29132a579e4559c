/*
 * Draws a header row with a fixed title and the commission name on the left, and a clickable
 * date-range chip on the right that opens a week dropdown. The caller owns two MutableState
 * values: the selected week start and the menu's open flag. Tapping the chip sets the flag,
 * dismissing clears it, and WeekDropdownItems writes a new week start and clears the flag, so the
 * chip relabels on recomposition.
 */
package com.valbetia.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Header row of the broker weekly summary: title, commission name and the week picker.
@Composable
internal fun BrokerWeeklySummaryScreenContent(
    commissionName: String,
    selectedWeekStart: MutableState<LocalDate>,
    weekDropdownExpanded: MutableState<Boolean>,
    availableWeeks: List<LocalDate>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("အပတ်ချုပ်", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(commissionName, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
        }

        // The end is the start plus six days, so the label covers seven calendar days inclusive of
        // both ends.
        val sevenDayEnd = selectedWeekStart.value.plusDays(6)
        // This pattern prints day and month without leading zeros and the year in four digits,
        // joined by dots.
        val formatter = DateTimeFormatter.ofPattern("d.M.yyyy")
        val dateRangeStr = "${selectedWeekStart.value.format(formatter)} - ${sevenDayEnd.format(formatter)}"

        // The Box gives the DropdownMenu a parent to position against, so the menu opens beside
        // the chip rather than elsewhere in the row.
        Box(modifier = Modifier.padding(end = 8.dp), contentAlignment = Alignment.TopStart) {
            // The click handler only opens the menu; the selection itself changes in
            // WeekDropdownItems.
            Row(
                modifier = Modifier
                    .clickable { weekDropdownExpanded.value = true }
                    .background(Color.White.copy(alpha = 0.2f), MaterialTheme.shapes.small)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(dateRangeStr, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.width(4.dp))
                Icon(Icons.Default.ArrowDropDown, contentDescription = "Select Week", tint = Color.White)
            }

            // Visibility follows the shared flag, and a tap outside or a back press clears it
            // through onDismissRequest.
            DropdownMenu(
                expanded = weekDropdownExpanded.value,
                onDismissRequest = { weekDropdownExpanded.value = false }
            ) {
                // The same formatter is passed in so menu labels match the chip text exactly.
                WeekDropdownItems(availableWeeks, formatter, selectedWeekStart, weekDropdownExpanded)
            }
        }
    }
}

/** One menu item per week start, labelled "start - end"; a pick sets the week and closes the menu. */
@Composable
internal fun WeekDropdownItems(
    availableWeeks: List<LocalDate>,
    formatter: DateTimeFormatter,
    selectedWeekStart: MutableState<LocalDate>,
    weekDropdownExpanded: MutableState<Boolean>
) {
    // An empty list opens an empty menu, and the current selection need not appear in the list.
    availableWeeks.forEach { weekStart ->
        val weekEnd = weekStart.plusDays(6)
        val weekLabel = "${weekStart.format(formatter)} - ${weekEnd.format(formatter)}"
        // The click stores the week before closing, so the chip shows the new range once the menu
        // is gone.
        DropdownMenuItem(
            text = { Text(weekLabel) },
            onClick = {
                selectedWeekStart.value = weekStart
                weekDropdownExpanded.value = false
            }
        )
    }
}
