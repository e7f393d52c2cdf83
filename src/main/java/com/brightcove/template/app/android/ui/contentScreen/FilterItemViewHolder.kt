/*
 * Holds one filter row: the title and underline views, looked up once, plus the FilterOption last
 * bound to it. bind shows the option's localized title and keeps the option so the adapter can
 * compare it with the selected one. setSelected then sets the colour and underline for that state.
 */
package com.brightcove.template.app.android.ui.contentScreen

import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.FilterOption

class FilterItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.title)
    val underline: View = view.findViewById(R.id.underline)
    /**
     * lateinit: reading this before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var filterOption: FilterOption


    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun bind(filterOption: FilterOption) {
        val context = view.getContext()
        title.setText(filterOption.getLocalizedTitle(context))
        this.filterOption = filterOption
    }

    @Suppress("DEPRECATION")
    fun setSelected(selected: Boolean) {
        if (selected) {
            // Below API 23 the one-argument getColor is used; from M onward the theme-aware
            // overload is called with no theme.
            val selectedTextColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.getContext().getResources()
                    .getColor(R.color.filter_item_selected_text_color)
            } else {
                view.getContext().getResources()
                    .getColor(R.color.filter_item_selected_text_color, null)
            }
            title.setTextColor(selectedTextColor)
            underline.visibility = View.VISIBLE
        } else {
            val unselectedTextColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.getContext().getResources()
                    .getColor(R.color.filter_item_unselected_text_color)
            } else {
                view.getContext().getResources()
                    .getColor(R.color.filter_item_unselected_text_color, null)
            }
            title.setTextColor(unselectedTextColor)
            // INVISIBLE rather than GONE keeps the underline's space, so the row height stays the
            // same when the selection moves.
            underline.visibility = View.INVISIBLE
        }
    }
}
