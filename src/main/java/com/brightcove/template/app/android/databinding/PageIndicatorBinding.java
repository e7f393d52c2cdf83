/*
 * Holds the page indicator layout's root ConstraintLayout and its single ImageView, found by id.
 * Both inflate overloads inflate and then call bind, and bind either returns a full binding or
 * throws, so the indicator field is never null.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.template.app.android.R;

 public final class PageIndicatorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView indicator;

  private PageIndicatorBinding(ConstraintLayout rootView, ImageView indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PageIndicatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always gets the inflated
    // root rather than the parent. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageIndicatorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new PageIndicatorBinding((ConstraintLayout) rootView, indicator);
    }
    // Reached only when the lookup failed, while id still holds the missing view's id, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
