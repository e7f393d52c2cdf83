/*
 * Declares the data-bound player detail component: five child views fixed at construction and a
 * bindable ViewData that a subclass applies in setViewData. The static inflate and bind overloads
 * resolve the layout through ViewDataBinding and cast the result to this type. They use the
 * default DataBindingComponent unless one is passed as Object. getViewData returns whatever was
 * last stored in mViewData, which is null until a value is set.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.data.model.ViewData;

public abstract class PlayerDetailComponentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeIcon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Protected so that the implementing subclass can store it when it is set and read it when
   * writing the views.
   */
  @Bindable
  protected ViewData mViewData;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The implementation
   * passes 1, for the ViewData.
   */
  protected PlayerDetailComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeIcon, TextView text1, TextView text2, TextView text3, TextView text4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  public abstract void setViewData(@Nullable ViewData viewData);

  @Nullable
  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static PlayerDetailComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers without a custom DataBindingComponent get the same
    // result as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static PlayerDetailComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PlayerDetailComponentBinding)ViewDataBinding.inflateInternal(inflater, com.brightcove.template.app.android.R.layout.player_detail_component, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerDetailComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and not attached anywhere, so the caller
    // must add getRoot() to a view hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static PlayerDetailComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PlayerDetailComponentBinding)ViewDataBinding.inflateInternal(inflater, com.brightcove.template.app.android.R.layout.player_detail_component, null, false, component);
  }

  public static PlayerDetailComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @Deprecated
  public static PlayerDetailComponentBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited ViewDataBinding.bind, which builds the binding on an already inflated
    // view rather than inflating the layout again.
    return (PlayerDetailComponentBinding)bind(component, view, com.brightcove.template.app.android.R.layout.player_detail_component);
  }
}
