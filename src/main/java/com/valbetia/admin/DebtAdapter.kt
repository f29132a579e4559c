/*
 * Binds a list of debt entries to item_debt rows, one per position, showing a 1-based index, the
 * date, a time-of-day label, a type label and the formatted amount. The time label is resolved
 * against SalesTimeStore's current sales times on every bind. A long press opens a one-item popup,
 * and choosing that item hands the row's position to onClearClick, leaving removal and refresh to
 * the caller.
 */
package com.valbetia.admin

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.DebtStore
import com.valbetia.admin.store.SalesTimeStore
import java.text.NumberFormat
import java.util.Locale

/**
 * debts is read at bind time, so a caller that changes the backing list must notify the adapter
 * afterwards.
 */
class DebtAdapter(
    private val debts: List<DebtStore.DebtEntry>,
    private val onClearClick: (Int) -> Unit
) : RecyclerView.Adapter<DebtAdapter.DebtViewHolder>() {

    class DebtViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvIndex: TextView = itemView.findViewById(R.id.tvIndex)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val tvTimeOfDay: TextView = itemView.findViewById(R.id.tvTimeOfDay)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebtViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_debt, parent, false)
        return DebtViewHolder(view)
    }

    override fun onBindViewHolder(holder: DebtViewHolder, position: Int) {
        val entry = debts[position]
        // Locale.US groups thousands with commas, e.g. an amount of 1234567 shows as 1,234,567.
        val df = NumberFormat.getInstance(Locale.US)
        holder.tvIndex.text = (position + 1).toString()
        holder.tvDate.text = entry.date
        // Use current times labels
        val times = SalesTimeStore.getSalesTimes(holder.itemView.context)
        // An id matching a configured sales time shows that time's current name; otherwise the ids
        // morning and evening, in any case, map to fixed labels, and any other id is shown as
        // stored.
        val label = times.firstOrNull { it.id == entry.timeOfDay }?.name
            ?: when {
                entry.timeOfDay.equals("morning", ignoreCase = true) -> "မနက်"
                entry.timeOfDay.equals("evening", ignoreCase = true) -> "ညနေ"
                else -> entry.timeOfDay
            }
        holder.tvTimeOfDay.text = label

        // Only the exact string "payable" gets the red label, so "Payable" or any other type falls
        // into the green branch.
        val typeText = if (entry.type == "payable") "ပေးရန်" else "ရရန်"
        val typeColor = if (entry.type == "payable") Color.RED else Color.GREEN

        holder.tvType.text = typeText
        holder.tvType.setTextColor(typeColor)
        holder.tvAmount.text = df.format(entry.amount)
        holder.tvAmount.setTextColor(typeColor)

        // The listener is replaced on every bind, and returning true consumes the long press so no
        // click follows.
        holder.itemView.setOnLongClickListener {
            val popup = PopupMenu(it.context, it)
            popup.menu.add("ရှင်းပြီး")
            popup.setOnMenuItemClickListener { item ->
                if (item.title == "ရှင်းပြီး") {
                    // position is the one captured when this row was last bound, which matches the
                    // list only while the caller reloads and rebinds after each clear.
                    onClearClick(position)
                    true
                } else false
            }
            popup.show()
            true
        }
    }

    override fun getItemCount(): Int = debts.size
}
