package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brightcove.template.app.android.MainActivityViewModel;
import com.brightcove.template.app.android.R;

/**
 * The abstract base class for the data binding of the main activity layout.
 * It is extended by {@link ActivityMainBindingImpl}, which contains the logic for
 * binding the view model data to the Views in the layout.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * Null when the layout variant has no custom nav menu, so callers must check before use.
     */
    @NonNull
    public final CustomNavMenuBinding customNavMenu;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final InAppNotificationBinding notification;
    /**
     * Written only through setViewModel in the subclass, which also registers it for change
     * events.
     */
    @Bindable
    protected MainActivityViewModel mViewModel;
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * The local field count tells the base class how many observable slots to track for change
     * callbacks.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, CustomNavMenuBinding customNavMenu,
                                  DrawerLayout drawerLayout, FrameLayout fragmentContainer,
                                  InAppNotificationBinding notification, ToolbarBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customNavMenu = customNavMenu;
        this.drawerLayout = drawerLayout;
        this.fragmentContainer = fragmentContainer;
        this.notification = notification;
        this.toolbar = toolbar;
    }

    /**
     * Returns the {@link MainActivityViewModel} instance that was bound to this data 
     * binding
     *
     * @return The ViewModel
     */
    @Nullable
    public MainActivityViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Sets the ViewModel for the bound data binding
     *
     * @param viewModel The view model to be bound
     */
    public abstract void setViewModel(@Nullable MainActivityViewModel viewModel);

    /**
     * Inflates the activity_main layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @return The inflated View as the binding for the Activity
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with the default component so every inflate path ends in one inflateInternal
        // call.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the activity_main layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @param component The binding component to use
     * @deprecated Use {@link #inflate(LayoutInflater)} instead
     * @return The inflated View as the binding for the Activity
     */
    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable Object component) {
        // A null parent and false attach make the root View detached; the caller must add it or
        // set it as content.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(layoutInflater, R.layout.activity_main, null, false, component);
    }

    /**
     * Inflates the activity_main layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @param viewGroup The ViewGroup to use as the container for the View to be bound
     * @param attachToRoot Whether the View to be bound should be attached to the parent 
     *                     ViewGroup
     * @return The inflated View as the binding for the Activity
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Keeps the parent for layout params while the deprecated overload does the work.
        return inflate(layoutInflater, viewGroup, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the activity_main layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @param viewGroup The ViewGroup to use as the container for the View to be bound
     * @param attachToRoot Whether the View to be bound should be attached to the parent 
     *                     ViewGroup
     * @param component The binding component to use
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
     * @return The inflated View as the binding for the Activity
     */
    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable ViewGroup viewGroup, boolean attachToRoot,
                                              @Nullable Object component) {
        // When attachToRoot is true the parent must be non-null, since the View is added to it.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(layoutInflater, R.layout.activity_main, viewGroup, attachToRoot, component);
    }

    /**
     * Returns a binding from an existing View that has attached to its Tag the 
     * binding's layout name
     *
     * @param view The View to bind
     * @return The new binding for the given View
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns a binding from an existing View that has attached to its Tag the 
     * binding's layout name
     *
     * @param view The View to bind
     * @param component The binding component to use
     * @deprecated Use {@link #bind(View)} instead
     * @return The new binding for the given View 
     */
    @Deprecated
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The View must carry the tag set at inflation, or the lookup of the layout binding cannot
        // resolve it.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
