/*
 * Abstract binding for the sort component layout. It exposes the border, dropdown and title views
 * and the bound ViewData. The static inflate and bind methods create a binding from a new or
 * existing view, through the default or a given binding component. The concrete subclass
 * implements setViewData.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class SortComponentBinding extends ViewDataBinding {
    @NonNull
    public final View border;
    @NonNull
    public final Spinner dropdown;
    @NonNull
    public final TextView title;
    /**
     * Holds the ViewData currently bound. It is assigned by the subclass's setViewData and
     * returned unchanged by getViewData.
     */
    @Bindable
    protected ViewData mViewData;

    /**
     * The three views arrive already located by the subclass and are stored as final public fields
     * for direct access.
     */
    protected SortComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, View border, Spinner dropdown, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.dropdown = dropdown;
        this.title = title;
    }
    public abstract void setViewData(@Nullable ViewData viewData);

    @Nullable
    public ViewData getViewData() {
        return mViewData;
    }

    @NonNull
    public static SortComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is false, root only supplies layout parameters and the view is not added
        // to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SortComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SortComponentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_component, root, attachToRoot, component);
    }
    @NonNull
    public static SortComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SortComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the component's root gets no container layout parameters.
        return (SortComponentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_component, null, false, component);
    }

    public static SortComponentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SortComponentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the view having been inflated from the sort_component layout.
        return (SortComponentBinding)bind(component, view, R.layout.sort_component);
    }
}
