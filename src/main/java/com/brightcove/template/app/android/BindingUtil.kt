/*
 * Binding adapters that data-binding layouts call by attribute name to load images through Glide,
 * resize views, set margins and set a switch's starting state. Each size and margin adapter
 * ignores values of zero or less, so the layout's own value stays in place.
 */
package com.brightcove.template.app.android

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import java.io.File
import timber.log.Timber

/**
 * Static methods used for xml data binding.
 */
object BindingUtil {
    @JvmStatic
    @BindingAdapter("imageUrl")
    fun setImageFromUrl(imageView: ImageView, url: String?) {
        // A null or empty URL skips the load, so the view keeps whatever image it already shows.
        if (!url.isNullOrEmpty()) {
            GlideApp.with(imageView.context).load(url).fitCenter().into(imageView)
        }
    }

    /**
     * Load an ImageView's image from a local resource.
     */
    @JvmStatic
    @BindingAdapter("imageRes")
    fun setImageResource(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }

    @JvmStatic
    @BindingAdapter("dynamicWidth")
    fun setDynamicWidth(layout: View, width: Int) {
        if (width > 0) {
            // Only the params field is written here, and no layout request is made.
            layout.layoutParams.width = width
        }
    }

    @JvmStatic
    @BindingAdapter("dynamicHeight")
    fun setDynamicHeight(layout: View, width: Int) {
        if (width > 0) {
            // The value that arrives as width is written to the height.
            layout.layoutParams.height = width
        }
    }

    @JvmStatic
    @BindingAdapter("dynamicStartMargin")
    fun setDynamicStartMargin(layout: View, margin: Int) {
        // The margin is set only when the view's params hold margins. For any other params type
        // the as? cast yields null and nothing changes.
        if (margin > 0) {
            (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = margin
        }
    }

    @JvmStatic
    @BindingAdapter("dynamicEndMargin")
    fun setDynamicEndMargin(layout: View, margin: Int) {
        if (margin > 0) {
            (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = margin
        }
    }

    @JvmStatic
    @BindingAdapter("dynamicTopMargin")
    fun setDynamicTopMargin(layout: ConstraintLayout, margin: Int) {
        // This adapter accepts only ConstraintLayout views, and the margin goes on the params
        // given by that view's parent.
        if (margin > 0) {
            (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = margin
        }
    }

    @JvmStatic
    @BindingAdapter("dynamicBottomMargin")
    fun setDynamicBottomMargin(layout: ConstraintLayout, margin: Int) {
        if (margin > 0) {
            (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = margin
        }
    }

    @JvmStatic
    @BindingAdapter("imageFile")
    fun setImageFile(imageView: ImageView, filePath: String) {
        // Unlike imageUrl, there is no empty check here. The path is wrapped in a File and handed
        // to Glide as it is.
        Timber.d("Loading image with filePath = %s", filePath)
        GlideApp.with(imageView.context).load(File(filePath)).fitCenter().into(imageView)
    }

    @JvmStatic
    @BindingAdapter("initialChecked")
    fun setInitialChecked(switch: SwitchCompat, isChecked: Boolean) {
        // The value is written on every binding, so any later rebind overwrites a state the user
        // has toggled.
        switch.isChecked = isChecked
    }
}
