package com.brightcove.template.app.android

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.databinding.NavMenuItemBinding
import com.brightcove.template.app.android.event.ErrorEvent
import com.brightcove.template.app.android.event.MenuItemSelectedEvent
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * NavMenuAdapter is used to display [MenuItem]s in a [androidx.recyclerview.widget.RecyclerView].
 * NavMenuAdapter can also be reused to display submenu items and data in a nested
 * [androidx.recyclerview.widget.RecyclerView] inside a top level
 * [androidx.recyclerview.widget.RecyclerView].
 * @param menuConfig: Top level [MenuItem]s to load into this [NavMenuAdapter].
 * @param resources: [Resources] for this [NavMenuAdapter] to load properly localized Strings.
 * @param isSubmenu: Indicates whether or not this [NavMenuAdapter] represents a submenu.
 * @param id: Unique, (hopefully) human-readable ID to identify this [NavMenuAdapter].
 * @param defaultSelectedAdapterId: Default [NavMenuAdapter] ID of the submenu that contains the
 * [MenuItem] to be highlighted as selected. In most cases this will be the parent menu.
 * @param defaultSelectedPosition: Position within the [NavMenuAdapter] ID specified by
 * [defaultSelectedAdapterId] to be highlighted as selected.
 */
class NavMenuAdapter(
    private val menuConfig: MenuConfig,
    val resources: Resources,
    val isSubmenu: Boolean = false,
    val id: String = MAIN_MENU_ID,
    val defaultSelectedAdapterId: String = MAIN_MENU_ID,
    val defaultSelectedPosition: Int = 0,
    val sendEventForDefaultSelection: Boolean = true,
) : RecyclerView.Adapter<NavMenuAdapter.MenuItemViewHolder>() {

    companion object {
        const val MAIN_MENU_ID = "main_menu"
    }

    /**
     * The highlighted or selected [MenuItemViewHolder] is the one that is 'checked'.
     */
    private var selectedViewHolder: MenuItemViewHolder? = null

    /**
     * The position of the selected row, so the row keeps its highlight on whichever holder binds it.
     */
    private var selectedPosition = -1

    /**
     * onCreateViewHolder instantiates [MenuItemViewHolder] objects according to the number of
     * items specified by [getItemCount].
     * @param parent: [ViewGroup] to inflate the [NavMenuItemBinding].
     * @param viewType: Used to create a particular type of view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val binding: NavMenuItemBinding = NavMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return MenuItemViewHolder(binding)
    }

    // _______________________________________________________________________________________________
    //                                         ..::Overrides::..
    // _______________________________________________________________________________________________

    /**
     * Get the number of rows to be displayed by a [androidx.recyclerview.widget.RecyclerView].
     * @return [Int] size indicating the number of rows of data a
     * [androidx.recyclerview.widget.RecyclerView] should display.
     */
    override fun getItemCount() = menuConfig.menuItems.size

    /**
     * Bind the current row of data to a [MenuItemViewHolder].
     * @param viewHolder: The [MenuItemViewHolder] to bind data.
     * @param position: The position of the data within the adapter corresponding to current
     * [MenuItemViewHolder].
     */
    override fun onBindViewHolder(viewHolder: MenuItemViewHolder, position: Int) {
        // bind clears the selection, so a recycled holder that was highlighted loses its highlight
        // here. The selected row gets it back on whichever holder now shows it.
        viewHolder.bind(position, menuConfig, resources, isSubmenu, defaultSelectedAdapterId, defaultSelectedPosition)
        if (selectedViewHolder != null && position == selectedPosition) {
            viewHolder.isSelected = true
            selectedViewHolder = viewHolder
        }
        // The default row is marked only when this adapter's id matches the default adapter id,
        // nothing is selected yet, and the bound position is the default one. Once a row is
        // selected, later binds never re-trigger the default.
        if (id == defaultSelectedAdapterId &&
            selectedViewHolder == null &&
            position == defaultSelectedPosition
        ) {
            if (sendEventForDefaultSelection) {
                selectViewHolder(viewHolder, position)
            } else {
                // Highlights the default row without posting a MenuItemSelectedEvent, so no screen
                // switch is requested and other adapters keep their selection.
                viewHolder.isSelected = true
                selectedViewHolder = viewHolder
                selectedPosition = position
            }
        }
        // A title click on a row with a submenu only expands or collapses it and never selects the
        // row. A row that is already selected ignores the click.
        viewHolder.binding.title.setOnClickListener {
            if (viewHolder.hasSubmenu) {
                viewHolder.toggleSubmenuVisibility()
            } else if (!viewHolder.isSelected) {
                viewHolder.menuItem.clickEvent?.let {
                    selectViewHolder(viewHolder, position)
                } ?: run {
                    // A leaf row with no clickEvent cannot open a screen, so an ErrorEvent is
                    // posted instead and the selection stays as it was.
                    EventBus.getDefault().post(ErrorEvent("Could not switch to screen from menu item: ${viewHolder.menuItem.title}"))
                }
            }
        }
    }

    // _______________________________________________________________________________________________
    //                                         ..::Overrides::..
    // _______________________________________________________________________________________________

    /**
     * Indicate this [NavMenuAdapter] is attached to a [androidx.recyclerview.widget.RecyclerView].
     * Register this [NavMenuAdapter] with the [EventBus].
     * @param recyclerView: The [androidx.recyclerview.widget.RecyclerView] this [NavMenuAdapter]
     * is attached to.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // onAttachedToRecyclerView can run again for the same adapter, and EventBus rejects a
        // second registration of the same subscriber, so the register call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // With dividers, half the spacing goes above each row and the other half is the divider's
        // top margin set in bind. For example, itemSpacing 16 gives an offset of 8 plus a margin
        // of 8. Without dividers the whole 16 goes on top.
        if (menuConfig.itemSpacing > 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = if (!menuConfig.hasDividers) {
                        menuConfig.itemSpacing
                    } else {
                        menuConfig.itemSpacing / 2
                    }
                }
            })
        }
    }

    /**
     * Indicate this [NavMenuAdapter] has been detached from a [androidx.recyclerview.widget.RecyclerView].
     * Unregister this [NavMenuAdapter] from the [EventBus].
     * @param recyclerView: The [androidx.recyclerview.widget.RecyclerView] this [NavMenuAdapter]
     * had been attached to.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The spacing added on attach goes, so a later attach does not add to it.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
    }

    /**
     * Handle the event of another [NavMenuAdapter.MenuItemViewHolder] being selected.
     * The event is posted on the [EventBus] by [selectViewHolder].
     * @param event: [MenuItemSelectedEvent] with information about the
     * [NavMenuAdapter.MenuItemViewHolder] that has been selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuItemSelectedEvent(event: MenuItemSelectedEvent) {
        // Every attached adapter, including nested submenu adapters, receives this event. An event
        // from a different adapter id clears this adapter's highlight, so at most one row across
        // all menus stays highlighted.
        if (event.id != id) {
            selectedViewHolder?.isSelected = false
            selectedViewHolder = null
        } else if (event.viewHolder != selectedViewHolder) {
            selectedViewHolder?.isSelected = false
            selectedViewHolder = null
            // selectViewHolder has already set this holder when it posted, so this branch runs
            // only when the highlight is out of step with the event.
            selectedViewHolder = event.viewHolder
            selectedViewHolder?.isSelected = true
            selectedPosition = event.position
        }
    }

    /**
     * Mark the clicked on [MenuItemViewHolder] as selected, attach its menu item to its
     * [ViewClickEvent] and, finally, post a [MenuItemSelectedEvent] using the [EventBus].
     * @param viewHolder: The [MenuItemViewHolder] that has been clicked on and, subsequently,
     * highlighted as selected.
     */
    fun selectViewHolder(viewHolder: MenuItemViewHolder, position: Int) {
        // The new holder is highlighted before the old one is cleared. When both are the same
        // holder it ends up unhighlighted; the click listener prevents this by skipping
        // already-selected rows.
        viewHolder.isSelected = true
        selectedViewHolder?.isSelected = false
        selectedViewHolder = viewHolder
        selectedPosition = position
        // The `!!` requires clickEvent to be non-null, which the click listener checks. The
        // default-selection path in onBindViewHolder does not check it, so the default row needs a
        // clickEvent when sendEventForDefaultSelection is true.
        viewHolder.menuItem.clickEvent!!.menuItem = viewHolder.menuItem
        EventBus.getDefault().post(MenuItemSelectedEvent(selectedViewHolder!!, id, position))
    }

    /**
     * MenuItemViewHolder is the main state container for a drawer row.
     * @param binding: The [NavMenuItemBinding] that this [MenuItemViewHolder] is responsible for.
     */
    class MenuItemViewHolder(val binding: NavMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

        // _______________________________________________________________________________________________
        //                                           ..::Fields::..
        // _______________________________________________________________________________________________

        /**
         * The [MenuItem] data held by this [MenuItemViewHolder].
         */
        lateinit var menuItem: MenuConfig.MenuItem

        /**
         * The [MenuConfig] data held by this [MenuItemViewHolder].
         */
        lateinit var menuConfig: MenuConfig

        /**
         * The [Resources] applied by this [MenuItemViewHolder].
         */
        lateinit var resources: Resources

        /**
         * Indicates whether this [MenuItemViewHolder] holds a [MenuItem] with a nested
         * [NavMenuAdapter] or submenu.
         */
        var hasSubmenu: Boolean = false

        /**
         * Indicates whether this [MenuItemViewHolder] holds a [MenuItem] that is currently "checked"
         * or selected by the user. Used to highlight the title text of the corresponding
         * row in the [androidx.recyclerview.widget.RecyclerView].
         */
        var isSelected = false
            set(value) {
                field = value
                // The color is chosen from isSelected after the field is assigned, so it always
                // reflects the new value. Color.parseColor throws if highlightColor or textColor
                // is not a parseable color string.
                binding.title.setTextColor(
                    Color.parseColor(
                        if (isSelected) {
                            menuConfig.highlightColor
                        } else {
                            menuConfig.textColor
                        }
                    )
                )
            }

        /**
         * Binds this [MenuItemViewHolder] to the [MenuItem] for its current position in the
         * containing [androidx.recyclerview.widget.RecyclerView].
         * @param position: The position of the [MenuItem] held by this [MenuItemViewHolder].
         * @param resources: The [Resources] held by this [MenuItemViewHolder].
         */
        fun bind(
            position: Int,
            menuConfig: MenuConfig,
            resources: Resources,
            isSubmenu: Boolean,
            defaultSelectedAdapterId: String,
            defaultSelectedPosition: Int
        ) {
            menuItem = menuConfig.menuItems[position]
            this.menuConfig = menuConfig
            this.resources = resources
            binding.title.text = menuItem.getLocalizedTitle(resources)
            // A recycled holder may still show a previous row's highlight, so the selection is
            // cleared on every bind.
            isSelected = false
            binding.title.textSize = menuConfig.textSize.toFloat()
            if (isSubmenu) {
                val padding = resources.getDimension(R.dimen.submenu_item_padding).toInt()
                binding.title.setPaddingRelative(padding, 0, 0, 0)
            }
            if (menuConfig.hasDividers) {
                binding.divider.visibility = View.VISIBLE
                if (!menuConfig.dividerColor.isNullOrEmpty()) {
                    binding.divider.setBackgroundColor(Color.parseColor(menuConfig.dividerColor))
                }
                if (menuConfig.itemSpacing > 0) {
                    (binding.divider.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        menuConfig.itemSpacing / 2
                }
            }
            // A submenu with a null or empty item list is treated as no submenu, and a recycled
            // holder drops the submenu of an earlier row.
            if (!menuItem.subMenuConfig?.menuItems.isNullOrEmpty()) {
                hasSubmenu = true
                val manager =
                    LinearLayoutManager(binding.submenu.context)
                manager.orientation = LinearLayoutManager.VERTICAL
                binding.submenu.layoutManager = manager
                val adapter =
                    NavMenuAdapter(menuItem.subMenuConfig!!, resources, true, menuItem.getLocalizedTitle(resources), defaultSelectedAdapterId, defaultSelectedPosition)
                binding.submenu.adapter = adapter
                binding.dropdownIcon.visibility = View.VISIBLE
                binding.dropdownIcon.setOnClickListener {
                    toggleSubmenuVisibility()
                }
            } else {
                hasSubmenu = false
                binding.submenu.adapter = null
                binding.submenu.visibility = View.GONE
                binding.dropdownIcon.visibility = View.GONE
            }
        }

        fun toggleSubmenuVisibility() {
            if (binding.submenu.visibility == View.VISIBLE) {
                binding.submenu.visibility = View.GONE
                binding.dropdownIcon.setImageDrawable(
                    resources.getDrawable(R.drawable.arrow_drop_down_menu)
                )
                // On collapse the divider stays visible when the parent menu has dividers, because
                // it then separates parent rows.
                if (!menuConfig.hasDividers) {
                    binding.divider.visibility = View.GONE
                }
            } else {
                binding.submenu.visibility = View.VISIBLE
                binding.dropdownIcon.setImageDrawable(
                    resources.getDrawable(R.drawable.arrow_drop_down_menu_close)
                )
                // On expand, the divider takes the submenu's color and spacing when the submenu
                // has dividers. It is not restored to the parent's color on collapse.
                if (menuItem.subMenuConfig?.hasDividers == true) {
                    binding.divider.visibility = View.VISIBLE
                    if (!menuItem.subMenuConfig?.dividerColor.isNullOrEmpty()) {
                        binding.divider.setBackgroundColor(Color.parseColor(menuItem.subMenuConfig?.dividerColor))
                    }
                    menuItem.subMenuConfig?.let { subMenuConfig ->
                        if (subMenuConfig.itemSpacing > 0) {
                            (binding.divider.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                subMenuConfig.itemSpacing / 2
                        }
                    }
                }
            }
        }
    }
}
