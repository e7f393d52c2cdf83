/*
 * Feeds a list of Mvpd into a spinner and puts a null placeholder at position 0. The closed
 * spinner shows a default prompt string for that placeholder and the provider's display name for
 * every other entry. In the open dropdown the placeholder is drawn as a blank View.
 */
package com.brightcove.template.app.android.auth.adobepass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView

import com.adobe.adobepass.accessenabler.models.Mvpd
import com.brightcove.template.app.android.R

class MvpdListAdapter(private val mvpdList: MutableList<Mvpd?>) : BaseAdapter(), SpinnerAdapter {

    /**
     * This inserts into the caller's own list, so every real provider moves up one position.
     * Building a second adapter over the same list adds a second null.
     */
    init {
        // Placeholder entry shown as the default prompt
        mvpdList.add(0, null)
    }

    override fun getCount(): Int {
        return mvpdList.size
    }

    override fun isEmpty(): Boolean {
        // Since init always adds the placeholder, the size is at least 1, so this returns false
        // even when no providers were passed in.
        return mvpdList.size < 1
    }

    override fun getItem(position: Int): Any? {
        return mvpdList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so a new view is inflated on every call.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mvpd_dropdown_text, parent, false)
        val textView: TextView = view as TextView
        if (getItem(position) == null) {
            textView.setText(R.string.mvpd_dropdown_default)
        } else {
            textView.setText((getItem(position) as Mvpd).displayName)
        }

        return textView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mvpd_dropdown_item, parent, false)

        val textView: TextView = view as TextView
        // The index is taken straight from the list, so position 0 is the placeholder and position
        // n is the provider that was at index n-1 before init ran.
        val mvpd: Mvpd? = mvpdList[position]

        // The placeholder entry gets an empty view in the dropdown
        if (mvpd == null) {
            // For the placeholder, the freshly inflated TextView is discarded and a plain View
            // with no content is returned.
            return  View(parent.context)
        } else {
            textView.text = mvpd.displayName
        }

        return textView
    }
}
