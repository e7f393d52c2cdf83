/*
 * Shows MVPD logos in a RecyclerView, with every cell forced to one caller-supplied width. Each
 * bind builds a logo URL from the provider id and a pixel size, then loads it into the cell's
 * ImageView through Glide with disk caching. Tapping a logo passes that cell's Mvpd to the
 * listener the caller supplied. The view holder looks up the ImageView once, by id, when it is
 * created.
 */
package com.brightcove.template.app.android.auth.adobepass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.adobepass.accessenabler.models.Mvpd
import com.brightcove.template.app.android.GlideApp
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.MvpdInfo
import com.brightcove.template.app.android.utils.dpToPixel
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MvpdLogoGridAdapter(
        var mvpdList: ArrayList<Mvpd>,
        val logoClickListener: MvpdLogoClickListener,
        val itemWidth: Int
) :
        RecyclerView.Adapter<MvpdLogoGridAdapter.MvpdLogoItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MvpdLogoItemViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(
                R.layout.mvpd_logo_list_item,
                parent,
                false
        )
        // This replaces the layout's own width with itemWidth so all cells match. The layoutParams
        // exist because inflate was given the parent.
        view.layoutParams.width = itemWidth
        return MvpdLogoItemViewHolder(view)
    }

    /**
     * The count is read live from mvpdList, so assigning a new list changes what later binds and
     * counts see.
     */
    override fun getItemCount(): Int {
        return mvpdList.size
    }

    override fun onBindViewHolder(viewHolder: MvpdLogoItemViewHolder, position: Int) {
        val mvpd = mvpdList[position]
        // The listener is set again on every bind and captures this position's Mvpd, so a recycled
        // holder reports its current item, not an earlier one.
        viewHolder.imageView.setOnClickListener {
            logoClickListener.onMvpdLogoClick(mvpd)
        }

        // The size in the URL comes from the mvpd_logo_list_item_width dimension, passed through
        // dpToPixel and truncated to an Int. It does not come from itemWidth.
        GlideApp.with(viewHolder.imageView)
                .load(MvpdInfo.getMVDLogoURL(
                    mvpd.id,
                    viewHolder.imageView.context.dpToPixel(
                            viewHolder.imageView.context.resources.getDimension(R.dimen.mvpd_logo_list_item_width)
                    ).toInt()
                ))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .into(viewHolder.imageView)
    }

    /**
     * Because this is an abstract class and not an interface, callers provide it as an object
     * expression that subclasses it.
     */
    abstract class MvpdLogoClickListener {
        abstract fun onMvpdLogoClick(mvpd: Mvpd);
    }

    class MvpdLogoItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.logo)
    }
}
