/*
 * Declares typed references to the views of one downloads item and the MyDownloadsItemViewModel it
 * is bound to. Static helpers inflate R.layout.item_downloads or bind an existing view of that
 * layout. They go through ViewDataBinding.inflateInternal and bind, and the overloads without a
 * component argument use DataBindingUtil.getDefaultComponent(). Storing, observing and applying
 * the view model are left to the concrete setViewModel.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;

public abstract class ItemDownloadsBinding extends androidx.databinding.ViewDataBinding {
    /**
     * All eight view references are final and set once by the constructor, so they cannot be
     * swapped after binding.
     */
    @NonNull
    public final android.view.View deleteIconBackground;
    @NonNull
    public final android.widget.ProgressBar downloadProgress;
    @NonNull
    public final android.widget.TextView downloadText;
    @NonNull
    public final android.widget.ImageView statusIcon;
    /**
     * This is one of three separate ProgressBar fields, next to downloadProgress and
     * watchedProgress.
     */
    @NonNull
    public final android.widget.ProgressBar vcsProgress;
    @NonNull
    public final android.widget.TextView videoName;
    @NonNull
    public final android.widget.ImageView videoThumbnail;
    @NonNull
    public final android.widget.ProgressBar watchedProgress;
    /**
     * Null until setViewModel stores a value; getViewModel returns it as stored.
     */
    @Bindable
    protected com.brightcove.template.app.android.downloads.MyDownloadsItemViewModel mViewModel;

    /**
     * Subclasses must pass the views in this order, matching the parameters; _localFieldCount sets
     * how many observable slots the base class keeps.
     */
    protected ItemDownloadsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View deleteIconBackground
        , android.widget.ProgressBar downloadProgress
        , android.widget.TextView downloadText
        , android.widget.ImageView statusIcon
        , android.widget.ProgressBar vcsProgress
        , android.widget.TextView videoName
        , android.widget.ImageView videoThumbnail
        , android.widget.ProgressBar watchedProgress
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIconBackground = deleteIconBackground;
        this.downloadProgress = downloadProgress;
        this.downloadText = downloadText;
        this.statusIcon = statusIcon;
        this.vcsProgress = vcsProgress;
        this.videoName = videoName;
        this.videoThumbnail = videoThumbnail;
        this.watchedProgress = watchedProgress;
    }
    public abstract void setViewModel(@Nullable com.brightcove.template.app.android.downloads.MyDownloadsItemViewModel ViewModel);
    @Nullable
    public com.brightcove.template.app.android.downloads.MyDownloadsItemViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated item is added to root, so root must be non-null
        // then.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemDownloadsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_downloads, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Produces an item with no parent and no attachment; the caller must add it to a
        // container.
        return (ItemDownloadsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_downloads, null, false, bindingComponent);
    }
    @NonNull
    public static ItemDownloadsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDownloadsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from item_downloads, because the binding found for it is cast to
        // ItemDownloadsBinding.
        return (ItemDownloadsBinding)bind(bindingComponent, view, R.layout.item_downloads);
    }
}
