/*
 * Carries one card's text and header flag, parcelable for bundles.
 */
package com.valbetia.admin.guide

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PatternItem(
    val text: String,
    val isHeader: Boolean = false
) : Parcelable
