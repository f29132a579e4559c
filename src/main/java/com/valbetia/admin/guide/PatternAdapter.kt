/*
 * Shows each PatternItem as a card whose inflated root must be a CardView. A header item with at
 * least one non-blank line gets its first line in green, bold and 1.3x size, then a blank line,
 * then its other non-blank lines. Every other item shows its raw text in white, 16sp, normal type.
 * Both kinds use the same gradient background but differ in elevation. Every card gets a tap
 * listener that shrinks it slightly and then restores its size.
 */
package com.valbetia.admin.guide

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.R

class PatternAdapter(private val patterns: List<PatternItem>) :
    RecyclerView.Adapter<PatternAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches holder views itself; attaching here
        // would give the view two parents.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pattern_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = patterns[position]

        // Tách text thành các dòng, lọc bỏ dòng trống
        val lines = item.text.split("\n").filter { it.trim().isNotEmpty() }
        
        // A header whose text is all blank lines falls through to the plain branch and shows its
        // unfiltered text.
        if (item.isHeader && lines.isNotEmpty()) {
            // Tạo SpannableStringBuilder với xuống hàng 2 lần sau dòng đầu tiên
            val spannable = SpannableStringBuilder()
            
            // Thêm dòng đầu tiên với style đặc biệt
            val firstLineStart = spannable.length
            spannable.append(lines.first())
            spannable.append("\n\n") // Xuống hàng 2 lần
            // The end index leaves the two newlines out of the spans, e.g. "Title" gives length 7
            // after appending, so the spans cover 0 until 5.
            val firstLineEnd = spannable.length - 2 // Không tính 2 dòng trống
            
            // Áp dụng style cho dòng đầu tiên
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#00FF00")), // Xanh lá
                firstLineStart,
                firstLineEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // All three spans share one range, so color, weight and size apply to exactly the
            // first line.
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                firstLineStart,
                firstLineEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(1.3f), // Lớn hơn 30%
                firstLineStart,
                firstLineEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            // Thêm các dòng còn lại
            for (i in 1 until lines.size) {
                // Each remaining line is followed by a newline, so the built text always ends with
                // one; a single-line header ends with the two blank-line newlines.
                spannable.append(lines[i])
                spannable.append("\n")
            }
            
            holder.cardContainer.setBackgroundResource(R.drawable.card_gradient_background)
            // Headers sit higher (12) than plain cards (8), so they cast a deeper shadow.
            holder.cardView.cardElevation = 12f
            holder.tvPattern.text = spannable
        } else {
            // Here blank lines are not filtered, so the text shows exactly as stored in the item.
            holder.tvPattern.text = item.text
            holder.tvPattern.setTextColor(Color.WHITE)
            holder.tvPattern.textSize = 16f
            holder.tvPattern.setTypeface(null, Typeface.NORMAL)
            holder.cardContainer.setBackgroundResource(R.drawable.card_gradient_background)
            holder.cardView.cardElevation = 8f
        }

        // Thêm hiệu ứng nhấn (press effect)
        holder.cardView.setOnClickListener {
            // Hiệu ứng scale nhỏ khi click
            holder.cardView.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(100)
                .withEndAction {
                    // The restore animation starts only in the end action, so it runs after the
                    // shrink finishes, about 200 ms in total.
                    holder.cardView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .start()
                }
                .start()
        }
    }

    override fun getItemCount(): Int = patterns.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPattern: TextView = view.findViewById(R.id.tvPattern)
        val cardContainer: LinearLayout = view.findViewById(R.id.cardContainer)
        /**
         * The cast needs the root of item_pattern_card to be a CardView; any other root throws
         * ClassCastException when the holder is built.
         */
        val cardView: CardView = view as CardView
    }
}
