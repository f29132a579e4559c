package com.valbetia.admin

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.CloseNumberStore

/**
 * Shows close numbers together with the amount stored for each in CloseNumberStore.
 * Click and long-click are passed to the given callbacks.
 */
class CloseNumberAdapter(
    private val context: Context,
    private val numbers: MutableList<String>,
    private val onNumberClick: (String) -> Unit,
    private val onNumberLongClick: ((String) -> Unit)? = null
) : RecyclerView.Adapter<CloseNumberAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)
        val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_close_number, parent, false)
        return VH(v)
    }

    /**
     * The amount is read from CloseNumberStore on every bind, so a changed amount shows only after
     * that row is rebound.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val number = numbers[position]

        // Bind number label
        holder.tvNumber.text = number

        // Display closed amount if stored
        val amt = CloseNumberStore.getAmount(context, number)
        // An amount of 0 or less shows blank on white; a positive amount shows on green.
        holder.tvAmount.text = if (amt > 0) amt.toString() else ""

        // Change background for items with an amount
        holder.itemView.setBackgroundColor(
            Color.parseColor(if (amt > 0) "#C8E6C9" else "#FFFFFF")
        )

        // Click listeners
        holder.itemView.setOnClickListener {
            onNumberClick(number)
        }
        holder.itemView.setOnLongClickListener {
            onNumberLongClick?.invoke(number)
            // Returning true consumes the long press so the plain click doesn't also fire, even
            // with no long-click callback.
            true
        }
    }

    override fun getItemCount(): Int = numbers.size

    /** Replaces the list and refreshes the adapter */
    fun setItems(items: List<String>) {
        // This refills the caller's own list; passing that same list here leaves it empty.
        numbers.clear()
        numbers.addAll(items)
        notifyDataSetChanged()
    }
}
