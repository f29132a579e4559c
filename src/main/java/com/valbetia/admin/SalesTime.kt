/*
 * Parcelable sales-time record whose id defaults to a fresh random UUID per instance.
 */
package com.valbetia.admin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Parcelize
data class SalesTime(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val commission: Double,
    val multiplier: Int
) : Parcelable
