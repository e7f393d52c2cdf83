/*
 * Declares the typed view references and the MainActivityViewModel variable for the in-app
 * notification layout. Static helpers either inflate that layout or bind an existing view. Each
 * helper goes through ViewDataBinding.inflateInternal or bind with R.layout.in_app_notification,
 * and the overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 * Storing and observing the view model, and wiring it to the views, happen in the concrete
 * setViewModel.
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

public abstract class InAppNotificationBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView action;
    @NonNull
    public final android.widget.ImageView closeIcon;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView message;
    /**
     * Returned by getViewModel; written by the subclass's setViewModel, which also schedules the
     * rebind.
     */
    @Bindable
    protected com.brightcove.template.app.android.MainActivityViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the base class keeps for this binding;
     * the four views are stored once and never replaced.
     */
    protected InAppNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView action
        , android.widget.ImageView closeIcon
        , android.view.View divider
        , android.widget.TextView message
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
        this.closeIcon = closeIcon;
        this.divider = divider;
        this.message = message;
    }
    public abstract void setViewModel(@Nullable com.brightcove.template.app.android.MainActivityViewModel ViewModel);
    @Nullable
    public com.brightcove.template.app.android.MainActivityViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static InAppNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root, so root must be non-null in
        // that case.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InAppNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (InAppNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.in_app_notification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static InAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InAppNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Equivalent to the four-argument form with a null root and no attachment, so the result
        // has no parent.
        return (InAppNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.in_app_notification, null, false, bindingComponent);
    }
    @NonNull
    public static InAppNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InAppNotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an in_app_notification layout, since the result is cast to
        // this type.
        return (InAppNotificationBinding)bind(bindingComponent, view, R.layout.in_app_notification);
    }
}
