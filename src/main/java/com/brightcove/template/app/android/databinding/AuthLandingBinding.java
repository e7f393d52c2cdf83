/*
 * Holds the views of the auth_landing layout. inflate builds the layout detached, optionally adds
 * it to the parent and hands the root to bind. bind looks each child up by id, and any missing one
 * of its four required views raises an exception naming that id. The center guideline may be
 * absent and is then kept as null.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.template.app.android.R;

public final class AuthLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreementMessage;

  @NonNull
  public final Button button;

  @Nullable
  public final Guideline centerConstraint;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView message;

  private AuthLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreementMessage, @NonNull Button button,
      @Nullable Guideline centerConstraint, @NonNull ImageView logo, @NonNull TextView message) {
    this.rootView = rootView;
    this.agreementMessage = agreementMessage;
    this.button = button;
    this.centerConstraint = centerConstraint;
    this.logo = logo;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so bind receives the layout's own root
    // and not the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.auth_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthLandingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.agreement_message;
      TextView agreementMessage = ViewBindings.findChildViewById(rootView, id);
      if (agreementMessage == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The guideline is optional and may be absent from the layout
      Guideline centerConstraint = ViewBindings.findChildViewById(rootView, R.id.center_constraint);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AuthLandingBinding((ConstraintLayout) rootView, agreementMessage, button,
          centerConstraint, logo, message);
    }
    // For example, if logo is missing, id is still R.id.logo here, so its resource name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
