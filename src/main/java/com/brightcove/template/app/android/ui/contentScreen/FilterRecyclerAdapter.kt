package com.brightcove.template.app.android.ui.contentScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.FilterOption

import org.greenrobot.eventbus.EventBus

/**
 * Single-choice filter list; the selected holder is remembered so the old choice can be cleared
 * without a full rebind.
 */
class FilterRecyclerAdapter(var filterItems: List<FilterOption>) :
    RecyclerView.Adapter<FilterItemViewHolder>() {

    var selectedViewHolder: FilterItemViewHolder? = null
    /**
     * Starts at 0, so the first option is the default selection.
     */
    var selectedPosition: Int = 0

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): FilterItemViewHolder {
        val view = LayoutInflater.from(container.getContext())
            .inflate(R.layout.filter_item, container, false)
        return FilterItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filterItems.size
    }

    override fun onBindViewHolder(viewHolder: FilterItemViewHolder, position: Int) {
        val curFilterOption = filterItems[position]

        viewHolder.bind(filterItems[position])

        // On the first bind of row 0 that row becomes selected, giving the default choice a
        // highlight before any click.
        if (selectedViewHolder == null && position == 0) {
            viewHolder.setSelected(true)
            selectedViewHolder = viewHolder
        }

        // A holder may have been recycled for another row, so every holder's highlight is checked
        // against the option at selectedPosition, and the holder showing it is remembered.
        if (viewHolder.filterOption != filterItems[selectedPosition]) {
            // unselect if it no longer shows the selected option
            viewHolder.setSelected(false)
        } else {
            viewHolder.setSelected(true)
            selectedViewHolder = viewHolder
        }

        // Captures this bind's position and option, so a click reports the option the row showed
        // when it was bound.
        viewHolder.view.setOnClickListener(View.OnClickListener {
            // unselect the last item if one selected
            if (selectedViewHolder != null) {
                selectedViewHolder!!.setSelected(false)
            }

            viewHolder.setSelected(true)
            selectedViewHolder = viewHolder
            selectedPosition = position
            // Posted after the selection state is updated, so subscribers see the new choice
            // already highlighted.
            EventBus.getDefault().post(curFilterOption)
        })


    }
}
