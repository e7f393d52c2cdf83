package com.brightcove.template.app.android.event

import com.brightcove.template.app.android.NavMenuAdapter

/**
 * A NavMenu item was selected.
 *
 * @param viewHolder The ViewHolder that is the source of the [id].
 * @param id The item id.
 * @param position The position in the list for this selection.
 */
data class MenuItemSelectedEvent(
    val viewHolder: NavMenuAdapter.MenuItemViewHolder,
    val id: String,
    val position: Int
)
