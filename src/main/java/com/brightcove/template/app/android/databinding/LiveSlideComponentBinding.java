/*
 * Declares the views and factory methods shared by every variant of the live slide component
 * layout: a root ConstraintLayout, three schedule item bindings, two images and a ViewData
 * variable. Each inflate and bind overload ends in ViewDataBinding with
 * R.layout.live_slide_component, and ViewDataBinding returns the matching concrete subclass.
 * Subclasses must implement setViewData, which stores mViewData and schedules a rebind.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class LiveSlideComponentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

  /**
   * These three fields are bindings of schedule item layouts, not plain views, so their inner
   * views are reached through them.
   */
  @NonNull
  public final LiveSlideScheduleItemBinding scheduleLater;

  @NonNull
  public final LiveSlideScheduleItemBinding scheduleNext;

  @NonNull
  public final LiveSlideScheduleItemBinding scheduleNow;

  @NonNull
  public final ImageView watchLiveImage;

  @NonNull
  public final ImageView watchLiveImageBackground;

  /**
   * Written by the subclass's setViewData and read back by getViewData.
   */
  @Bindable
  protected ViewData mViewData;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects the subclass tracks.
   */
  protected LiveSlideComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
      LiveSlideScheduleItemBinding scheduleLater, LiveSlideScheduleItemBinding scheduleNext,
      LiveSlideScheduleItemBinding scheduleNow, ImageView watchLiveImage,
      ImageView watchLiveImageBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.scheduleLater = scheduleLater;
    this.scheduleNext = scheduleNext;
    this.scheduleNow = scheduleNow;
    this.watchLiveImage = watchLiveImage;
    this.watchLiveImageBackground = watchLiveImageBackground;
  }

  public abstract void setViewData(@Nullable ViewData viewData);

  @Nullable
  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static LiveSlideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is used, so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveSlideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only uses root for layout
    // parameters.
    return ViewDataBinding.<LiveSlideComponentBinding>inflateInternal(inflater, R.layout.live_slide_component, root, attachToRoot, component);
  }

  @NonNull
  public static LiveSlideComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveSlideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is created detached.
    return ViewDataBinding.<LiveSlideComponentBinding>inflateInternal(inflater, R.layout.live_slide_component, null, false, component);
  }

  @NonNull
  public static LiveSlideComponentBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveSlideComponentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LiveSlideComponentBinding)bind(component, view, R.layout.live_slide_component);
  }
}
