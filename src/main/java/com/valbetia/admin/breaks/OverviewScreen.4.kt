package com.valbetia.admin.breaks

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// A local that carries the winning number, and a footer row that shows a label and its value side by side.
val LocalWinningNum = staticCompositionLocalOf<String> { localWinningNum }

@Composable
fun FooterRow(label: String, value: String) {
    // Border precedes padding, so the line hugs the row's outer edge and the padding falls inside
    // it.
    Row(Modifier.fillMaxWidth().border(1.dp, Color.Black).padding(horizontal=8.dp, vertical=4.dp), horizontalArrangement=Arrangement.Start) {
        // Equal weights give label and value half the width each; the value is end-aligned against
        // the right edge.
        Text(label, modifier=Modifier.weight(1f), fontSize=14.sp); Text(value, modifier=Modifier.weight(1f), fontSize=14.sp, textAlign=TextAlign.End)
    }
}
