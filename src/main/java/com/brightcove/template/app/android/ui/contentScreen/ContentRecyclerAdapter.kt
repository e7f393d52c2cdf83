/*
 * Turns a list of ViewData into RecyclerView rows, with one row per item, where each item's
 * viewType picks the layout and holder class. getItemViewType reports the enum's int value.
 * onCreateViewHolder maps that value back through ComponentViewType.fromValue, inflates the
 * matching binding and wraps it in a holder. onBindViewHolder passes the item at that position to
 * the holder's bind. The base holder only sets the layout's viewData variable; the subclasses hand
 * the binding to helper functions instead, and only the detail tile does both. The items list is
 * read afresh on every call, so changes to it show only after the adapter is notified.
 */
package com.brightcove.template.app.android.ui.contentScreen

import android.app.Activity
import android.app.Application
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.brightcove.template.app.android.BR
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.databinding.BasicHeroComponentBinding
import com.brightcove.template.app.android.databinding.BasicTileComponentBinding
import com.brightcove.template.app.android.databinding.DetailTileComponentBinding
import com.brightcove.template.app.android.databinding.DividedSlideComponentBinding
import com.brightcove.template.app.android.databinding.FilterComponentBinding
import com.brightcove.template.app.android.databinding.LiveSlideComponentBinding
import com.brightcove.template.app.android.databinding.PlayerDetailComponentBinding
import com.brightcove.template.app.android.databinding.SingleLineTileComponentBinding
import com.brightcove.template.app.android.databinding.SortComponentBinding
import com.brightcove.template.app.android.databinding.TitledCarouselBinding
import com.brightcove.template.app.android.event.PlayerDetailCloseIconClickEvent
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.utils.bindCarousel
import com.brightcove.template.app.android.utils.bindDetailTile
import com.brightcove.template.app.android.utils.bindGrid
import com.brightcove.template.app.android.utils.bindSortComponent
import com.brightcove.template.app.android.utils.bindFilterComponent
import com.brightcove.template.app.android.utils.bindLiveSlideComponent
import com.brightcove.template.app.android.utils.bindDividedSlideComponent

import org.greenrobot.eventbus.EventBus

/**
 * The Application passed in here is forwarded to every holder whose bind helper needs a context.
 */
class ContentRecyclerAdapter(
    var items: ArrayList<ViewData>,
    val context: Application
) : RecyclerView.Adapter<ContentRecyclerAdapter.ContentViewHolder>() {

    /**
     * Open base holder, used as-is for rows whose layout is filled entirely by data binding
     * expressions.
     */
    open class ContentViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {

        open fun bind(viewData: ViewData) {
            binding.setVariable(BR.viewData, viewData)
            // Applies the bound values immediately rather than on the next frame, so the row has
            // its content before it is measured.
            binding.executePendingBindings()
        }
    }

    class CarouselViewHolder(binding: TitledCarouselBinding, val context: Application) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            // Replaces the base bind entirely, so the viewData variable is not set on this
            // binding; the helper fills the layout.
            bindCarousel(viewData, binding as TitledCarouselBinding, context)
        }
    }

    class DetailTileViewHolder(binding: DetailTileComponentBinding, val context: Application) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            bindDetailTile(viewData, binding as DetailTileComponentBinding, context)
            // The helper runs first, and then the layout's binding expressions are set and
            // flushed, so where both touch the same view the binding's value is the one shown.
            super.bind(viewData)
        }
    }

    /**
     * Grids reuse the titled carousel layout and differ only in the helper that fills it.
     */
    class GridViewHolder(binding: TitledCarouselBinding, val context: Application) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            bindGrid(viewData, binding as TitledCarouselBinding, context)
        }
    }

    class SortViewHolder(binding: SortComponentBinding, val context: Application) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            bindSortComponent(viewData, binding as SortComponentBinding, context)
        }
    }

    /**
     * The filter helper takes no context, so this holder keeps none.
     */
    class FilterComponentViewHolder(binding: FilterComponentBinding) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            bindFilterComponent(viewData, binding as FilterComponentBinding)
        }
    }

    class LiveSlideViewHolder(binding: LiveSlideComponentBinding, val context: Application) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            bindLiveSlideComponent(viewData, binding as LiveSlideComponentBinding, context)
        }
    }

    class DividedSlideViewHolder(binding: DividedSlideComponentBinding, val context: Application) :
        ContentViewHolder(binding) {
        override fun bind(viewData: ViewData) {
            bindDividedSlideComponent(viewData, binding as DividedSlideComponentBinding)
            // set the width to the width of the screen
            if (viewData.getWidth(context) <= 0 && binding.root.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                var screenWidth = 0
                // Shadows the Application field: only an Activity supplies a windowManager here,
                // so a view inflated from any other context keeps its width.
                val context = binding.root.context
                val activity = if (context is Activity) context else null
                if (activity != null) {
                    val windowMgr = activity.windowManager
                    val display = windowMgr?.defaultDisplay
                    val ptScreen = Point()
                    // Fills the point with the display size in pixels; if the display is null the
                    // point stays at 0 and the check below leaves the width alone.
                    display?.getSize(ptScreen)
                    screenWidth = ptScreen.x
                    if (screenWidth > 0) {
                        binding.root.layoutParams.width = screenWidth
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ContentViewHolder {
        // viewType is the int that getItemViewType produced, turned back into the enum.
        val componentViewType = ComponentViewType.fromValue(viewType)
        val layoutInflater = LayoutInflater.from(container.context)
        // Used as an expression with no else branch, so every ComponentViewType constant needs a
        // branch here.
        return when (componentViewType) {
            ComponentViewType.BASIC_TILE_COMPONENT -> {
                // attachToParent is false because RecyclerView attaches holder views itself.
                return ContentViewHolder(
                    BasicTileComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    )
                )
            }
            ComponentViewType.BASIC_HERO_COMPONENT -> {
                return ContentViewHolder(
                    BasicHeroComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    )
                )
            }
            // Four carousel and list types share one holder, and any difference between them is
            // left to bindCarousel.
            ComponentViewType.BASIC_CAROUSEL, ComponentViewType.TITLED_CAROUSEL, ComponentViewType.BASIC_LIST, ComponentViewType.TITLED_LIST -> {
                return CarouselViewHolder(
                    TitledCarouselBinding.inflate(layoutInflater, container, false),
                    context
                )
            }
            ComponentViewType.DETAIL_TILE_COMPONENT -> {
                return DetailTileViewHolder(
                    DetailTileComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    ), context
                )
            }
            ComponentViewType.BASIC_GRID, ComponentViewType.TITLED_GRID -> {
                return GridViewHolder(
                    TitledCarouselBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    ), context
                )
            }
            ComponentViewType.SORT_COMPONENT -> {
                return SortViewHolder(
                    SortComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    ), context
                )
            }
            ComponentViewType.FILTER_COMPONENT -> {
                return FilterComponentViewHolder(
                    FilterComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    )
                )
            }
            ComponentViewType.LIVE_SLIDE_COMPONENT -> {
                return LiveSlideViewHolder(
                    LiveSlideComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    ), context
                )
            }
            ComponentViewType.DIVIDED_SLIDE_COMPONENT -> {
                return DividedSlideViewHolder(
                    DividedSlideComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    ), context
                )
            }
            ComponentViewType.SINGLE_LINE_TILE_COMPONENT -> {
                return ContentViewHolder(
                    SingleLineTileComponentBinding.inflate(
                        layoutInflater,
                        container,
                        false
                    )
                )
            }
            ComponentViewType.PLAYER_DETAIL_COMPONENT -> {
                val binding = PlayerDetailComponentBinding.inflate(
                    layoutInflater, container, false
                )

                // Set once at creation, not in bind, because the click does not depend on the
                // row's item; it only posts an event to EventBus subscribers.
                binding.closeIcon.setOnClickListener {
                    EventBus.getDefault().post(PlayerDetailCloseIconClickEvent())
                }

                return ContentViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ContentViewHolder, position: Int) {
        // Which bind runs depends on the holder subclass that onCreateViewHolder chose for this
        // position's view type.
        viewHolder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Guards against an empty list or an out-of-range position and then falls back to
        // RecyclerView's default type of 0.
        if (!items.isNullOrEmpty() && position < items.size) {
            return items[position].viewType.value
        }
        return super.getItemViewType(position)
    }

    /**
     * Reads the current list on each call, so a reassigned items list is picked up.
     */
    override fun getItemCount() = items.size

}
