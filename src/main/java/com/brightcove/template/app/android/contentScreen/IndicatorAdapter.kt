/*
 * Adapter that shows count page-indicator dots and tints the selected one differently. Tapping a
 * dot reports its position to the listener. The host then calls setSelection to move the
 * highlight, which rebinds every dot.
 */
package com.brightcove.template.app.android.contentScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.R

class IndicatorAdapter (
        var count: Int,
        private val indicatorClickListener: IndicatorClickListener
): RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder>() {

    interface IndicatorClickListener {
        fun onIndicatorClicked(position: Int)
    }

    /**
     * Starts at 0 and is not range-checked. A value outside 0 until count leaves every dot
     * unselected.
     */
    private var selected: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.page_indicator, parent, false)
        return IndicatorViewHolder(view)
    }

    override fun getItemCount(): Int {
        return count
    }

    override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
        holder.setSelected(position == selected)

        // The listener is replaced on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.view.setOnClickListener() {
            indicatorClickListener.onIndicatorClicked(position)
        }
    }

    // Marks the indicator at newSelection as selected and redraws all indicators
    fun setSelection(newSelection: Int) {
        selected = newSelection
        // A full rebind is needed because both the previous and the new dot must change colour.
        notifyDataSetChanged()
    }

    class IndicatorViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val indicator: ImageView = view.findViewById(R.id.indicator)

        fun setSelected(selected: Boolean) {
            // Only the tint changes, so the same layout serves both states.
            indicator.setColorFilter(
                    view.resources.getColor(
                        if (selected) R.color.page_indicator_selected
                        else R.color.page_indicator_unselected
                    )
            )
        }
    }
}
