/*
 * Holds the views of the auth_success layout: its root ConstraintLayout and one required
 * ImageView. inflate builds the layout detached, optionally adds it to the parent and returns
 * bind's result. bind throws a NullPointerException naming the id when splash_symbol is absent.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.template.app.android.R;

public final class AuthSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashSymbol;

  private AuthSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splashSymbol) {
    this.rootView = rootView;
    this.splashSymbol = splashSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterwards, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.auth_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthSuccessBinding bind(@NonNull View rootView) {
    int id = R.id.splash_symbol;
    ImageView splashSymbol = ViewBindings.findChildViewById(rootView, id);
    if (splashSymbol == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root of the layout must be a ConstraintLayout, or this cast fails.
    return new AuthSuccessBinding((ConstraintLayout) rootView, splashSymbol);
  }
}
