/*
 * Declares the typed handle for the basic tile layout: seven view references filled once by a
 * subclass constructor, plus the ViewData being shown. Callers get an instance either by inflating
 * the layout through the static inflate methods, which all end in ViewDataBinding.inflateInternal
 * with the basic_tile_component layout id, or by wrapping an already inflated view with bind. The
 * data is then supplied through the subclass's setViewData.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class BasicTileComponentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView downloadedIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ProgressBar vcsProgress;

  /**
   * Written by the subclass's setViewData, and read back by getViewData and by the subclass's bind
   * pass.
   */
  @Bindable
  protected ViewData mViewData;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches through
   * updateRegistration.
   */
  protected BasicTileComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView downloadedIcon, ImageView playIcon, TextView text1, TextView text2,
      TextView text3, ImageView thumbnail, ProgressBar vcsProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadedIcon = downloadedIcon;
    this.playIcon = playIcon;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.thumbnail = thumbnail;
    this.vcsProgress = vcsProgress;
  }

  public abstract void setViewData(@Nullable ViewData viewData);

  @Nullable
  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static BasicTileComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BasicTileComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is inflated with its parent's layout params when root is given, and attached to
    // root only if attachToRoot is true.
    return ViewDataBinding.<BasicTileComponentBinding>inflateInternal(inflater, R.layout.basic_tile_component, root, attachToRoot, component);
  }

  @NonNull
  public static BasicTileComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BasicTileComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BasicTileComponentBinding>inflateInternal(inflater, R.layout.basic_tile_component, null, false, component);
  }

  @NonNull
  public static BasicTileComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BasicTileComponentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a basic_tile_component layout for this cast to hold.
    return (BasicTileComponentBinding)bind(component, view, R.layout.basic_tile_component);
  }
}
