/*
 * Shows a fixed list of SalesTime entries as RecyclerView rows and passes row taps back to the
 * caller. The list comes in through the constructor and is only read. onCreateViewHolder inflates
 * a row, and ViewHolder looks up its four TextViews once. onBindViewHolder fills those views for
 * each position and attaches the click callback.
 */
package com.valbetia.admin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SalesTimeAdapter(
    private val salesTimes: List<SalesTime>,
    private val onItemClick: (SalesTime) -> Unit
) : RecyclerView.Adapter<SalesTimeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sales_time, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val salesTime = salesTimes[position]
        // The shown index is one-based, so position 0 displays "1".
        holder.tvIndex.text = (position + 1).toString()
        holder.tvName.text = salesTime.name
        // toInt drops any fractional part, so a fractional commission such as 12.7 displays as
        // "12".
        holder.tvCommission.text = salesTime.commission.toInt().toString()
        holder.tvMultiplier.text = salesTime.multiplier.toString()

        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows, not one it showed before.
        holder.itemView.setOnClickListener {
            onItemClick(salesTime)
        }
    }

    override fun getItemCount() = salesTimes.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvIndex: TextView = view.findViewById(R.id.tvIndex)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvCommission: TextView = view.findViewById(R.id.tvCommission)
        val tvMultiplier: TextView = view.findViewById(R.id.tvMultiplier)
    }
}
