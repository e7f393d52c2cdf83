/*
 * Declares the toolbar binding: six view fields from the toolbar layout and six bindable inputs,
 * namely the title text, a favorite icon resource and visibility values for the back, menu, search
 * and favorite icons. Each setter is abstract and is implemented in ToolbarBindingImpl, which
 * records a dirty bit per input and applies it on rebind; the getters return the last value set.
 * The inflate and bind overloads funnel into ViewDataBinding with R.layout.toolbar, using the
 * default component unless one is given.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Boxed and nullable; the subclass unboxes null to 0 before calling setVisibility, and
   * View.VISIBLE is 0, so an unset visibility leaves the view shown.
   */
  @Bindable
  protected Integer mBackVisibility;

  @Bindable
  protected String mTitleText;

  /**
   * Passed to BindingUtil.setImageResource after unboxing, with null becoming 0.
   */
  @Bindable
  protected Integer mFavoriteIconRes;

  @Bindable
  protected Integer mMenuVisibility;

  @Bindable
  protected Integer mSearchVisibility;

  @Bindable
  protected Integer mFavoriteVisibility;

  /**
   * In ToolbarBindingImpl the toolbar argument is bindings[0], the layout's root view, not a
   * child.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ImageView favoriteIcon, ImageView menuIcon, ImageView searchIcon,
      Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.favoriteIcon = favoriteIcon;
    this.menuIcon = menuIcon;
    this.searchIcon = searchIcon;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Nullable
  public Integer getBackVisibility() {
    return mBackVisibility;
  }

  /**
   * Setting an input schedules a rebind rather than changing the view at once; the view changes
   * only when executeBindings runs.
   */
  public abstract void setBackVisibility(@Nullable Integer backVisibility);

  @Nullable
  public String getTitleText() {
    return mTitleText;
  }

  public abstract void setTitleText(@Nullable String titleText);

  @Nullable
  public Integer getFavoriteIconRes() {
    return mFavoriteIconRes;
  }

  public abstract void setFavoriteIconRes(@Nullable Integer favoriteIconRes);

  @Nullable
  public Integer getMenuVisibility() {
    return mMenuVisibility;
  }

  public abstract void setMenuVisibility(@Nullable Integer menuVisibility);

  @Nullable
  public Integer getSearchVisibility() {
    return mSearchVisibility;
  }

  public abstract void setSearchVisibility(@Nullable Integer searchVisibility);

  @Nullable
  public Integer getFavoriteVisibility() {
    return mFavoriteVisibility;
  }

  public abstract void setFavoriteVisibility(@Nullable Integer favoriteVisibility);

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the data binding library creates for the toolbar layout, typed as this
    // abstract class.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, component);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a toolbar hierarchy that is already inflated instead of inflating a new one.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
