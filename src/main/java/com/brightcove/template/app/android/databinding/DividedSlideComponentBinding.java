/*
 * Declares the typed view fields and the ViewData variable for the divided_slide_component layout,
 * plus static factories that inflate or bind that layout and return its binding as this type.
 * Subclasses supply setViewData and the logic that writes values to the views. The factories
 * without a component argument delegate to the ones that take it, passing DataBindingUtil's
 * default component.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public abstract class DividedSlideComponentBinding extends ViewDataBinding {
  @NonNull
  public final TextView Description;

  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView episodeandrating;

  @NonNull
  public final LinearLayout episodeandratinglayout;

  @NonNull
  public final TextView episodeseasonnumber;

  /**
   * Nullable because an implementation may pass null here; DividedSlideComponentBindingImpl does
   * so for this field and for gradientGuideline.
   */
  @Nullable
  public final View gradient;

  @Nullable
  public final Guideline gradientGuideline;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final BrightcoveExoPlayerVideoView previewPlayer;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final ImageView underline;

  @Bindable
  protected ViewData mViewData;

  protected DividedSlideComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView Description, TextView divider, TextView episodeandrating,
      LinearLayout episodeandratinglayout, TextView episodeseasonnumber, View gradient,
      Guideline gradientGuideline, TextView header, ImageView poster,
      BrightcoveExoPlayerVideoView previewPlayer, TextView subheader, ImageView underline) {
    // _localFieldCount is the number of observable slots the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.Description = Description;
    this.divider = divider;
    this.episodeandrating = episodeandrating;
    this.episodeandratinglayout = episodeandratinglayout;
    this.episodeseasonnumber = episodeseasonnumber;
    this.gradient = gradient;
    this.gradientGuideline = gradientGuideline;
    this.header = header;
    this.poster = poster;
    this.previewPlayer = previewPlayer;
    this.subheader = subheader;
    this.underline = underline;
  }

  public abstract void setViewData(@Nullable ViewData viewData);

  public ViewData getViewData() {
    return mViewData;
  }

  @NonNull
  public static DividedSlideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DividedSlideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.divided_slide_component into root, attaching it only if
    // attachToRoot is true, and returns the layout's binding.
    return ViewDataBinding.<DividedSlideComponentBinding>inflateInternal(inflater, R.layout.divided_slide_component, root, attachToRoot, component);
  }

  @NonNull
  public static DividedSlideComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DividedSlideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches; the caller must add the root view itself.
    return ViewDataBinding.<DividedSlideComponentBinding>inflateInternal(inflater, R.layout.divided_slide_component, null, false, component);
  }

  public static DividedSlideComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DividedSlideComponentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast holds only if the view was inflated from
    // divided_slide_component.
    return (DividedSlideComponentBinding)bind(component, view, R.layout.divided_slide_component);
  }
}
