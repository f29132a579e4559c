/*
 * Lists text replacement rules, each pairing an original string with what it becomes, and lets the
 * user add, edit or delete them. The rules are copied from TextReplacementStore into a local list
 * once in onCreate. Each later change is written to the store first, then applied to that list at
 * the same position, then reported to RuleAdapter for that single row. The store's updateRule and
 * deleteRule take a position, and nothing reloads the list from the store, so the local list must
 * keep the store's order.
 */
package com.valbetia.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.store.TextReplacementStore

class TextReplacementActivity : AppCompatActivity() {

    /**
     * Created in onCreate before any dialog can open, since the save and delete handlers notify
     * it.
     */
    private lateinit var adapter: RuleAdapter
    /**
     * Local mirror of the store's rules; its indexes go straight to
     * TextReplacementStore.updateRule and deleteRule, so it must stay aligned with the store.
     */
    private var rules: MutableList<TextReplacementStore.Rule> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_replacement)

        // Back button
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }


        rules = TextReplacementStore.getRules().toMutableList()

        adapter = RuleAdapter()
        val rv = findViewById<RecyclerView>(R.id.rvRules)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        findViewById<View>(R.id.btnNewRule).setOnClickListener { showAddDialog() }
    }


    private fun showAddDialog() {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 16)
        }
        val etOriginal = EditText(this).apply { hint = "ORIGINAL (ဥပမာ : )" }
        val etBecomes = EditText(this).apply { hint = "BECOMES (ဥပမာ =) ဗလာထားလျှင် ဖျက်ပေးမည်" }
        container.addView(etOriginal)
        container.addView(etBecomes)

        AlertDialog.Builder(this)
            .setTitle("Rule အသစ်ထည့်ရန်")
            .setView(container)
            .setPositiveButton("Save") { d, _ ->
                val orig = etOriginal.text.toString()
                // A blank original is not saved and the dialog just closes; a blank becomes value
                // is allowed and gets its own placeholder label in the list.
                if (orig.isNotEmpty()) {
                    val rule = TextReplacementStore.Rule(orig, etBecomes.text.toString())
                    TextReplacementStore.addRule(rule)
                    rules.add(rule)
                    // rules.add appends, so the new row is the last index, e.g. a fourth rule
                    // lands at position 3.
                    adapter.notifyItemInserted(rules.size - 1)
                }
                d.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    /**
     * Opens a dialog prefilled with the rule at index; Save replaces that rule in the store and in
     * the local list at the same index.
     */
    private fun showEditDialog(index: Int) {
        val rule = rules[index]
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 16)
        }
        val etOriginal = EditText(this).apply { hint = "ORIGINAL"; setText(rule.original) }
        val etBecomes = EditText(this).apply { hint = "BECOMES (ဗလာထားလျှင် ဖျက်ပေးမည်)"; setText(rule.becomes) }
        container.addView(etOriginal)
        container.addView(etBecomes)

        AlertDialog.Builder(this)
            .setTitle("Rule ပြင်ဆင်ရန်")
            .setView(container)
            .setPositiveButton("Save") { d, _ ->
                val orig = etOriginal.text.toString()
                if (orig.isNotEmpty()) {
                    val updated = TextReplacementStore.Rule(orig, etBecomes.text.toString())
                    TextReplacementStore.updateRule(index, updated)
                    rules[index] = updated
                    adapter.notifyItemChanged(index)
                }
                d.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Reads the activity's rules list directly, so the list must be changed before each notify
     * call.
     */
    inner class RuleAdapter : RecyclerView.Adapter<RuleAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvOriginal: TextView = v.findViewById(R.id.tvOriginal)
            val tvBecomes: TextView = v.findViewById(R.id.tvBecomes)
            val ivEdit: ImageView = v.findViewById(R.id.ivEdit)
            val ivDelete: ImageView = v.findViewById(R.id.ivDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_text_rule, parent, false)
            return VH(v)
        }

        override fun getItemCount(): Int = rules.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val rule = rules[position]
            holder.tvOriginal.text = if (rule.original.isEmpty()) "(empty)" else rule.original
            holder.tvBecomes.text = if (rule.becomes.isEmpty()) "(ဖျက်မည်)" else rule.becomes

            holder.ivEdit.setOnClickListener {
                // adapterPosition is read at click time because deletes above this row shift it
                // without rebinding; NO_POSITION means the row is being removed or not laid out.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) showEditDialog(pos)
            }
            holder.ivDelete.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // Store, local list and adapter are updated at the same index, so the row that
                    // disappears is the one deleted from the store.
                    TextReplacementStore.deleteRule(pos)
                    rules.removeAt(pos)
                    notifyItemRemoved(pos)
                }
            }
        }
    }
}
