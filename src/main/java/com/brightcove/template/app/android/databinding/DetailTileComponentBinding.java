/*
 * Declares the data-binding contract for the detail_tile_component layout: typed view fields, the
 * included download view's binding, and one bindable ViewData variable that concrete subclasses
 * store and render. The static inflate and bind overloads route to ViewDataBinding helpers with
 * either a given component or DataBindingUtil's default one.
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

public abstract class DetailTileComponentBinding extends ViewDataBinding {
  @NonNull
  public final DownloadViewBinding downloadView;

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
   * Written by the subclass setViewData and read back by getViewData; null until a ViewData is
   * set.
   */
  @Bindable
  protected ViewData mViewData;

  protected DetailTileComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadViewBinding downloadView, ImageView playIcon, TextView text1, TextView text2,
      TextView text3, ImageView thumbnail, ProgressBar vcsProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadView = downloadView;
    this.playIcon = playIcon;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.thumbnail = thumbnail;
    this.vcsProgress = vcsProgress;
  }

  /**
   * Implemented by the concrete bindings, which store the value in mViewData, mark it dirty and
   * schedule a rebind.
   */
  public abstract void setViewData(@Nullable ViewData viewData);

  @Nullable
  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static DetailTileComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent() and delegate to
    // the deprecated ones that take an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailTileComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates detail_tile_component into root and returns the binding created for
    // it, attaching only when attachToRoot is true.
    return ViewDataBinding.<DetailTileComponentBinding>inflateInternal(inflater, R.layout.detail_tile_component, root, attachToRoot, component);
  }

  @NonNull
  public static DetailTileComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailTileComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must place the returned root in a view
    // tree.
    return ViewDataBinding.<DetailTileComponentBinding>inflateInternal(inflater, R.layout.detail_tile_component, null, false, component);
  }

  @NonNull
  public static DetailTileComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailTileComponentBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated detail_tile_component layout for the result to have
    // this type.
    return (DetailTileComponentBinding)bind(component, view, R.layout.detail_tile_component);
  }
}
