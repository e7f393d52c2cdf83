/*
 * Defines the data-binding base for the filter_component layout, holding its RecyclerView and a
 * bindable ViewData. The subclass implements setViewData and writes the views. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with that layout id. The overloads
 * without a component argument pass DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class FilterComponentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Returned by getViewData. It stays null until a model is set, so callers must handle a null
   * result.
   */
  @Bindable
  protected ViewData mViewData;

  protected FilterComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewData(@Nullable ViewData viewData);

  @Nullable
  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static FilterComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both paths share one
    // inflate call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FilterComponentBinding>inflateInternal(inflater, R.layout.filter_component, root, attachToRoot, component);
  }

  @NonNull
  public static FilterComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root view is created without being attached to any parent.
    return ViewDataBinding.<FilterComponentBinding>inflateInternal(inflater, R.layout.filter_component, null, false, component);
  }

  public static FilterComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilterComponentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from filter_component. The layout id tells
    // the base method which binding to create.
    return (FilterComponentBinding)bind(component, view, R.layout.filter_component);
  }
}
