/*
 * Declares the titled carousel binding: four view fields from the titled_carousel layout plus a
 * bindable ViewData that drives them. TitledCarouselBindingImpl supplies setViewData and the
 * rebinding logic. Every static inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with this layout ID, using the default binding component unless one is
 * passed in.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class TitledCarouselBinding extends ViewDataBinding {
  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RecyclerView pageIndicators;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Written only through setViewData in the subclass; getViewData returns whatever was last set,
   * including null.
   */
  @Bindable
  protected ViewData mViewData;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * TitledCarouselBindingImpl passes 1, for ViewData.
   */
  protected TitledCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView infoIcon, RecyclerView pageIndicators, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoIcon = infoIcon;
    this.pageIndicators = pageIndicators;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  public abstract void setViewData(@Nullable ViewData viewData);

  @Nullable
  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static TitledCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitledCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding the data binding library creates for R.layout.titled_carousel,
    // typed as this abstract class.
    return ViewDataBinding.<TitledCarouselBinding>inflateInternal(inflater, R.layout.titled_carousel, root, attachToRoot, component);
  }

  @NonNull
  public static TitledCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitledCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitledCarouselBinding>inflateInternal(inflater, R.layout.titled_carousel, null, false, component);
  }

  @NonNull
  public static TitledCarouselBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitledCarouselBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view hierarchy that is already inflated instead of inflating a new one.
    return (TitledCarouselBinding)bind(component, view, R.layout.titled_carousel);
  }
}
