/*
 * Abstract binding for the single-line tile layout. It exposes the title text view, the thumbnail
 * view and the bound ViewData. The static inflate and bind methods create a binding from a new or
 * existing view, using either the default binding component or a given one. The concrete subclass
 * supplies setViewData.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class SingleLineTileComponentBinding extends ViewDataBinding {
    @NonNull
    public final TextView text1;
    @NonNull
    public final ImageView thumbnail;
    @Bindable
    protected ViewData mViewData;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass may register
     * for change notifications.
     */
    protected SingleLineTileComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView text1, ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text1 = text1;
        this.thumbnail = thumbnail;
    }
    public abstract void setViewData(@Nullable ViewData viewData);

    @Nullable
    public ViewData getViewData() {
        return mViewData;
    }

    @NonNull
    public static SingleLineTileComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is false, the inflated view is not added to root; root then only
        // supplies layout parameters, following LayoutInflater's usual behavior.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SingleLineTileComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SingleLineTileComponentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.single_line_tile_component, root, attachToRoot, component);
    }
    @NonNull
    public static SingleLineTileComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SingleLineTileComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the tile's root gets no layout parameters
        // from a container.
        return (SingleLineTileComponentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.single_line_tile_component, null, false, component);
    }

    public static SingleLineTileComponentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SingleLineTileComponentBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches a binding to a view already inflated from single_line_tile_component. The cast
        // depends on the view having come from that layout.
        return (SingleLineTileComponentBinding)bind(component, view, R.layout.single_line_tile_component);
    }
}
