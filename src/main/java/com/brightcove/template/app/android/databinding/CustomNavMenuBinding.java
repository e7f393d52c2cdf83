/*
 * Holds typed references to the views of the custom_nav_menu layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up each child by id and builds
 * the binding only if every one is present. No state is kept beyond these final view fields.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.template.app.android.R;

public final class CustomNavMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView englishToggle;

  @NonNull
  public final RecyclerView menu;

  /**
   * Same object as the root returned by getRoot, since bind casts rootView into this field.
   */
  @NonNull
  public final ConstraintLayout navContainer;

  @NonNull
  public final ImageView navHeader;

  @NonNull
  public final TextView spanishToggle;

  private CustomNavMenuBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView englishToggle, @NonNull RecyclerView menu,
      @NonNull ConstraintLayout navContainer, @NonNull ImageView navHeader,
      @NonNull TextView spanishToggle) {
    this.rootView = rootView;
    this.divider = divider;
    this.englishToggle = englishToggle;
    this.menu = menu;
    this.navContainer = navContainer;
    this.navHeader = navHeader;
    this.spanishToggle = spanishToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNavMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params. The
    // root is attached by the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_nav_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNavMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves id naming the first missing view for the error below.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.english_toggle;
      TextView englishToggle = ViewBindings.findChildViewById(rootView, id);
      if (englishToggle == null) {
        break missingId;
      }

      id = R.id.menu;
      RecyclerView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout navContainer = (ConstraintLayout) rootView;

      id = R.id.nav_header;
      ImageView navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }

      id = R.id.spanish_toggle;
      TextView spanishToggle = ViewBindings.findChildViewById(rootView, id);
      if (spanishToggle == null) {
        break missingId;
      }

      return new CustomNavMenuBinding((ConstraintLayout) rootView, divider, englishToggle, menu,
          navContainer, navHeader, spanishToggle);
    }
    // Turns the id into its full resource name. For example, a layout lacking english_toggle fails
    // with a message ending in :id/english_toggle after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
