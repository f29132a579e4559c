/*
 * Draws a full-width row with a title on the left and a week-range picker on the right. The picker
 * reads selectedWeekStart to show a seven-day span and sets weekDropdownExpanded to true when
 * tapped. It also hosts a DropdownMenu whose entries come from WeekDropdownItems, built from
 * availableWeeks with the same formatter. Both MutableState values belong to the caller and are
 * shared with WeekDropdownItems, so this header recomposes whenever either one changes.
 */
package com.valbetia.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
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

@Composable
internal fun WeeklySummaryHeader(
    selectedWeekStart: MutableState<LocalDate>,
    weekDropdownExpanded: MutableState<Boolean>,
    availableWeeks: List<LocalDate>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text("အပတ်ချုပ်", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        val ws = selectedWeekStart.value
        // The end date is inclusive: a start on the 1st of a month gives the 7th, so the label
        // spans seven days.
        val we = ws.plusDays(6)
        // Single d and M print without zero padding. The same formatter is passed to
        // WeekDropdownItems, so menu entries match this label.
        val fmt = DateTimeFormatter.ofPattern("d.M.yyyy")
        val displayText = "${ws.format(fmt)} - ${we.format(fmt)}"

        // Week dropdown selector
        Box(modifier = Modifier.padding(end = 8.dp), contentAlignment = Alignment.TopStart) {
            // Because clickable comes before background and padding, the tap target covers the
            // whole tinted, padded area.
            Row(
                modifier = Modifier
                    .clickable { weekDropdownExpanded.value = true }
                    .background(
                        Color.White.copy(alpha = 0.2f),
                        MaterialTheme.shapes.small
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    displayText,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.width(4.dp))
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = "Select Week",
                    tint = Color.White
                )
            }

            // The menu anchors to the enclosing Box. Dismissing it only clears the expanded flag
            // and leaves selectedWeekStart unchanged.
            DropdownMenu(expanded = weekDropdownExpanded.value, onDismissRequest = { weekDropdownExpanded.value = false }) {
                // WeekDropdownItems gets both states, so changing the week and closing the menu
                // after a pick are left to it.
                WeekDropdownItems(availableWeeks, fmt, selectedWeekStart, weekDropdownExpanded)
            }
        }
    }
}
