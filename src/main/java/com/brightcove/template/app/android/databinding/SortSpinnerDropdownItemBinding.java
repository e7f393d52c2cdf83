/*
 * Wraps the sort dropdown row layout, whose root is itself a CheckedTextView, so the binding holds
 * one view under two names; callers inflate or bind, then read text1 or getRoot.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brightcove.template.app.android.R;

public final class SortSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * Same object as rootView, because bind casts the root view itself rather than searching for a
   * child.
   */
  @NonNull
  public final CheckedTextView text1;

  private SortSpinnerDropdownItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SortSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below; passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.sort_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckedTextView text1 = (CheckedTextView) rootView;

    return new SortSpinnerDropdownItemBinding((CheckedTextView) rootView, text1);
  }
}
