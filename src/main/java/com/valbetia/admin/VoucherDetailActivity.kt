package com.valbetia.admin

import android.widget.TextView

/**
 * The one-argument setTextAppearance needs API 23 or higher.
 */
fun TextView.setStyle(styleId: Int) {
    setTextAppearance(styleId)
}
