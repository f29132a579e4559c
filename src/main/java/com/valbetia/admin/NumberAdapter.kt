/*
 * Shows a list of strings as tappable TextViews in a RecyclerView, passing the tapped value to
 * onNumberClick and a long-pressed value to the optional onNumberLongClick. The adapter keeps the
 * caller's mutable list rather than a copy, so setItems clears and refills that same list in place
 * and then redraws every row.
 */
package com.valbetia.admin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class NumberAdapter(
    private val numbers: MutableList<String>,
    private val onNumberClick: (String) -> Unit,
    private val onNumberLongClick: ((String) -> Unit)? = null
) : RecyclerView.Adapter<NumberAdapter.NumberViewHolder>() {

    class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The item layout's root view is the TextView itself
        val numberText: TextView = itemView as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_number_3d, parent, false)
        return NumberViewHolder(v)
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val number = numbers[position]
        holder.numberText.text = number

        holder.numberText.setOnClickListener {
            onNumberClick(number)
        }

        // Returns true even when no long-click callback is set, so a long press is always consumed
        // and does not also count as a click.
        holder.numberText.setOnLongClickListener {
            onNumberLongClick?.invoke(number)
            true
        }
    }

    override fun getItemCount() = numbers.size

    fun setItems(items: List<String>) {
        numbers.clear()
        numbers.addAll(items)
        notifyDataSetChanged()
    }
}
