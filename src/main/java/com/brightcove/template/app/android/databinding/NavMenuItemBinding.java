/*
 * Base binding for the drawer menu row layout. It exposes the row's four views as public fields
 * for adapters to reach, and its static inflate builds the concrete binding from the layout with
 * the default binding component.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.template.app.android.R;

/**
 * Data-binding base for one drawer menu row: title, dropdown icon, divider and the submenu list.
 */
public abstract class NavMenuItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final RecyclerView submenu;

  @NonNull
  public final TextView title;

  /**
   * Subclasses pass views already found in the inflated layout; this class only stores them.
   */
  protected NavMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView dropdownIcon, RecyclerView submenu, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.dropdownIcon = dropdownIcon;
    this.submenu = submenu;
    this.title = title;
  }

  @NonNull
  public static NavMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row is inflated against root's layout params but not added to
    // it.
    return ViewDataBinding.<NavMenuItemBinding>inflateInternal(inflater, R.layout.nav_menu_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
