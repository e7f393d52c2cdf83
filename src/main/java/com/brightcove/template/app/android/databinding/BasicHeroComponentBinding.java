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

/**
 * The abstract base class for the data binding of the basic hero component layout.
 * It is extended by {@link BasicHeroComponentBindingImpl}, which contains the logic for
 * binding the {@link ViewData} to the Views in the layout.
 */
public abstract class BasicHeroComponentBinding extends ViewDataBinding {
    @NonNull
    public final View gradient;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    /**
     * Always null from BasicHeroComponentBindingImpl, which passes null for this view.
     */
    @Nullable
    public final TextView text3;
    @NonNull
    public final ImageView thumbnail;
    /**
     * Changed only through setViewData, which also registers for change events.
     */
    @Bindable
    protected ViewData mViewData;

    /**
     * One local observable field: the ViewData.
     */
    protected BasicHeroComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View gradient, ImageView playIcon,
                                        TextView text1, TextView text2, TextView text3,
                                        ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradient = gradient;
        this.playIcon = playIcon;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the {@link ViewData} instance that was bound to this data 
     * binding
     *
     * @return The {@link ViewData} instance
     */
    @Nullable
    public ViewData getViewData() {
        return mViewData;
    }

    /**
     * Sets the {@link ViewData} instance for the bound data binding
     *
     * @param viewData The {@link ViewData} instance to be bound
     */
    public abstract void setViewData(@Nullable ViewData viewData);

    /**
     * Inflates the basic_hero_component layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @return The inflated View as the binding for the BasicHeroComponent
     */
    @NonNull
    public static BasicHeroComponentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Every overload ends in inflateInternal with the basic_hero_component layout.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the basic_hero_component layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @param component The binding component to use
     * @deprecated Use {@link #inflate(LayoutInflater)} instead
     * @return The inflated View as the binding for the BasicHeroComponent
     */
    @Deprecated
    @NonNull
    public static BasicHeroComponentBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                    @Nullable Object component) {
        // Returns a detached root, since the parent is null and attach is false.
        return ViewDataBinding.<BasicHeroComponentBinding>inflateInternal(layoutInflater, R.layout.basic_hero_component, null, false, component);
    }

    /**
     * Inflates the basic_hero_component layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @param viewGroup The ViewGroup to use as the container for the View to be bound
     * @param attachToRoot Whether the View to be bound should be attached to the parent 
     *                     ViewGroup
     * @return The inflated View as the binding for the BasicHeroComponent
     */
    @NonNull
    public static BasicHeroComponentBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                    @Nullable ViewGroup viewGroup,
                                                    boolean attachToRoot) {
        // Passes the default component to the deprecated overload.
        return inflate(layoutInflater, viewGroup, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the basic_hero_component layout and returns its binding
     *
     * @param layoutInflater The LayoutInflater to use for inflation
     * @param viewGroup The ViewGroup to use as the container for the View to be bound
     * @param attachToRoot Whether the View to be bound should be attached to the parent 
     *                     ViewGroup
     * @param component The binding component to use
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
     * @return The inflated View as the binding for the BasicHeroComponent
     */
    @Deprecated
    @NonNull
    public static BasicHeroComponentBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                    @Nullable ViewGroup viewGroup,
                                                    boolean attachToRoot,
                                                    @Nullable Object component) {
        // attachToRoot true needs a non-null viewGroup.
        return ViewDataBinding.<BasicHeroComponentBinding>inflateInternal(layoutInflater, R.layout.basic_hero_component, viewGroup, attachToRoot, component);
    }

    /**
     * Returns a binding from an existing View that has attached to its Tag the 
     * binding's layout name
     *
     * @param view The View to bind
     * @return The new binding for the given View
     */
    @NonNull
    public static BasicHeroComponentBinding bind(@NonNull View view) {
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
    public static BasicHeroComponentBinding bind(@NonNull View view, @Nullable Object component) {
        // Needs a View inflated from basic_hero_component with its binding tag still set.
        return (BasicHeroComponentBinding)bind(component, view, R.layout.basic_hero_component);
    }
}
