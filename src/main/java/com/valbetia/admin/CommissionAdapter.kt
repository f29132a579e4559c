/*
 * Binds each commission to a row card showing its rate and name, a summary computed from
 * CommissionStore submissions for the date and sales time stored in SellerPrefs, and buttons that
 * open other screens with the row's commissionId. A long press offers Edit, which opens
 * AddCommissionActivity, and Delete. Delete clears the commission's submissions, removes it from
 * CommissionActivity's shared list, saves that list through CommissionDataStore and then removes
 * the row. Click listeners are reattached on every bind, and each captures the commission bound at
 * that moment.
 */
package com.valbetia.admin

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.CommissionDataStore
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SellerPrefs
import java.text.NumberFormat
import java.util.Locale

class CommissionAdapter(private val commissions: List<Commission>) : 
    RecyclerView.Adapter<CommissionAdapter.CommissionViewHolder>() {

    /**
     * Stable ids come from the String hash of commissionId widened to Long, so the same id maps to
     * the same item id across refreshes.
     */
    override fun getItemId(position: Int): Long = commissions[position].commissionId.hashCode().toLong()

    class CommissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val commissionInfo: TextView = itemView.findViewById(R.id.tvCommissionInfo)
        val commissionName: TextView = itemView.findViewById(R.id.tvCommissionName)
        val addItem: android.widget.ImageView = itemView.findViewById(R.id.ivAddItem)
        val pasteItem: android.widget.ImageView = itemView.findViewById(R.id.ivPaste)
        
        // Totals header
        val totalValue: TextView = itemView.findViewById(R.id.tvTotalValue)
        val commissionValue: TextView = itemView.findViewById(R.id.tvCommissionValue)
        val netValue: TextView = itemView.findViewById(R.id.tvNetValue)
        
        // Clickable footer items
        val ledger: TextView = itemView.findViewById(R.id.tvLedger)
        val voucher: TextView = itemView.findViewById(R.id.tvVoucher)
        val debt: TextView = itemView.findViewById(R.id.tvDebt)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommissionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_commission, parent, false)
        return CommissionViewHolder(view)
    }
    override fun onBindViewHolder(holder: CommissionViewHolder, position: Int) {
        val commission = commissions[position]
        holder.commissionInfo.text = "ကော်မရှင်ခ : ${commission.commissionRate}%"
        holder.commissionName.text = "အမည်: ${commission.name}"
        // Tapping the name opens the voucher list
        holder.commissionName.setOnClickListener {
            // Uses the same commissionId extra as the voucher footer action below, so both open
            // the same list.
            val ctx = it.context
            val intent = Intent(ctx, VoucherListActivity::class.java)
            intent.putExtra("commissionId", commission.commissionId)
            ctx.startActivity(intent)
        }

        // Compute summary numbers
        val ctx = holder.itemView.context
        val date = SellerPrefs.getSelectedDate(ctx)
        val salesTimeId = SellerPrefs.getCurrentSalesTimeId(ctx)
        // Strictly filter by date and salesTimeId so commission summary follows selected time
        val subs = CommissionStore.getSubmissions(commission.commissionId)
            .filter { it.date == date && it.timeOfDay == salesTimeId }
        
        // Sums are done in Long. The commission uses integer division, so a total of 12,345 at
        // rate 10 gives 12,345 × 10 / 100 = 1,234 with the fraction dropped, and a net of 11,111.
        // A rate that does not parse as a whole number counts as 0, which makes net equal the
        // total.
        val totalAmount = subs.sumOf { it.total.toLong() }
        val commissionRate = (commission.commissionRate.toLongOrNull() ?: 0L)
        val commissionAmt = totalAmount * commissionRate / 100
        val net = totalAmount - commissionAmt
        // Unique numbers regardless of amount
        val uniqueNumbersCount = subs.flatMap { it.items.map { p -> p.first } }.toSet().size
        // Each matching submission counts as one voucher. The unique-number count above takes the
        // first component of every item pair across all of them, so items on 12, 12 and 34 give 2.
        val vouchersCount = subs.size

        // Locale.US fixes comma grouping whatever the device locale is, so 1234567 shows as
        // 1,234,567.
        val nf = NumberFormat.getInstance(Locale.US)
        holder.totalValue.text = nf.format(totalAmount)
        holder.commissionValue.text = nf.format(commissionAmt)
        holder.netValue.text = nf.format(net)
        holder.ledger.text = "ဂဏန်း = $uniqueNumbersCount"
        holder.ledger.setOnClickListener {
            val c = it.context
            c.startActivity(Intent(c, NumberListActivity::class.java).apply {
                putExtra("commissionId", commission.commissionId)
            })
        }
        holder.voucher.text = "ဘောင်ချာ = $vouchersCount"
        holder.voucher.setOnClickListener {
            val c = it.context
            c.startActivity(Intent(c, VoucherListActivity::class.java).apply {
                putExtra("commissionId", commission.commissionId)
            })
        }
        // Debt row: open weekly summary
        holder.debt.text = "အပတ်ချုပ်"
        holder.debt.setOnClickListener {
            val c = it.context
            // Only this action passes commissionName alongside commissionId.
            c.startActivity(Intent(c, BrokerWeeklySummaryActivity::class.java).apply {
                putExtra("commissionId", commission.commissionId)
                putExtra("commissionName", commission.name)
            })
        }

        // Long press for edit/delete
        holder.itemView.setOnLongClickListener {
            val popup = android.widget.PopupMenu(it.context, it)
            popup.menu.add("Edit")
            popup.menu.add("Delete")
            // Items are matched by their title text, so the strings passed to menu.add and the
            // when branches must stay identical.
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.title) {
                    "Edit" -> {
                        val i = Intent(it.context, AddCommissionActivity::class.java)
                        i.putExtra("editCommissionId", commission.commissionId)
                        it.context.startActivity(i)
                        true
                    }
                    "Delete" -> {
                        try {
                            // Resolve current position at action time to avoid stale binding
                            val pos = holder.adapterPosition
                            // NO_POSITION means the row is no longer bound to an adapter position,
                            // for example because it was already removed, so the tap is consumed
                            // without deleting anything.
                            if (pos == RecyclerView.NO_POSITION) return@setOnMenuItemClickListener true
                            // The commission's submissions are cleared first, then it is dropped
                            // from the shared list by id and that list is saved, and only then is
                            // the visible row removed. An exception anywhere in this block falls
                            // through to notifyDataSetChanged.
                            CommissionStore.deleteAllForCommission(commission.commissionId)
                            // Remove from static list based on commissionId to avoid index mismatch
                            CommissionActivity.staticCommissionList.removeAll { it.commissionId == commission.commissionId }
                            // Persist latest state
                            CommissionDataStore.save(CommissionActivity.staticCommissionList)
                            // Remove from adapter list if it's mutable
                            if (commissions is MutableList<Commission> && pos in 0 until commissions.size) {
                                // The type check lets the constructor accept a read-only List.
                                // CommissionActivity passes a MutableList, so its row list shrinks
                                // here by position.
                                commissions.removeAt(pos)
                            }
                            notifyItemRemoved(pos)
                            // Rebind the items after the removed one
                            val remaining = itemCount - pos
                            // itemCount is read after the removal. With 5 rows and pos 1, 4
                            // remain, so positions 1 to 3 are rebound and their captured
                            // commissions and positions refresh.
                            if (remaining > 0) {
                                notifyItemRangeChanged(pos, remaining)
                            }
                        } catch (e: Throwable) {
                            // Fallback to a full refresh to avoid index crashes
                            notifyDataSetChanged()
                        }
                        true
                    }
                    else -> false
                }
            }
            popup.show()
            true
        }

        // Header buttons
        holder.addItem.setOnClickListener {
            // KeypadActivity and PasteActivity both receive the same commissionId extra key that
            // the other row actions use.
            val intent = Intent(it.context, KeypadActivity::class.java)
            intent.putExtra("commissionId", commission.commissionId)
            it.context.startActivity(intent)
        }
        holder.pasteItem.setOnClickListener {
            val intent = Intent(it.context, PasteActivity::class.java)
            intent.putExtra("commissionId", commission.commissionId)
            it.context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = commissions.size
}
